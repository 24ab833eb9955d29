/*
 * Static helpers for the screens: errors logged under one tag, short toasts, and the removable
 * volume's root, found from the app's external files folders. That root drives the check on a
 * folder picked through the Storage Access Framework, while getUriForFile turns files into content
 * addresses.
 */
package com.galvolia.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Small helpers used by every screen: logging, toasts and the removable storage.
 */
public class CommonlyUsed {

    private static final String TAG = "DuplicateFileRemover";

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void showToastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Root of the removable volume (SD card), or null when there is none. The app's files folders
     * after the first one lie on removable volumes, e.g. /storage/1A2B-3C4D/Android/data/...
     * gives /storage/1A2B-3C4D.
     */
    public static File getSDCardPath(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Index 0 is the primary shared storage, so the search starts at 1; an entry is null while
        // its volume is unavailable.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/data/");
                // end > 0 also refuses a path that starts with the marker, which would give an
                // empty root.
                if (end > 0) {
                    return new File(path.substring(0, end));
                }
            }
        }
        return null;
    }

    /**
     * A content address of the file for another app (share, open), through the manifest's
     * FileProvider; from Android 7 a file address handed to another app throws.
     */
    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // this authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The folder picked through the Storage Access Framework must be the SD card's root, whose
     * name is the volume's name, e.g. "1A2B-3C4D".
     */
    public static boolean isSelectedStorageAccessFrameWorkPathIsProper(Context context, String selectedName) {
        File sdCard = getSDCardPath(context);
        // Only names are compared, ignoring case; with no removable volume the answer is false
        // whatever folder was picked.
        return sdCard != null && sdCard.getName().equalsIgnoreCase(selectedName);
    }
}
