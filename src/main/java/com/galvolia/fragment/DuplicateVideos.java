/*
 * Shows the duplicate-video groups from the last scan, lets the user mark files, and then either
 * locks the marked files as exceptions or deletes them. onCreateView finds the views and sets the
 * layout manager, then starts a background task. That task sorts or filters the cached groups and
 * rebuilds the shared marked list and total size in GlobalVarsAndFunctions. Back on the main
 * thread, it either installs an IndividualVideosAdapter or shows the empty state. Static fields
 * hold the lists, filter keys, scroll position and views, so the adapter, the popups and the other
 * pages can reach them. The listener callbacks post label updates to the UI thread, and deleting
 * may first ask for a storage tree on devices with an SD card.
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
import com.galvolia.activity.FilterActivity;
import com.galvolia.activity.MainActivity;
import com.galvolia.activity.ScanningActivity;
import com.galvolia.adapters.IndividualVideosAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupVideos;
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
 * The videos tab, built like DuplicateImages: groups of identical videos, marking, sort, filter,
 * delete and lock of the marked videos.
 */
public class DuplicateVideos extends Fragment implements VideosMarkedListener {

    // Variable initialization
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    /**
     * Display options passed, along with imageLoader, to every adapter this page builds.
     */
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    /**
     * Keys are the video extensions picked on the filter screen. Static, so the selection
     * survives leaving and re-entering this page.
     */
    public static HashMap<String, Boolean> filterListVideos = new HashMap<String, Boolean>();
    /**
     * tempGroupOfDupesAfter holds the full sorted result; groupOfDupes holds the filtered view of
     * it that is displayed.
     */
    public static List<IndividualGroupVideos> tempGroupOfDupesAfter, groupOfDupes;
    /**
     * Holds the most recently inflated page layout; the label callbacks and
     * videosSelectAllAndDeselectAll look up their views in it.
     */
    public static View view;
    /**
     * Set in onCreateView and used for dialogs, activity-level views and starting activities.
     */
    Activity videosActivity;
    /**
     * The application context, used for preferences, toasts and layout managers.
     */
    Context videosContext;
    /**
     * Written in doInBackground and read in onPostExecute. Both setCheckBox and
     * reassignWithDefaultSelection return a new list, which is empty when groupOfDupes is null.
     */
    List<IndividualGroupVideos> adapterList;
    /**
     * llOverlayLayout is found in the activity layout, not in this fragment's view. Being static,
     * both fields can be reached through the class name, as hideOtherOverlays does for the other
     * pages.
     */
    public static LinearLayout llVideoOverlayLayout, llOverlayLayout;
    /**
     * Replaced whenever the list is rebuilt, either in onPostExecute or on select-all and
     * deselect-all.
     */
    IndividualVideosAdapter individualMediaAdapter;
    /**
     * onPause reads the first visible position from this manager, so it must be the one attached
     * to the recycler view.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Reassigned in initUI and again in videosSelectAllAndDeselectAll, always from the current
     * view.
     */
    public static RecyclerView recyclerViewForIndividualGrp;
    private LinearLayout llNoDuplicateFoundLayout;
    private ImageView lockSelected, deleteDuplicate;
    private TextView tvNoDuplicateMessage;
    /**
     * Made visible only when at least one group is shown, and hidden in the empty state.
     */
    private FrameLayout deleteExceptionFrameLayout;
    /**
     * Static, so the scroll position outlives this fragment instance. -1 means no position has
     * been saved.
     */
    public static int index = -1, top = -1;

