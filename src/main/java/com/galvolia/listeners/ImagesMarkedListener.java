/*
 * Declares the four callbacks the images page receives. Only updatePhotoPageDetails can name the
 * removed group, its file name and how many duplicates went with it, and it passes the payload as
 * a plain Object.
 */
package com.galvolia.listeners;

/**
 * Tells the images page that its marks, counts or content changed.
 */
public interface ImagesMarkedListener {

    // Refreshes the "Marked: n (size)" label
    void updateMarkedImages();

    void updateDuplicateFoundImages(int duplicateFound);

    // Adds the given number to the files-cleaned total
    void photosCleanedImages(int count);

    // A null extension asks the page to recount its duplicates
    void updatePhotoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj);
}
