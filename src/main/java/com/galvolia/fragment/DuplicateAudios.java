/*
 * Shows the groups of identical audios from GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios
 * and lets the user mark, sort, filter, delete or lock them. onCreateView binds the views and sets
 * the layout manager, then starts a background task that sorts or refilters the groups and marks
 * files; onPostExecute hands the result to an IndividualAudiosAdapter. The marked files and their
 * total size live in GlobalVarsAndFunctions.file_to_be_deleted_audios and size_Of_File_audios.
 * setCheckBox and reassignWithDefaultSelection rebuild them, and the delete and lock actions pass
 * them to PopUp. Label changes go through the listener methods, which post to the UI thread so the
 * background task may call them.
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
import com.galvolia.adapters.IndividualAudiosAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupAudios;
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
 * The audios tab, built like DuplicateImages: groups of identical audios, marking, sort, filter,
 * delete and lock of the marked audios.
 */
public class DuplicateAudios extends Fragment implements AudiosMarkedListener {

    // Variable initialization
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    /**
     * Handed, with imageLoader, to every IndividualAudiosAdapter built here and to the sort
     * pop-up.
     */
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    /**
     * Keys are the audio extensions picked on the filter screen. Static, so the selection
     * survives leaving and re-entering this page.
     */
    public static HashMap<String, Boolean> filterListAudios = new HashMap<String, Boolean>();
    /**
     * tempGroupOfDupesAfter holds the full sorted result; groupOfDupes holds the filtered view of
     * it that is displayed.
     */
    public static List<IndividualGroupAudios> tempGroupOfDupesAfter, groupOfDupes;
    public static View view;
    /**
     * Both are set in onCreateView. The activity serves dialogs, pickers and views of the activity
     * layout; the application context serves preferences, toasts and layout managers.
     */
    Activity audiosActivity;
    Context audiosContext;
    /**
     * Built on the background thread in initiateDataInPage and read in onPostExecute, where its
     * size chooses between the list and the empty message.
     */
    List<IndividualGroupAudios> adapterList;
    /**
     * llAudioOverlayLayout is in this page's view and llOverlayLayout in the activity layout;
     * every path that hides one hides the other.
     */
    public static LinearLayout llAudioOverlayLayout, llOverlayLayout;
    IndividualAudiosAdapter individualMediaAdapter;
    /**
     * Replaced in audiosSelectAllAndDeselectAll; onPause and onResume use whichever instance is
     * current at the time.
     */
    LinearLayoutManager mLayoutManager;
    public static RecyclerView recyclerViewForIndividualGrp;
    private LinearLayout llNoDuplicateFoundLayout;
    private ImageView lockSelected, deleteDuplicate;
    private TextView tvNoDuplicateMessage;
    /**
     * Holds the delete and lock icons, and is shown only when there are groups to act on.
     */
    private FrameLayout deleteExceptionFrameLayout;
    /**
     * Static, so the scroll position outlives this fragment instance. -1 means no position has
     * been saved.
     */
    public static int index = -1, top = -1;