    /**
     * The layout is returned before the background task finishes, so the list fills in after the
     * page is already on screen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Static, so the listener callbacks find the marked and duplicate-count labels.
        view = inflater.inflate(R.layout.fragment_videos, container, false);

        // getActivity() is non-null while the fragment is attached, which holds during
        // onCreateView; the activity is kept for dialogs and activity-level views.
        videosActivity = getActivity();
        videosContext = videosActivity.getApplicationContext();

        // Configuring image loader
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());

        // Order matters: the views are found, then the layout manager is set, then the data loads.
        initUI();
        // The layout manager must be attached before onPostExecute sets the adapter, and this call
        // runs before the task starts.
        initializeProperties();
        initiateDataInPage();

        return view;
    }

    /**
     * Depends on view and videosActivity being set already, because it searches both the fragment
     * layout and the activity layout.
     */
    public void initUI() {
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_videos);
        llNoDuplicateFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);

        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view.findViewById(R.id.delete);
        lockSelected = view.findViewById(R.id.lock);

        // Delete and lock both act on GlobalVarsAndFunctions.file_to_be_deleted_videos, the marked
        // list that setCheckBox, reassignWithDefaultSelection and the adapter maintain.
        deleteDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDuplicate();
            }
        });
        lockSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockSelected();
            }
        });

        // This page's own overlay, which is inside the fragment layout.
        llVideoOverlayLayout = view.findViewById(R.id.ll_video_overlay_screen);

        // The shared overlay lives in the activity layout. Tapping it stores that it was shown,
        // bumps the shown count, and hides the overlays of every page created so far.
        llOverlayLayout = videosActivity.findViewById(R.id.ll_overlay_screen);
        llOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes the flag synchronously before the overlays are hidden.
                DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(videosContext).edit().putBoolean("is_overlay_screen_shown", true).commit();
                // The count is read and then written back increased by one, so each tap adds
                // exactly one.
                DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(videosContext, DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(videosContext) + 1);

                // Both this page's overlay and the shared activity overlay are hidden, and then
                // the other pages' overlays are hidden too.
                llVideoOverlayLayout.setVisibility(View.GONE);
                llOverlayLayout.setVisibility(View.GONE);
                hideOtherOverlays();
            }
        });
    }

    // The other pages may not have created their views yet, so their overlays are null-checked.
    private void hideOtherOverlays() {
        if (DuplicateImages.llImageOverlayLayout != null) {
            DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
        }
        if (DuplicateAudios.llAudioOverlayLayout != null) {
            DuplicateAudios.llAudioOverlayLayout.setVisibility(View.GONE);
        }
        if (DuplicateDocuments.llDocumentOverlayLayout != null) {
            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
        }
        if (DuplicateOthers.llOtherOverlayLayout != null) {
            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per view creation, before any data is loaded.
     */
    private void initializeProperties() {
        // Without this call, Android does not invoke onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        // A fresh manager per view creation; onResume later scrolls it back to the saved index and
        // top.
        mLayoutManager = new LinearLayoutManager(videosContext);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager);
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and then onPostExecute on the main thread.
     * The try here only covers creating and starting the task.
     */
    private void initiateDataInPage() {
        try {
            // Checking for duplicates to display
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {

                    // The first visit after a scan sorts both lists by the saved order and marks
                    // everything but the first file of each group.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterVideoPageFirstTimeAfterScan(videosContext)) {

                        // Setting the flag to false
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterVideoPageFirstTimeAfterScan(videosContext, false);

                        // The saved sort key is compared against four constants: DATE_UP picks the
                        // descending date sort and NAME_UP picks the descending name sort. When no
                        // key matches, both lists keep their earlier values.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(videosContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                            groupOfDupes = PopUp.sortByVideosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupesAfter = PopUp.sortByVideosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(videosContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp.sortByVideosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupesAfter = PopUp.sortByVideosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(videosContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp.sortByVideosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupesAfter = PopUp.sortByVideosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(videosContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp.sortByVideosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                            tempGroupOfDupesAfter = PopUp.sortByVideosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos);
                        }

                        // With true, each group's first file stays unmarked and the rest are
                        // marked. For example, groups of 3 and 2 files give 2 + 1 = 3 marked
                        // files.
                        adapterList = setCheckBox(true);
                    } else {
                        // Later visits reapply the filter to the cached sorted list. Coming back
                        // from the filter screen marks everything again; otherwise each group's
                        // earlier selection is kept.
                        applyFilterIntDuplicatesUsingTempData();

                        // The flag is read and then cleared, so only the first entry after
                        // applying a filter re-marks everything.
                        if (DuplicateFileRemoverSharedPreferences.isInitiateVideoPageAfterApplyFilter(videosContext)) {

                            // Setting the flag to false
                            DuplicateFileRemoverSharedPreferences.setInitiateVideoPageAfterApplyFilter(videosContext, false);

                            adapterList = setCheckBox(true);
                        } else {
                            // The marks are rebuilt from each group's stored checkbox rather than
                            // forced, and the label is then refreshed with the new totals.
                            adapterList = reassignWithDefaultSelection();
                            updateMarkedVideos();
                        }
                    }

                    // Off the main thread: view changes go through the listener methods, which
                    // post to the UI thread.
                    return null;
                }

                @Override
                protected void onPostExecute(String msg) {
                    super.onPostExecute(msg);

                    // A null extension makes this recount files rather than groups. That replaces
                    // the group count setCheckBox posted; for example, groups of 3 and 2 files
                    // show 2 + 1 = 3.
                    updateVideoPageDetails(null, null, 0, null);

                    // Empty when groupOfDupes is null or when the filter matched no group.
                    if (adapterList.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicateFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);

                        // Setting the adapter
                        individualMediaAdapter = new IndividualVideosAdapter(videosContext, videosActivity, DuplicateVideos.this, new DuplicateImages(), new DuplicateAudios(), adapterList, imageLoader, options);
                        recyclerViewForIndividualGrp.setAdapter(individualMediaAdapter);
                        individualMediaAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result hides the overlays.
                        llVideoOverlayLayout.setVisibility(View.GONE);
                        llOverlayLayout.setVisibility(View.GONE);
                        hideOtherOverlays();
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        llNoDuplicateFoundLayout.setVisibility(View.VISIBLE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        // Shown in the empty-state layout in place of the list.
                        tvNoDuplicateMessage.setText("No video " + "duplicates found");
                    }
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    /**
     * Reads the full sorted list and writes groupOfDupes, leaving tempGroupOfDupesAfter untouched
     * so each new filter starts from the whole result. For example, with known extensions mp4, mkv
     * and avi and the filter key mp4, only the mp4 groups remain, in sorted order.
     */
    private void applyFilterIntDuplicatesUsingTempData() {
        // Selecting every known extension, or none, means no filtering.
        if (filterListVideos.size() == GlobalVarsAndFunctions.uniqueVideosExtension.size()) {
            groupOfDupes = tempGroupOfDupesAfter;
        } else if (filterListVideos.size() > 0) {
            List<IndividualGroupVideos> groupOfDupesTemp = new ArrayList<IndividualGroupVideos>();
            // Groups are taken in the sorted order, each one whose extension is a filter key.
            for (int i = 0; i < tempGroupOfDupesAfter.size(); i++) {
                IndividualGroupVideos ind = tempGroupOfDupesAfter.get(i);
                // Only the keys are compared, case-insensitively; the Boolean values are not read
                // here.
                for (Map.Entry<String, Boolean> m : filterListVideos.entrySet()) {
                    String grpExt = m.getKey();

                    if (ind.getGroupExtension().equalsIgnoreCase(grpExt)) {
                        groupOfDupesTemp.add(ind);
                    }
                }
            }
            // The displayed list now points to a new list; the group objects are the same ones
            // held in tempGroupOfDupesAfter.
            groupOfDupes = groupOfDupesTemp;
        } else {
            groupOfDupes = tempGroupOfDupesAfter;
        }
    }

    /**
     * Reads the stored locked videos, appends every marked video, and writes the combined list
     * back.
     */
    private void setLockVideos() {
        // Any earlier exceptions are kept and the current marks are added after them.
        ArrayList<VideoItem> videoList = DuplicateFileRemoverSharedPreferences.getLockedVideos(getActivity());
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_videos.size(); i++) {
            videoList.add(GlobalVarsAndFunctions.file_to_be_deleted_videos.get(i));
        }
        DuplicateFileRemoverSharedPreferences.setLockedVideos(getActivity(), videoList);
    }

    /**
     * The first lock replaces the stored list with the marked videos. Later locks append to the
     * stored list through setLockVideos.
     */
    private void lockSelected() {

        // With nothing marked, a toast is shown and nothing is stored.
        if (GlobalVarsAndFunctions.file_to_be_deleted_videos.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one video.");
        } else {

            // The marked videos are copied into a new ArrayList, so clearing the global marked
            // list later leaves the stored argument list as it was.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockVideos(getActivity())) {
                ArrayList<VideoItem> list = new ArrayList<>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_videos.size(); i++) {
                    list.add(GlobalVarsAndFunctions.file_to_be_deleted_videos.get(i));
                }
                DuplicateFileRemoverSharedPreferences.setLockedVideos(getActivity(), list);
            } else {
                setLockVideos();
            }

            // Kind 1 is videos.
            new PopUp(getActivity(), videosActivity).showExceptionPopUp(GlobalVarsAndFunctions.getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_videos.size(), 1), GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, null, GlobalVarsAndFunctions.file_to_be_deleted_videos, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos, null, 1, null, DuplicateVideos.this, null);

        }
    }

    /* Delete Duplicate Starts */
    private void deleteDuplicate() {

        // At least one video must be marked. A tree URI is asked for only on API 21 and up, when
        // an SD card exists and no tree has been granted yet.
        if (GlobalVarsAndFunctions.file_to_be_deleted_videos.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one video.");
        } else {
            // Before API 21 no storage tree is requested and the delete dialog opens directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showDeleteDialog();
            } else {
                // A null SD-card path means only internal storage is involved, so no tree
                // permission is needed.
                if (CommonlyUsed.getSDCardPath(videosContext) == null) {
                    showDeleteDialog();
                } else if (DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(videosContext) != null) {
                    showDeleteDialog();
                } else {
                    grantPermissionWithAlertDialog();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Cancel just dismisses, so
     * the delete does not go ahead.
     */
    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(videosActivity);
        LayoutInflater inflater = videosActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.duplicate_dialog_saf_permission, null);
        builder.setView(dialogView);
        // With setCancelable(false), back presses and taps outside do not dismiss the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The result arrives in this fragment's onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog creates its buttons only once shown, so they are styled after show().
        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(videosActivity.getBaseContext(), R.color.colorPrimaryDark));
        positiveBtn.setAllCaps(false);
        Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setAllCaps(false);
    }


    /**
     * Only the tree-picker request is handled. A cancelled pick does nothing, so the delete is not
     * shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            if (resultCode == Activity.RESULT_OK) {
                // The tree's display name is what isSelectedStorageAccessFrameWorkPathIsProper
                // checks.
                DocumentFile documentFile = DocumentFile.fromTreeUri(videosActivity, resultData.getData());
                // A wrong tree reopens the picker until a proper one is picked or it is cancelled.
                if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(videosContext, documentFile.getName())) {
                    // Once the URI is stored, later deletes find it non-null in deleteDuplicate
                    // and skip the permission dialog.
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(videosContext, String.valueOf(resultData.getData()));
                    showDeleteDialog();
                } else {
                    Toast.makeText(videosContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    // The picker opens again with the same request code, so its result returns
                    // here.
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    /**
     * The marked list, their total size and the full grouped list go to the popup, with this
     * fragment as the callback for the updates after deletion.
     */
    private void showDeleteDialog() {
        // Only the wording differs between one and several videos.
        if (GlobalVarsAndFunctions.file_to_be_deleted_videos.size() == 1) {
            new PopUp(getActivity(), videosActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_VIDEO_SINGLE, GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_VIDEO_SINGLE, null, GlobalVarsAndFunctions.file_to_be_deleted_videos, null, null, null, GlobalVarsAndFunctions.size_Of_File_videos, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos, null, null, null, null, DuplicateVideos.this, null, null, null);
        } else {
            new PopUp(getActivity(), videosActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_VIDEOS, GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_VIDEOS, null, GlobalVarsAndFunctions.file_to_be_deleted_videos, null, null, null, GlobalVarsAndFunctions.size_Of_File_videos, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesVideos, null, null, null, null, DuplicateVideos.this, null, null, null);
        }
    }

    /* Delete Duplicate End */

    @Override
    public void onPause() {
        // The saved index and top are static, so they carry across fragment instances.
        super.onPause();

        // Stores the first visible position and its offset, so onResume returns to the same spot.
        index = mLayoutManager.findFirstVisibleItemPosition();
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        // The offset is the first child's top minus the list's top padding. For example, a top of
        // 40 with padding 16 stores 24, and with no child it stores 0.
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the spot saved by onPause, scrolling the saved item to the same offset.
        if (index != -1) {
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    /**
     * Visibility is decided by the total from DuplicateFoundAndSize, not by the filtered list on
     * screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_2, menu);

        // With no duplicate videos, the sort, filter, select-all and deselect-all items are
        // hidden.
        if (DuplicateFoundAndSize.getTotalDuplicateVideos() == 0) {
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
     * Home, rescan, select-all and deselect-all return true. Sort, clear-exception and filter fall
     * through to super after acting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            // The activity is finished after starting the next screen.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            videosActivity.startActivity(intent);
            videosActivity.finish();

            return true;
        } else if (id == R.id.action_rescan) {
            // The filter is cleared so the next scan's results start unfiltered.
            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListVideos.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            videosActivity.startActivity(intent);
            videosActivity.finish();

            return true;
        } else if (id == R.id.action_sort_by) {
            sortBy();
        } else if (id == R.id.action_clear_exception) {
            // All five clears run, so every kind's stored exceptions are emptied.
            boolean phExist = clearImageException();
            boolean vidExist = clearException();
            boolean audExist = clearAudioException();
            boolean docExist = clearDocumentException();
            boolean othExist = clearOtherException();
            // Exceptions are reported as not found only when all five stored lists were already
            // empty or missing.
            if (!phExist && !vidExist && !audExist && !docExist && !othExist) {
                CommonlyUsed.showToastMsg(videosContext, "Exceptions are not found.");
            } else {
                CommonlyUsed.showToastMsg(videosContext, "Exceptions are cleared successfully.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            videosSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            videosSelectAllAndDeselectAll(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The filter screen is started without requesting a result, and "video" tells it which kind of
     * file to filter.
     */
    private void showFilters() {
        Intent intent = new Intent(videosActivity, FilterActivity.class);
        intent.putExtra("fileType", "video");
        startActivity(intent);
    }


    /**
     * An empty or missing stored list returns false, so the caller can tell whether anything was
     * cleared.
     */
    private boolean clearException() {
        // Clearing and saving the list stores an empty list rather than removing the entry.
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(videosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedVideos(videosContext).size() > 0) {
            ArrayList<VideoItem> list = DuplicateFileRemoverSharedPreferences.getLockedVideos(videosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(videosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like clearException, but on the stored locked images.
     */
    private boolean clearImageException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(videosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedImages(videosContext).size() > 0) {
            ArrayList<ImageItem> list = DuplicateFileRemoverSharedPreferences.getLockedImages(videosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(videosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like clearException, but on the stored locked audios.
     */
    private boolean clearAudioException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(videosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedAudios(videosContext).size() > 0) {
            ArrayList<AudioItem> list = DuplicateFileRemoverSharedPreferences.getLockedAudios(videosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(videosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like clearException, but on the stored locked documents.
     */
    private boolean clearDocumentException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(videosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedDocuments(videosContext).size() > 0) {
            ArrayList<DocumentItem> list = DuplicateFileRemoverSharedPreferences.getLockedDocuments(videosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(videosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like clearException, but on the stored locked others.
     */
    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(videosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedOthers(videosContext).size() > 0) {
            ArrayList<OtherItem> list = DuplicateFileRemoverSharedPreferences.getLockedOthers(videosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(videosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /* Sort Starts*/
    private void sortBy() {
        // Passes the displayed, filtered list along with new instances of the other pages and this
        // fragment to the sort popup.
        new PopUp(videosContext, videosActivity).sortByVideos(videosContext, videosActivity, new DuplicateImages(), DuplicateVideos.this, new DuplicateAudios(), new DuplicateDocuments(), new DuplicateOthers(), groupOfDupes, imageLoader, options);
    }

    /**
     * true marks every file except the first of each group, and false clears all marks. The list
     * is then recounted for the duplicate label.
     */
    private void videosSelectAllAndDeselectAll(boolean condition) {

        // Rebuilds the adapter from the re-marked list.
        individualMediaAdapter = new IndividualVideosAdapter(videosContext, videosActivity, DuplicateVideos.this, new DuplicateImages(), new DuplicateAudios(), setCheckBox(condition), imageLoader, options);

        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_videos);
        // A new layout manager replaces mLayoutManager, so the list starts at the top and onPause
        // reads this new manager.
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager = new LinearLayoutManager(videosContext));
        recyclerViewForIndividualGrp.setAdapter(individualMediaAdapter);
        individualMediaAdapter.notifyDataSetChanged();

        updateVideoPageDetails(null, null, 0, null);
    }

    /**
     * Keeps each group's checkbox state but rebuilds the marked list and total size from scratch.
     * The first item of every group is never marked.
     */
    private List<IndividualGroupVideos> reassignWithDefaultSelection() {

        // groupOfDupes is walked in place; the groups put into the returned list are the same
        // objects, with their item lists replaced.
        List<IndividualGroupVideos> list = new ArrayList<IndividualGroupVideos>();

        // Cleared first, so the totals equal only what this pass marks. For example, a checked
        // group of 4 files adds 3 files and their sizes.
        GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
        GlobalVarsAndFunctions.size_Of_File_videos = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupVideos individualGroupVideos = groupOfDupes.get(i);
                // Sets each group's checkbox to its current value, so the group state does not
                // change.
                individualGroupVideos.setCheckBox(individualGroupVideos.isCheckBox());

                List<VideoItem> inList = new ArrayList<VideoItem>();
                for (int j = 0; j < individualGroupVideos.getIndividualGrpOfDupes().size(); j++) {
                    VideoItem indFileDet = individualGroupVideos.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        indFileDet.setVideoCheckBox(false);
                        inList.add(indFileDet);
                    } else {
                        if (individualGroupVideos.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_videos.add(indFileDet);
                            GlobalVarsAndFunctions.addSizeVideos(indFileDet.getSizeOfTheFile());
                        }
                        // Posts a label refresh for every non-first item, showing the running
                        // totals.
                        updateMarkedVideos();

                        indFileDet.setVideoCheckBox(individualGroupVideos.isCheckBox());
                        inList.add(indFileDet);
                    }
                }
                // The group gets a new list holding the same items in the same order.
                individualGroupVideos.setIndividualGrpOfDupes(inList);
                list.add(individualGroupVideos);
            }
        }

        // Posts the group count, which the recount in updateVideoPageDetails later replaces with
        // the file count.
        updateDuplicateFoundVideos(list.size());
        updateMarkedVideos();

        return list;
    }

    /**
     * Forces every group to the same state. The first item of each group stays unmarked, so true
     * marks all files but one per group and false leaves nothing marked.
     */
    private List<IndividualGroupVideos> setCheckBox(boolean condition) {

        // Works like reassignWithDefaultSelection, except that condition replaces each group's
        // stored checkbox.
        List<IndividualGroupVideos> list = new ArrayList<IndividualGroupVideos>();

        GlobalVarsAndFunctions.file_to_be_deleted_videos.clear();
        GlobalVarsAndFunctions.size_Of_File_videos = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupVideos individualGroupVideos = groupOfDupes.get(i);
                // The group state is overwritten, so a later reassignWithDefaultSelection keeps
                // this choice.
                individualGroupVideos.setCheckBox(condition);

                List<VideoItem> inList = new ArrayList<VideoItem>();
                for (int j = 0; j < individualGroupVideos.getIndividualGrpOfDupes().size(); j++) {
                    VideoItem indFileDet = individualGroupVideos.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        indFileDet.setVideoCheckBox(false);
                        inList.add(indFileDet);
                    } else {
                        // Only marked files add to the shared list and the total size, so false
                        // leaves both at zero.
                        if (condition) {
                            GlobalVarsAndFunctions.file_to_be_deleted_videos.add(indFileDet);
                            GlobalVarsAndFunctions.addSizeVideos(indFileDet.getSizeOfTheFile());
                        }
                        updateMarkedVideos();

                        indFileDet.setVideoCheckBox(condition);
                        inList.add(indFileDet);
                    }
                }
                // The rebuilt list replaces the group's items, keeping their order.
                individualGroupVideos.setIndividualGrpOfDupes(inList);
                list.add(individualGroupVideos);
            }
        }

        // The number of groups; updateVideoPageDetails later overwrites it with the per-file count.
        updateDuplicateFoundVideos(list.size());
        updateMarkedVideos();

        return list;
    }

    /**
     * The runnable reads the global list and size when it runs, not when it is posted. This lets
     * calls from the worker thread show the latest totals, for example "Marked: 3 (…)".
     */
    @Override
    public void updateMarkedVideos() {
        // If the fragment is detached, getActivity() returns null and the update is dropped.
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TextView markedTv = view.findViewById(R.id.marked);
                    markedTv.setVisibility(View.VISIBLE);
                    markedTv.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_videos.size() + " (" + GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_videos) + ")");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The count is captured as final and written after the DUPLICATE_FOUND prefix in the label of
     * the most recently inflated view.
     */
    @Override
    public void updateDuplicateFoundVideos(final int duplicateFound) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TextView dupFoundTv = view.findViewById(R.id.dupes_found);
                    dupFoundTv.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicateFound);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The stored cleaned total is increased by count, displayed, and saved back, all on the UI
     * thread.
     */
    @Override
    public void photosCleanedVideos(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Adds the cleaned count to the stored total and shrinks the font for long
                    // numbers: more than 4 digits gives 35sp, more than 7 gives 20sp.
                    int filesCleanedValue = DuplicateFileRemoverSharedPreferences.getFilesCleaned(getActivity());
                    filesCleanedValue += count;
                    // The cleaned-count label is in the activity layout, not the fragment view.
                    TextView txt_photos_cleaned = videosActivity.findViewById(R.id.photos_cleaned);

                    // For example, a stored 9998 plus 5 gives 10003, which has 5 digits and gets
                    // 35sp. Totals of 4 or fewer digits keep their current size.
                    if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue) > 7) {
                        txt_photos_cleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue) > 4) {
                        txt_photos_cleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    }

                    txt_photos_cleaned.setText("" + filesCleanedValue);
                    // The sum is saved after display, so the next call adds on top of it.
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(getActivity(), filesCleanedValue);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The file name, removed count and object arguments are not read here. Groups with one file
     * add nothing, and groups of 3 and 2 give 2 + 1 = 3.
     */
    @Override
    public void updateVideoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {
        // Recounts only when the extension argument is null: each group keeps one original, so
        // it adds its size minus one.
        if (removedGroupExt == null && groupOfDupes != null) {

            int duplicateFound = 0;

            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupVideos individualGroupVideos = groupOfDupes.get(i);

                if (individualGroupVideos.getIndividualGrpOfDupes().size() > 1) {
                    duplicateFound = duplicateFound + (individualGroupVideos.getIndividualGrpOfDupes().size() - 1);
                }
            }
            updateDuplicateFoundVideos(duplicateFound);
        }
    }
}
