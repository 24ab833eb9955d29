/*
 * Removes a set of marked "other" files from their duplicate groups on a background thread, then
 * rebuilds the duplicates list on the UI thread. The constructor captures the marked items, the
 * groups and the listener. onPreExecute shows a progress dialog that can't be cancelled, and
 * doInBackground strips each marked item out of its group. onPostExecute then re-sorts and filters
 * the static group list in DuplicateOthers, rebuilds the global deletion marks through a new
 * adapter and shows a success popup. State is shared through static fields of DuplicateOthers and
 * GlobalVarsAndFunctions rather than passed back from the task.
 */
package com.galvolia.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galvolia.R;
import com.galvolia.adapters.IndividualOtherAdapter;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateOthers;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.model.IndividualGroupOthers;
import com.galvolia.model.OtherItem;
import com.galvolia.utility.PopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LockOtherFiles extends AsyncTask<Void, Void, Void> {

    private Context lockFilesContext;
    private Activity lockFilesActivity;
    private ProgressDialog lockDialog;
    /**
     * Marked items to take out of their groups; each carries a group tag and a position used to
     * find it.
     */
    ArrayList<OtherItem> fileToBeLockedOthers = new ArrayList<OtherItem>();
    List<IndividualGroupOthers> groupOfDuplicatesOthers = new ArrayList<IndividualGroupOthers>();
    String lockMessage;
    int otherItemSize;
    private OtherMarkedListener otherMarkedListener;
    private TextView marked, duplicatesFound;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public LockOtherFiles(Context context, Activity activity, String lockMessage,
                     ArrayList<OtherItem> fileTobeLocked, List<IndividualGroupOthers> grpOfDupes,
                     DuplicateOthers otherMarkedListener) {
        this.lockFilesContext = context;
        this.lockFilesActivity = activity;
        this.lockMessage = lockMessage;
        this.fileToBeLockedOthers = fileTobeLocked;
        this.groupOfDuplicatesOthers = grpOfDupes;
        // The count is taken from the list here, so the constructor needs a non-null list; this
        // number later feeds the popup text.
        this.otherItemSize = fileTobeLocked.size();
        this.otherMarkedListener = otherMarkedListener;

        // Image Loader init
        imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        options = GlobalVarsAndFunctions.getOptions();


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // initialize image loader
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, lockFilesActivity);

        marked = lockFilesActivity.findViewById(R.id.marked);
        duplicatesFound = lockFilesActivity.findViewById(R.id.dupes_found);

        lockDialog = new ProgressDialog(lockFilesActivity);
        lockDialog.setMessage(lockMessage);
        lockDialog.setCancelable(false);
        // Not cancelable, so the user can't leave the screen mid-update while doInBackground
        // changes the group lists.
        lockDialog.show();
    }

    @Override
    protected Void doInBackground(Void... unused) {
        if (fileToBeLockedOthers != null) {
            // Runs off the UI thread and changes the group objects in place; the list is only
            // redrawn later, in onPostExecute.
            lockOthersByPosition(fileToBeLockedOthers, groupOfDuplicatesOthers);

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        // The preference update, list refresh and popup happen only while the dialog is still
        // showing.
        if (lockDialog.isShowing()) {
            lockDialog.dismiss();

            if (fileToBeLockedOthers != null) {

                // Records that a lock has been done, so the first-time lock state isn't used
                // again.
                DuplicateFileRemoverSharedPreferences
                        .setFirstTimeLockOthers(lockFilesContext, false);

                // set others page with current sort and filter options saved in shared preferences
                setOthersPageWithProperFilterAndSort(otherMarkedListener);
                new PopUp(lockFilesContext, lockFilesActivity).showExceptionOthersSuccessPopUp(
                        getExceptionsText(otherItemSize), otherMarkedListener);

            }

        }
    }

    private void setOthersPageWithProperFilterAndSort(OtherMarkedListener
                                                                    markedListener) {
        // Picks a sorter from the saved sort preference; DATE_UP maps to the descending date sort
        // and NAME_UP to the descending name sort. An unmatched value leaves groupOfDupes as it
        // was.
        if (DuplicateFileRemoverSharedPreferences
                .getSortBy(lockFilesContext).equalsIgnoreCase(
                        GlobalVarsAndFunctions.DATE_UP)) {
            DuplicateOthers.groupOfDupes = PopUp
                    .sortByOthersDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
        } else if (DuplicateFileRemoverSharedPreferences
                .getSortBy(lockFilesContext).equalsIgnoreCase(
                        GlobalVarsAndFunctions.DATE_DOWN)) {
            DuplicateOthers.groupOfDupes = PopUp
                    .sortByOthersDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
        } else if (DuplicateFileRemoverSharedPreferences
                .getSortBy(lockFilesContext).equalsIgnoreCase(
                        GlobalVarsAndFunctions.NAME_UP)) {
            DuplicateOthers.groupOfDupes = PopUp
                    .sortByOthersNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
        } else if (DuplicateFileRemoverSharedPreferences
                .getSortBy(lockFilesContext).equalsIgnoreCase(
                        GlobalVarsAndFunctions.NAME_DOWN)) {
            DuplicateOthers.groupOfDupes = PopUp
                    .sortByOthersNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
        }

        // Filter if any
        if (DuplicateOthers.filterListOthers.size() != GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates.size() &&
                DuplicateOthers.filterListOthers.size() > 0) {
            List<IndividualGroupOthers> groupOfDupes = new ArrayList<IndividualGroupOthers>();
            // Groups are gathered one extension at a time in map order, so the sort order holds
            // only within each extension. For example, keys pdf then zip over sorted groups [zip
            // A, pdf B, zip C] give [B, A, C].
            for (Map.Entry<String, Boolean> fileFilter : DuplicateOthers.filterListOthers.entrySet()) {
                String extension = fileFilter.getKey();
                for (int j = 0; j < DuplicateOthers.groupOfDupes.size(); j++) {
                    IndividualGroupOthers individualGroupOthers = DuplicateOthers.groupOfDupes.get(j);
                    if (individualGroupOthers.getGroupExtension().equalsIgnoreCase(extension)) {
                        groupOfDupes.add(individualGroupOthers);
                    }
                }
            }
            DuplicateOthers.groupOfDupes = groupOfDupes;
        }

        // modified individual group of duplicates
        IndividualOtherAdapter adapterIndividualOtherList = new IndividualOtherAdapter(
                lockFilesContext, lockFilesActivity, markedListener,
                setOthersCheckBox(true, markedListener),  imageLoader, options);
        // Replaces the adapter on the shared RecyclerView so the view shows the re-sorted,
        // filtered groups.
        DuplicateOthers.recyclerViewForIndividualGrp
                .setAdapter(adapterIndividualOtherList);
        adapterIndividualOtherList.notifyDataSetChanged();
    }


    /**
     * Rebuilds the global deletion marks from the current checkbox states and returns the groups
     * for the adapter. It clears the deletion list and size total, then re-adds every checked item
     * except the first of each group.
     */
    private List<IndividualGroupOthers> setOthersCheckBox(boolean ischecked,
            OtherMarkedListener markedListener) {

        List<IndividualGroupOthers> individualGrpOfDuplicates = new ArrayList<IndividualGroupOthers>();

        // Clear the files marked for deletion
        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;

        if (DuplicateOthers.groupOfDupes != null) {
            for (int i = 0; i < DuplicateOthers.groupOfDupes.size(); i++) {
                IndividualGroupOthers individualGroupOthers = DuplicateOthers.groupOfDupes
                        .get(i);
                boolean isCheckedIndividualGroup = individualGroupOthers
                        .isCheckBox();

                // Sets the group's checkbox to the value it already has.
                individualGroupOthers.setCheckBox(isCheckedIndividualGroup);

                List<OtherItem> indGrpOfDupes = new ArrayList<OtherItem>();

                for (int j = 0; j < individualGroupOthers
                        .getIndividualGrpOfDupes().size(); j++) {
                    OtherItem item = individualGroupOthers
                            .getIndividualGrpOfDupes().get(j);
                    // Index 0 is never added to the deletion list, even when checked, so every
                    // group keeps at least its first file.
                    if (j != 0) {
                        if (item.isOtherCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_others
                                    .add(item);
                            GlobalVarsAndFunctions.addSizeOthers(item
                                    .getSizeOfTheFile());
                            // The listener is called once for each item after the first, checked
                            // or not, so the marked count is refreshed after each change.
                            markedListener.updateMarkedOthers();
                        } else {
                            markedListener.updateMarkedOthers();
                        }
                        item.setOtherCheckBox(item.isOtherCheckBox());
                        indGrpOfDupes.add(item);
                    } else {
                        item.setOtherCheckBox(item.isOtherCheckBox());
                        indGrpOfDupes.add(item);
                    }

                }
                // The group gets a new list holding the same item objects in the same order.
                individualGroupOthers.setIndividualGrpOfDupes(indGrpOfDupes);
                individualGrpOfDuplicates.add(individualGroupOthers);
            }
        }

        return individualGrpOfDuplicates;
    }

    // Remove each locked item from its group of duplicates
    private void lockOthersByPosition(ArrayList<OtherItem> markedLock,
                                      List<IndividualGroupOthers> groupOfDuplicatesOthers) {

        // groupTag is 1-based, so tag 3 addresses the group at index 2; a tag outside 1 to the
        // group count throws.
        for(int i = 0; i < markedLock.size(); i++){
            OtherItem otherItem = markedLock.get(i);
            int groupTag = otherItem.getOtherItemGrpTag();
            int position = otherItem.getPosition();
            IndividualGroupOthers individualGroupOthers = groupOfDuplicatesOthers.get(groupTag -1);
            List<OtherItem> groupOfOthers = individualGroupOthers.getIndividualGrpOfDupes();
            for(int j = 0; j < groupOfOthers.size(); j++){
                OtherItem item = groupOfOthers.get(j);
                // Items are matched by their stored position field, not by their index in the
                // list.
                if(item.getPosition() == position){
                    groupOfOthers.remove(item);
                }
            }
            individualGroupOthers.setIndividualGrpOfDupes(groupOfOthers);
            // The group checkbox is cleared once its contents have changed.
            individualGroupOthers.setCheckBox(false);
        }

    }


    /**
     * Builds the popup text, using the plural form above 1 and the singular form for 1 or fewer; 3
     * gives "Successfully added 3 others to exceptions" and 1 gives "Successfully added 1 other to
     * exceptions".
     */
    public static String getExceptionsText(int selected) {

        if (selected > 1) {
            return "Successfully added " + selected + " others to exceptions";
        } else if (selected <= 1) {
            return "Successfully added " + selected + " other to exceptions";
        }

        return null;
    }

}
