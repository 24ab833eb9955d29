/*
 * Runs the delete as an AsyncTask in three steps. onPreExecute shows a modal progress dialog on
 * the UI thread. doInBackground passes one kind's marked list and groups to a DuplicateGroups
 * helper. onPostExecute, back on the UI thread, reads the helper's removedCount and removedSize,
 * rebuilds that kind's page and shows the result. The five marked lists and five group lists are
 * parallel arguments, and both later steps pick the kind by the same null tests in the same order.
 * An AsyncTask instance can execute only once, so each delete needs a new task.
 */
package com.galvolia.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupAudios;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.IndividualGroupPhotos;
import com.galvolia.model.IndividualGroupVideos;
import com.galvolia.model.OtherItem;
import com.galvolia.model.VideoItem;
import com.galvolia.utility.PopUp;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the marked files of one kind (the one non-null list) on a worker thread and takes them
 * out of their groups, then rebuilds that kind's page and shows how much space was recovered.
 */
public class DeleteDuplicateFile extends AsyncTask<Void, Void, Void> {

    /**
     * The context and the activity are both passed on to the page rebuild and to PopUp; the
     * activity also owns the progress dialog.
     */
    private Context deleteContext;
    private Activity deleteActivity;
    /**
     * Of the listeners, only the one matching the non-null list is used, for the page rebuild and
     * the pop-up.
     */
    private ImagesMarkedListener imagesMarkedListener;
    private VideosMarkedListener videosMarkedListener;
    private AudiosMarkedListener audiosMarkedListener;
    private DocumentsMarkedListener documentsMarkedListener;
    private OtherMarkedListener otherMarkedListener;
    /**
     * Shown as the progress dialog's text.
     */
    private String deleteMessage;

    /**
     * These pair up by kind: fileToBeDeletedImages goes with groupOfDuplicatesPhotos, and so on
     * down both lists.
     */
    ArrayList<ImageItem> fileToBeDeletedImages;
    ArrayList<VideoItem> fileToBeDeletedVideos;
    ArrayList<AudioItem> fileToBeDeletedAudios;
    ArrayList<DocumentItem> fileToBeDeletedDocuments;
    ArrayList<OtherItem> fileToBeDeletedOthers;
    List<IndividualGroupPhotos> groupOfDuplicatesPhotos;
    List<IndividualGroupVideos> groupOfDuplicatesVideos;
    List<IndividualGroupAudios> groupOfDuplicatesAudios;
    List<IndividualGroupDocuments> groupOfDuplicatesDocuments;
    List<IndividualGroupOthers> groupOfDuplicatesOthers;

    /**
     * Created once in the constructor; removeItems works through it, and its removedCount and
     * removedSize are read afterwards.
     */
    private DuplicateGroups duplicateGroups;
    /**
     * Created in onPreExecute, which runs before the other two steps, so it is set by the time
     * onPostExecute tests it.
     */
    private ProgressDialog deleteDialog;

