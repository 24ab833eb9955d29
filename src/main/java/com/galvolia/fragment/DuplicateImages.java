/*
 * Shows the groups of duplicate images found by a scan, lets the user mark copies, and then
 * deletes them or locks them as exceptions, keeping the header counters up to date. When the view
 * is created it binds the views, and a background task then picks the group list. Right after a
 * scan it sorts the global grouped list by the saved sort key and marks every copy; otherwise it
 * filters the sorted copy and either re-marks everything or keeps each group's own mark. The
 * marked files and their total size live in static fields of GlobalVarsAndFunctions: the list
 * builders clear and refill them, and the lock and delete actions read them.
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
import com.galvolia.adapters.IndividualPhotosAdapter;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.model.AudioItem;
import com.galvolia.model.DocumentItem;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupPhotos;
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
 * Implements ImagesMarkedListener so that the adapter and popups, which are handed this fragment,
 * can call back to refresh the marked count, the found count, the cleaned total and the page
 * details.
 */
public class DuplicateImages extends Fragment implements ImagesMarkedListener {

    // Variable initialization
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();
    /**
     * Filter extensions chosen for photos. Only the keys are read here. An empty map, or one whose
     * size equals the number of unique photo extensions, means no narrowing. A rescan clears it.
     */
    public static HashMap<String, Boolean> filterListPhotos = new HashMap<String, Boolean>();
    /**
     * tempGroupOfDupesAfter is the full sorted list that filtering starts from, and groupOfDupes
     * is what the page shows and counts. Both are sorted from the same global list right after a
     * scan, and later filtering narrows only groupOfDupes.
     */
    public static List<IndividualGroupPhotos> tempGroupOfDupesAfter, groupOfDupes;
    /**
     * Root view of this page, read inside the UI-thread runnables below to find the marked and
     * found labels.
     */
    public static View view;
    Activity imagesActivity;
    Context imagesContext;
    List<IndividualGroupPhotos> adapterList;
    /**
     * Public static so that other pages and the overlay click handler can hide the overlays.
     */
    public static LinearLayout llImageOverlayLayout, llOverlayLayout;
    IndividualPhotosAdapter individualMediaAdapter;
    LinearLayoutManager mLayoutManager;
    public static RecyclerView recyclerViewForIndividualGrp;
    private LinearLayout llNoDuplicateFoundLayout;
    private ImageView lockSelected, deleteDuplicate;
    private TextView tvNoDuplicateMessage;
    private FrameLayout deleteExceptionFrameLayout;
    /**
     * Scroll state saved in onPause: index is the first visible adapter position and top is its
     * pixel offset from the padded top. A value of -1 means nothing is saved, so onResume does not
     * scroll. Because these are static, they survive a new instance of this fragment.
     */
    public static int index = -1, top = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_images, container, false);

        // Copying activity context to global activity context
        imagesActivity = getActivity();
        // The application context is used for preferences, toasts and the adapter; the activity
        // itself is kept for dialogs, its layout inflater and activity-level views.
        imagesContext = imagesActivity.getApplicationContext();

        // Configuring image loader
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, getActivity());

        // Initializing UI screen
        initUI();
        // Order matters: initUI binds the views and this call sets the layout manager before the
        // background task attaches an adapter in onPostExecute.
        initializeProperties();
        initiateDataInPage();

        return view;
    }

    public void initUI() {
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_images);
        llNoDuplicateFoundLayout = view.findViewById(R.id.ll_no_duplicate);
        tvNoDuplicateMessage = view.findViewById(R.id.tv_empty_message);

        // Bottom bar holding the delete and lock buttons; it is hidden when the page shows no
        // groups.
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

        llImageOverlayLayout = view.findViewById(R.id.ll_image_overlay_screen);

        // This overlay lives in the activity layout, not in this fragment's view. Tapping it
        // stores that it was shown, bumps the shown count, and hides the overlays of all three
        // fragments. The document and other-file pages may not have created their views yet, so
        // their overlays are null-checked.
        llOverlayLayout = imagesActivity.findViewById(R.id.ll_overlay_screen);
        llOverlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the preference synchronously on the UI thread before the overlays
                // are hidden.
                DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(imagesContext).edit().putBoolean("is_overlay_screen_shown", true).commit();
                DuplicateFileRemoverSharedPreferences.setOverlayScreenCount(imagesContext, DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(imagesContext) + 1);

                llImageOverlayLayout.setVisibility(View.GONE);
                llOverlayLayout.setVisibility(View.GONE);
                if (DuplicateDocuments.llDocumentOverlayLayout != null)
                    DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                if (DuplicateOthers.llOtherOverlayLayout != null)
                    DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initializeProperties() {
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);

        mLayoutManager = new LinearLayoutManager(imagesContext);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager);
    }

    private void initiateDataInPage() {
        // The list is built on a background thread; the counter updates it triggers post
        // themselves to the UI thread, and the views are touched in onPostExecute.
        try {
            // Checking for duplicates to display
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {

                    // First visit after a scan. The flag is cleared at once, so every later visit
                    // takes the filter path instead.
                    if (DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterImagePageFirstTimeAfterScan(imagesContext)) {

                        // Setting the flag to false
                        DuplicateFileRemoverSharedPreferences.setInitiateRescanAndEnterImagePageFirstTimeAfterScan(imagesContext, false);

                        // Each list gets its own sort result from the same global grouped list, so
                        // narrowing groupOfDupes leaves tempGroupOfDupesAfter whole. If the saved
                        // key matches none of the four constants, neither list is reassigned in
                        // this pass.
                        if (DuplicateFileRemoverSharedPreferences.getSortBy(imagesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_UP)) {
                            groupOfDupes = PopUp.sortByPhotosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosDateDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(imagesContext).equalsIgnoreCase(GlobalVarsAndFunctions.DATE_DOWN)) {
                            groupOfDupes = PopUp.sortByPhotosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosDateAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(imagesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_UP)) {
                            groupOfDupes = PopUp.sortByPhotosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosNameDescending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                        } else if (DuplicateFileRemoverSharedPreferences.getSortBy(imagesContext).equalsIgnoreCase(GlobalVarsAndFunctions.NAME_DOWN)) {
                            groupOfDupes = PopUp.sortByPhotosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                            tempGroupOfDupesAfter = PopUp.sortByPhotosNameAscending(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos);
                        }

                        // Marks every copy, meaning every file after the first in each group, and
                        // fills the global marked list and size.
                        adapterList = setCheckBox(true);
                    } else {
                        // Narrows groupOfDupes from the sorted full list using the current filter
                        // keys.
                        applyFilterIntDuplicatesUsingTempData();

                        // Just back from the filter screen: the flag is cleared and all copies are
                        // marked again for the new subset.
                        if (DuplicateFileRemoverSharedPreferences.isInitiateImagePageAfterApplyFilter(imagesContext)) {

                            // Setting the flag to false
                            DuplicateFileRemoverSharedPreferences.setInitiateImagePageAfterApplyFilter(imagesContext, false);

                            adapterList = setCheckBox(true);
                        } else {
                            // Otherwise each group keeps its stored checkbox value, and the marked
                            // list is rebuilt from those values.
                            adapterList = reassignWithDefaultSelection();
                            updateMarkedImages();
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(String msg) {
                    super.onPostExecute(msg);

                    // Passing null as the removed extension selects the full recount, which
                    // replaces the group count set while building with a count of duplicate files.
                    updatePhotoPageDetails(null, null, 0, null);

                    // adapterList is never null here, because both builders return a new list,
                    // possibly empty.
                    if (adapterList.size() != 0) {
                        recyclerViewForIndividualGrp.setVisibility(View.VISIBLE);
                        llNoDuplicateFoundLayout.setVisibility(View.GONE);
                        deleteExceptionFrameLayout.setVisibility(View.VISIBLE);

                        // Setting the adapter
                        individualMediaAdapter = new IndividualPhotosAdapter(imagesContext, imagesActivity, DuplicateImages.this, new DuplicateVideos(), new DuplicateAudios(), adapterList, imageLoader, options);
                        recyclerViewForIndividualGrp.setAdapter(individualMediaAdapter);
                        individualMediaAdapter.notifyDataSetChanged();
                    } else {
                        // With no groups the help overlays would point at nothing, so they are
                        // hidden along with the list and the bottom bar, and the empty message is
                        // shown.
                        llOverlayLayout.setVisibility(View.GONE);
                        if (DuplicateDocuments.llDocumentOverlayLayout != null) {
                            DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                        }
                        if (DuplicateOthers.llOtherOverlayLayout != null) {
                            DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                        }
                        recyclerViewForIndividualGrp.setVisibility(View.GONE);
                        llNoDuplicateFoundLayout.setVisibility(View.VISIBLE);
                        deleteExceptionFrameLayout.setVisibility(View.GONE);
                        tvNoDuplicateMessage.setText("No image " + "duplicates found");
                    }
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    /**
     * Three cases. If the filter has as many keys as there are unique photo extensions, the whole
     * sorted list is used. If it has some keys, only groups whose extension matches one are kept.
     * If it has none, the whole list is used. Example: with 3 unique extensions, the filter {jpg}
     * keeps only jpg groups, while any 3 keys keep everything.
     */
    private void applyFilterIntDuplicatesUsingTempData() {
        if (filterListPhotos.size() == GlobalVarsAndFunctions.uniquePhotosExtension.size()) {
            groupOfDupes = tempGroupOfDupesAfter;
        } else if (filterListPhotos.size() > 0) {
            List<IndividualGroupPhotos> groupOfDupesTemp = new ArrayList<IndividualGroupPhotos>();
            // Groups are taken in the sorted order, each one whose extension is a filter key, so
            // with filter keys {jpg, png} the jpg and png groups stay in sort order among each
            // other. Only the keys are read; the Boolean values are ignored.
            for (int i = 0; i < tempGroupOfDupesAfter.size(); i++) {
                IndividualGroupPhotos ind = tempGroupOfDupesAfter.get(i);
                for (Map.Entry<String, Boolean> m : filterListPhotos.entrySet()) {
                    String grpExt = m.getKey();

                    // Case-insensitive, so a group with extension JPG matches the key jpg.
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
     * Reads the saved locked list, appends every currently marked image and writes the whole list
     * back.
     */
    private void setLockPhotos() {
        ArrayList<ImageItem> imageList = DuplicateFileRemoverSharedPreferences.getLockedImages(getActivity());
        for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_images.size(); i++) {
            imageList.add(GlobalVarsAndFunctions.file_to_be_deleted_images.get(i));
        }
        DuplicateFileRemoverSharedPreferences.setLockedImages(getActivity(), imageList);
    }

    /**
     * Locks the marked images as exceptions. On the first lock, the saved list is replaced by
     * exactly the marked images; after that they are appended through setLockPhotos. The exception
     * popup then gets the marked images, the grouped list and this fragment for callbacks.
     */
    private void lockSelected() {

        if (GlobalVarsAndFunctions.file_to_be_deleted_images.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one photo.");
        } else {

            // The locked list is written in both branches before the popup opens.
            if (DuplicateFileRemoverSharedPreferences.getFirstTimeLockPhotos(getActivity())) {
                ArrayList<ImageItem> list = new ArrayList<>();
                for (int i = 0; i < GlobalVarsAndFunctions.file_to_be_deleted_images.size(); i++) {
                    list.add(GlobalVarsAndFunctions.file_to_be_deleted_images.get(i));
                }
                DuplicateFileRemoverSharedPreferences.setLockedImages(getActivity(), list);
            } else {
                setLockPhotos();
            }

            // Do you want exceptions content is set here.
            new PopUp(getActivity(), imagesActivity).showExceptionPopUp(GlobalVarsAndFunctions.getExceptionsText(GlobalVarsAndFunctions.file_to_be_deleted_images.size(), 0), GlobalVarsAndFunctions.LOCK_DIALOG_MESSAGE_EXCEPTIONS, GlobalVarsAndFunctions.file_to_be_deleted_images, null, null, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos, null, null, 0, DuplicateImages.this, null, null);

        }
    }

    /* Delete Duplicate Starts */
    private void deleteDuplicate() {

        // An empty selection only shows a toast. Otherwise the version, SD card and saved tree URI
        // checks below decide between confirming the delete at once and first asking for card
        // access.
        if (GlobalVarsAndFunctions.file_to_be_deleted_images.size() <= 0) {
            CommonlyUsed.showToastMsg(getActivity(), "Please select at least one photo.");
        } else {
            /*Step - 1:- Check Android version, if less than 21, then direct delete is allowed.
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                showDeleteDialog();
            } else {
                /*Step - 2:- Check for an SD card,
                 * if no SD card path is found then direct delete is allowed.
                 */
                if (CommonlyUsed.getSDCardPath(imagesContext) == null) {
                    showDeleteDialog();
                } else
                    /*Step - 3:- Check storage access framework settings:- to delete items from sdcard.
                     * if sd card path selected properly file will be deleted from sdcard else shows a popup to configure.
                     */
                    if (DuplicateFileRemoverSharedPreferences.getStorageAccessFrameWorkURIPermission(imagesContext) != null) {
                        showDeleteDialog();
                    } else {
                        // An SD card is present, the device runs Lollipop or later, and no tree
                        // URI is stored. The user must pick the card root first, and deletion
                        // continues in onActivityResult.
                        grantPermissionWithAlertDialog();
                    }
            }
        }
    }

    /**
     * Cannot be dismissed by tapping outside it. The positive button opens the system folder
     * picker with the request code that onActivityResult checks.
     */
    private void grantPermissionWithAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(imagesActivity);
        LayoutInflater inflater = imagesActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.duplicate_dialog_saf_permission, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setPositiveButton("Grand Permission", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Dialog buttons can only be fetched after show, so they are styled afterwards.
        alertDialog.show();
        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(ContextCompat.getColor(imagesActivity.getBaseContext(), R.color.colorPrimaryDark));
        positiveBtn.setAllCaps(false);
        Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setAllCaps(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A picked folder is accepted only if its name passes the check; the tree URI is then
        // saved as a string and the delete confirmation follows. Otherwise the picker opens again.
        // This repeats until a proper folder is chosen or the user backs out, which returns a
        // result other than OK.
        if (requestCode == GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            if (resultCode == Activity.RESULT_OK) {
                DocumentFile documentFile = DocumentFile.fromTreeUri(imagesActivity, resultData.getData());
                if (CommonlyUsed.isSelectedStorageAccessFrameWorkPathIsProper(imagesContext, documentFile.getName())) {
                    DuplicateFileRemoverSharedPreferences.setStorageAccessFrameWorkURIPermission(imagesContext, String.valueOf(resultData.getData()));
                    showDeleteDialog();
                } else {
                    Toast.makeText(imagesContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), GlobalVarsAndFunctions.REQUEST_CODE_OPEN_DOCUMENT_TREE);
                }
            }
        }
    }

    /**
     * Chooses singular or plural wording from the number of marked images. The popup gets the
     * marked list, their total size, the grouped list and this fragment for callbacks.
     */
    private void showDeleteDialog() {
        if (GlobalVarsAndFunctions.file_to_be_deleted_images.size() == 1) {
            new PopUp(getActivity(), imagesActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_PHOTO_SINGLE, GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_PHOTO_SINGLE, GlobalVarsAndFunctions.file_to_be_deleted_images, null, null, null, null, GlobalVarsAndFunctions.size_Of_File_images, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos, null, null, null, null, DuplicateImages.this, null, null, null, null);
        } else {
            new PopUp(getActivity(), imagesActivity).deleteAlertPopUp(GlobalVarsAndFunctions.DELETE_ALERT_MESSAGE_PHOTOS, GlobalVarsAndFunctions.DELETE_DIALOG_MESSAGE_PHOTOS, GlobalVarsAndFunctions.file_to_be_deleted_images, null, null, null, null, GlobalVarsAndFunctions.size_Of_File_images, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos, null, null, null, null, DuplicateImages.this, null, null, null, null);
        }
    }

    /* Delete Duplicate End */

    @Override
    public void onPause() {
        super.onPause();

        // Returns -1 (RecyclerView.NO_POSITION) when the list shows no rows, which onResume treats
        // as nothing saved.
        index = mLayoutManager.findFirstVisibleItemPosition();
        View startView = recyclerViewForIndividualGrp.getChildAt(0);
        // Offset of the first child from the padded top. Example: a child top of -24 px with 16 px
        // of top padding gives -40, so the restore puts that row 40 px above the padded start.
        top = (startView == null) ? 0 : (startView.getTop() - recyclerViewForIndividualGrp.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (index != -1) {
            // Scrolls through mLayoutManager, which onCreateView or a select-all action has set up
            // for this view.
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_1, menu);

        // With no duplicate photos, sorting, filtering and selection make no sense, so those items
        // are hidden; otherwise they are shown.
        if (DuplicateFoundAndSize.getTotalDuplicatePhotos() == 0) {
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
        // Home and rescan both start a new activity with FLAG_ACTIVITY_NEW_TASK and finish this
        // one.
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            imagesActivity.startActivity(intent);
            imagesActivity.finish();

            return true;
        } else if (id == R.id.action_rescan) {
            // Filter keys are cleared so the new scan's results are not narrowed by the old
            // choice.
            GlobalVarsAndFunctions.resetOneTimePopUp();
            filterListPhotos.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            imagesActivity.startActivity(intent);
            imagesActivity.finish();

            return true;
        } else if (id == R.id.action_sort_by) {
            sortBy();
        } else if (id == R.id.action_clear_exception) {
            // All five clears are called before the test, so the locked lists of every file type
            // are emptied. The toast only reports whether any of them had entries.
            boolean phExist = clearException();
            boolean vidExist = clearVideoExceptions();
            boolean audExist = clearAudioException();
            boolean docExist = clearDocumentException();
            boolean othExist = clearOtherException();
            if (!phExist && !vidExist && !audExist && !docExist && !othExist) {
                CommonlyUsed.showToastMsg(imagesContext, "Exceptions are not found.");
            } else {
                CommonlyUsed.showToastMsg(imagesContext, "Exceptions are cleared successfully.");
            }
        } else if (id == R.id.action_filter) {
            showFilters();
        } else if (id == R.id.action_selectall) {
            // Select-all and deselect-all consume the event; sort, clear-exceptions and filter
            // fall through to the superclass result.
            imagesSelectAllAndDeselectAll(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            imagesSelectAllAndDeselectAll(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showFilters() {
        Intent intent = new Intent(imagesActivity, FilterActivity.class);
        // The fileType extra tells the filter screen which kind of list to offer.
        intent.putExtra("fileType", "image");
        startActivity(intent);
    }


    /**
     * Returns true only when a non-empty locked list was stored. It stores an empty list rather
     * than removing the saved value; the four methods below follow the same pattern for their own
     * types.
     */
    private boolean clearException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedImages(imagesContext) != null && DuplicateFileRemoverSharedPreferences.getLockedImages(imagesContext).size() > 0) {
            ArrayList<ImageItem> list = DuplicateFileRemoverSharedPreferences.getLockedImages(imagesContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedImages(imagesContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Audio counterpart of clearException.
     */
    private boolean clearAudioException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedAudios(imagesContext) != null && DuplicateFileRemoverSharedPreferences.getLockedAudios(imagesContext).size() > 0) {
            ArrayList<AudioItem> list = DuplicateFileRemoverSharedPreferences.getLockedAudios(imagesContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedAudios(imagesContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Video counterpart of clearException.
     */
    private boolean clearVideoExceptions() {
        if (DuplicateFileRemoverSharedPreferences.getLockedVideos(imagesContext) != null && DuplicateFileRemoverSharedPreferences.getLockedVideos(imagesContext).size() > 0) {
            ArrayList<VideoItem> list = DuplicateFileRemoverSharedPreferences.getLockedVideos(imagesContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedVideos(imagesContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Document counterpart of clearException.
     */
    private boolean clearDocumentException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedDocuments(imagesContext) != null && DuplicateFileRemoverSharedPreferences.getLockedDocuments(imagesContext).size() > 0) {
            ArrayList<DocumentItem> list = DuplicateFileRemoverSharedPreferences.getLockedDocuments(imagesContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedDocuments(imagesContext, list);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counterpart of clearException for other files.
     */
    public boolean clearOtherException() {
        if (DuplicateFileRemoverSharedPreferences.getLockedOthers(imagesContext) != null && DuplicateFileRemoverSharedPreferences.getLockedOthers(imagesContext).size() > 0) {
            ArrayList<OtherItem> list = DuplicateFileRemoverSharedPreferences.getLockedOthers(imagesContext);
            list.clear();
            DuplicateFileRemoverSharedPreferences.setLockedOthers(imagesContext, list);
            return true;
        } else {
            return false;
        }
    }

    /* Sort Starts*/
    private void sortBy() {
        // The popup gets groupOfDupes, the possibly filtered list, and this fragment. New
        // instances of the other page classes fill its remaining fragment parameters.
        new PopUp(imagesContext, imagesActivity).sortByPhotos(imagesContext, imagesActivity, DuplicateImages.this, new DuplicateVideos(), new DuplicateAudios(), new DuplicateDocuments(), new DuplicateOthers(), groupOfDupes, imageLoader, options);
    }

    private void imagesSelectAllAndDeselectAll(boolean condition) {

        // Rebuilds the adapter from the re-marked list and attaches a new layout manager, kept in
        // mLayoutManager so onPause and onResume save and restore the scroll position with it.
        individualMediaAdapter = new IndividualPhotosAdapter(imagesContext, imagesActivity, DuplicateImages.this, new DuplicateVideos(), new DuplicateAudios(), setCheckBox(condition), imageLoader, options);

        // The list view is looked up again from the root view before it receives the new layout
        // manager and adapter.
        recyclerViewForIndividualGrp = view.findViewById(R.id.recycler_view_images);
        recyclerViewForIndividualGrp.setLayoutManager(mLayoutManager = new LinearLayoutManager(imagesContext));
        recyclerViewForIndividualGrp.setAdapter(individualMediaAdapter);
        individualMediaAdapter.notifyDataSetChanged();

        // Recounts duplicate files, replacing the group count that setCheckBox wrote to the found
        // label.
        updatePhotoPageDetails(null, null, 0, null);
    }

    /**
     * Like setCheckBox, except that each group keeps its own stored checkbox value instead of one
     * value for all. It clears the global marked list and size, then adds the copies of checked
     * groups with their sizes. Example: a checked group of 3 files adds files 2 and 3, while an
     * unchecked group adds none.
     */
    private List<IndividualGroupPhotos> reassignWithDefaultSelection() {

        List<IndividualGroupPhotos> list = new ArrayList<IndividualGroupPhotos>();

        GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
        GlobalVarsAndFunctions.size_Of_File_images = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupPhotos individualGroupPhotos = groupOfDupes.get(i);
                individualGroupPhotos.setCheckBox(individualGroupPhotos.isCheckBox());

                List<ImageItem> inList = new ArrayList<ImageItem>();
                for (int j = 0; j < individualGroupPhotos.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem indFileDet = individualGroupPhotos.getIndividualGrpOfDupes().get(j);

                    // The first file of each group is left unmarked, so it is never in the marked
                    // list built here.
                    if (j == 0) {
                        indFileDet.setImageCheckBox(false);
                        inList.add(indFileDet);
                    } else {
                        if (individualGroupPhotos.isCheckBox()) {
                            GlobalVarsAndFunctions.file_to_be_deleted_images.add(indFileDet);
                            GlobalVarsAndFunctions.addSizeImages(indFileDet.getSizeOfTheFile());

                            // Each call posts a label refresh to the UI thread, so the marked
                            // count is updated as the list grows.
                            updateMarkedImages();
                        } else {
                            updateMarkedImages();
                        }

                        indFileDet.setImageCheckBox(individualGroupPhotos.isCheckBox());
                        inList.add(indFileDet);
                    }
                }
                individualGroupPhotos.setIndividualGrpOfDupes(inList);
                list.add(individualGroupPhotos);
            }
        }

        // Sets the found label to the group count; onPostExecute later replaces it with the
        // duplicate file count from updatePhotoPageDetails.
        updateDuplicateFoundImages(list.size());
        updateMarkedImages();

        return list;
    }

    /**
     * Sets every group, and every file after the first in it, to condition and rebuilds the global
     * marked list. With true, all copies and their sizes are added; with false, the list ends
     * empty with size zero. Example: groups of 2 and 4 files with true mark 1 + 3 = 4 files.
     */
    private List<IndividualGroupPhotos> setCheckBox(boolean condition) {

        List<IndividualGroupPhotos> list = new ArrayList<IndividualGroupPhotos>();

        GlobalVarsAndFunctions.file_to_be_deleted_images.clear();
        GlobalVarsAndFunctions.size_Of_File_images = 0;
        if (groupOfDupes != null) {
            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupPhotos individualGroupPhotos = groupOfDupes.get(i);
                // The group flag is stored too, so a later reassignWithDefaultSelection reproduces
                // this choice.
                individualGroupPhotos.setCheckBox(condition);

                List<ImageItem> inList = new ArrayList<ImageItem>();
                for (int j = 0; j < individualGroupPhotos.getIndividualGrpOfDupes().size(); j++) {
                    ImageItem indFileDet = individualGroupPhotos.getIndividualGrpOfDupes().get(j);

                    if (j == 0) {
                        indFileDet.setImageCheckBox(false);
                        inList.add(indFileDet);
                    } else {
                        if (condition) {
                            GlobalVarsAndFunctions.file_to_be_deleted_images.add(indFileDet);
                            GlobalVarsAndFunctions.addSizeImages(indFileDet.getSizeOfTheFile());

                            updateMarkedImages();
                        } else {
                            updateMarkedImages();
                        }

                        indFileDet.setImageCheckBox(condition);
                        inList.add(indFileDet);
                    }
                }
                individualGroupPhotos.setIndividualGrpOfDupes(inList);
                list.add(individualGroupPhotos);
            }
        }

        updateDuplicateFoundImages(list.size());
        updateMarkedImages();

        return list;
    }

    @Override
    public void updateMarkedImages() {
        try {
            // May be called from the background task, so the label update is posted to the UI
            // thread. Any exception, such as getActivity returning null after detach, is caught.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TextView markedTv = view.findViewById(R.id.marked);
                    markedTv.setVisibility(View.VISIBLE);
                    // Shows the marked count and the total size of the marked files, formatted by
                    // getStringSizeLengthFile.
                    markedTv.setText("Marked: " + GlobalVarsAndFunctions.file_to_be_deleted_images.size() + " (" + GlobalVarsAndFunctions.getStringSizeLengthFile(GlobalVarsAndFunctions.size_Of_File_images) + ")");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updateDuplicateFoundImages(final int duplicateFound) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    TextView dupFoundTv = view.findViewById(R.id.dupes_found);
                    // The label text is the DUPLICATE_FOUND prefix followed by the number passed
                    // in.
                    dupFoundTv.setText(GlobalVarsAndFunctions.DUPLICATE_FOUND + duplicateFound);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void photosCleanedImages(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Adds count to the saved cleaned total, sizes the text, shows the new total
                    // and saves it.
                    int filesCleanedValue = DuplicateFileRemoverSharedPreferences.getFilesCleaned(getActivity());
                    filesCleanedValue += count;
                    CommonlyUsed.logError("Number of digits in Photo cleaned: " + GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue));
                    // This label sits in the activity layout, not in this fragment's view.
                    TextView txt_photos_cleaned = imagesActivity.findViewById(R.id.photos_cleaned);

                    // When checkNumberOfDigits reports more than 7, the text is set to 20 sp; when
                    // it reports more than 4, to 35 sp. Otherwise the size is left as it was.
                    if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue) > 7) {
                        txt_photos_cleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    } else if (GlobalVarsAndFunctions.checkNumberOfDigits(filesCleanedValue) > 4) {
                        txt_photos_cleaned.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    }

                    txt_photos_cleaned.setText("" + filesCleanedValue);
                    DuplicateFileRemoverSharedPreferences.setFilesCleaned(getActivity(), filesCleanedValue);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updatePhotoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {
        // Only a null removed-group extension triggers the recount, and the other arguments are
        // not read. Each group contributes its file count minus one. Example: groups of 3, 2 and 1
        // files give 2 + 1 + 0 = 3.
        if (removedGroupExt == null && groupOfDupes != null) {

            int duplicateFound = 0;

            for (int i = 0; i < groupOfDupes.size(); i++) {
                IndividualGroupPhotos individualGroupPhotos = groupOfDupes.get(i);

                if (individualGroupPhotos.getIndividualGrpOfDupes().size() > 1) {
                    duplicateFound = duplicateFound + (individualGroupPhotos.getIndividualGrpOfDupes().size() - 1);
                }
            }
            updateDuplicateFoundImages(duplicateFound);
        }
    }
}
