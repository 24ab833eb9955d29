/*
 * Reuses the parent's walk and grouping unchanged and overrides only the start, the stop check and
 * where the counts go.
 */
package com.galvolia.backgorundtask;

import android.content.Context;

import com.galvolia.listeners.SearchListener;
import com.galvolia.model.DuplicateFoundAndSize;

import java.io.File;
import java.util.List;

/**
 * The background scan behind the duplicates notification. It walks and groups exactly as
 * ReadingAllFiles does, but keeps only the number of duplicates of each kind, so the results of
 * the user's last scan stay as they are. Nothing stops it, and the user's stop flag is left alone.
 */
public class NotificationReadingAllFiles extends ReadingAllFiles {

    public NotificationReadingAllFiles(Context context, SearchListener searchListener) {
        super(context, searchListener);
    }

    /**
     * Empty: unlike the parent it neither calls super nor clears the stop flag.
     */
    @Override
    protected void onPreExecute() {
    }

    /**
     * Returning false means neither a cancel() nor the stored flag cuts the walk or the digest
     * loop short.
     */
    @Override
    boolean isStopped() {
        return false;
    }

    /**
     * Example: groups of 3 and 2 copies give 3; the result lists, extensions and DBHandler totals
     * are not touched.
     */
    @Override
    void saveResults(List<List<File>>[] groups) {
        DuplicateFoundAndSize.setNotificationTotalDuplicatePhotos(countDuplicates(groups[IMAGES]));
        DuplicateFoundAndSize.setNotificationTotalDuplicateVideos(countDuplicates(groups[VIDEOS]));
        DuplicateFoundAndSize.setNotificationTotalDuplicateAudios(countDuplicates(groups[AUDIOS]));
        DuplicateFoundAndSize.setNotificationTotalDuplicateDocuments(countDuplicates(groups[DOCUMENTS]));
        DuplicateFoundAndSize.setNotificationTotalDuplicateOthers(countDuplicates(groups[OTHERS]));
    }
}