    /**
     * sizeOfMarked is the marked total the caller shows; the pop-up reports the size of the files
     * actually deleted instead, which is the same unless a file could not be deleted.
     */
    public DeleteDuplicateFile(Context context, Activity activity, ImagesMarkedListener imagesMarkedListener,
                               VideosMarkedListener videosMarkedListener, AudiosMarkedListener audiosMarkedListener,
                               DocumentsMarkedListener documentsMarkedListener, OtherMarkedListener otherMarkedListener,
                               String deleteMessage, ArrayList<ImageItem> fileToBeDeletedImages, ArrayList<VideoItem> fileToBeDeletedVideos,
                               ArrayList<AudioItem> fileToBeDeletedAudios, ArrayList<DocumentItem> fileToBeDeletedDocuments,
                               ArrayList<OtherItem> fileToBeDeletedOthers, long sizeOfMarked,
                               List<IndividualGroupPhotos> groupOfDuplicatesPhotos, List<IndividualGroupVideos> groupOfDuplicatesVideos,
                               List<IndividualGroupAudios> groupOfDuplicatesAudios, List<IndividualGroupDocuments> groupOfDuplicatesDocuments,
                               List<IndividualGroupOthers> groupOfDuplicatesOthers) {
        this.deleteContext = context;
        this.deleteActivity = activity;
        this.imagesMarkedListener = imagesMarkedListener;
        this.videosMarkedListener = videosMarkedListener;
        this.audiosMarkedListener = audiosMarkedListener;
        this.documentsMarkedListener = documentsMarkedListener;
        this.otherMarkedListener = otherMarkedListener;
        this.deleteMessage = deleteMessage;
        this.fileToBeDeletedImages = fileToBeDeletedImages;
        this.fileToBeDeletedVideos = fileToBeDeletedVideos;
        this.fileToBeDeletedAudios = fileToBeDeletedAudios;
        this.fileToBeDeletedDocuments = fileToBeDeletedDocuments;
        this.fileToBeDeletedOthers = fileToBeDeletedOthers;
        this.groupOfDuplicatesPhotos = groupOfDuplicatesPhotos;
        this.groupOfDuplicatesVideos = groupOfDuplicatesVideos;
        this.groupOfDuplicatesAudios = groupOfDuplicatesAudios;
        this.groupOfDuplicatesDocuments = groupOfDuplicatesDocuments;
        this.groupOfDuplicatesOthers = groupOfDuplicatesOthers;
        this.duplicateGroups = new DuplicateGroups(context, true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built on the activity, because a dialog needs an activity window rather than a plain
        // context.
        deleteDialog = new ProgressDialog(deleteActivity);
        deleteDialog.setMessage(deleteMessage);
        // Not cancelable, so the list is not touched while the groups change.
        deleteDialog.setCancelable(false);
        deleteDialog.show();
    }

    /**
     * Runs on a worker thread, so it touches only the lists and the helper, never a view.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        // Only the first non-null list is deleted, in the order PopUp checks them.
        if (fileToBeDeletedImages != null)
            duplicateGroups.removeItems(fileToBeDeletedImages, groupOfDuplicatesPhotos);
        else if (fileToBeDeletedVideos != null)
            duplicateGroups.removeItems(fileToBeDeletedVideos, groupOfDuplicatesVideos);
        else if (fileToBeDeletedAudios != null)
            duplicateGroups.removeItems(fileToBeDeletedAudios, groupOfDuplicatesAudios);
        else if (fileToBeDeletedDocuments != null)
            duplicateGroups.removeItems(fileToBeDeletedDocuments, groupOfDuplicatesDocuments);
        else if (fileToBeDeletedOthers != null)
            duplicateGroups.removeItems(fileToBeDeletedOthers, groupOfDuplicatesOthers);
        // Nothing is returned; the results reach onPostExecute through duplicateGroups' counters
        // instead.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // As in the lock tasks, the page and the pop-up follow only while the dialog still shows.
        if (deleteDialog.isShowing()) {
            // Dismissed first, so the pop-up is not stacked under the progress dialog.
            deleteDialog.dismiss();

            // Rebuilding the page also empties the marked list and size, as the deleted files are
            // no longer in any group.
            String cleaned = String.valueOf(duplicateGroups.removedCount);
            // Example: if two 3 MB files were deleted, cleaned is "2" and memoryRecovered is 6 MB
            // as formatted by getStringSizeLengthFile.
            String memoryRecovered = GlobalVarsAndFunctions.getStringSizeLengthFile(duplicateGroups.removedSize);
            // Created after the dismiss, on the UI thread, where onPostExecute always runs.
            PopUp popUp = new PopUp(deleteContext, deleteActivity);
            if (fileToBeDeletedImages != null) {
                // The page is rebuilt before the pop-up shows, so the list behind it already lacks
                // the deleted files.
                DuplicateGroups.setImagesPage(deleteContext, deleteActivity, imagesMarkedListener);
                // The listener's slot tells PopUp the kind, the other four slots are null, and the
                // count is passed again as a number.
                popUp.showSpaceRecoveredPopUp(cleaned, memoryRecovered, imagesMarkedListener, null, null, null, null, duplicateGroups.removedCount);
            } else if (fileToBeDeletedVideos != null) {
                DuplicateGroups.setVideosPage(deleteContext, deleteActivity, videosMarkedListener);
                // Same pattern for videos: only videosMarkedListener is passed, in the second
                // slot.
                popUp.showSpaceRecoveredPopUp(cleaned, memoryRecovered, null, videosMarkedListener, null, null, null, duplicateGroups.removedCount);
            } else if (fileToBeDeletedAudios != null) {
                DuplicateGroups.setAudiosPage(deleteContext, deleteActivity, audiosMarkedListener);
                popUp.showSpaceRecoveredPopUp(cleaned, memoryRecovered, null, null, audiosMarkedListener, null, null, duplicateGroups.removedCount);
            } else if (fileToBeDeletedDocuments != null) {
                DuplicateGroups.setDocumentsPage(deleteContext, deleteActivity, documentsMarkedListener);
                popUp.showSpaceRecoveredPopUp(cleaned, memoryRecovered, null, null, null, documentsMarkedListener, null, duplicateGroups.removedCount);
            } else if (fileToBeDeletedOthers != null) {
                DuplicateGroups.setOthersPage(deleteContext, deleteActivity, otherMarkedListener);
                popUp.showSpaceRecoveredPopUp(cleaned, memoryRecovered, null, null, null, null, otherMarkedListener, duplicateGroups.removedCount);
            }
        }
    }
}
