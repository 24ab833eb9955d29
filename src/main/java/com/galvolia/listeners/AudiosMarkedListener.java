/*
 * Declares the four callbacks the audios page receives. Only updateAudioPageDetails can name the
 * removed group, its file name and how many duplicates went with it, and it passes the payload as
 * a plain Object.
 */
package com.galvolia.listeners;

/**
 * Tells the audios page that its marks, counts or content changed.
 */
public interface AudiosMarkedListener {

    // Refreshes the "Marked: n (size)" label
    void updateMarkedAudios();

    void updateDuplicateFoundAudios(int duplicateFound);

    // Adds the given number to the files-cleaned total
    void photosCleanedAudios(int count);

    // A null extension asks the page to recount its duplicates
    void updateAudioPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj);
}
