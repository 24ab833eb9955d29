/*
 * Handles the delete action of a single-kind preview. Each deleteX method removes the given files
 * from disk and from that kind's groups through a DuplicateGroups set to delete. It then lowers
 * that kind's duplicate total in DuplicateFoundAndSize by the number removed, adds that number to
 * the stored count of cleaned files and opens the space-recovered pop-up. The five methods differ
 * only in the item and group types, the DuplicateFoundAndSize fields they update and which
 * fragment argument of the pop-up is non-null.
 */
package com.galvolia.backgorundtask;

import android.app.Activity;
import android.content.Context;

import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateAudios;
import com.galvolia.fragment.DuplicateDocuments;
import com.galvolia.fragment.DuplicateImages;
import com.galvolia.fragment.DuplicateOthers;
import com.galvolia.fragment.DuplicateVideos;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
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
 * Deletes the file(s) chosen on a preview screen, takes them out of their groups and shows the
 * space recovered. The pop-up's OK reopens the results on that kind's tab, which rebuilds the page.
 */
public class DeleteDuplicateSingleFile {

    private Context deleteContext;
    private Activity deleteActivity;

    /**
     * Both are kept for the PopUp each delete opens; the context also goes to DuplicateGroups for
     * storage access and to the preferences.
     */
    public DeleteDuplicateSingleFile(Context context, Activity activity) {
        this.deleteContext = context;
        this.deleteActivity = activity;
    }

    /**
     * A file whose deletion fails stays in its groups and is left out of the count and size, yet
     * the preview list is still emptied. Example: a group of three copies with one previewed ends
     * with two files and stays; a group of two ends with one and is dropped.
     */
    public void deleteImages(ArrayList<ImageItem> previewImages, List<IndividualGroupPhotos> groupOfDupes) {
        DuplicateGroups duplicateGroups = new DuplicateGroups(deleteContext, true);
        duplicateGroups.removeItems(previewImages, groupOfDupes);
        // Cleared in place after removeItems has used it, so the caller's list no longer holds the
        // removed items.
        previewImages.clear();
        // removedCount counts one per matching item in any group, the same unit as the total,
        // which counts every copy but one in a group.
        DuplicateFoundAndSize.setTotalDuplicatePhotos(DuplicateFoundAndSize.getTotalDuplicatePhotos() - duplicateGroups.removedCount);
        // The stored recovered-size text for this kind is blanked; the pop-up gets the size of
        // this deletion from spaceRecovered instead.
        DuplicateFoundAndSize.setMemoryRegainedPhotos("");
        // The first argument is read after the subtraction above, so the pop-up shows the total
        // that is left.
        new PopUp(deleteContext, deleteActivity).showSpaceRecoveredPopUpSingle(String.valueOf(DuplicateFoundAndSize.getTotalDuplicatePhotos()),
                spaceRecovered(duplicateGroups), new DuplicateImages(), null, null, null, null);
    }

    public void deleteVideos(ArrayList<VideoItem> previewVideos, List<IndividualGroupVideos> groupOfDupes) {
        DuplicateGroups duplicateGroups = new DuplicateGroups(deleteContext, true);
        duplicateGroups.removeItems(previewVideos, groupOfDupes);
        previewVideos.clear();
        DuplicateFoundAndSize.setTotalDuplicateVideos(DuplicateFoundAndSize.getTotalDuplicateVideos() - duplicateGroups.removedCount);
        DuplicateFoundAndSize.setMemoryRegainedVideos("");
        new PopUp(deleteContext, deleteActivity).showSpaceRecoveredPopUpSingle(String.valueOf(DuplicateFoundAndSize.getTotalDuplicateVideos()),
                spaceRecovered(duplicateGroups), null, new DuplicateVideos(), null, null, null);
    }

    public void deleteAudios(ArrayList<AudioItem> previewAudios, List<IndividualGroupAudios> groupOfDupes) {
        DuplicateGroups duplicateGroups = new DuplicateGroups(deleteContext, true);
        duplicateGroups.removeItems(previewAudios, groupOfDupes);
        previewAudios.clear();
        DuplicateFoundAndSize.setTotalDuplicateAudios(DuplicateFoundAndSize.getTotalDuplicateAudios() - duplicateGroups.removedCount);
        DuplicateFoundAndSize.setMemoryRegainedAudios("");
        new PopUp(deleteContext, deleteActivity).showSpaceRecoveredPopUpSingle(String.valueOf(DuplicateFoundAndSize.getTotalDuplicateAudios()),
                spaceRecovered(duplicateGroups), null, null, new DuplicateAudios(), null, null);
    }

    public void deleteDocuments(ArrayList<DocumentItem> previewDocuments, List<IndividualGroupDocuments> groupOfDupes) {
        DuplicateGroups duplicateGroups = new DuplicateGroups(deleteContext, true);
        duplicateGroups.removeItems(previewDocuments, groupOfDupes);
        previewDocuments.clear();
        DuplicateFoundAndSize.setTotalDuplicateDocuments(DuplicateFoundAndSize.getTotalDuplicateDocuments() - duplicateGroups.removedCount);
        DuplicateFoundAndSize.setMemoryRegainedDocuments("");
        new PopUp(deleteContext, deleteActivity).showSpaceRecoveredPopUpSingle(String.valueOf(DuplicateFoundAndSize.getTotalDuplicateDocuments()),
                spaceRecovered(duplicateGroups), null, null, null, new DuplicateDocuments(), null);
    }

    public void deleteOthers(ArrayList<OtherItem> previewOthers, List<IndividualGroupOthers> groupOfDupes) {
        DuplicateGroups duplicateGroups = new DuplicateGroups(deleteContext, true);
        duplicateGroups.removeItems(previewOthers, groupOfDupes);
        previewOthers.clear();
        DuplicateFoundAndSize.setTotalDuplicateOthers(DuplicateFoundAndSize.getTotalDuplicateOthers() - duplicateGroups.removedCount);
        DuplicateFoundAndSize.setMemoryRegainedOthers("");
        new PopUp(deleteContext, deleteActivity).showSpaceRecoveredPopUpSingle(String.valueOf(DuplicateFoundAndSize.getTotalDuplicateOthers()),
                spaceRecovered(duplicateGroups), null, null, null, null, new DuplicateOthers());
    }

    /**
     * Counts the deleted files as cleaned, as the results screen's OK does, and gives the size they
     * freed as text.
     */
    private String spaceRecovered(DuplicateGroups duplicateGroups) {
        // Called once per delete, inside the pop-up call, so the cleaned count grows by exactly
        // the files this DuplicateGroups removed.
        DuplicateFileRemoverSharedPreferences.setFilesCleaned(deleteContext,
                DuplicateFileRemoverSharedPreferences.getFilesCleaned(deleteContext) + duplicateGroups.removedCount);
        // Formats the summed bytes of the removed items, e.g. two removed copies of 1.5 MB give
        // the text for 3 MB.
        return GlobalVarsAndFunctions.getStringSizeLengthFile(duplicateGroups.removedSize);
    }
}
