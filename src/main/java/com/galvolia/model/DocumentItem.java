package com.galvolia.model;

import java.io.Serializable;

/**
 * One document file found by the scan. It travels to the preview screen as an intent extra and is
 * stored in the exception list, so it stays Serializable.
 */
public class DocumentItem implements Serializable {

    // Absolute path of the file
    private String document;
    private long sizeOfTheFile;
    // Last modified time in epoch milliseconds
    private long dateAndTime;
    private boolean documentCheckBox;
    // 1-based index of the group in GlobalVarsAndFunctions.listOfGroupedDuplicates*
    private int documentItemGrpTag;
    // Index of the item in its group when the scan made it
    private int position;

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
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

    public boolean isDocumentCheckBox() {
        return documentCheckBox;
    }

    public void setDocumentCheckBox(boolean documentCheckBox) {
        this.documentCheckBox = documentCheckBox;
    }

    public int getDocumentItemGrpTag() {
        return documentItemGrpTag;
    }

    public void setDocumentItemGrpTag(int documentItemGrpTag) {
        this.documentItemGrpTag = documentItemGrpTag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
