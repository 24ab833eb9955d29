/*
 * Lets the user choose which file extensions the duplicate list shows for one category, then
 * applies that choice. onCreate builds one row per known extension of the category named by the
 * "fileType" extra, and checks a row when the applied filter map of the matching Duplicate* class
 * holds it. Single toggles come from FilterAdapter into a pending map in GlobalVarsAndFunctions
 * chosen by getTabSelected(), while select all and clear all overwrite every pending value. Apply
 * copies the checked pending entries into the applied map and starts
 * DisplayDuplicateMediaActivity; back restores single toggles from the applied map. After each
 * change the select all and clear all buttons are enabled or greyed from the pending values.
 */
package com.galvolia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolia.Ads.AdIntegration;
import com.galvolia.R;
import com.galvolia.adapters.FilterAdapter;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateAudios;
import com.galvolia.fragment.DuplicateDocuments;
import com.galvolia.fragment.DuplicateImages;
import com.galvolia.fragment.DuplicateOthers;
import com.galvolia.fragment.DuplicateVideos;
import com.galvolia.listeners.AudiosMarkedListener;
import com.galvolia.listeners.DocumentsMarkedListener;
import com.galvolia.listeners.FilterListener;
import com.galvolia.listeners.ImagesMarkedListener;
import com.galvolia.listeners.OtherMarkedListener;
import com.galvolia.listeners.VideosMarkedListener;
import com.galvolia.model.Extension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class displays the extensions with their checkboxes
 * and buttons to select all extensions, deselect all extensions
 * so that while marked image/video/audio duplicate files can be displayed
 * according to the selected extensions.
 *
 */
