/*
 * Wraps DuplicateItem's path, check-box flag and group tag under other-file names, each accessor
 * just delegating to the shared base state.
 */
package com.galvolia.model;

/**
 * One other file found by the scan.
 */
public class OtherItem extends DuplicateItem {

    public String getOther() {
        return getPath();
    }

    public boolean isOtherCheckBox() {
        return isCheckBox();
    }

    public void setOtherCheckBox(boolean otherCheckBox) {
        setCheckBox(otherCheckBox);
    }

    public int getOtherItemGrpTag() {
        return getItemGrpTag();
    }
}
