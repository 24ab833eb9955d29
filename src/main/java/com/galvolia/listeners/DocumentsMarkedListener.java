/*
 * Declares the four callbacks the documents page receives. Only updateDocumentPageDetails can name
 * the removed group, its file name and how many duplicates went with it, and it passes the payload
 * as a plain Object.
 */
package com.galvolia.listeners;

/**
 * Tells the documents page that its marks, counts or content changed.
 */
public interface DocumentsMarkedListener {

    // Refreshes the "Marked: n (size)" label
    void updateMarkedDocuments();

    void updateDuplicateFoundDocuments(int duplicateFound);

    // Adds the given number to the files-cleaned total
    void photosCleanedDocuments(int count);

    // A null extension asks the page to recount its duplicates
    void updateDocumentPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj);
}
