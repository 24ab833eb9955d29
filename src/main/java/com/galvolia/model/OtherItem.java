package com.galvolia.model;

import java.io.Serializable;

/**
 * One other file found by the scan. It travels to the preview screen as an intent extra and is
 * stored in the exception list, so it stays Serializable.
 */
public class OtherItem implements Serializable {

    // Absolute path of the file
    private String other;
    private long sizeOfTheFile;
    // Last modified time in epoch milliseconds
    private long dateAndTime;
    private boolean otherCheckBox;
    // 1-based index of the group in GlobalVarsAndFunctions.listOfGroupedDuplicates*
    private int otherItemGrpTag;
    // Index of the item in its group when the scan made it
    private int position;

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public long getSizeOfTheFile() {
        return sizeOfTheFile;
    }

    public void setSizeOfTheFile(long sizeOfTheFile) {
        this.sizeOfTheFile = sizeOfTheFile;
    }

    public long getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(long dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public boolean isOtherCheckBox() {
        return otherCheckBox;
    }

    public void setOtherCheckBox(boolean otherCheckBox) {
        this.otherCheckBox = otherCheckBox;
    }

    public int getOtherItemGrpTag() {
        return otherItemGrpTag;
    }

    public void setOtherItemGrpTag(int otherItemGrpTag) {
        this.otherItemGrpTag = otherItemGrpTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
