/*
 * Shows the groups of duplicate files that are not images, videos, audio or documents, and lets
 * the user mark, delete or lock them. onCreateView finds the views and sets up the list. It then
 * starts a background task that builds the adapter list from the global grouped list (sorted by
 * the saved preference on the first entry after a scan, otherwise filtered by extension) and shows
 * either the list or an empty message. The selection lives in
 * GlobalVarsAndFunctions.file_to_be_deleted_others and size_Of_File_others. setCheckBox and
 * reassignWithDefaultSelection rebuild it and leave the first item of each group unmarked. Delete
 * and lock go through PopUp, and the OtherMarkedListener callbacks refresh the counters through
 * the static view, so that view must be inflated before any callback runs.
 */
package com.galvolia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.galvolia.adapters.IndividualOtherAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupOthers;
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
 * Class for show other  to user in list
 */


public class DuplicateOthers extends Fragment implements OtherMarkedListener {
    /**
     * Extensions the user chose to filter by; only the keys are read. A size equal to the number
     * of unique extensions, or zero, means every group is shown. A rescan clears it.
     */
    public static HashMap<String, Boolean> filterListOthers = new HashMap<String, Boolean>();
    /**
     * First visible list position saved in onPause and restored in onResume; -1 means nothing has
     * been saved yet. Because it is static, it outlives this fragment instance.
     */
    public static int index = -1;
    /**
     * Pixel offset of the first visible row from the list's top padding, saved alongside index.
     */
    public static int top = -1;
    /**
     * The activity's overlay, found in initUi and hidden when the overlay is dismissed or there
     * are no duplicates.
     */
    public static LinearLayout llOverlayLayout;
    public static LinearLayout llOtherOverlayLayout;
    /**
     * Groups currently shown, after filtering; updateOtherPageDetails counts them and sortBy
     * passes them to the sort popup.
     */
    public static List<IndividualGroupOthers> groupOfDupes;
    /**
     * Full sorted list of groups that filtering starts from; it is assigned only on the first
     * entry after a scan.
     */
    public static List<IndividualGroupOthers> tempGroupOfDupes;
    IndividualOtherAdapter individualOtherAdapter;
    Context othersContext;
    Activity othersActivity;
    /**
     * Built on the background thread in initiateDataInPage and read in onPostExecute on the UI
     * thread.
     */
    List<IndividualGroupOthers> adapterList;
    LinearLayoutManager mLayoutManager;
    /**
     * Static so the listener callbacks can find the marked and dupes-found TextViews without
     * holding this instance.
     */
    public static View view;
    public static RecyclerView recyclerViewForIndividualGrp;
    private LinearLayout llNoDuplicatesFoundLayout;
    private FrameLayout deleteExceptionFrameLayout;
    private TextView tvNoDuplicateMessage;
    private ImageView deleteDuplicate, lockSelected;
    /**
     * Shared image loader and display options, handed to every adapter built here and to the sort
     * popup.
     */
    private ImageLoader imageLoader = GlobalVarsAndFunctions
            .getImageLoadingInstance();
    private DisplayImageOptions options = GlobalVarsAndFunctions
            .getOptions();

