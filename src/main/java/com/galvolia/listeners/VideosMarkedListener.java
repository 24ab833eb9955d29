/*
 * Declares the four callbacks the videos page receives. Only updateVideoPageDetails can name the
 * removed group, its file name and how many duplicates went with it, and it passes the payload as
 * a plain Object.
 */
package com.galvolia.listeners;

/**
 * Tells the videos page that its marks, counts or content changed.
 */
public interface VideosMarkedListener {

    // Refreshes the "Marked: n (size)" label
    void updateMarkedVideos();

    void updateDuplicateFoundVideos(int duplicateFound);

    // Adds the given number to the files-cleaned total
    void photosCleanedVideos(int count);

    // A null extension asks the page to recount its duplicates
    void updateVideoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj);
}