    /**
     * Returns the inflated view at once. The list is filled only when the background task started
     * in initiateDataInPage finishes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Static, so the listener callbacks find the marked and duplicate-count labels.
        view = inflater.inflate(R.layout.fragment_audios, container, false);

        audiosActivity = getActivity();
        audiosContext = audiosActivity.getApplicationContext();

        // Configuring image loader
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());

        // Order matters: the views are found, then the layout manager is set, then the data loads.
        initUI();
        initializeProperties();
        initiateDataInPage();

        return view;
    }

    /**
     * Binds the delete and lock icons to handlers that both act on the marked list in
     * GlobalVarsAndFunctions.file_to_be_deleted_audios. It also wires the shared overlay so that
     * one tap dismisses it on every page.
     */
    public void initUI() {
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_audios);
        llNoDuplicateFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);

        deleteExceptionFrameLayout = view.findViewById(R.id.delete_exception_frame_layout);
        deleteDuplicate = view.findViewById(R.id.delete);
        lockSelected = view.findViewById(R.id.lock);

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

        llAudioOverlayLayout = view.findViewById(R.id.ll_audio_overlay_screen);

        // The shared overlay lives in the activity layout. Tapping it stores that it was shown,
        // bumps the shown count, and hides the overlays of every page created so far.
        llOverlayLayout = audiosActivity.findViewById(R.id.ll_overlay_screen);
        llOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the shown flag synchronously, before the overlay count is read and
                // stored one higher.
                DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(audiosContext).edit().putBoolean("is_overlay_screen_shown", true).commit();
                DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(audiosContext, DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(audiosContext) + 1);

                llAudioOverlayLayout.setVisibility(View.GONE);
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
        if (DuplicateVideos.llVideoOverlayLayout != null) {
            DuplicateVideos.llVideoOverlayLayout.setVisibility(View.GONE);
        }
        if (DuplicateDocuments.llDocumentOverlayLayout != null) {
            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
        }
        if (DuplicateOthers.llOtherOverlayLayout != null) {
            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * setHasOptionsMenu makes the host call this fragment's onCreateOptionsMenu and
     * onOptionsItemSelected. The layout manager must be set before the adapter is attached and
     * before onPause reads it.
     */
    private void initializeProperties() {
        setHasOptionsMenu(true);

        mLayoutManager = new LinearLayoutManager(audiosContext);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager);
    }

    /**
     * Needs the views and the layout manager to exist already, because onPostExecute shows or
     * hides them and attaches the adapter.
     */
    private void initiateDataInPage() {
        try {
            // Checking for duplicates to display
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {

                    // The first visit after a scan sorts both lists by the saved order and marks
                    // everything but the first file of each group.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterAudioPageFirstTimeAfterScan(audiosContext)) {

                        // Setting the flag to false
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterAudioPageFirstTimeAfterScan(audiosContext, false);

                        // The saved order is compared case-insensitively with four constants.
                        // DATE_UP and NAME_UP pick the descending sorts, DATE_DOWN and NAME_DOWN
                        // the ascending ones. With no match, neither list is reassigned.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(audiosContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                            // Each list gets its own sort call. groupOfDupes is what is shown and
                            // is later narrowed by the filter; tempGroupOfDupesAfter is the full
                            // copy the filter always starts from.
                            groupOfDupes = PopUp.sortByAudiosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupesAfter = PopUp.sortByAudiosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(audiosContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp.sortByAudiosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupesAfter = PopUp.sortByAudiosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(audiosContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp.sortByAudiosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupesAfter = PopUp.sortByAudiosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(audiosContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp.sortByAudiosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                            tempGroupOfDupesAfter = PopUp.sortByAudiosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios);
                        }

                        // Marks every file except the first of each group, and posts the group
                        // count and the marked total.
                        adapterList = setCheckBox(true);
                    } else {
                        // Later visits reapply the filter to the cached sorted list. Coming back
                        // from the filter screen marks everything again; otherwise each group's
                        // earlier selection is kept.
                        applyFilterIntDuplicatesUsingTempData();

                        // The flag is cleared as soon as it is seen, so only the first load after
                        // a filter marks everything again.
                        if (DuplicateFileRemoverSharedPreferences.isInitiateAudioPageAfterApplyFilter(audiosContext)) {

                            // Setting the flag to false
                            DuplicateFileRemoverSharedPreferences.setInitiateAudioPageAfterApplyFilter(audiosContext, false);

                            adapterList = setCheckBox(true);
                        } else {
                            // Each group's own checkbox decides whether its later files are marked
                            // again. The marked list and the size are rebuilt from those states.
                            adapterList = reassignWithDefaultSelection();
                            updateMarkedAudios();
                        }
                    }

                    // Off the main thread: view changes go through the listener methods, which
                    // post to the UI thread.
                    return null;
                }

                @Override
                protected void onPostExecute(String msg) {
                    super.onPostExecute(msg);

                    // Posts the per-file duplicate count, replacing the group count posted from
                    // the background thread. Example: groups of 3 and 2 files first show 2, then 2
                    // + 1 = 3.
                    updateAudioPageDetails(null, null, 0, null);

                    // An empty list, including one where the filter kept no group, shows the empty
                    // message and hides the delete and lock icons.
                    if (adapterList.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicateFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);

                        // Setting the adapter
                        individualMediaAdapter = new IndividualAudiosAdapter(audiosContext, audiosActivity, DuplicateAudios.this, new DuplicateImages(), new DuplicateVideos(), adapterList, imageLoader, options);
                        // A new adapter is built on every load, so it always starts from the marks
                        // just computed.
                        recyclerViewForIndividualGrp.setAdapter(individualMediaAdapter);
                        individualMediaAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result hides the overlays.
                        llAudioOverlayLayout.setVisibility(View.GONE);
                        llOverlayLayout.setVisibility(View.GONE);
                        hideOtherOverlays();
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        llNoDuplicateFoundLayout.setVisibility(View.VISIBLE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        tvNoDuplicateMessage.setText("No audio " + "duplicates found");
                    }
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    /**
     * Narrows the cached full list into groupOfDupes by the extensions picked on the filter
     * screen. Only the map's keys count; its Boolean values are never read. Example: with mp3, wav
     * and ogg known and the filter holding only MP3, only the groups whose extension is mp3 are
     * kept, in sorted order, because the match ignores case.
     */
    private void applyFilterIntDuplicatesUsingTempData() {
        // Selecting every known extension, or none, means no filtering.
        if (filterListAudios.size() == GlobalVarsAndFunctions.uniqueAudiosExtension.size()) {
            groupOfDupes = tempGroupOfDupesAfter;
        } else if (filterListAudios.size() > 0) {
            // A new list is built so that tempGroupOfDupesAfter stays whole for the next filter.
            List<IndividualGroupAudios> groupOfDupesTemp = new ArrayList<IndividualGroupAudios>();
            // Groups are taken in the sorted order, each one whose extension is a filter key.
            for (int i = 0; i < tempGroupOfDupesAfter.size(); i++) {
                IndividualGroupAudios ind = tempGroupOfDupesAfter.get(i);
                for (Map.Entry<String, Boolean> m : filterListAudios.entrySet()) {
                    String grpExt = m.getKey();

                    if (ind.getGroupExtension().equalsIgnoreCase(grpExt)) {
                        groupOfDupesTemp.add(ind);
                    }
                }
            }
            groupOfDupes = groupOfDupesTemp;
        } else {
            groupOfDupes = tempGroupOfDupesAfter;
        }
    }

    /**
     * Reads the stored locked audios, appends every marked audio, and writes the combined list
     * back.
     */
    private void setLockAudios() {
        ArrayList<AudioItem> audioList = DuplicateFileRemoverSharedPreferences.getLockedAudios(getActivity());
        // Marked audios go after the stored ones, in marked order. getActivity() supplies the
        // context for both the read and the write.
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_audios.size(); i++) {
            audioList.add(GlobalVarsAndFunctions.file_to_be_deleted_audios.get(i));
        }
        // The combined list replaces what was stored.
        DuplicateFileRemoverSharedPreferences.setLockedAudios(getActivity(), audioList);
    }

    /**
     * The first lock replaces the stored list with the marked audios. Later locks append to the
     * stored list through setLockAudios.
     */
    private void lockSelected() {

        // An empty marked list only shows the toast. Nothing is stored and no pop-up opens.
        if (GlobalVarsAndFunctions.file_to_be_deleted_audios.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one audio.");
        } else {

            // The first-lock branch starts from an empty list, so anything stored before is
            // dropped; the other branch keeps it.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockAudios(getActivity())) {
                ArrayList<AudioItem> list = new ArrayList<>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_audios.size(); i++) {
                    list.add(GlobalVarsAndFunctions.file_to_be_deleted_audios.get(i));
                }
                DuplicateFileRemoverSharedPreferences.setLockedAudios(getActivity(), list);
            } else {
                setLockAudios();
            }

            // Kind 2 is audios.
            new PopUp(getActivity(), audiosActivity).showExceptionPopUp(GlobalVarsAndFunctions.getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_audios.size(), 2), GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, null, null, GlobalVarsAndFunctions.file_to_be_deleted_audios, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios, 2, null, null, DuplicateAudios.this);

        }
    }

    /* Delete Duplicate Starts */
    private void deleteDuplicate() {

        // At least one audio must be marked. A tree URI is asked for only on API 21 and up, when
        // an SD card exists and no tree has been granted yet.
        if (GlobalVarsAndFunctions.file_to_be_deleted_audios.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one audio.");
        } else {
            // The tree picker, Intent.ACTION_OPEN_DOCUMENT_TREE, exists only from API 21, so older
            // devices go straight to the confirm dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showDeleteDialog();
            } else {
                // With no SD card path, or with a tree URI already saved, the dialog opens at
                // once. Otherwise the user is first asked to grant a tree.
                if (CommonlyUsed.getSDCardPath(audiosContext) == null) {
                    showDeleteDialog();
                } else if (DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(audiosContext) != null) {
                    showDeleteDialog();
                } else {
                    grantPermissionWithAlertDialog();
                }
            }
        }
    }

    private void grantPermissionWithAlertDialog() {
        // Not cancelable, so only the two buttons close it. Cancel saves nothing, so the next
        // delete tap shows this dialog again.
        AlertDialog.Builder builder = new AlertDialog.Builder(audiosActivity);
        LayoutInflater inflater = audiosActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.duplicate_dialog_saf_permission, null);
        builder.setView(dialogView);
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
        // The buttons are looked up after show(), since AlertDialog creates them only then. Both
        // lose all-caps, and the positive one takes the primary dark colour.
        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(audiosActivity.getBaseContext(), R.color.colorPrimaryDark));
        positiveBtn.setAllCaps(false);
        Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setAllCaps(false);
    }


    /**
     * Only a RESULT_OK from the tree picker is handled. Any other result leaves no URI stored, so
     * the next delete tap asks again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked tree's name is checked against the expected storage root before the
                // URI is kept.
                DocumentFile documentFile = DocumentFile.fromTreeUri(audiosActivity, resultData.getData());
                // A wrong tree reopens the picker until a proper one is picked or it is cancelled.
                if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(audiosContext, documentFile.getName())) {
                    // The URI is stored as a string; deleteDuplicate only tests it for null before
                    // skipping the grant dialog.
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(audiosContext, String.valueOf(resultData.getData()));
                    // With the URI saved, the confirm dialog opens straight away, without a second
                    // delete tap.
                    showDeleteDialog();
                } else {
                    Toast.makeText(audiosContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    /**
     * Both branches pass the marked list, its total size, the full grouped list and this fragment
     * as listener; only the two message constants differ.
     */
    private void showDeleteDialog() {
        // Only the wording differs between one and several audios.
        if (GlobalVarsAndFunctions.file_to_be_deleted_audios.size() == 1) {
            new PopUp(getActivity(), audiosActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_AUDIO_SINGLE, GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_AUDIO_SINGLE, null, null, GlobalVarsAndFunctions.file_to_be_deleted_audios, null, null, GlobalVarsAndFunctions.size_Of_File_audios, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios, null, null, null, null, DuplicateAudios.this, null, null);
        } else {
            new PopUp(getActivity(), audiosActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_AUDIOS, GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_AUDIOS, null, null, GlobalVarsAndFunctions.file_to_be_deleted_audios, null, null, GlobalVarsAndFunctions.size_Of_File_audios, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesAudios, null, null, null, null, DuplicateAudios.this, null, null);
        }
    }

    /* Delete Duplicate End */

    @Override
    public void onPause() {
        super.onPause();

        // Stores the first visible position and its offset, so onResume returns to the same spot.
        index = mLayoutManager.findFirstVisibleItemPosition();
        // getChildAt(0) is the first attached row. Its top minus the recycler's top padding gives
        // the offset. With 8px padding and a row scrolled 40px out of view, getTop is -32 and top
        // is -40. An empty list gives 0.
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();

        // index stays -1 before the first onPause, and findFirstVisibleItemPosition also returns
        // -1 when no row is shown, so no scroll is applied in either case. Because index and top
        // are static, a new instance of this page reuses the last saved spot.
        if (index != -1) {
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    /**
     * Visibility follows DuplicateFoundAndSize.getTotalDuplicateAudios, not the filtered
     * groupOfDupes. A filter that leaves no group therefore still shows sort and filter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_3, menu);

        // With no duplicate audios, the sort, filter, select-all and deselect-all items are
        // hidden.
        if (DuplicateFoundAndSize.getTotalDuplicateAudios() == 0) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and rescan start a new activity with FLAG_ACTIVITY_NEW_TASK and finish the current
        // one, so back does not return here. They return true so nothing else handles the item.
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            audiosActivity.startActivity(intent);
            audiosActivity.finish();

            return true;
        } else if (id == R.id.action_rescan) {
            // The filter is cleared so the next scan's results start unfiltered.
            GlobalVarsAndFunctions.resetOneTimePopUp();
            // resetOneTimePopUp runs first. The cleared filter map is static, so the next page
            // instance finds it empty.
            filterListAudios.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            audiosActivity.startActivity(intent);
            audiosActivity.finish();

            return true;
        } else if (id == R.id.action_sort_by) {
            sortBy();
        } else if (id == R.id.action_clear_exception) {
            // All five clears run, so every kind's stored exceptions are emptied.
            boolean phExist = clearImageException();
            boolean vidExist = clearVideoException();
            boolean audExist = clearException();
            boolean docExist = clearDocumentException();
            boolean othExist = clearOtherException();
            // The toast says none were found only when all five stored lists were already empty or
            // missing.
            if (!phExist && !vidExist && !audExist && !docExist && !othExist) {
                CommonlyUsed.showToastMsg(audiosContext, "Exceptions are not found.");
            } else {
                CommonlyUsed.showToastMsg(audiosContext, "Exceptions are cleared successfully.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            audiosSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            audiosSelectAllAndDeselectAll(false);
            return true;
        }

        // Sort, filter and clear exceptions fall through to the superclass result; home, rescan,
        // select all and deselect all return true before this.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the filter screen with the fileType extra set to audio. The list here is refiltered
     * from tempGroupOfDupesAfter only when initiateDataInPage runs again, which happens in
     * onCreateView.
     */
    private void showFilters() {
        Intent intent = new Intent(audiosActivity, FilterActivity.class);
        intent.putExtra("fileType", "audio");
        startActivity(intent);
    }


    /**
     * An empty or missing stored list returns false, so the caller can tell whether anything was
     * cleared.
     */
    private boolean clearException() {
        // The stored list is read up to three times; the last read is emptied and written back.
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(audiosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedAudios(audiosContext).size() > 0) {
            ArrayList<AudioItem> list = DuplicateFileRemoverSharedPreferences.getLockedAudios(audiosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(audiosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same pattern as clearException, for the locked images; the next three methods repeat it for
     * videos, documents and others.
     */
    private boolean clearImageException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(audiosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedImages(audiosContext).size() > 0) {
            ArrayList<ImageItem> list = DuplicateFileRemoverSharedPreferences.getLockedImages(audiosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(audiosContext, list);
            return true;
        } else {
            return false;
        }
    }

    private boolean clearVideoException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(audiosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedVideos(audiosContext).size() > 0) {
            ArrayList<VideoItem> list = DuplicateFileRemoverSharedPreferences.getLockedVideos(audiosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(audiosContext, list);
            return true;
        } else {
            return false;
        }
    }

    private boolean clearDocumentException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(audiosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedDocuments(audiosContext).size() > 0) {
            ArrayList<DocumentItem> list = DuplicateFileRemoverSharedPreferences.getLockedDocuments(audiosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(audiosContext, list);
            return true;
        } else {
            return false;
        }
    }

    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(audiosContext) != null && DuplicateFileRemoverSharedPreferences.getLockedOthers(audiosContext).size() > 0) {
            ArrayList<OtherItem> list = DuplicateFileRemoverSharedPreferences.getLockedOthers(audiosContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(audiosContext, list);
            return true;
        } else {
            return false;
        }
    }

    /* Sort Starts*/
    private void sortBy() {
        // Hands the displayed, filtered groupOfDupes to the sort pop-up, together with this
        // fragment and new instances of the other four pages.
        new PopUp(audiosContext, audiosActivity).sortByAudios(audiosContext, audiosActivity, new DuplicateImages(), new DuplicateVideos(), DuplicateAudios.this, new DuplicateDocuments(), new DuplicateOthers(), groupOfDupes, imageLoader, options);
    }

    /**
     * Runs setCheckBox on the main thread, so the marked list and size change at once. A new
     * LinearLayoutManager replaces the old one, and onPause afterwards reads the new manager.
     */
    private void audiosSelectAllAndDeselectAll(boolean condition) {

        // Rebuilds the adapter from the re-marked list.
        individualMediaAdapter = new IndividualAudiosAdapter(audiosContext, audiosActivity, DuplicateAudios.this, new DuplicateImages(), new DuplicateVideos(), setCheckBox(condition), imageLoader, options);

        // The recycler is looked up again from the static view before the new manager and adapter
        // are set.
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_audios);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager = new LinearLayoutManager(audiosContext));
        recyclerViewForIndividualGrp.setAdapter(individualMediaAdapter);
        individualMediaAdapter.notifyDataSetChanged();

        // Replaces the group count that setCheckBox posted with the per-file count.
        updateAudioPageDetails(null, null, 0, null);
    }

    /**
     * Keeps each group's checkbox state but rebuilds the marked list and total size from scratch.
     * The first item of every group is never marked.
     */
    private List<IndividualGroupAudios> reassignWithDefaultSelection() {

        List<IndividualGroupAudios> list = new ArrayList<IndividualGroupAudios>();

        // Clearing the marked list and size first keeps them matching the groups now shown, so
        // files of groups dropped by the filter are no longer marked.
        GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
        GlobalVarsAndFunctions.size_Of_File_audios = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupAudios individualGroupAudios = groupOfDupes.get(i);
                individualGroupAudios.setCheckBox(individualGroupAudios.isCheckBox());

                List<AudioItem> inList = new ArrayList<AudioItem>();
                for (int j = 0; j < individualGroupAudios.getIndividualGrpOfDupes().size(); j++) {
                    AudioItem indFileDet = individualGroupAudios.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        indFileDet.setAudioCheckBox(false);
                        inList.add(indFileDet);
                    } else {
                        // Example: a group of 3 files with its checkbox on marks files 2 and 3 and
                        // adds both sizes; with the checkbox off, the group adds nothing.
                        if (individualGroupAudios.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_audios.add(indFileDet);
                            GlobalVarsAndFunctions.addSizeAudios(indFileDet.getSizeOfTheFile());
                        }
                        updateMarkedAudios();

                        // Each later file mirrors its group's checkbox, whatever it showed before.
                        indFileDet.setAudioCheckBox(individualGroupAudios.isCheckBox());
                        inList.add(indFileDet);
                    }
                }
                // The group's file list is replaced by a new list holding the same items in the
                // same order.
                individualGroupAudios.setIndividualGrpOfDupes(inList);
                list.add(individualGroupAudios);
            }
        }

        // Posts the number of groups; onPostExecute later replaces it with the per-file count.
        updateDuplicateFoundAudios(list.size());
        updateMarkedAudios();

        return list;
    }

    /**
     * Forces every group to the same state. The first item of each group stays unmarked, so true
     * marks all files but one per group and false leaves nothing marked.
     */
    private List<IndividualGroupAudios> setCheckBox(boolean condition) {

        List<IndividualGroupAudios> list = new ArrayList<IndividualGroupAudios>();

        // Example: groups of 3 and 2 files with true mark 2 + 1 = 3 files and add their sizes.
        // false leaves the marked list empty and the size at 0.
        GlobalVarsAndFunctions.file_to_be_deleted_audios.clear();
        GlobalVarsAndFunctions.size_Of_File_audios = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupAudios individualGroupAudios = groupOfDupes.get(i);
                // The group flag is set to condition too, so a later reassignWithDefaultSelection
                // repeats this choice.
                individualGroupAudios.setCheckBox(condition);

                List<AudioItem> inList = new ArrayList<AudioItem>();
                for (int j = 0; j < individualGroupAudios.getIndividualGrpOfDupes().size(); j++) {
                    AudioItem indFileDet = individualGroupAudios.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        // The first file of a group is the one kept, so it is always unchecked and
                        // never added to the marked list.
                        indFileDet.setAudioCheckBox(false);
                        inList.add(indFileDet);
                    } else {
                        if (condition) {
                            GlobalVarsAndFunctions.file_to_be_deleted_audios.add(indFileDet);
                            GlobalVarsAndFunctions.addSizeAudios(indFileDet.getSizeOfTheFile());
                        }
                        updateMarkedAudios();

                        indFileDet.setAudioCheckBox(condition);
                        inList.add(indFileDet);
                    }
                }
                individualGroupAudios.setIndividualGrpOfDupes(inList);
                list.add(individualGroupAudios);
            }
        }

        // The number of groups; updateAudioPageDetails later overwrites it with the per-file count.
        updateDuplicateFoundAudios(list.size());
        updateMarkedAudios();

        return list;
    }

    @Override
    public void updateMarkedAudios() {
        // If the fragment is detached, getActivity() returns null and the update is dropped.
        try {
            // The label text is built when the runnable runs, so it shows the marked list and size
            // as they are then, not when this method was called. Example: three marked files give
            // Marked: 3 followed by the size from getStringSizeLengthFile in brackets.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The label is found in the static fragment view that onCreateView sets.
                    TextView markedTv = view.findViewById(R.id.marked);
                    markedTv.setVisibility(View.VISIBLE);
                    markedTv.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_audios.size() + " (" + GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_audios) + ")");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * duplicateFound is final so that the runnable can read it; the label shows DUPLICATE_FOUND
     * followed by the number.
     */
    @Override
    public void updateDuplicateFoundAudios(final int duplicateFound) {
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

    @Override
    public void photosCleanedAudios(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Adds the cleaned count to the stored total and shrinks the font for long
                    // numbers: more than 4 digits gives 35sp, more than 7 gives 20sp.
                    int filesCleanedValue = DuplicateFileRemoverSharedPreferences.getFilesCleaned(getActivity());
                    filesCleanedValue += count;
                    // The cleaned-count label is in the activity layout, not the fragment view.
                    TextView txt_photos_cleaned = audiosActivity.findViewById(R.id.photos_cleaned);

                    // The font only ever shrinks here, and totals of four digits or fewer keep the
                    // current size. Example: 12345 has 5 digits and gets 35sp; 12345678 has 8 and
                    // gets 20sp.
                    if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue) > 7) {
                        txt_photos_cleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue) > 4) {
                        txt_photos_cleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    }

                    txt_photos_cleaned.setText("" + filesCleanedValue);
                    // The new total is saved after the label is set, so the next call adds on top
                    // of it.
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(getActivity(), filesCleanedValue);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only removedGroupExt is read; the file name, count and object arguments do not affect this
     * recount.
     */
    @Override
    public void updateAudioPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {
        // Recounts only when the extension argument is null: each group keeps one original, so
        // it adds its size minus one.
        if (removedGroupExt == null && groupOfDupes != null) {

            int duplicateFound = 0;

            // Example: groups of 3, 1 and 2 files give 2 + 0 + 1 = 3, since a one-file group adds
            // nothing.
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupAudios individualGroupAudios = groupOfDupes.get(i);

                if (individualGroupAudios.getIndividualGrpOfDupes().size() > 1) {
                    duplicateFound = duplicateFound + (individualGroupAudios.getIndividualGrpOfDupes().size() - 1);
                }
            }
            updateDuplicateFoundAudios(duplicateFound);
        }
    }
}
