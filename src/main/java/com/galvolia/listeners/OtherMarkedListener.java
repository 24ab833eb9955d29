/*
 * Declares the four callbacks the other files page receives. Only updateOtherPageDetails can name
 * the removed group, its file name and how many duplicates went with it, and it passes the payload
 * as a plain Object.
 */
package com.galvolia.listeners;

/**
 * Tells the other files page that its marks, counts or content changed.
 */
public interface OtherMarkedListener {

    // Refreshes the "Marked: n (size)" label
    void updateMarkedOthers();

    void updateDuplicateFoundOthers(int duplicateFound);

    // Adds the given number to the files-cleaned total
    void photosCleanedOthers(int count);

    // A null extension asks the page to recount its duplicates
    void updateOtherPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj);
}
