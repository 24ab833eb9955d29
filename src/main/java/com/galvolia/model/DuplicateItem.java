/*
 * Base for the per-kind scan results. It holds plain mutable fields behind getters and setters,
 * and the subclasses only add kind-named aliases and at most one extra text field. Because Java
 * derives the default serial version from the class shape, adding or changing fields can stop
 * items stored earlier from reading back.
 */
package com.galvolia.model;

import java.io.Serializable;

/**
 * What every file found by the scan holds, whatever its kind. Items travel to the preview screens
 * as intent extras and are stored in the exception lists, so they stay Serializable.
 */
public abstract class DuplicateItem implements Serializable {

    // Absolute path of the file
    private String path;
    /**
     * Held as a long so that sizes beyond the int range still fit.
     */
    private long sizeOfTheFile;
    // Last modified time in epoch milliseconds
    private long dateAndTime;
    /**
     * The item's own tick state, written through aliases such as setImageCheckBox and
     * setAudioCheckBox.
     */
    private boolean checkBox;
    // 1-based index of the group in GlobalVarsAndFunctions.listOfGroupedDuplicates*
    private int itemGrpTag;
    // Index of the item in its group when the scan made it
    private int position;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }

    public int getItemGrpTag() {
        return itemGrpTag;
    }

    public void setItemGrpTag(int itemGrpTag) {
        this.itemGrpTag = itemGrpTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
