/*
 * Generic base that holds one group's items of a single DuplicateItem subtype, with the group's
 * extension and tick state. The per-kind subclasses only fix T, so all group behaviour lives here.
 */
package com.galvolia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of identical files of one kind. The first item is the copy that is kept; checkBox
 * marks the rest of the group.
 */
public abstract class IndividualGroup<T extends DuplicateItem> {

    // The live list: sorting and removing items change the group itself
    private List<T> individualGrpOfDupes = new ArrayList<T>();
    // Extension shared by the group, lower-case without the dot, e.g. "jpg"
    private String groupExtension;
    /**
     * The group-level tick, separate from each item's own checkBox; nothing here keeps the two in
     * step.
     */
    private boolean checkBox;

    public List<T> getIndividualGrpOfDupes() {
        return individualGrpOfDupes;
    }

    /**
     * Swaps the list reference itself, so changes made afterwards through a previously fetched
     * list no longer reach the group.
     */
    public void setIndividualGrpOfDupes(List<T> individualGrpOfDupes) {
        this.individualGrpOfDupes = individualGrpOfDupes;
    }

    public String getGroupExtension() {
        return groupExtension;
    }

    public void setGroupExtension(String groupExtension) {
        this.groupExtension = groupExtension;
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }
}
