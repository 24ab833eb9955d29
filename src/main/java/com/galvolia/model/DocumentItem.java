/*
 * A document scan result with no fields of its own. Its document-named getters and setter forward
 * to the path, tick state and group tag kept in DuplicateItem.
 */
package com.galvolia.model;

/**
 * One document file found by the scan.
 */
public class DocumentItem extends DuplicateItem {

    public String getDocument() {
        return getPath();
    }

    public boolean isDocumentCheckBox() {
        return isCheckBox();
    }

    public void setDocumentCheckBox(boolean documentCheckBox) {
        setCheckBox(documentCheckBox);
    }

    public int getDocumentItemGrpTag() {
        return getItemGrpTag();
    }
}
