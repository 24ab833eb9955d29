/*
 * Shows the groups of duplicate documents found by a scan and lets the user mark, delete or lock
 * them. On creation, a background task fills the page in one of two ways. On the first entry after
 * a scan it sorts the scanned groups by the stored preference; otherwise it filters them by the
 * extensions in filterListDocuments. It then marks files in the groups and hands the result to a
 * RecyclerView adapter. The marked files and their size total live in shared static fields of
 * GlobalVarsAndFunctions, which the selection methods rebuild and the delete and lock pop-ups
 * receive. On a device with an SD card, deleting first needs a stored Storage Access Framework
 * tree URI, asked for through a dialog and checked in onActivityResult.
 */
package com.galvolia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolia.R;
import com.galvolia.activity.DisplayDuplicateMediaActivity;
import com.galvolia.activity.FilterActivity;
import com.galvolia.activity.MainActivity;
import com.galvolia.activity.ScanningActivity;
import com.galvolia.adapters.IndividualDocumentAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupDocuments;
import com.galvolia.model.OtherItem;
import com.galvolia.model.VideoItem;
import com.galvolia.utility.PopUp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DocumentsMarkedListener, and passes this fragment to the adapter and the pop-ups
 * along with the shared lists.
 */
public class DuplicateDocuments extends Fragment implements DocumentsMarkedListener {

    /**
     * Static, so every instance shares one reference and each onCreateView replaces it with the
     * newest layout's view.
     */
    public static LinearLayout llDocumentOverlayLayout;
    public static RecyclerView recyclerViewForIndividualGrp;
    IndividualDocumentAdapter individualDocumentAdapter;
    /**
     * Filled by InitialLoadTask on its background thread and read in onPostExecute; both branches
     * there assign a non-null list, which is empty when there are no groups.
     */
    List<IndividualGroupDocuments> adapterList;
    Activity documentsActivity;
    /**
     * Application context taken in onCreateView; used for preferences, toasts and layout managers,
     * while dialogs are built on documentsActivity.
     */
    Context documentsContext;
    /**
     * The groups currently shown, after filtering; the selection methods change these same group
     * objects in place.
     */
    public static List<IndividualGroupDocuments> groupOfDupes;
    /**
     * The full sorted set of groups from the first entry after a scan; applyFilterIntDuplicates
     * always filters from this, so removing a filter brings groups back.
     */
    public static List<IndividualGroupDocuments> tempGroupOfDupes;
    /**
     * Extensions chosen in the filter screen, held as keys; static, so the choice survives
     * recreation of the fragment and is cleared only on rescan.
     */
    public static HashMap<String, Boolean> filterListDocuments = new HashMap<>();
    LinearLayoutManager mLayoutManager;
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    private ImageView deleteDuplicate, lockSelected;
    private FrameLayout deleteExceptionFrameLayout;
    private LinearLayout llNoDuplicatesFoundLayout;
    private TextView tvNoDuplicateMessage;
    /**
     * Static inflated layout; the marked-count and duplicate-count runnables look their views up
     * here, so they act on the most recently created layout.
     */
    public static View view;

