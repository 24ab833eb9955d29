/*
 * Removes user-chosen document items from their groups of duplicates on a background thread, then
 * rebuilds the duplicate-documents screen on the UI thread. onPreExecute shows a progress dialog
 * that cannot be cancelled. doInBackground strips each chosen item out of the group list passed to
 * the constructor. onPostExecute re-sorts and re-filters the shared static group list, rebuilds
 * the list adapter and shows a success popup. The screen state it rewrites lives in static fields
 * of DuplicateDocuments and GlobalVarsAndFunctions: the displayed group list, the deletion list
 * and that list's running size total.
 */
package com.galvolia.backgorundtask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galvolia.R;
import com.galvolia.adapters.IndividualDocumentAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateDocuments;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.utility.PopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Takes no parameters and returns no result; all of its work happens through side effects on the
 * group lists and the screen.
 */
public class LockDocumentFiles extends AsyncTask<Void, Void, Void> {

    /**
     * Both lists are overwritten by the constructor's arguments, so these empty initial values are
     * replaced before any method reads them.
     */
    ArrayList<DocumentItem> fileToBeLockedDocuments = new ArrayList<>();
    List<IndividualGroupDocuments> groupOfDuplicatesDocuments = new ArrayList<>();

    private Context lockFilesContext;
    /**
     * Count of chosen items, taken at construction so the popup can report how many were selected
     * even though the lists change during the background work.
     */
    private int documentItemSize;

    private DocumentsMarkedListener documentsMarkedListener;
    String lockMessage;


    private Activity lockFilesActivity;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private TextView marked, duplicatesFound;

    private ProgressDialog lockDialog;


    public LockDocumentFiles(Context lockFilesContext, Activity lockFilesActivity, String lockMessage, ArrayList<DocumentItem> fileToBeLockedDocuments, List<IndividualGroupDocuments> groupOfDuplicatesDocuments, DuplicateDocuments documentsMarkedListener) {
        this.lockFilesContext = lockFilesContext;
        this.lockFilesActivity = lockFilesActivity;
        this.lockMessage = lockMessage;
        this.fileToBeLockedDocuments = fileToBeLockedDocuments;
        this.documentsMarkedListener = documentsMarkedListener;
        documentItemSize = fileToBeLockedDocuments.size();
        this.groupOfDuplicatesDocuments = groupOfDuplicatesDocuments;

        this.imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
        this.options = GlobalVarsAndFunctions.getOptions();

    }

    /**
     * Runs on the UI thread before the background work. The user cannot cancel the dialog, so the
     * screen stays blocked while the groups are being changed.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        GlobalVarsAndFunctions.configureImageLoader(imageLoader, lockFilesActivity);
        marked = lockFilesActivity.findViewById(R.id.marked);
        duplicatesFound = lockFilesActivity.findViewById(R.id.dupes_found);

        lockDialog  = new ProgressDialog(lockFilesActivity);
        lockDialog.setMessage(lockMessage);
        lockDialog.setCancelable(false);
        lockDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // A null list means there is nothing to remove, and onPostExecute then skips the refresh
        // and the popup as well.
        if (fileToBeLockedDocuments != null) {
            lockDocumentsByPosition(fileToBeLockedDocuments, groupOfDuplicatesDocuments);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The refresh and popup happen only while this task's dialog is still showing.
        if (lockDialog.isShowing()) {
            lockDialog.dismiss();
            if (fileToBeLockedDocuments != null) {
                // Records that a lock has now been done, so any first-time behaviour keyed on this
                // preference no longer applies.
                DuplicateFileRemoverSharedPreferences.setFirstTimeLockDocuments(lockFilesContext, false);

                setDocumentPageWithProperFilterAndSort(documentsMarkedListener);

                // With three chosen items, for example, the popup reads "Successfully added 3
                // documents to exceptions".
                new PopUp(lockFilesContext, lockFilesActivity).showExceptionDocumentsSuccessPopUp(getExceptionsText(documentItemSize), documentsMarkedListener);
            }
        }

    }

    /**
     * Rebuilds DuplicateDocuments.groupOfDupes from the global grouped list using the saved sort
     * order, narrows it by the extension filter, and attaches a fresh adapter to the shared
     * recycler view. If the saved sort value matches none of the four constants, groupOfDupes
     * keeps whatever it held before.
     */
    private void setDocumentPageWithProperFilterAndSort(DocumentsMarkedListener documentsMarkedListener) {

        // Sort the groups of duplicates by the user's chosen order
        if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
        else if (DuplicateFileRemoverSharedPreferences.getSortBy(lockFilesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN))
            DuplicateDocuments.groupOfDupes = PopUp.sortByDocumentsNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);

