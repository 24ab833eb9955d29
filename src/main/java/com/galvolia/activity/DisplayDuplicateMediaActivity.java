/*
 * Shows the scan's duplicate results in five swipeable tabs (images, videos, audios, documents,
 * others) and guides the user with one-time dialogs. setupViewPager builds the pager and picks a
 * starting tab from the "tS" intent extra. initializePage then moves to the tab stored in
 * GlobalVarsAndFunctions and shows either that tab's summary popup or a chooser dialog with media,
 * document and other counts; the chooser appears until ONE_TIME_DUPLICATE_INFORMATION_POPUP is
 * set. Counts come from DuplicateFoundAndSize, and the tab fragments expose static overlay layouts
 * that this activity hides or shows. Every page change runs initializePage again, and static
 * one-time flags keep each popup from repeating.
 */
package com.galvolia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvolia.Ads.AdIntegration;
import com.galvolia.R;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateAudios;
import com.galvolia.fragment.DuplicateDocuments;
import com.galvolia.fragment.DuplicateImages;
import com.galvolia.fragment.DuplicateOthers;
import com.galvolia.fragment.DuplicateVideos;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.utility.PopUp;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DisplayDuplicateMediaActivity extends AdIntegration {

    /**
     * These static fields are reassigned in initUi on each onCreate, so they refer to the views of
     * the most recently created instance.
     */
    public static TabLayout tabLayout;
    public static  LinearLayout llOverlayLayout;
    public static TextView photosCleanedTotal;
    private ViewPager viewPager;
    /**
     * Application context passed to preference lookups and to PopUp; it is set in onCreate before
     * any of them run.
     */
    Context displayDuplicateMediaContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_activity_display_duplicate_media);

        displayDuplicateMediaContext = getApplicationContext();
        // Views must be found before the pager is set up. Inside that setup the tab from the
        // intent extra is selected first, and initializePage then moves to the saved tab.
        initUi();

        initializeTabLayoutAndViewPager();

        initializeToolbar();


    }



    private void initUi() {
        llOverlayLayout = findViewById(R.id.ll_overlay_screen);

        tabLayout = findViewById(R.id._tabs);
        viewPager = findViewById(R.id.view_pager);
    }

    public void initializeTabLayoutAndViewPager() {

        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        // The saved tab index wins over the one chosen from the tS extra because it is applied
        // after setupViewPager.
        initializePage(GlobalVarsAndFunctions.getTabSelected());


        // The listener is added after the initial page is set, so the startup selection does not
        // run initializePage a second time.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Records the tab as selected. It then shows that tab's one-time summary if the chooser has
     * already been dismissed through a row or by cancelling; otherwise it builds the chooser
     * dialog.
     */
    private void initializePage(int position) {
        viewPager.setCurrentItem(position);
        GlobalVarsAndFunctions.setTabSelected(position);

        if (GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP)
            showPopUpDialog(position);
        else {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DisplayDuplicateMediaActivity.this);
            // Cancelling goes to the image tab through DialogCancelListener, which also sets the
            // chooser flag, so the chooser does not come back.
            dialogBuilder.setCancelable(true);

            DialogCancelListener dialogCancelListener = new DialogCancelListener();

            dialogBuilder.setOnCancelListener(dialogCancelListener);

            LayoutInflater inflater = LayoutInflater.from(DisplayDuplicateMediaActivity.this);
            final View dialogView = inflater.inflate(R.layout.duplicate_dialog_duplicate_information, null);
            dialogBuilder.setView(dialogView);

            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();

            TableRow trMedia = dialogView.findViewById(R.id.tr_media);
            TableRow trDocument = dialogView.findViewById(R.id.tr_document);
            TableRow trOther = dialogView.findViewById(R.id.tr_other);

            TextView tvDocument = dialogView.findViewById(R.id.tv_document_count);
            TextView tvOther = dialogView.findViewById(R.id.tv_other_count);

            TextView tvMedia = dialogView.findViewById(R.id.tv_media_count);

            // The media count sums photos, audios and videos, e.g. 4 + 1 + 2 shows 7; documents
            // and others are shown on their own.
            tvMedia.setText("" + (DuplicateFoundAndSize.getTotalDuplicatePhotos() + DuplicateFoundAndSize.getTotalDuplicateAudios() + DuplicateFoundAndSize.getTotalDuplicateVideos()));
            tvDocument.setText("" + (DuplicateFoundAndSize.getTotalDuplicateDocuments()));
            tvOther.setText("" + (DuplicateFoundAndSize.getTotalDuplicateOthers()));

            // The media row leads to the image tab with the same handling as cancelling.
            trMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    loadImagePageWithAllDefaultProperties();
                }
            });

            trDocument.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS = true;
                    // Index 3 is the document tab in the order setupViewPager adds fragments. Both
                    // flags are set before the move, so the onPageSelected this triggers reaches
                    // showPopUpDialog(3) and finds the document summary already marked as seen.
                    viewPager.setCurrentItem(3);

                    // Overlays change only when documents were found and the user came from home.
                    // If the overlay was shown before, the three fragment overlays are hidden;
                    // otherwise the activity's own overlay is hidden as well.
                    if (DuplicateFoundAndSize.getTotalDuplicateDocuments() != 0) {
                        if (DuplicateFileRemoverSharedPreferences.isNavigateFromHome(displayDuplicateMediaContext)) {
                            if (DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(displayDuplicateMediaContext).getBoolean("is_overlay_screen_shown", false))
                                hideOverlayScreens();
                            else {
                                llOverlayLayout.setVisibility(View.GONE);
                                DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                                DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                                DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            trOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
                    GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS = true;
                    // Index 4 is the others tab; as with documents, its flag is set first, so the
                    // page change shows no summary.
                    viewPager.setCurrentItem(4);

                    if (DuplicateFoundAndSize.getTotalDuplicateOthers() != 0) {
                        if (DuplicateFileRemoverSharedPreferences.isNavigateFromHome(displayDuplicateMediaContext)) {
                            if (DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(displayDuplicateMediaContext).getBoolean("is_overlay_screen_shown", false))
                                hideOverlayScreens();
                            else {
                                llOverlayLayout.setVisibility(View.GONE);
                                // Unlike the document row, this branch makes the others overlay
                                // visible while hiding the rest.
                                DuplicateOthers.llOtherOverlayLayout.setVisibility(View.VISIBLE);
                                DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                                DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            // Follows show(), since the dialog's buttons are only created once it is shown.
            Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            btnNegative.setVisibility(View.GONE);
            btnPositive.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the media row and cancel. It marks the chooser and the photo summary as seen
     * before moving to tab 0, so the resulting page change shows nothing. It then hides the
     * fragment overlays under the same conditions as the other rows and leaves the activity's
     * overlay as it is.
     */
    private void loadImagePageWithAllDefaultProperties(){
        GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
        GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = true;
        viewPager.setCurrentItem(0);

        if (DuplicateFoundAndSize.getTotalDuplicatePhotos() != 0) {
            if (DuplicateFileRemoverSharedPreferences.isNavigateFromHome(displayDuplicateMediaContext)) {
                if (DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(displayDuplicateMediaContext).getBoolean("is_overlay_screen_shown", false))
                    hideOverlayScreens();
                else {
                    DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
                    DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
                    DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the overlays of the image, document and other fragments; the activity's own
     * llOverlayLayout is left unchanged.
     */
    private void hideOverlayScreens() {
        DuplicateImages.llImageOverlayLayout.setVisibility(View.GONE);
        DuplicateDocuments.llDocumentOverlayLayout.setVisibility(View.GONE);
        DuplicateOthers.llOtherOverlayLayout.setVisibility(View.GONE);
    }

    /**
     * Each tab's summary appears only while its static flag is false. Each branch passes the
     * count, the count-suffixed label and the memory text, then sets the flag. Indexes follow the
     * adapter order, 0 for images to 4 for others, and any other index does nothing.
     */
    private void showPopUpDialog(int selectedTab) {
        if (selectedTab == 0) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS) {
                // Labels are built by plain concatenation, e.g. PHOTO followed by 5 for five
                // duplicate photos.
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicatePhotos(), GlobalVarsAndFunctions.PHOTO + DuplicateFoundAndSize.getTotalDuplicatePhotos(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedPhotos(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_PHOTO);

                GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = true;
            }
        } else if (selectedTab == 1) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateVideos(), GlobalVarsAndFunctions.VIDEO + DuplicateFoundAndSize.getTotalDuplicateVideos(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedVideos(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_VIDEO);

                GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS = true;
            }
        } else if (selectedTab == 2) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateAudios(), GlobalVarsAndFunctions.AUDIO + DuplicateFoundAndSize.getTotalDuplicateAudios(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedAudios(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_AUDIO);

                GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS = true;
            }
        } else if (selectedTab == 3) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateDocuments(), GlobalVarsAndFunctions.DOCUMENT + DuplicateFoundAndSize.getTotalDuplicateDocuments(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedDocuments(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_DOCUMENT);

                GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS = true;
            }
        } else if (selectedTab == 4) {
            if (!GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS) {
                showDuplicateInfoPopUp(DuplicateFoundAndSize.getTotalDuplicateOthers(), GlobalVarsAndFunctions.OTHER + DuplicateFoundAndSize.getTotalDuplicateOthers(),
                        GlobalVarsAndFunctions.MEMORY_OCCUPIED + DuplicateFoundAndSize.getMemoryRegainedOthers(),
                        GlobalVarsAndFunctions.DUPLICATES_NOT_FOUND_OTHER);

                GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS = true;
            }
        }

    }


  /**
   * The title is cleared so the toolbar shows no title text.
   */
  private void initializeToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
    }

    public void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new DuplicateImages(), "Image", "images");
        viewPagerAdapter.addFragment(new DuplicateVideos(), "Video", "videos");
        viewPagerAdapter.addFragment(new DuplicateAudios(), "Audio", "audios");
        viewPagerAdapter.addFragment(new DuplicateDocuments(), "Document", "documents");
        viewPagerAdapter.addFragment(new DuplicateOthers(), "Other", "others");
        // A limit equal to the page count keeps all five fragments' pages retained, not only the
        // neighbours of the current one.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.setAdapter(viewPagerAdapter);
        CommonlyUsed.logError("which tab selected: " + getIntent().getStringExtra("tS"));

        // The tS extra is matched, ignoring case, against the tags given to addFragment. An
        // unmatched value leaves the pager on page 0.
        if (getIntent().getStringExtra("tS").equalsIgnoreCase("images")) {
            viewPager.setCurrentItem(0);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("videos")) {
            viewPager.setCurrentItem(1);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("audios")) {
            viewPager.setCurrentItem(2);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("documents")) {
            viewPager.setCurrentItem(3);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("others")) {
            viewPager.setCurrentItem(4);
        }

    }

    /**
     * Keeps fragments, titles and tags in parallel lists that addFragment extends together, so
     * index n gives the nth fragment added and its tab title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTag = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentTag.add(tag);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * With duplicates, PopUp gets the count label and the memory text. With none it gets the
     * not-found message and an empty second text; for example, 0 videos shows
     * DUPLICATES_NOT_FOUND_VIDEO.
     */
    private void showDuplicateInfoPopUp(int duplicateFound, String duplicateFoundFileCount, String memoryOccupied, String duplicatesNotFound) {
        if (duplicateFound > 0) {
            CommonlyUsed.logError(memoryOccupied + duplicateFoundFileCount);
            PopUp popUp = new PopUp(displayDuplicateMediaContext, DisplayDuplicateMediaActivity.this);
            popUp.memoryRegainedPopUpDialog(duplicateFoundFileCount, memoryOccupied);
        } else {
            PopUp popUp = new PopUp(displayDuplicateMediaContext, DisplayDuplicateMediaActivity.this);
            popUp.memoryRegainedPopUpDialog(duplicatesNotFound, "");
        }
    }

    /**
     * Only page selection matters here: each newly selected tab is recorded and may show its
     * one-time summary.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            initializePage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Cancelling the chooser without picking a row counts as picking media.
     */
    class DialogCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            loadImagePageWithAllDefaultProperties();
        }
    }

}