    /**
     * Scroll position saved in onPause and restored in onResume; -1 means nothing has been saved
     * yet, so the first resume leaves the list at its start.
     */
    public static int index = -1;
    public static int top = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstaceState) {
        // The order below matters: initUi finds the views that initializeProperties and the load
        // task use, and the image loader is configured before any adapter is built.
        view = inflator.inflate(R.layout.fragment_documents, container, false);
        documentsActivity = getActivity();
        documentsContext = documentsActivity.getApplicationContext();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());
        initUi();
        initializeProperties();
        initiateDataInPage();
        return view;
    }

    private void initUi() {
        llNoDuplicatesFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_document);
        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view.findViewById(R.id.delete);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);
        lockSelected = view.findViewById(R.id.lock);
        deleteDuplicate.setOnClickListener(new DeleteClickListener());
        lockSelected.setOnClickListener(new LockClickListener());
        llDocumentOverlayLayout = view.findViewById(R.id.ll_document_overlay_screen);
        // View.setOnClickListener keeps a single listener, so a later setOnClickListener call on
        // this shared overlay replaces this one.
        DisplayDuplicateMediaActivity.llOverlayLayout.setOnClickListener(new OverlayClickListener());
    }

    private void initializeProperties() {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below would not be called
        // for this fragment.
        setHasOptionsMenu(true);
        mLayoutManager = new LinearLayoutManager(documentsContext);
        // onPause reads mLayoutManager, and documentsSelectAllAndDeselectAll swaps in a new one,
        // so the saved position comes from the manager currently in use.
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager);
    }

    private void initiateDataInPage() {
        try {
            // The work runs off the UI thread; the string argument is never read by
            // doInBackground. An exception while starting the task is caught and dropped, and no
            // adapter is then set.
            InitialLoadTask initialLoadTask = new InitialLoadTask();
            initialLoadTask.execute("");
        } catch (Exception e) {
        }

    }


    //grouping duplicates according to filter condition
    private void applyFilterIntDuplicates() {
        // A filter holding as many extensions as exist counts as no filter, and so does an empty
        // one. Only the keys are read, never the Boolean values. Groups keep their tempGroupOfDupes
        // order, whatever their extension.
        if (filterListDocuments.size() == GlobalVarsAndFunctions.uniqueDocumentsExtension.size()) {
            groupOfDupes = tempGroupOfDupes;
        } else if (filterListDocuments.size() > 0) {
            List<IndividualGroupDocuments> result = new ArrayList<>();
            IndividualGroupDocuments target;
            // Example: with filter keys pdf and txt, groups with extensions PDF, doc and txt yield
            // the PDF and txt groups in that order, since the match ignores case.
            for (int i = 0; i < tempGroupOfDupes.size(); i++) {
                target = tempGroupOfDupes.get(i);
                for (Map.Entry<String, Boolean> extension : filterListDocuments.entrySet()) {
                    String val = extension.getKey();
                    if (target.getGroupExtension().equalsIgnoreCase(val)) {
                        result.add(target);

                    }

                }
            }
            CommonlyUsed.logError("Size of: " + result.size());
            groupOfDupes = result;
        } else {
            groupOfDupes = tempGroupOfDupes;
        }

    }

    //delete duplicates btn click
    private void deleteDuplicate() {
        // The marked list is shared and rebuilt by setCheckBox and reassignWithDefaultSelection;
        // an empty list stops here with a toast.
        if (GlobalVarsAndFunctions.file_to_be_deleted_documents.size() <= 0) {
            CommonlyUsed.showToastMsg(documentsContext, "Please select at least one documents.");
        } else {
            // Only a device on Lollipop or later that reports an SD card path needs a stored tree
            // URI; older devices, or ones without a card, go straight to the confirmation dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showDeleteDialog();
            } else if (CommonlyUsed.getSDCardPath(documentsContext) == null) {
                showDeleteDialog();
            } else {
                // Once onActivityResult has stored a URI, later deletes skip the permission
                // dialog.
                if (DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(documentsContext) == null) {
                    grantPermissionWithAlertDialog();
                } else showDeleteDialog();
            }
        }
    }

    //asking permission to write on external storage
    private void grantPermissionWithAlertDialog() {
        // Built on the activity, since dialogs need an activity context rather than the
        // application context.
        AlertDialog.Builder permission_dialog = new AlertDialog.Builder(documentsActivity);
        permission_dialog.setView(documentsActivity.getLayoutInflater().inflate(R.layout.duplicate_dialog_saf_permission, null));
        // Not cancelable, so the user has to pick one of the two buttons to close it.
        permission_dialog.setCancelable(false);
        permission_dialog.setPositiveButton("Grand Permission", new PermissionPositiveClickListener());
        permission_dialog.setNegativeButton("Cancel", new CancelClickListener());
        AlertDialog alertDialog = permission_dialog.create();
        alertDialog.show();
        // AlertDialog only returns its buttons after show(), so this styling has to stay after
        // alertDialog.show().
        Button yesbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        yesbutton.setTextColor(ContextCompat.getColor(documentsContext, R.color.colorPrimaryDark));
        yesbutton.setAllCaps(false);


        Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setAllCaps(false);
    }

    //action listener on clicking positive button for permission
    class PermissionPositiveClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The picked tree comes back through onActivityResult under this same request code.
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
        }
    }

    //action listener on clicking cancel button for permission popup
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    //action after permission granted
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as backing out of the picker, does nothing, so no
        // delete dialog appears.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen tree's name is checked by CommonlyUsed; only an accepted tree is
                // stored, as a string URI, and leads on to the delete dialog.
                if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(documentsContext, DocumentFile.fromTreeUri(documentsActivity, data.getData()).getName())) {
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(documentsContext, String.valueOf(data.getData()));
                    showDeleteDialog();
                } else {
                    // A wrong choice reopens the picker, and this repeats until an accepted tree
                    // is chosen or the picker is backed out of.
                    Toast.makeText(documentsContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    //showing delete dialog
    private void showDeleteDialog() {
        // Exactly one marked file gets the singular texts; any other count gets the plural ones.
        // This fragment is passed along with the shared marked list, its size total and all
        // scanned document groups.
        if (GlobalVarsAndFunctions.file_to_be_deleted_documents.size() == 1) {
            new PopUp(documentsContext, documentsActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_DOCUMENT_SINGLE,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_DOCUMENT_SINGLE, null, null, null, GlobalVarsAndFunctions.file_to_be_deleted_documents
                    , null, GlobalVarsAndFunctions.size_Of_File_documents, null, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument, null, null, null, null, this, null);
        } else {
            new PopUp(documentsContext, documentsActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_DOCUMENTS,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_DOCUMENTS, null, null, null, GlobalVarsAndFunctions.file_to_be_deleted_documents
                    , null, GlobalVarsAndFunctions.size_Of_File_documents, null, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument, null, null, null, null, this, null);
        }
    }

    //lock selected btn click
    private void lockSelected() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_documents.size() <= 0) {
            CommonlyUsed.showToastMsg(documentsContext, "Please select at least one documents.");
        } else {
            // When the first-time flag is set, the stored locked list is replaced by the current
            // selection; otherwise setLockDocument appends to what is stored. This method only
            // reads the flag.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockDocuments(documentsContext)) {
                ArrayList<DocumentItem> list = new ArrayList<DocumentItem>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_documents.size(); i++) {
                    list.add(GlobalVarsAndFunctions.file_to_be_deleted_documents.get(i));
                }
                DuplicateFileRemoverSharedPreferences.setLockedDocuments(documentsContext, list);
            } else {
                setLockDocument();
            }
            // The pop-up opens in both cases, after the locked list has been saved.
            new PopUp(documentsContext, documentsActivity).showExceptionPopUpDocuments(getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_documents.size()),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, GlobalVarsAndFunctions.file_to_be_deleted_documents,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument, this);
        }
    }

    //check number for items for lock dialog
    public static String getExceptionsText(int count) {
        // A count above 1 gets the plural text; 1, 0 and negative counts all get the singular one.
        if (count > 1) {
            return GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_DOCUMENTS;
        } else if (count <= 1) {
            return GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_DOCUMENT;
        } else return null;
    }

    //adding the marked documents to the locked list
    private void setLockDocument() {
        // Appends each marked item to the stored list without checking for items already in it.
        ArrayList<DocumentItem> list = DuplicateFileRemoverSharedPreferences.getLockedDocuments(documentsContext);
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_documents.size(); i++) {
            list.add(GlobalVarsAndFunctions.file_to_be_deleted_documents.get(i));
        }
        DuplicateFileRemoverSharedPreferences.setLockedDocuments(documentsContext, list);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Saves the first visible position and how far the first laid-out row sits from the padded
        // top. A row partly above the padding gives a negative offset: a top of 10 with padding 16
        // saves -6.
        index = mLayoutManager.findFirstVisibleItemPosition();
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        // With no child laid out, the offset is 0.
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());

    }

    @Override
    public void onResume() {
        super.onResume();
        // index is static, so a new instance of the fragment restores the position saved by an
        // earlier one.
        if (index != -1) {
            mLayoutManager.scrollToPositionWithOffset(index, top);

        }
    }


    //sort by action
    private void sortBy() {
        // Hands the sort pop-up fresh instances of the other media fragments, this fragment and
        // the currently shown groups.
        new PopUp(documentsContext, documentsActivity).sortByDocuments(documentsContext, documentsActivity, new DuplicateImages(), new DuplicateVideos(),
                new DuplicateAudios(), this, new DuplicateOthers(), groupOfDupes, imageLoader, options);

    }

    //initialize the menu item
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_4, menu);
        // With no document duplicates, the sort, filter, select-all and deselect-all items are
        // hidden; any count above zero shows them.
        if (DuplicateFoundAndSize.getTotalDuplicateDocuments() == 0) {
            menu.findItem(R.id.action_sort_by).setVisible(false);
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_selectall).setVisible(false);
            menu.findItem(R.id.action_deselectall).setVisible(false);
        } else {
            menu.findItem(R.id.action_sort_by).setVisible(true);
            menu.findItem(R.id.action_filter).setVisible(true);
            menu.findItem(R.id.action_selectall).setVisible(true);
            menu.findItem(R.id.action_deselectall).setVisible(true);
        }

    }

    //perform action for menu item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and rescan both start the next activity as a new task and finish the host activity.
        if (item.getItemId() == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            documentsActivity.startActivity(intent);
            documentsActivity.finish();
            return true;
        } else if (item.getItemId() == R.id.action_rescan) {
            // Clearing the filter here means the page after the new scan starts unfiltered.
            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListDocuments.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            documentsActivity.startActivity(intent);
            documentsActivity.finish();
            return true;
        } else if (item.getItemId() == R.id.action_sort_by) {
            sortBy();
        } else if (item.getItemId() == R.id.action_clear_exception) {
            // All five clear methods run before the test. Putting the calls inside the || would
            // stop at the first true one and leave the remaining stored lists untouched.
            boolean is_document = clearException();
            boolean is_image = clearPhotoExceptions();
            boolean is_video = clearVideoExceptions();
            boolean is_audio = clearAudioException();
            boolean is_others = clearOtherException();
            //checking exceptions for each files
            if (is_document || is_image || is_video || is_audio || is_others) {
                CommonlyUsed.showToastMsg(documentsContext, "Exceptions are cleared successfully.");
            } else {
                CommonlyUsed.showToastMsg(documentsContext, "Exceptions are not found.");
            }
        } else if (item.getItemId() == R.id.action_filter) {
            showFilters();
        } else if (item.getItemId() == R.id.action_selectall) {
            documentsSelectAllAndDeselectAll(true);
            return true;
        } else if (item.getItemId() == R.id.action_deselectall) {
            documentsSelectAllAndDeselectAll(false);
            return true;
        }

        // Sort, clear-exception and filter fall through to the superclass result, while home,
        // rescan, select all and deselect all return true.
        return super.onOptionsItemSelected(item);
    }

    //show filter activity
    private void showFilters() {
        // Tags the request with the "document" file type for FilterActivity.
        Intent intent = new Intent(documentsContext, FilterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fileType", "document");
        startActivity(intent);

    }


    //delete exceptions for documents
    private boolean clearException() {
        // Reads the stored locked list, empties it and stores the empty list. Returns true only
        // when something was stored, and false when the stored list is null or empty. The four
        // methods below follow the same steps for their own type.
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(documentsContext) != null &&
                DuplicateFileRemoverSharedPreferences.getLockedDocuments(documentsContext).size() > 0) {
            ArrayList<DocumentItem> documentItemArrayList = DuplicateFileRemoverSharedPreferences.getLockedDocuments(documentsContext);
            documentItemArrayList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(documentsContext, documentItemArrayList);
            return true;
        } else
            return false;
    }

    //delete exceptions for images
    private boolean clearPhotoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(documentsContext) != null &&
                DuplicateFileRemoverSharedPreferences.getLockedImages(documentsContext).size() > 0) {
            ArrayList<ImageItem> list = DuplicateFileRemoverSharedPreferences.getLockedImages(documentsContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(documentsContext, list);
            return true;
        } else
            return false;
    }

    //delete exceptions for audios
    private boolean clearAudioException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(documentsContext) != null &&
                DuplicateFileRemoverSharedPreferences.getLockedAudios(documentsContext).size() > 0) {
            ArrayList<AudioItem> list = DuplicateFileRemoverSharedPreferences.getLockedAudios(documentsContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(documentsContext, list);
            return true;
        } else
            return false;
    }

    //delete exceptions for videos
    private boolean clearVideoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(documentsContext) != null &&
                DuplicateFileRemoverSharedPreferences.getLockedVideos(documentsContext).size() > 0) {
            ArrayList<VideoItem> list = DuplicateFileRemoverSharedPreferences.getLockedVideos(documentsContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(documentsContext, list);
            return true;
        } else
            return false;
    }

    //delete exceptions for others
    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(documentsContext) != null &&
                DuplicateFileRemoverSharedPreferences.getLockedOthers(documentsContext).size() > 0) {
            ArrayList<OtherItem> list = DuplicateFileRemoverSharedPreferences.getLockedOthers(documentsContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(documentsContext, list);
            return true;
        } else
            return false;
    }


    //select all and deselect all action
    private void documentsSelectAllAndDeselectAll(boolean isSelectAll) {
        // setCheckBox runs first and rebuilds the marked list, and the adapter gets its result. A
        // new layout manager is set, so the list scrolls back to its start, and onPause later
        // reads this new manager.
        individualDocumentAdapter = new IndividualDocumentAdapter(documentsContext, documentsActivity, this, setCheckBox(isSelectAll), imageLoader, options);
        // Looked up again from the static view, so it refers to the latest inflated layout.
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_document);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager = new LinearLayoutManager(documentsContext));
        recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
        individualDocumentAdapter.notifyDataSetChanged();
        updateDocumentPageDetails(null, null, 0, null);
    }

    //method for loading default selection
    private List<IndividualGroupDocuments> reassignWithDefaultSelection() {
        // Keeps each group's own check state instead of forcing one, and rebuilds the marked list
        // and size total from scratch. Example: a checked group with file sizes 10, 20 and 30
        // marks the second and third files and adds 50; an unchecked group adds nothing.
        List<IndividualGroupDocuments> com_mutablelist = new ArrayList<>();
        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                // The group objects and their DocumentItems are changed in place, so groupOfDupes
                // sees the new check states; only the outer and inner lists are new.
                IndividualGroupDocuments individualGroupDocuments = groupOfDupes.get(i);
                individualGroupDocuments.setCheckBox(individualGroupDocuments.isCheckBox());
                List<DocumentItem> mutableList = new ArrayList<>();
                for (int j = 0; j < individualGroupDocuments.getIndividualGrpOfDupes().size(); j++) {
                    DocumentItem individualDocuments = individualGroupDocuments.getIndividualGrpOfDupes().get(j);
                    // The first file of each group is never marked here, whatever the group's
                    // state.
                    if (j == 0) {
                        individualDocuments.setDocumentCheckBox(false);
                        mutableList.add(individualDocuments);
                    } else {
                        if (individualGroupDocuments.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.add(individualDocuments);
                            GlobalVarsAndFunctions.addSizeDocuments(individualDocuments.getSizeOfTheFile());
                            // Each item posts its own label update, so the label can show partial
                            // counts until the update after the loop runs.
                            updateMarkedDocuments();

                        } else {
                            updateMarkedDocuments();
                        }
                        individualDocuments.setDocumentCheckBox(individualGroupDocuments.isCheckBox());
                        mutableList.add(individualDocuments);
                    }

                }
                individualGroupDocuments.setIndividualGrpOfDupes(mutableList);
                com_mutablelist.add(individualGroupDocuments);

            }

        }
        updateMarkedDocuments();
        updateDocumentPageDetails(null, null, 0, null);
        return com_mutablelist;
    }


    //custom method for changing the check- uncheck box for select all and deselect all btn
    private List<IndividualGroupDocuments> setCheckBox(boolean isCheck) {
        // Works like reassignWithDefaultSelection, but every group is first set to isCheck. Select
        // all marks every file except each group's first; deselect all leaves the marked list
        // empty and the total at 0.
        List<IndividualGroupDocuments> com_mutablelist = new ArrayList<>();
        GlobalVarsAndFunctions.file_to_be_deleted_documents.clear();
        GlobalVarsAndFunctions.size_Of_File_documents = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupDocuments individualGroupDocuments = groupOfDupes.get(i);
                individualGroupDocuments.setCheckBox(isCheck);
                List<DocumentItem> mutableList = new ArrayList<>();
                for (int j = 0; j < individualGroupDocuments.getIndividualGrpOfDupes().size(); j++) {
                    DocumentItem individualDocuments = individualGroupDocuments.getIndividualGrpOfDupes().get(j);
                    if (j == 0) {
                        individualDocuments.setDocumentCheckBox(false);
                        mutableList.add(individualDocuments);
                    } else {
                        if (isCheck) {
                            GlobalVarsAndFunctions.file_to_be_deleted_documents.add(individualDocuments);
                            GlobalVarsAndFunctions.addSizeDocuments(individualDocuments.getSizeOfTheFile());
                            updateMarkedDocuments();

                        } else {
                            updateMarkedDocuments();
                        }
                        individualDocuments.setDocumentCheckBox(isCheck);
                        mutableList.add(individualDocuments);
                    }

                }
                individualGroupDocuments.setIndividualGrpOfDupes(mutableList);
                com_mutablelist.add(individualGroupDocuments);

            }

        }
        // A final update after the loop, so the label is refreshed even when there are no groups
        // or nothing was marked.
        updateMarkedDocuments();
        updateDocumentPageDetails(null, null, 0, null);
        return com_mutablelist;
    }


    @Override
    public void updateMarkedDocuments() {
        try {
            // runOnUiThread lets the load task's background thread call this. getActivity() is
            // null once the fragment is detached; the resulting exception is caught and the update
            // is dropped.
            getActivity().runOnUiThread(new MarkedCountRunnable());
        } catch (Exception e) {
        }
    }

    class MarkedCountRunnable implements Runnable {

        @Override
        public void run() {
            TextView markedTextView = view.findViewById(R.id.marked);
            markedTextView.setVisibility(View.VISIBLE);
            // Shows the count and size total of the shared marked list as they stand when the
            // runnable runs, not when it was posted.
            markedTextView.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_documents.size() + " (" +
                    GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_documents) + ")");
        }
    }

    @Override
    public void updateDuplicateFoundDocuments(final int duplicateFound) {
        // Like updateMarkedDocuments, posts to the UI thread and drops the update if the fragment
        // is detached.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView duplicateTextView = view.findViewById(R.id.dupes_found);
                    duplicateTextView.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicateFound);
                }
            });

        } catch (Exception e) {
        }

    }

    @Override
    public void photosCleanedDocuments(final int value) {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adds this call's value to the stored running total, then shows the new total
                    // and saves it.
                    int finalCleanedValue = DuplicateFileRemoverSharedPreferences.getFilesCleaned(documentsContext) + value;

                    // Looked up on the host activity, not in this fragment's layout.
                    TextView photoCleanedTextView = documentsActivity.findViewById(R.id.photos_cleaned);
                    // A checkNumberOfDigits result above 7 sets 20sp and one above 4 sets 35sp. A
                    // result of 4 or below leaves the size as it was, even if an earlier call
                    // shrank it.
                    if (GlobalVarsAndFunctions.checkNumberOfDigits(finalCleanedValue) > 7) {
                        photoCleanedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(finalCleanedValue) > 4) {
                        photoCleanedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    }
                    photoCleanedTextView.setText(finalCleanedValue + "");
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(documentsContext, finalCleanedValue);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updateDocumentPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {
        // Recounts only when no extension is passed. Each group of n files adds n - 1. For example,
        // groups of 3 and 2 give 2 + 1 = 3.
        if (removedGroupExt == null && groupOfDupes != null) {
            int duplicates = 0;
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupDocuments individualGroupDocuments = groupOfDupes.get(i);
                if (individualGroupDocuments.getIndividualGrpOfDupes().size() > 1) {
                    duplicates += individualGroupDocuments.getIndividualGrpOfDupes().size() - 1;
                }

            }
            updateDuplicateFoundDocuments(duplicates);
        }
    }

    class LockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            lockSelected();
        }
    }

    class OverlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hides the host overlay, plus the image and other overlays when they exist, then
            // raises the stored count of overlay views and records that it was shown; commit
            // writes the flag synchronously.
            DisplayDuplicateMediaActivity.llOverlayLayout.setVisibility(View.GONE);
            if (DuplicateImages.llImageOverlayLayout != null)
                DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
            if (DuplicateOthers.llOtherOverlayLayout != null)
                DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
            DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(documentsContext, DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(documentsContext) + 1);
            DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(documentsContext).edit().putBoolean("is_overlay_screen_shown", true).commit();
        }
    }


    class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deleteDuplicate();
        }
    }

    /**
     * doInBackground only prepares the lists and the marking, apart from label updates it posts to
     * the UI thread; the list views themselves change in onPostExecute.
     */
    class InitialLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // The flag is cleared first, so later entries into the page take the filter branch
            // instead of sorting again.
            if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(documentsContext)) {       //first entry after a scan
                DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterDocumentPageFirstTimeAfterScan(documentsContext, false);

                // If the stored sort matches none of the four values, both lists keep what they
                // held before; when that is null, setCheckBox returns an empty list and the empty
                // view shows.
                if (DuplicateFileRemoverSharedPreferences.getSortBy(documentsContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                    groupOfDupes = PopUp.sortByDocumentsDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                    tempGroupOfDupes = PopUp.sortByDocumentsDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(documentsContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                    groupOfDupes = PopUp.sortByDocumentsDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                    tempGroupOfDupes = PopUp.sortByDocumentsDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(documentsContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                    groupOfDupes = PopUp.sortByDocumentsNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                    tempGroupOfDupes = PopUp.sortByDocumentsNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                } else if (DuplicateFileRemoverSharedPreferences.getSortBy(documentsContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                    groupOfDupes = PopUp.sortByDocumentsNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                    tempGroupOfDupes = PopUp.sortByDocumentsNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument);
                }
                // On the first entry after a scan, every file is marked except each group's first.
                adapterList = setCheckBox(true);
            } else {                                 //returning to the page, possibly after applying a filter
                // Filters from tempGroupOfDupes into groupOfDupes before any marking, so only
                // shown groups are marked.
                applyFilterIntDuplicates();
                if (DuplicateFileRemoverSharedPreferences.isInitiateDocumentPageAfterApplyFilter(documentsContext)) {
                    // A freshly applied filter marks every file but the first in each shown group,
                    // while a plain return keeps each group's earlier check state.
                    DuplicateFileRemoverSharedPreferences.setInitiateDocumentPageAfterApplyFilter(documentsContext, false);
                    adapterList = setCheckBox(true);
                } else {
                    adapterList = reassignWithDefaultSelection();
                    updateMarkedDocuments();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the views can be changed here.
            if (adapterList.size() != 0) {

                recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                llNoDuplicatesFoundLayout.setVisibility(View.GONE);
                deleteExceptionFrameLayout.setVisibility(View.VISIBLE);
                individualDocumentAdapter = new IndividualDocumentAdapter(documentsContext, documentsActivity, DuplicateDocuments.this, adapterList, imageLoader, options);
                // The duplicate count is posted before the adapter is set.
                updateDocumentPageDetails(null, null, 0, null);
                recyclerViewForIndividualGrp.setAdapter(individualDocumentAdapter);
                individualDocumentAdapter.notifyDataSetChanged();

            } else {
                // With nothing to show, the help overlays are hidden as well, along with
                // deleteExceptionFrameLayout, and the empty message is shown.
                DisplayDuplicateMediaActivity.llOverlayLayout.setVisibility(View.GONE);
                if (DuplicateImages.llImageOverlayLayout != null)
                    DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                if (DuplicateOthers.llOtherOverlayLayout != null)
                    DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                recyclerViewForIndividualGrp.setVisibility(View.GONE);
                llNoDuplicatesFoundLayout.setVisibility(View.VISIBLE);
                deleteExceptionFrameLayout.setVisibility(View.GONE);
                tvNoDuplicateMessage.setText("No document duplicates found");

            }
        }
    }
}
