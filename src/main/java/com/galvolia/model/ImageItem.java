package com.galvolia.model;

import java.io.Serializable;

/**
 * One image file found by the scan. It travels to the preview screen as an intent extra and is
 * stored in the exception list, so it stays Serializable.
 */
public class ImageItem implements Serializable {

    // Absolute path of the file
    private String image;
    private long sizeOfTheFile;
    // Last modified time in epoch milliseconds
    private long dateAndTime;
    // Width x height, e.g. "1920x1080"; "NA" when unknown
    private String imageResolution = "NA";
    private boolean imageCheckBox;
    // 1-based index of the group in GlobalVarsAndFunctions.listOfGroupedDuplicates*
    private int imageItemGrpTag;
    // Index of the item in its group when the scan made it
    private int position;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public boolean isImageCheckBox() {
        return imageCheckBox;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        this.imageCheckBox = imageCheckBox;
    }

    public int getImageItemGrpTag() {
        return imageItemGrpTag;
    }

    public void setImageItemGrpTag(int imageItemGrpTag) {
        this.imageItemGrpTag = imageItemGrpTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
