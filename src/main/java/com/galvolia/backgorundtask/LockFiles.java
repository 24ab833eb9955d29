/*
 * Runs the lock action, which adds files to exceptions, for one of images, videos or audios. The
 * constructor notes which list is non-null and its size, and onPreExecute shows a progress dialog
 * that can't be cancelled. doInBackground removes the items from the groups through a
 * DuplicateGroups that does not delete files. onPostExecute, on the main thread, updates the lock
 * preference and the total, rebuilds the page and shows the popup. Only the first non-null list,
 * checked in the order images, videos, audios, is ever used, so the other lists and listeners may
 * be null.
 */
package com.galvolia.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupAudios;
import com.galvolia.model.IndividualGroupPhotos;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.model.VideoItem;
import com.galvolia.utility.PopUp;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the images, videos or audios chosen for locking (whichever list is given) out of their
 * duplicate groups on a worker thread, then rebuilds that page and shows a success popup.
 */
public class LockFiles extends AsyncTask<Void, Void, Void> {

    private Context lockFilesContext;
    private Activity lockFilesActivity;
    private ImagesMarkedListener imagesMarkedListener;
    private VideosMarkedListener videosMarkedListener;
    private AudiosMarkedListener audiosMarkedListener;
    /**
     * Shown as the progress dialog's text while the groups are updated.
     */
    String lockMessage;
    ArrayList<ImageItem> fileToBeLockedImages;
    ArrayList<VideoItem> fileToBeLockedVideos;
    ArrayList<AudioItem> fileToBeLockedAudios;
    /**
     * The group lists the chosen items are removed from, paired by kind with the lists above;
     * removeItems changes them in place.
     */
    List<IndividualGroupPhotos> groupOfDuplicatesPhotos;
    List<IndividualGroupVideos> groupOfDuplicatesVideos;
    List<IndividualGroupAudios> groupOfDuplicatesAudios;
    /**
     * Items chosen, not group entries removed: a path in two groups counts once here but twice in
     * removedCount.
     */
    private int lockedSize;

    private ProgressDialog lockDialog;

    /**
     * Only the count is taken here; the work starts when execute() is called on the task.
     */
    public LockFiles(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener,
                     VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener, String lockMessage,
                     ArrayList<ImageItem> fileToBeLockedImages, ArrayList<VideoItem> fileToBeLockedVideos,
                     ArrayList<AudioItem> fileToBeLockedAudios, List<IndividualGroupPhotos> groupOfDuplicatesPhotos,
                     List<IndividualGroupVideos> groupOfDuplicatesVideos, List<IndividualGroupAudios> groupOfDuplicatesAudios) {
        this.lockFilesContext = context;
        this.lockFilesActivity = activity;
        this.imagesMarkedListener = imagesMarkedListener;
        this.videosMarkedListener = videosMarkedListener;
        this.audiosMarkedListener = audiosMarkedListener;
        this.lockMessage = lockMessage;
        this.fileToBeLockedImages = fileToBeLockedImages;
        this.fileToBeLockedVideos = fileToBeLockedVideos;
        this.fileToBeLockedAudios = fileToBeLockedAudios;
        this.groupOfDuplicatesPhotos = groupOfDuplicatesPhotos;
        this.groupOfDuplicatesVideos = groupOfDuplicatesVideos;
        this.groupOfDuplicatesAudios = groupOfDuplicatesAudios;
        // The count is taken here: the list given is the marked list, which the page rebuild
        // empties.
        if (fileToBeLockedImages != null)
            lockedSize = fileToBeLockedImages.size();
        else if (fileToBeLockedVideos != null)
            lockedSize = fileToBeLockedVideos.size();
        else if (fileToBeLockedAudios != null)
            lockedSize = fileToBeLockedAudios.size();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built on the activity, as a dialog needs a window.
        lockDialog = new ProgressDialog(lockFilesActivity);
        lockDialog.setMessage(lockMessage);
        // Not cancelable, so the back key cannot close it and the check in onPostExecute normally
        // passes.
        lockDialog.setCancelable(false);
        lockDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // false keeps the files on disk, so canLeaveGroup lets every item leave its groups.
        DuplicateGroups duplicateGroups = new DuplicateGroups(lockFilesContext, false);
        // Same order as the constructor and onPostExecute, so all three handle the same kind.
        if (fileToBeLockedImages != null)
            duplicateGroups.removeItems(fileToBeLockedImages, groupOfDuplicatesPhotos);
        else if (fileToBeLockedVideos != null)
            duplicateGroups.removeItems(fileToBeLockedVideos, groupOfDuplicatesVideos);
        else if (fileToBeLockedAudios != null)
            duplicateGroups.removeItems(fileToBeLockedAudios, groupOfDuplicatesAudios);
        // No result is passed on; onPostExecute relies on the fields.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // As in LockDocumentFiles, the preference, page and popup follow only while the dialog
        // still shows. The rebuilt page no longer marks the locked items, so the popup's OK finds
        // none to subtract: the total is lowered here.
        if (lockDialog.isShowing()) {
            lockDialog.dismiss();
            PopUp popUp = new PopUp(lockFilesContext, lockFilesActivity);
            if (fileToBeLockedImages != null) {
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockPhotos(lockFilesContext, false);
                // Example: a total of 10 with 3 locked leaves 7 for photos.
                DuplicateFoundAndSize.setTotalDuplicatePhotos(DuplicateFoundAndSize.getTotalDuplicatePhotos() - lockedSize);
                // Must follow doInBackground's removal, since it re-marks items from the groups
                // left after it.
                DuplicateGroups.setImagesPage(lockFilesContext, lockFilesActivity, imagesMarkedListener);
                // Only the photo listener is passed; the video and audio branches pass theirs in
                // their own positions.
                popUp.showExceptionSuccessPopUp(getExceptionsText(lockedSize, "photo"), imagesMarkedListener, null, null);
            } else if (fileToBeLockedVideos != null) {
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockVideos(lockFilesContext, false);
                DuplicateFoundAndSize.setTotalDuplicateVideos(DuplicateFoundAndSize.getTotalDuplicateVideos() - lockedSize);
                DuplicateGroups.setVideosPage(lockFilesContext, lockFilesActivity, videosMarkedListener);
                popUp.showExceptionSuccessPopUp(getExceptionsText(lockedSize, "video"), null, videosMarkedListener, null);
            } else if (fileToBeLockedAudios != null) {
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockAudios(lockFilesContext, false);
                DuplicateFoundAndSize.setTotalDuplicateAudios(DuplicateFoundAndSize.getTotalDuplicateAudios() - lockedSize);
                DuplicateGroups.setAudiosPage(lockFilesContext, lockFilesActivity, audiosMarkedListener);
                popUp.showExceptionSuccessPopUp(getExceptionsText(lockedSize, "audio"), null, null, audiosMarkedListener);
            }
        }
    }

    /**
     * Sizes above 1 get the plural, e.g. 3 and "photo" give "3 photos".
     */
    private static String getExceptionsText(int size, String kind) {
        return "Successfully added " + size + " " + kind + (size > 1 ? "s" : "") + " to exceptions";
    }
}