public class FilterActivity extends AdIntegration implements AudiosMarkedListener,
        DocumentsMarkedListener, FilterListener, ImagesMarkedListener, OtherMarkedListener,
        VideosMarkedListener {
    /**
     * One row per extension of the opened category, built once in onCreate. Select all and clear
     * all rewrite every row's checkbox flag, and checkSelectAndClearAll compares the pending true
     * and false counts with this list's size.
     */
    List<Extension> extensionList = new ArrayList<>();
    /**
     * Extensions toggled one at a time since this screen opened, duplicates included. Back puts
     * their applied state back in the pending map and Apply clears the list. Select all and clear
     * all never add to it.
     */
    List<String> extensions = new ArrayList<>();

    /**
     * Application context, used for the adapters, the layout manager, the preference calls and the
     * Apply intent. Button colours are resolved with the activity itself.
     */
    Context filterActivityContext;
    ImagesMarkedListener imagesMarkedListener;
    VideosMarkedListener videosMarkedListener;
    AudiosMarkedListener audiosMarkedListener;
    FilterListener filterListener;
    FilterAdapter filterAdapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    Button btnApply;
    Button btnClearAll;
    Button btnSelectAll;
    Button btnBack;
    TextView textView;
    private int filterCount = 0;

    /**
     * Shared loader from GlobalVarsAndFunctions, configured against this activity in onCreate
     * after initUi has run.
     */
    private ImageLoader imageLoader = GlobalVarsAndFunctions.getImageLoadingInstance();
    private DisplayImageOptions options = GlobalVarsAndFunctions.getOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_activity_filter);
        filterActivityContext = getApplicationContext();

        initUi();
        GlobalVarsAndFunctions.configureImageLoader(imageLoader, this);

        // shows different extensions
        // according to the page from which it is opened
        if (getIntent().getStringExtra("fileType").equalsIgnoreCase("image")) {
            // The "fileType" extra picks the header text and the extension source. Each branch
            // builds the same kind of rows from its category's unique extensions, so adding a
            // category means adding a branch here and in every getTabSelected() switch below.
            textView.setText("Images");
            for (String extension : GlobalVarsAndFunctions.uniquePhotosExtension) {
                Extension row = new Extension();
                row.setExtension(extension);
                // Checked only when the applied map already holds the extension, and Apply stores
                // only checked entries there. For example, with an applied map of {jpg=true} and
                // extensions jpg and png, jpg starts checked and png unchecked.
                if (GlobalVarsAndFunctions.containsExtension(DuplicateImages.filterListPhotos.keySet(), extension))
                    row.setCheckbox(true);
                else
                    row.setCheckbox(false);

                extensionList.add(row);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("video")) {
            textView.setText("Videos");
            for (String extension : GlobalVarsAndFunctions.uniqueVideosExtension) {
                Extension row = new Extension();
                row.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateVideos.filterListVideos.keySet(), extension))
                    row.setCheckbox(true);
                else
                    row.setCheckbox(false);

                extensionList.add(row);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("audio")) {
            textView.setText("Audios");
            for (String extension : GlobalVarsAndFunctions.uniqueAudiosExtension) {
                Extension row = new Extension();
                row.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateAudios.filterListAudios.keySet(), extension))
                    row.setCheckbox(true);
                else
                row.setCheckbox(false);
                extensionList.add(row);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("document")) {
            textView.setText("Documents");
            for (String extension : GlobalVarsAndFunctions.uniqueDocumentsExtension) {
                Extension row = new Extension();
                row.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateDocuments.filterListDocuments.keySet(), extension))
                    row.setCheckbox(true);
                else
                    row.setCheckbox(false);
                extensionList.add(row);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("other")) {
            textView.setText("Others");
            for (String extension : GlobalVarsAndFunctions.uniqueOthersExtensionAfterDuplicates) {
                Extension row = new Extension();
                row.setExtension(extension);
                if (GlobalVarsAndFunctions.containsExtension(DuplicateOthers.filterListOthers.keySet(), extension))
                    row.setCheckbox(true);
                else
                    row.setCheckbox(false);
                extensionList.add(row);
            }
        }

        // set adapter and layout manager for the extension list
        filterAdapter = new FilterAdapter(filterActivityContext, this, this, extensionList);
        layoutManager = new LinearLayoutManager(filterActivityContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        // The rows come from the "fileType" extra, but the pending map read from here on is chosen
        // by getTabSelected(), so the two must name the same category for the checkboxes and
        // button states to agree.
        filterAdapter.notifyDataSetChanged();
        // Sets the starting enabled or greyed state of the two buttons from the pending map before
        // the user touches anything.
        checkSelectAndClearAll();
    }

    /*
    puts every extension in the list back in the map as the applied filter has it: checked when the
    applied map holds it
     */
    private void removePressBack(List<String> list, HashMap<String, Boolean> map, HashMap<String, Boolean> applied) {
        // Duplicate entries in the list do no harm, because restoring a key twice gives the same
        // value.
        for(int i = 0; i< list.size(); i++) {
            // containsKey decides the restored value rather than the stored value, which works
            // because Apply puts only true entries in the applied map. With applied {pdf=true} and
            // list [pdf, txt], the pending map gets pdf=true and txt=false, and a key not yet in
            // the pending map is added.
            map.put(list.get(i), applied.containsKey(list.get(i)));
        }
    }

    /*
    Initializing views, buttons and listeners
     */
    private void initUi() {
        recyclerView = findViewById(R.id.recycler_view_filter);
        textView = findViewById(R.id.extensionHeader);
        btnApply = findViewById(R.id.apply);
        btnClearAll = findViewById(R.id.clear_all);
        btnSelectAll = findViewById(R.id.select_all);
        btnBack = findViewById(R.id.filterBack);

        // The listener fields all refer back to this activity; clearAndSelectAll passes
        // filterListener to the rebuilt adapter.
        imagesMarkedListener = this;
        videosMarkedListener = this;
        audiosMarkedListener = this;
        filterListener = this;

        // Applies the checked extensions as filter and reopens the duplicate list
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggles are being committed, so nothing is left for back to restore.
                extensions.clear();
                DuplicateFileRemoverSharedPreferences.setNavigateFromHome(filterActivityContext, false);
                // Built from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set
                // below: starting an activity from a non-activity context requires it.
                Intent intent = new Intent(filterActivityContext, DisplayDuplicateMediaActivity.class);
                // CLEAR_TOP closes the results screen this one was opened from, so back does not
                // show that screen with its old marks and views.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The applied map is cleared and refilled with only the pending entries whose
                // value is true, so pending {mp4=true, avi=false} leaves applied {mp4=true}. The
                // per-category preference flag and the "tS" extra are set for the same category.
                // If getTabSelected() is outside 0 to 4, no map changes and the intent carries no
                // "tS" extra, but it is still started.
                if (GlobalVarsAndFunctions.getTabSelected() == 0) {
                    DuplicateImages.filterListPhotos.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListPhotos.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateImages.filterListPhotos.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateImagePageAfterApplyFilter(filterActivityContext, true);
                    intent.putExtra("tS", "images");
                } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
                    DuplicateVideos.filterListVideos.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListVideos.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateVideos.filterListVideos.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateVideoPageAfterApplyFilter(filterActivityContext, true);
                    intent.putExtra("tS", "videos");
                } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
                    DuplicateAudios.filterListAudios.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListAudios.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateAudios.filterListAudios.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateAudioPageAfterApplyFilter(filterActivityContext, true);
                    intent.putExtra("tS", "audios");
                } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
                    DuplicateDocuments.filterListDocuments.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListDocuments.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateDocuments.filterListDocuments.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateDocumentPageAfterApplyFilter(filterActivityContext, true);
                    intent.putExtra("tS", "documents");
                } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
                    DuplicateOthers.filterListOthers.clear();
                    for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListOthers.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateOthers.filterListOthers.put(entry.getKey(), entry.getValue());
                        }
                    }
                    DuplicateFileRemoverSharedPreferences.setInitiateOtherPageAfterApplyFilter(filterActivityContext, true);
                    intent.putExtra("tS", "others");
                }

                // finish() right after startActivity keeps this screen off the back stack above
                // the new results screen.
                startActivity(intent);
                finish();
            }
        });

        // selects all checkboxes for the given extensions
        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all and clear all share clearAndSelectAll and differ only in the boolean
                // they pass.
                clearAndSelectAll(true);
            }
        });

        // clears all checkboxes for the given extensions
        btnClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAndSelectAll(false);
            }
        });

        // The on-screen back button goes through onBackPressed, so it restores single toggles
        // exactly as the system back key does.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*
    Depending on the extension lists it checks if all the extension are checked or unckecked
     */
    private void checkSelectAndClearAll() {
        // The pending values must not be null, since each one is unboxed by the if in the counting
        // loop. If getTabSelected() is outside 0 to 4, temp stays empty and both counts are 0.
        List<Boolean> temp = new ArrayList<>();

        // add all the extension one by one depending upon extension category
        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            temp.addAll(GlobalVarsAndFunctions.tempFilterListPhotos.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            temp.addAll(GlobalVarsAndFunctions.tempFilterListVideos.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
            temp.addAll(GlobalVarsAndFunctions.tempFilterListAudios.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
            temp.addAll(GlobalVarsAndFunctions.tempFilterListDocuments.values());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
            temp.addAll(GlobalVarsAndFunctions.tempFilterListOthers.values());
        }

        List<Boolean> falseCollection = new ArrayList<>();
        List<Boolean> trueCollection = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i)) {
                trueCollection.add(temp.get(i));
            } else {
                falseCollection.add(temp.get(i));
            }
        }

        // Manipulates the state, color and clicks of the select all and clear all buttons
        // depending upon the inputs.
        if (trueCollection.size() == extensionList.size()) {
            btnSelectAll.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            btnClearAll.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            btnSelectAll.setClickable(false);
            btnSelectAll.setEnabled(false);
            btnClearAll.setClickable(true);
            btnClearAll.setEnabled(true);
        }
        if (falseCollection.size() == extensionList.size()) {
            btnSelectAll.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            btnClearAll.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            btnSelectAll.setClickable(true);
            btnSelectAll.setEnabled(true);
            btnClearAll.setClickable(false);
            btnClearAll.setEnabled(false);
        }
        if (trueCollection.size() != extensionList.size() && falseCollection.size() != extensionList.size()) {
            btnSelectAll.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            btnClearAll.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            btnSelectAll.setClickable(true);
            btnSelectAll.setEnabled(true);
            btnClearAll.setClickable(true);
            btnClearAll.setEnabled(true);
        }

    }

    /**
     * Rewrites every pending value of the current tab to condition, then every row's checkbox,
     * then installs a new adapter so all checkboxes redraw. Keys missing from the pending map are
     * not added, so rows without a pending entry show the new state but are left out of Apply.
     */
    private void clearAndSelectAll(boolean condition) {
        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            clearAllImageFilter(condition);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            clearAllVideoFilter(condition);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
            clearAllAudioFilter(condition);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
            clearAllDocumentFilter(condition);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
            clearAllOthersFilter(condition);
        }
        for (int i = 0; i < extensionList.size(); i++) {
            extensionList.get(i).setCheckbox(condition);
        }
        filterAdapter = new FilterAdapter(filterActivityContext, this, filterListener, extensionList);
        layoutManager = new LinearLayoutManager(filterActivityContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();
        checkSelectAndClearAll();
    }

    /*
    it checks all the indices of checkboxes in the hashmap and sets its value to a parameter passed
     */
    private void clearAllImageFilter(boolean condition) {
        // For a HashMap, replacing the value of a key that is already present is not a structural
        // change, so writing during this entrySet loop does not throw
        // ConcurrentModificationException. The same holds for the four loops below.
        for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListPhotos.entrySet()) {
            GlobalVarsAndFunctions.tempFilterListPhotos.put(entry.getKey(), condition);
        }
    }

    /*
    it checks all the indices of checkboxes in the hashmap and sets its value to a parameter passed
     */
    private void clearAllVideoFilter(boolean condition) {
        for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListVideos.entrySet()) {
            GlobalVarsAndFunctions.tempFilterListVideos.put(entry.getKey(), condition);
        }
    }

    /*
    it checks all the indices of checkboxes in the hashmap and sets its value to a parameter passed
     */
    private void clearAllAudioFilter(boolean condition) {
        for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListAudios.entrySet()) {
            GlobalVarsAndFunctions.tempFilterListAudios.put(entry.getKey(), condition);
        }
    }

    /*
    it checks all the indices of checkboxes in the hashmap and sets its value to a parameter passed
     */
    private void clearAllDocumentFilter(boolean condition) {
        for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListDocuments.entrySet()) {
            GlobalVarsAndFunctions.tempFilterListDocuments.put(entry.getKey(), condition);
        }
    }

    /*
    it checks all the indices of checkboxes in the hashmap and sets its value to a parameter passed
     */
    private void clearAllOthersFilter(boolean condition) {
        for (Map.Entry<String, Boolean> entry : GlobalVarsAndFunctions.tempFilterListOthers.entrySet()) {
            GlobalVarsAndFunctions.tempFilterListOthers.put(entry.getKey(), condition);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Individual toggles made here are undone by putting those keys back in the pending map
        // as the applied filter has them. Changes from select all or clear all are not recorded,
        // so they stay.
        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            // Each tab pairs its pending map with the applied map of the same category, and every
            // recorded extension is written into that pending map. When getTabSelected() is
            // outside 0 to 4, nothing is restored.
            removePressBack(extensions, GlobalVarsAndFunctions.tempFilterListPhotos, DuplicateImages.filterListPhotos);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            removePressBack(extensions, GlobalVarsAndFunctions.tempFilterListVideos, DuplicateVideos.filterListVideos);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
            removePressBack(extensions, GlobalVarsAndFunctions.tempFilterListAudios, DuplicateAudios.filterListAudios);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
            removePressBack(extensions, GlobalVarsAndFunctions.tempFilterListDocuments, DuplicateDocuments.filterListDocuments);
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
            removePressBack(extensions, GlobalVarsAndFunctions.tempFilterListOthers, DuplicateOthers.filterListOthers);
        }
    }

    /*
    Adds checkbox states of each extension in the hashmap accordingly on check
     */
    @Override
    public void getExtension(Extension row) {
        // Called for each single toggle. The extension is recorded before the pending write so
        // back can undo it, then the row's current checkbox value goes into the pending map of
        // getTabSelected(). For example, unchecking png stores png=false, and back later sets png
        // to whether the applied map holds it.
        extensions.add(row.getExtension());
        if (GlobalVarsAndFunctions.getTabSelected() == 0) {
            GlobalVarsAndFunctions.tempFilterListPhotos.put(row.getExtension(), row.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 1) {
            GlobalVarsAndFunctions.tempFilterListVideos.put(row.getExtension(), row.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 2) {
            GlobalVarsAndFunctions.tempFilterListAudios.put(row.getExtension(), row.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 3) {
            GlobalVarsAndFunctions.tempFilterListDocuments.put(row.getExtension(), row.isCheckbox());
        } else if (GlobalVarsAndFunctions.getTabSelected() == 4) {
            GlobalVarsAndFunctions.tempFilterListOthers.put(row.getExtension(), row.isCheckbox());
        }
        // The buttons are re-evaluated after every toggle, so checking the last unchecked row
        // greys out select all, and unchecking the last checked row greys out clear all.
        checkSelectAndClearAll();
    }

    /**
     * The marked, cleaned, count and page update callbacks from the implemented listener
     * interfaces are left empty here; this screen only reacts to extension toggles.
     */
    @Override
    public void photosCleanedImages(int count) {

    }

    @Override
    public void photosCleanedVideos(int count) {

    }

    @Override
    public void photosCleanedAudios(int count) {

    }

    @Override
    public void photosCleanedDocuments(int count) {

    }

    @Override
    public void photosCleanedOthers(int count) {

    }

    @Override
    public void updatePhotoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updateVideoPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updateAudioPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updateDocumentPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updateOtherPageDetails(String removedGroupExt, String removedGroupFileName, int removedDuplicate, Object obj) {

    }

    @Override
    public void updateDuplicateFoundImages(int duplicateFound) {

    }

    @Override
    public void updateDuplicateFoundAudios(int duplicateFound) {

    }

    @Override
    public void updateDuplicateFoundVideos(int duplicateFound) {

    }

    @Override
    public void updateDuplicateFoundDocuments(int duplicateFound) {

    }

    @Override
    public void updateDuplicateFoundOthers(int duplicateFound) {

    }

    @Override
    public void getExtensionDocuments(Extension row) {
        // Unlike getExtension, this writes the document pending map whatever tab is selected, and
        // the extension is still recorded for back to restore.
        extensions.add(row.getExtension());
        GlobalVarsAndFunctions.tempFilterListDocuments.put(row.getExtension(), row.isCheckbox());
        checkSelectAndClearAll();
    }

    @Override
    public void getExtensionOthers(Extension row) {
        // Like the document variant, this writes the others pending map regardless of
        // getTabSelected(), then refreshes the button states from the map of the current tab.
        extensions.add(row.getExtension());
        GlobalVarsAndFunctions.tempFilterListOthers.put(row.getExtension(), row.isCheckbox());
        checkSelectAndClearAll();
    }

    @Override
    public void updateMarkedImages() {

    }

    @Override
    public void updateMarkedVideos() {

    }

    @Override
    public void updateMarkedAudios() {

    }

    @Override
    public void updateMarkedDocuments() {

    }

    @Override
    public void updateMarkedOthers() {

    }
}