        // Keep only the groups whose extension is in the user's filter selection
        if ((DuplicateDocuments.filterListDocuments.size() != GlobalVarsAndFunctions.uniqueDocumentsExtension.size()) && DuplicateDocuments.filterListDocuments.size() > 0) {
            // The filter applies only when at least one extension is selected and not all of them
            // are. With 5 unique extensions and 2 keys in the map, only groups of those 2
            // extensions are kept, collected extension by extension in the map's iteration order,
            // so the earlier sort holds only within each extension.
            List<IndividualGroupDocuments> filteredGroupOfDupes = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : DuplicateDocuments.filterListDocuments.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < DuplicateDocuments.groupOfDupes.size(); i++) {
                    IndividualGroupDocuments individualGroupDocuments = DuplicateDocuments.groupOfDupes.get(i);
                    if (individualGroupDocuments.getGroupExtension().equalsIgnoreCase(key)) {
                        filteredGroupOfDupes.add(individualGroupDocuments);
                    }
                }
            }
            CommonlyUsed.logError("Size of: "+filteredGroupOfDupes.size());
            DuplicateDocuments.groupOfDupes = filteredGroupOfDupes;
        }

        // setDocumentCheckBox reads groupOfDupes, so it must run after the sort and filter above
        // have assigned it.
        IndividualDocumentAdapter individualFileAdapter = new IndividualDocumentAdapter(lockFilesContext, lockFilesActivity, documentsMarkedListener, setDocumentCheckBox(true, documentsMarkedListener), imageLoader, options);
        DuplicateDocuments.recyclerViewForIndividualGrp.setAdapter(individualFileAdapter);
        individualFileAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes the global deletion list and its total size from the checkbox state of every
     * group member, and returns the groups to display. The first item in each group is treated as
     * the copy to keep and is never added to the deletion list.
     */
    private List<IndividualGroupDocuments> setDocumentCheckBox(boolean isMarked, DocumentsMarkedListener documentsMarkedListener) {

        List<IndividualGroupDocuments> individualFinalGroupOfDupes = new ArrayList<>();
        // Cleared first so that the list and size reflect only the current groups and don't count
        // items from an earlier pass twice.
        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0L;

        if (DuplicateDocuments.groupOfDupes != null) {
            for (int i = 0; i < DuplicateDocuments.groupOfDupes.size(); i++) {
                IndividualGroupDocuments individualGroupDocuments = DuplicateDocuments.groupOfDupes.get(i);
                individualGroupDocuments.setCheckBox(individualGroupDocuments.isCheckBox());
                List<DocumentItem> individualGroupOfDupes = individualGroupDocuments.getIndividualGrpOfDupes();
                List<DocumentItem> individualFinalGrpOfDupes = new ArrayList<DocumentItem>();

                for (int j = 0; j < individualGroupOfDupes.size(); j++) {
                    DocumentItem individualFile = individualGroupOfDupes.get(j);
                    if (j == 0) {
                        individualFile.setDocumentCheckBox(individualFile.isDocumentCheckBox());
                        individualFinalGrpOfDupes.add(individualFile);
                    } else {

                        // Every non-first item triggers the listener whether it is marked or not,
                        // so the marked counter is refreshed once for each such item.
                        if (individualFile.isDocumentCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.add(individualFile);
                            GlobalVarsAndFunctions.addSizeDocuments(individualFile.getSizeOfTheFile());
                            documentsMarkedListener.updateMarkedDocuments();
                        } else {
                            documentsMarkedListener.updateMarkedDocuments();
                        }
                        individualFile.setDocumentCheckBox(individualFile.isDocumentCheckBox());
                        individualFinalGrpOfDupes.add(individualFile);
                    }
                }
                individualGroupDocuments.setIndividualGrpOfDupes(individualFinalGrpOfDupes);
                individualFinalGroupOfDupes.add(individualGroupDocuments);
            }
        }
        return individualFinalGroupOfDupes;
    }

    /**
     * Each chosen item carries a 1-based group tag and a position. The item in that group with the
     * same position is removed, and the group's checkbox is cleared. For example, tag 2 with
     * position 7 removes the item with position 7 from groupOfDuplicatesDocuments.get(1). This
     * runs on the background thread and changes the passed group objects in place.
     */
    private void lockDocumentsByPosition(ArrayList<DocumentItem> fileToBeLockedDocuments, List<IndividualGroupDocuments> groupOfDuplicatesDocuments) {

        for (int i = 0; i < fileToBeLockedDocuments.size(); i++) {
           DocumentItem lockDocument = fileToBeLockedDocuments.get(i);
           int groupTag = lockDocument.getDocumentItemGrpTag();
           int position = lockDocument.getPosition();

            // A tag of 0, or one larger than the list size, makes get throw and ends the task with
            // an exception.
            IndividualGroupDocuments groupDocumentItems = groupOfDuplicatesDocuments.get(groupTag - 1);
            List<DocumentItem> groupDocumentItemList = groupDocumentItems.getIndividualGrpOfDupes();

            for (int j = 0; j < groupDocumentItemList.size(); j++) {
                DocumentItem documentItem = groupDocumentItemList.get(j);
                if (documentItem.getPosition() == position) {
                    groupDocumentItemList.remove(documentItem);
                }
            }
            groupDocumentItems.setIndividualGrpOfDupes(groupDocumentItemList);
            groupDocumentItems.setCheckBox(false);
        }
    }

    /**
     * Builds the popup text, using the plural only for more than one item. A size of 3 gives
     * "Successfully added 3 documents to exceptions", while 1 and 0 both use "document".
     */
    public static String getExceptionsText(int size){
       if(size > 1)
           return "Successfully added "+size+" documents to exceptions";
       else if(size <= 1)
           return "Successfully added "+size+" document to exceptions";
       else
           return null;
    }
}
