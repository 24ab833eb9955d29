/*
 * A mutable filter row, passed whole to FilterListener. Until its setters run, extension is null
 * and checkbox is false.
 */
package com.galvolia.model;

/**
 * One row of the filter screen: an extension and whether it is ticked.
 */
public class Extension {

    private String extension;
    private boolean checkbox;

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }
}
