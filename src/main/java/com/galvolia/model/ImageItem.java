/*
 * An image scan result that adds a resolution string to the shared item fields. getImage and
 * setImageCheckBox only forward to the path and tick state held in DuplicateItem.
 */
package com.galvolia.model;

/**
 * One image file found by the scan, with its resolution.
 */
public class ImageItem extends DuplicateItem {

    // Width x height, e.g. "1920x1080"; "NA" when unknown
    private String imageResolution = "NA";

    public String getImage() {
        return getPath();
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public void setImageResolution(String imageResolution) {
        this.imageResolution = imageResolution;
    }

    public void setImageCheckBox(boolean imageCheckBox) {
        setCheckBox(imageCheckBox);
    }
}