    /**
     * Order matters here: view must be assigned before initUi reads it, and othersActivity before
     * initUi looks up the activity overlay. The data load runs last, because it needs the recycler
     * view and its layout manager.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragments_others, container,
                false);
        othersActivity = this.getActivity();
        // The application context is used for preferences, toasts and the adapter, so they do not
        // hold on to the activity.
        othersContext = othersActivity.getApplicationContext();
        // The loader is configured before any adapter built later asks it for images.
        GlobalVarsAndFunctions.configureImageLoader(imageLoader,getActivity());
        initUi();
        initializeProperties();
        initiateDataInPage();
        return view;
    }

    /**
     * Finds this page's views and wires the delete and lock buttons and the overlay dismissal. It
     * must run after view is inflated, since every lookup goes through it.
     */
    private void initUi() {
        llNoDuplicatesFoundLayout = view
                .findViewById(R.id.ll_no_duplicate);
        recyclerViewForIndividualGrp = view
                .findViewById(R.id.recycler_view_others);

        deleteExceptionFrameLayout = view
                .findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view
                .findViewById(R.id.delete);
        tvNoDuplicateMessage = view
                .findViewById(R.id.tv_empty_message);
        lockSelected = view
                .findViewById(R.id.lock);
        deleteDuplicate
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDuplicate();
                    }
                });

        lockSelected
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lockSelected();
                    }
                });

        llOtherOverlayLayout = view
                .findViewById(R.id.ll_others_overlay_screen);

        // Looked up in the activity rather than in this fragment's view, because the overlay
        // belongs to the activity layout.
        llOverlayLayout = othersActivity.findViewById(R.id
                .ll_overlay_screen);

        // Dismissing the shared overlay counts one more showing, records it as shown, and hides
        // the overlay of this page, the documents page (null-checked, as it may not have created
        // its view yet) and the activity.
        DisplayDuplicateMediaActivity.llOverlayLayout.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(othersContext,
                                DuplicateFileRemoverSharedPreferences.getOverlayScreenCount
                                        (othersContext) + 1);
                        // commit() writes the shown flag synchronously before the overlays are
                        // hidden.
                        DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref
                                (othersContext)
                                .edit().putBoolean("is_overlay_screen_shown", true).commit();
                        if (null != DuplicateDocuments.llDocumentOverlayLayout)
                            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                        llOtherOverlayLayout.setVisibility(View.GONE);
                        llOverlayLayout.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Keeps the layout manager in mLayoutManager so onPause and onResume can read and restore the
     * scroll position. setHasOptionsMenu(true) is what makes onCreateOptionsMenu and
     * onOptionsItemSelected get called for this fragment.
     */
    private void initializeProperties() {
        /** for recycler view */
        mLayoutManager = new LinearLayoutManager(othersContext);
        recyclerViewForIndividualGrp
                .setLayoutManager(mLayoutManager);
        setHasOptionsMenu(true);

    }

    // Asynctask to initiate process
    private void initiateDataInPage() {
        // Any exception while creating or starting the task is swallowed here. Exceptions inside
        // doInBackground are thrown on the worker thread, outside this block.
        try {
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {
                    // The first entry after a scan consumes the flag, so later entries take the
                    // filter path instead of re-sorting.
                    if (DuplicateFileRemoverSharedPreferences
                            .isInitiateRescanAndEnterOtherPageFirstTimeAfterScan(othersContext)) {
                        DuplicateFileRemoverSharedPreferences
                                .setInitiateRescanAndEnterOtherPageFirstTimeAfterScan(
                                        othersContext, false);
                        // The saved sort key picks one of four PopUp sorts, and both lists receive
                        // that sort's result. For example, DATE_DOWN selects
                        // sortByOthersDateAscending. If the key matches none of the four, both
                        // lists keep whatever they held before.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(
                                othersContext).equalsIgnoreCase(
                                GlobalVarsAndFunctions.DATE_UP)) {
                            groupOfDupes = PopUp
                                    .sortByOthersDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);

                        } else if (DuplicateFileRemoverSharedPreferences
                                .getSortBy(othersContext).equalsIgnoreCase(
                                        GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp
                                    .sortByOthersDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);

                        } else if (DuplicateFileRemoverSharedPreferences
                                .getSortBy(othersContext).equalsIgnoreCase(
                                        GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp
                                    .sortByOthersNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);

                        } else if (DuplicateFileRemoverSharedPreferences
                                .getSortBy(othersContext).equalsIgnoreCase(
                                        GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp
                                    .sortByOthersNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);
                            tempGroupOfDupes = PopUp
                                    .sortByOthersNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers);

                        }
                        // A fresh scan marks every item except the first of each group.
                        adapterList = setCheckBox(true);
                    } else {
                        // Narrows groupOfDupes from tempGroupOfDupes by the current extension
                        // filter before the selection is rebuilt.
                        applyFilterIntDuplicates();

                        // Right after a filter is applied, the flag is consumed and all groups are
                        // marked again. Otherwise each group keeps its own checkbox state.
                        if (DuplicateFileRemoverSharedPreferences
                                .isInitiateOtherPageAfterApplyFilter(
                                        othersContext)) {
                            DuplicateFileRemoverSharedPreferences
                                    .setInitiateOtherPageAfterApplyFilter(
                                            othersContext, false);
                            adapterList = setCheckBox(true);
                        } else {
                            adapterList = reassignWithDefaultSelection();
                            updateMarkedOthers();
                        }

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);

                    // Runs on the UI thread. adapterList is assigned in every branch of
                    // doInBackground, and an empty list switches the page to the no-duplicates
                    // message.
                    if (adapterList.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicatesFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout
                                .setVisibility(View.VISIBLE);
                        // The adapter gets this fragment as its OtherMarkedListener, so marking
                        // changes come back through updateMarkedOthers and updateOtherPageDetails.
                        individualOtherAdapter = new IndividualOtherAdapter(
                                othersContext, othersActivity,
                                DuplicateOthers.this, adapterList,
                                imageLoader, options);
                        // Recounts the dupes-found figure from groupOfDupes before the adapter is
                        // attached.
                        updateOtherPageDetails(null, null, 0, null);
                        recyclerViewForIndividualGrp
                                .setAdapter(individualOtherAdapter);
                        individualOtherAdapter
                                .notifyDataSetChanged();
                    } else {
                        // With nothing to show, all three overlays (activity, this page and the
                        // documents page) are hidden so none covers the empty message.
                        llOverlayLayout.setVisibility(View.GONE);
                        llOtherOverlayLayout.setVisibility(View.GONE);
                        if(null!=DuplicateDocuments.llDocumentOverlayLayout)
                        DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                        if (null != DuplicateImages.llImageOverlayLayout) {
                            recyclerViewForIndividualGrp.setVisibility(View.GONE);
                            llNoDuplicatesFoundLayout.setVisibility(View.VISIBLE);
                            deleteExceptionFrameLayout
                                    .setVisibility(View.GONE);
                            tvNoDuplicateMessage
                                    .setText("No other duplicates found");
                        }else {
                            recyclerViewForIndividualGrp.setVisibility(View.GONE);
                            llNoDuplicatesFoundLayout.setVisibility(View.VISIBLE);
                            deleteExceptionFrameLayout
                                    .setVisibility(View.GONE);
                            tvNoDuplicateMessage
                                    .setText("No other duplicates found");
                        }


                    }

                }

            }.execute("");
        } catch (Exception e) {
        }

    }

    /**
     * Chooses the groups to show from tempGroupOfDupes. If the filter holds as many keys as there
     * are unique extensions, or no keys at all, groupOfDupes becomes the same list object as
     * tempGroupOfDupes. Otherwise it keeps the groups whose extension equals a key, ignoring case,
     * in tempGroupOfDupes order. For example, keys zip and apk with groups zip, txt, apk give zip,
     * apk.
     */
    private void applyFilterIntDuplicates() {
        if (filterListOthers.size() == GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates
                .size()) {

            groupOfDupes = tempGroupOfDupes;
        } else if (filterListOthers.size() > 0) {
            List<IndividualGroupOthers> tempOthersList = new ArrayList<IndividualGroupOthers>();
            for (int i = 0; i < tempGroupOfDupes.size(); i++) {
                IndividualGroupOthers grps = tempGroupOfDupes.get(i);
                for (Map.Entry<String, Boolean> entry : filterListOthers
                        .entrySet()) {
                    String extention = entry.getKey();
                    if (grps.getGroupExtension().equalsIgnoreCase(extention)) {
                        tempOthersList.add(grps);
                    }
                }
            }
            groupOfDupes = tempOthersList;
        } else {
            groupOfDupes = tempGroupOfDupes;
        }
    }

    /**
     * An empty selection only shows a toast. On Lollipop and later, when an SD card path exists
     * but no tree URI has been saved, the user is first asked to grant access. Every other case
     * goes straight to the delete dialog.
     */
    private void deleteDuplicate() {

        if (GlobalVarsAndFunctions.file_to_be_deleted_others.size() <= 0) {
            CommonlyUsed.showToastMsg(othersContext,
                    "Please select at least one others.");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (CommonlyUsed.getSDCardPath(othersContext) != null) {
                    if (null == DuplicateFileRemoverSharedPreferences
                            .getStorageAccessFrameWorkURIPermission(othersContext)) {
                        grantPermissionWithAlertDialog();
                    } else {
                        showDeleteDialog();
                    }
                } else {
                    showDeleteDialog();
                }

            } else {
                showDeleteDialog();
            }

        }

    }

    /**
     * Non-cancelable dialog whose positive button opens the system folder picker. The result comes
     * back through onActivityResult with REQUEST_CODE_OPEN_DOCUMENT_TREE.
     */
    private void grantPermissionWithAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                othersActivity);

        LayoutInflater inflater = othersActivity.getLayoutInflater();
        View dialogView = inflater.inflate(
                R.layout.duplicate_dialog_saf_permission,
                null);

        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton("Grand Permission",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                Intent.ACTION_OPEN_DOCUMENT_TREE);
                        startActivityForResult(intent,
                                GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // The buttons exist only once the dialog has been shown, so they are styled after show().
        Button buttonPositive = dialog
                .getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPositive.setTextColor(ContextCompat.getColor(othersActivity.getBaseContext(),
                R.color.colorPrimaryDark));
        buttonPositive.setAllCaps(false);

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * A cancelled pick (any result other than RESULT_OK) does nothing. A picked tree whose name
     * passes isSelectedStorageAccessFrameWorkPathIsProper is saved as the URI permission and the
     * delete dialog opens. Any other pick shows a toast and reopens the picker, which repeats
     * until a proper folder is picked or the user cancels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE
                && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            DocumentFile pickedDir = DocumentFile.fromTreeUri(
                    othersActivity, treeUri);

            if (CommonlyUsed
                    .isSelectedStorageAccessFrameWorkPathIsProper(
                            othersContext, pickedDir.getName())) {
                DuplicateFileRemoverSharedPreferences
                        .setStorageAccessFrameWorkURIPermission(
                                othersContext, String.valueOf(data
                                        .getData()));
                showDeleteDialog();
            } else {
                Toast.makeText(othersContext,
                        "Please select parent external storage dir",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(
                        Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent,
                        GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }

        }

    }
    // method to show delete dialog
    private void showDeleteDialog() {
        // The two calls differ only in singular or plural message constants. Both pass the global
        // "other" selection, its total size and the grouped list, with null in the slots for the
        // other media types and this fragment as the listener.
        if (GlobalVarsAndFunctions.file_to_be_deleted_others.size() == 1) {
            new PopUp(othersContext, othersActivity).deleteAlertPopUp(
                    GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_OTHER_SINGLE,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_OTHER_SINGLE,
                    null, null, null, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_others,
                    GlobalVarsAndFunctions.size_Of_File_others, null, null,
                    null, null,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers,
                    null, null, null, null, DuplicateOthers.this);

        } else {
            new PopUp(othersContext, othersActivity).deleteAlertPopUp(
                    GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_OTHERS,
                    GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_OTHERS, null,
                    null, null, null,
                    GlobalVarsAndFunctions.file_to_be_deleted_others,
                    GlobalVarsAndFunctions.size_Of_File_others, null, null,
                    null, null,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers,
                    null, null, null, null, DuplicateOthers.this);
        }

    }

    /**
     * An empty selection only shows a toast. When getFirstTimeLockOthers is true, the stored
     * locked list is replaced by a copy of the current selection. Otherwise setLockOthers appends
     * the selection to what is already stored.
     */
    private void lockSelected() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_others.size() <= 0) {
            CommonlyUsed.showToastMsg(othersContext,
                    "Please select at least one others.");
        } else {
            if (DuplicateFileRemoverSharedPreferences
                    .getFirstTimeLockOthers(othersContext)) {
                ArrayList<OtherItem> lockedOtherList = new ArrayList<>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_others
                        .size(); i++) {
                    lockedOtherList
                            .add(GlobalVarsAndFunctions.file_to_be_deleted_others
                                    .get(i));
                }

                DuplicateFileRemoverSharedPreferences.setLockedOthers(
                        othersContext, lockedOtherList);
            } else {
                setLockOthers();

            }
            // show exceptions popup
            // The exceptions popup is shown whether the locked list was replaced or appended to.
            new PopUp(othersContext, othersActivity).showExceptionPopUpOthers(
                    getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_others
                            .size()),
                    GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS,
                    GlobalVarsAndFunctions.file_to_be_deleted_others,
                    GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers,
                    DuplicateOthers.this);

        }

    }

    /**
     * Reads the stored locked list, appends each selected item after the existing ones without
     * comparing them, and writes the whole list back.
     */
    private void setLockOthers() {
        ArrayList<OtherItem> lockedOtherList = DuplicateFileRemoverSharedPreferences
                .getLockedOthers(othersContext);

        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_others
                .size(); i++) {
            lockedOtherList.add(GlobalVarsAndFunctions.file_to_be_deleted_others
                    .get(i));
        }
        // Setting content in locked list from delete list
        DuplicateFileRemoverSharedPreferences.setLockedOthers(othersContext,
                lockedOtherList);

    }

    /**
     * Returns the plural message for counts above 1 and the singular one for every other count,
     * including 0 and negatives, so the result is never null. For example, 3 gives
     * LOCK_ALERT_MESSAGE_OTHERS and 1 gives LOCK_ALERT_MESSAGE_OTHER.
     */
    public static String getExceptionsText(int count) {

        String _displayText = null;
        if (count > 1) {
            _displayText = GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_OTHERS;
        } else if (count <= 1) {
            _displayText = GlobalVarsAndFunctions.LOCK_ALERT_MESSAGE_OTHER;
        }
        return _displayText;
    }

    /**
     * Rebuilds the global selection from scratch, keeping each group's own checkbox flag. In each
     * group the first item is unmarked. The rest are marked and added, with their sizes, only when
     * the group's flag is set. For example, a flagged group of 3 adds items 2 and 3 and the sum of
     * their sizes, while an unflagged group adds nothing. The returned list holds the same group
     * objects, each given a new item list in the same order.
     */
    private List<IndividualGroupOthers> reassignWithDefaultSelection() {

        List<IndividualGroupOthers> chkedIndividualList = new ArrayList<IndividualGroupOthers>();
        // The selection and its size are reset first, so rebuilding never counts an item twice.
        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;

        if(null!=groupOfDupes) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupOthers dupList = groupOfDupes.get(i);

                dupList.setCheckBox(dupList.isCheckBox());
                List<OtherItem> individualListOfDuplicates = new ArrayList<OtherItem>();
                for (int j = 0; j < dupList.getIndividualGrpOfDupes()
                        .size(); j++) {
                    OtherItem itemStatus = dupList.getIndividualGrpOfDupes()
                            .get(j);
                    if (j == 0) {
                        itemStatus.setOtherCheckBox(false);
                        individualListOfDuplicates.add(itemStatus);
                        continue;
                    } else {

                        if (dupList.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_others
                                    .add(itemStatus);
                            GlobalVarsAndFunctions
                                    .addSizeOthers(itemStatus.getSizeOfTheFile());
                            // Each call posts a UI update of the marked count. The final call
                            // after the loop shows the finished totals.
                            updateMarkedOthers();
                        } else {
                            updateMarkedOthers();
                        }
                        itemStatus.setOtherCheckBox(dupList.isCheckBox());
                        individualListOfDuplicates.add(itemStatus);
                    }
                }
                dupList.setIndividualGrpOfDupes(individualListOfDuplicates);
                chkedIndividualList.add(dupList);

            }
        }
        updateMarkedOthers();
        updateOtherPageDetails(null, null, 0, null);
        return chkedIndividualList;
    }

    /**
     * Same rebuild as reassignWithDefaultSelection, but the given flag is forced onto every group
     * first. Select all and deselect all use it, as do the fresh-scan and just-filtered entries.
     */
    private List<IndividualGroupOthers> setCheckBox(boolean isCheckBox) {

        List<IndividualGroupOthers> chkedIndividualList = new ArrayList<IndividualGroupOthers>();
        GlobalVarsAndFunctions.file_to_be_deleted_others.clear();
        GlobalVarsAndFunctions.size_Of_File_others = 0;
        if(null!=groupOfDupes) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupOthers dupList = groupOfDupes.get(i);

                dupList.setCheckBox(isCheckBox);
                List<OtherItem> individualListOfDuplicates = new ArrayList<OtherItem>();
                for (int j = 0; j < dupList.getIndividualGrpOfDupes()
                        .size(); j++) {
                    OtherItem itemStatus = dupList.getIndividualGrpOfDupes()
                            .get(j);
                    if (j == 0) {
                        itemStatus.setOtherCheckBox(false);
                        individualListOfDuplicates.add(itemStatus);
                        continue;
                    } else {

                        if (isCheckBox) {
                            GlobalVarsAndFunctions.file_to_be_deleted_others
                                    .add(itemStatus);
                            GlobalVarsAndFunctions
                                    .addSizeOthers(itemStatus.getSizeOfTheFile());
                            updateMarkedOthers();
                        } else {
                            updateMarkedOthers();
                        }
                        itemStatus.setOtherCheckBox(isCheckBox);
                        individualListOfDuplicates.add(itemStatus);
                    }
                }
                dupList.setIndividualGrpOfDupes(individualListOfDuplicates);
                chkedIndividualList.add(dupList);
            }
        }
        updateMarkedOthers();
        updateOtherPageDetails(null, null, 0, null);
        return chkedIndividualList;
    }

    /**
     * Saves the first visible position and its offset. For example, a first child at top 40 with
     * top padding 16 gives top = 24. With no child on screen the offset is 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        index = mLayoutManager.findFirstVisibleItemPosition();
        View startView = recyclerViewForIndividualGrp
                .getChildAt(0);
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp
                .getPaddingTop());
    }

    /**
     * Restores the saved position only if onPause has stored one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (index != -1) {
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    /**
     * When the total of "other" duplicates is 0, sort, filter, select all and deselect all are
     * hidden. Home, rescan and clear exception stay visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_5, menu);
        if (DuplicateFoundAndSize.getTotalDuplicateOthers() == 0) {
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

    /**
     * Home and rescan start a new activity and finish this one. Rescan also resets the one-time
     * popups and clears the extension filter. Sort, clear exception and filter fall through and
     * return the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            othersActivity.startActivity(new Intent(getActivity(),
                    MainActivity.class));
            othersActivity.finish();
            return true;
        } else if (id == R.id.action_rescan) {
            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListOthers.clear();
            othersActivity.startActivity(new Intent(getActivity(),
                    ScanningActivity.class));
            othersActivity.finish();
            return true;
        } else if (id == R.id.action_sort_by) {
            sortBy();
        } else if (id == R.id.action_clear_exception) {
            // Each clear runs into its own variable before the OR, so all five lists are cleared
            // even when an earlier one already returned true.
            boolean othersCleared = clearException();
            boolean imagesCleared = clearPhotoExceptions();
            boolean videosCleared = clearVideoExceptions();
            boolean audioCleared = clearAudioException();
            boolean documentCleared = clearDocumentException();

            if (othersCleared || imagesCleared || videosCleared
                    || audioCleared || documentCleared) {
                CommonlyUsed.showToastMsg(othersContext,
                        "Exceptions are cleared successfully.");
            } else {
                CommonlyUsed.showToastMsg(othersContext,
                        "Exceptions are not found.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            othersSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            othersSelectAllAndDeselectAll(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the filter screen with fileType "other".
     */
    private void showFilters() {

        Intent intentFilter = new Intent(othersContext,
                FilterActivity.class);
        intentFilter.putExtra(
                "fileType",
                "other");
        startActivity(intentFilter);
    }

    /**
     * Returns true only when a non-empty locked list was stored. That list is then emptied and
     * written back. The four methods below do the same for images, videos, audio and documents.
     */
    private boolean clearException() {
        if (null != DuplicateFileRemoverSharedPreferences
                .getLockedOthers(othersContext)
                && DuplicateFileRemoverSharedPreferences.getLockedOthers(
                othersContext).size() > 0) {
            ArrayList<OtherItem> lockedOthersList = DuplicateFileRemoverSharedPreferences
                    .getLockedOthers(othersContext);
            lockedOthersList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(
                    othersContext, lockedOthersList);
            return true;
        }
        return false;

    }

    private boolean clearPhotoExceptions() {
        if (null != DuplicateFileRemoverSharedPreferences
                .getLockedImages(othersContext)
                && DuplicateFileRemoverSharedPreferences.getLockedImages(
                othersContext).size() > 0) {
            ArrayList<ImageItem> lockedImagesList = DuplicateFileRemoverSharedPreferences
                    .getLockedImages(othersContext);
            lockedImagesList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(
                    othersContext, lockedImagesList);
            return true;
        }
        return false;

    }

    private boolean clearVideoExceptions() {
        if (null != DuplicateFileRemoverSharedPreferences
                .getLockedVideos(othersContext)
                && DuplicateFileRemoverSharedPreferences.getLockedVideos(
                othersContext).size() > 0) {
            ArrayList<VideoItem> lockedVideosList = DuplicateFileRemoverSharedPreferences
                    .getLockedVideos(othersContext);
            lockedVideosList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(
                    othersContext, lockedVideosList);
            return true;

        }
        return false;

    }

    private boolean clearAudioException() {
        if (null != DuplicateFileRemoverSharedPreferences
                .getLockedAudios(othersContext)
                && DuplicateFileRemoverSharedPreferences.getLockedAudios(
                othersContext).size() > 0) {
            ArrayList<AudioItem> lockedAudioList = DuplicateFileRemoverSharedPreferences
                    .getLockedAudios(othersContext);
            lockedAudioList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(
                    othersContext, lockedAudioList);
            return true;

        }
        return false;

    }

    private boolean clearDocumentException() {
        if (null != DuplicateFileRemoverSharedPreferences
                .getLockedDocuments(othersContext)
                && DuplicateFileRemoverSharedPreferences.getLockedDocuments(
                othersContext).size() > 0) {
            ArrayList<DocumentItem> lockedDocumentsList = DuplicateFileRemoverSharedPreferences
                    .getLockedDocuments(othersContext);
            lockedDocumentsList.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(
                    othersContext, lockedDocumentsList);
            return true;

        }
        return false;

    }

    /**
     * Hands the sort popup new instances of the other four pages, this page and the currently
     * shown groups.
     */
    private void sortBy() {
        new PopUp(othersContext, othersActivity).sortByOthers(othersContext, othersActivity,
                new DuplicateImages(), new DuplicateVideos(),
                new DuplicateAudios(), new DuplicateDocuments(),
                DuplicateOthers.this, groupOfDupes, imageLoader, options);

    }

    /**
     * Rebuilds the adapter from setCheckBox with the given flag and attaches a new layout manager.
     * The new manager is assigned to mLayoutManager, so onPause reads the manager that is actually
     * attached.
     */
    private void othersSelectAllAndDeselectAll(boolean isSelectAll) {
        individualOtherAdapter = new IndividualOtherAdapter(othersContext,
                othersActivity, DuplicateOthers.this,
                setCheckBox(isSelectAll), imageLoader, options);
        recyclerViewForIndividualGrp = view
                .findViewById(R.id.recycler_view_others);
        recyclerViewForIndividualGrp
                .setLayoutManager(mLayoutManager = new LinearLayoutManager(othersContext));
        recyclerViewForIndividualGrp
                .setAdapter(individualOtherAdapter);
        individualOtherAdapter.notifyDataSetChanged();
        updateOtherPageDetails(null, null, 0, null);
    }

    /**
     * Posts to the UI thread, so the background task can call it. If the fragment is detached,
     * getActivity() returns null and the resulting NullPointerException is swallowed by the catch.
     * The text shows the selection count and its formatted total size.
     */
    @Override
    public void updateMarkedOthers() {

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    TextView tv_marked = DuplicateOthers.view
                            .findViewById(R.id.marked);
                    tv_marked.setVisibility(View.VISIBLE);
                    tv_marked
                            .setText("Marked: "
                                    + GlobalVarsAndFunctions.file_to_be_deleted_others
                                    .size()
                                    + " "
                                    + "("
                                    + GlobalVarsAndFunctions
                                    .getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_others)
                                    + ")");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Posts the new count to the UI thread behind the DUPLICATE_FOUND prefix. As in
     * updateMarkedOthers, a detached fragment ends in the swallowed exception.
     */
    @Override
    public void updateDuplicateFoundOthers(final int duplicateFound) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView tv_dupfound = DuplicateOthers.view
                            .findViewById(R.id.dupes_found);
                    tv_dupfound
                            .setText(GlobalVarsAndFunctions.DUPLICATE_FOUND
                                    + duplicateFound);
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Adds the newly cleaned count to the stored total, shows it in the activity's view and stores
     * it back. All of this runs inside the posted Runnable, so reads and writes follow posting
     * order.
     */
    @Override
    public void photosCleanedOthers(final int numberOfPhotosCleaned) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int totalPhotosCleaned;

                    totalPhotosCleaned = DuplicateFileRemoverSharedPreferences
                            .getFilesCleaned(othersContext)
                            + numberOfPhotosCleaned;

                    TextView tv_photos_cleaned = othersActivity
                            .findViewById(R.id.photos_cleaned);
                    // A total of more than 7 digits shrinks the text to 20sp, one of more than 4
                    // digits to 35sp, so it fits.
                    if (GlobalVarsAndFunctions
                            .checkNumberOfDigits(totalPhotosCleaned) > 7) {
                        tv_photos_cleaned.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP, 20);

                    } else if (GlobalVarsAndFunctions
                            .checkNumberOfDigits(totalPhotosCleaned) > 4) {
                        // Below 5 digits the text size is left as it was, so a size shrunk earlier
                        // is not enlarged again.
                        tv_photos_cleaned.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP, 35);
                    }
                    tv_photos_cleaned.setText(totalPhotosCleaned + "");
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(
                            othersContext, totalPhotosCleaned);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only a null removedGroupExt recounts here. The count is the number of items beyond the first in each
     * group. For example, groups of sizes 3, 2 and 1 give 2 + 1 + 0 = 3. A null groupOfDupes
     * leaves the shown count untouched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void updateOtherPageDetails(final String removedGroupExt,
                                       final String removedGroupFileName, final int removedDuplicate,
                                       Object obj) {
        if(null==removedGroupExt && null!=groupOfDupes) {

            int duplicate_Size_others = 0;
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupOthers groupOfDupli = groupOfDupes.get(i);

                if (groupOfDupli.getIndividualGrpOfDupes().size() > 1) {
                    duplicate_Size_others = duplicate_Size_others
                            + groupOfDupli.getIndividualGrpOfDupes().size() - 1;
                }
            }
            // updateDuplicateFoundOthers posts to the UI thread, so this recount can also run from
            // the background task through setCheckBox.
            updateDuplicateFoundOthers(duplicate_Size_others);
        }
    }

}
