/*
 * Drives the results screen, its five tab pages, the filter screen and the preview screens under
 * Robolectric. Before each test, one pair of same-content files per kind is written with different
 * modification times, and ReadingAllFiles is run inline, so each tab holds exactly one group of
 * two. The helpers launch activities from intents and force a layout of a RecyclerView so that its
 * rows can be reached. The tests read the pages' static fields (lists, root views, overlays),
 * which are only set once a results screen has been built, so results() must run before they are
 * touched.
 */
package com.galvolia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolia.R;
import com.galvolia.activity.DisplayDuplicateMediaActivity;
import com.galvolia.activity.FilterActivity;
import com.galvolia.activity.PreviewAudioActivity;
import com.galvolia.activity.PreviewOthersActivity;
import com.galvolia.activity.PreviewPhotosActivity;
import com.galvolia.activity.PreviewVideoActivity;
import com.galvolia.backgorundtask.ReadingAllFiles;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.SearchListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Indexed by tab number; each value is the "tS" extra that goes with setTabSelected for the
     * same index.
     */
    private static final String[] TABS = {"images", "videos", "audios", "documents", "others"};
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The scan's background work runs inline, and scan() then idles the looper to deliver its
        // completion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static flags and filter lists are set to fixed values before every test, so no test
        // depends on what an earlier one left in them.
        GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
        GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = GlobalVarsAndFunctions.ONE_TIME_POPUP_VIDEOS = true;
        GlobalVarsAndFunctions.ONE_TIME_POPUP_AUDIOS = GlobalVarsAndFunctions.ONE_TIME_POPUP_DOCUMENTS = true;
        GlobalVarsAndFunctions.ONE_TIME_POPUP_OTHERS = true;
        DuplicateImages.filterListPhotos.clear();
        DuplicateVideos.filterListVideos.clear();
        DuplicateAudios.filterListAudios.clear();
        DuplicateDocuments.filterListDocuments.clear();
        DuplicateOthers.filterListOthers.clear();
        // One pair of copies per kind; in each pair the first file is the older one.
        String[][] pairs = {{"a.jpg", "b.jpg"}, {"c.mp4", "d.mp4"}, {"e.mp3", "f.mp3"}, {"g.pdf", "h.pdf"}, {"i.zip", "j.zip"}};
        for (int i = 0; i < pairs.length; i++) {
            // The first copy gets time 1000 ms and the second 2000 ms; the tests expect the newer,
            // second copy in row 1 and marked.
            file(pairs[i][0], "kind" + i, 1000);
            file(pairs[i][1], "kind" + i, 2000);
        }
        scan();
    }

    /**
     * Writes straight into the root of external storage, so the folder must already exist.
     */
    private void file(String name, String content, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), content.getBytes());
        // Set after the write, since writing would otherwise replace the chosen time.
        file.setLastModified(modified);
    }

    private void scan() {
        // The listener does nothing; the tests read the outcome from the static lists the scan
        // fills.
        new ReadingAllFiles(context, new SearchListener() {
            public void updateUi(String... values) {
            }

            public void checkScanFinish() {
            }
        }).execute();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DisplayDuplicateMediaActivity results(int tab) {
        // The tab is selected in the shared state before launching, and the intent carries the
        // matching name.
        GlobalVarsAndFunctions.setTabSelected(tab);
        return results(new Intent(context, DisplayDuplicateMediaActivity.class).putExtra("tS", TABS[tab]));
    }

    private DisplayDuplicateMediaActivity results(Intent intent) {
        // setup() runs the full lifecycle; the idle then runs whatever the pages posted while
        // starting.
        DisplayDuplicateMediaActivity results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, intent).setup().get();
        idle();
        return results;
    }

    // The row of a file: the group's row in the tab's list, then the file's line in it.
    private View fileRow(RecyclerView list, int group, int file) {
        // A fixed 480x800 measure and layout make the list create and bind its visible rows. Until
        // then getChildAt has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child index equals position here only because the list is unscrolled and the single
        // group fits on screen.
        return ((ViewGroup) list.getChildAt(group).findViewById(R.id.ll_group_files)).getChildAt(file);
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsGroupWithAllButTheFirstCopyMarked() {
        // Opening the images tab must also build the other four pages, since their static lists
        // and views are read below.
        results(0);
        RecyclerView[] lists = {DuplicateImages.recyclerViewForIndividualGrp, DuplicateVideos.recyclerViewForIndividualGrp,
                DuplicateAudios.recyclerViewForIndividualGrp, DuplicateDocuments.recyclerViewForIndividualGrp, DuplicateOthers.recyclerViewForIndividualGrp};
        View[] pages = {DuplicateImages.view, DuplicateVideos.view, DuplicateAudios.view, DuplicateDocuments.view, DuplicateOthers.view};
        String[] names = {"b.jpg", "d.mp4", "f.mp3", "h.pdf", "j.zip"};
        for (int tab = 0; tab < 5; tab++) {
            assertEquals(1, lists[tab].getAdapter().getItemCount());
            // Row 1 is the newer copy in every kind, matching the mtimes set in setUp.
            assertEquals(names[tab], text(fileRow(lists[tab], 0, 1), R.id.file_name));
            assertEquals("5 B", text(fileRow(lists[tab], 0, 1), R.id.file_size));
            assertEquals("Duplicates found: 1", text(pages[tab], R.id.dupes_found));
            // One marked copy of 5 bytes.
            assertEquals("Marked: 1 (5 B)", text(pages[tab], R.id.marked));
        }
    }

    @Test
    public void markingFilesAndGroupsUpdatesTheMarkedLabel() {
        results(1);
        View marked = DuplicateVideos.view.findViewById(R.id.marked);
        // Row 1 starts marked, so this click unmarks it and the delete list empties.
        fileRow(DuplicateVideos.recyclerViewForIndividualGrp, 0, 1).findViewById(R.id.file_checkbox).performClick();
        assertEquals("Marked: 0 (0 B)", ((TextView) marked).getText().toString());
        assertTrue(GlobalVarsAndFunctions.file_to_be_deleted_videos.isEmpty());

        // The older copy in row 0 starts unmarked; marking it gives one copy of 5 bytes.
        fileRow(DuplicateVideos.recyclerViewForIndividualGrp, 0, 0).findViewById(R.id.file_checkbox).performClick();
        assertEquals("Marked: 1 (5 B)", ((TextView) marked).getText().toString());

        // The group's checkbox, now checked, clears the group; checked again it marks all but the first.
        View group = DuplicateVideos.recyclerViewForIndividualGrp.getChildAt(0).findViewById(R.id.group_checkbox);
        group.performClick();
        assertEquals("Marked: 0 (0 B)", ((TextView) marked).getText().toString());
        group.performClick();
        assertEquals("Marked: 1 (5 B)", ((TextView) marked).getText().toString());
        // After the group checkbox is used, the newer d.mp4 is the one marked, not the c.mp4 that
        // was marked by hand before.
        assertEquals("d.mp4", new File(GlobalVarsAndFunctions.file_to_be_deleted_videos.get(0).getVideo()).getName());

        // Documents have no preview: a tap on the file toggles it.
        results(3);
        // The click goes to the row itself, not its checkbox, and unmarks the document that was
        // marked by default.
        fileRow(DuplicateDocuments.recyclerViewForIndividualGrp, 0, 1).performClick();
        assertEquals("Marked: 0 (0 B)", text(DuplicateDocuments.view, R.id.marked));
    }

    @Test
    public void deselectAllAndSelectAll() {
        DisplayDuplicateMediaActivity results = results(2);
        shadowOf(results).clickMenuItem(R.id.action_deselectall);
        assertEquals("Marked: 0 (0 B)", text(DuplicateAudios.view, R.id.marked));
        shadowOf(results).clickMenuItem(R.id.action_selectall);
        // Select all marks one copy out of the group of two, never both.
        assertEquals("Marked: 1 (5 B)", text(DuplicateAudios.view, R.id.marked));
        assertEquals(1, GlobalVarsAndFunctions.file_to_be_deleted_audios.size());
    }

    @Test
    public void sortReordersTheCopiesAndIsUsedAfterTheNextScan() {
        shadowOf(results(1)).clickMenuItem(R.id.action_sort_by);
        // Before sorting, the older c.mp4 is first.
        assertEquals("c.mp4", text(fileRow(DuplicateVideos.recyclerViewForIndividualGrp, 0, 0), R.id.file_name));
        ShadowDialog.getLatestDialog().findViewById(R.id.nameUp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sortOk).performClick();
        // With the NAME_UP choice confirmed, d.mp4 comes first; the choice is also saved to
        // preferences.
        assertEquals("d.mp4", text(fileRow(DuplicateVideos.recyclerViewForIndividualGrp, 0, 0), R.id.file_name));
        assertEquals(GlobalVarsAndFunctions.NAME_UP, DuplicateFileRemoverSharedPreferences.getLastSortBy(context));

        // A fresh scan and another tab: the saved order is expected to apply there too, putting
        // f.mp3 ahead of e.mp3.
        scan();
        results(2);
        assertEquals("f.mp3", text(fileRow(DuplicateAudios.recyclerViewForIndividualGrp, 0, 0), R.id.file_name));
    }

    // Opens the filter from the results' menu and toggles the named extension's row.
    private FilterActivity filter(DisplayDuplicateMediaActivity results, String toggle) {
        shadowOf(results).clickMenuItem(R.id.action_filter);
        Intent toFilter = shadowOf(results).getNextStartedActivity();
        // The callers open the filter from the videos tab, so it is asked for video extensions.
        assertEquals("video", toFilter.getStringExtra("fileType"));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
        RecyclerView extensions = filter.findViewById(R.id.recycler_view_filter);
        // 0 is an UNSPECIFIED spec with size 0 for both width and height.
        extensions.measure(0, 0);
        extensions.layout(0, 0, 480, 800);
        for (int i = 0; i < extensions.getChildCount(); i++) {
            TextView row = extensions.getChildAt(i).findViewById(R.id.cb_extension);
            // Rows are matched by their extension text. A null toggle matches no row, so the
            // filter opens with nothing changed.
            if (row.getText().toString().equals(toggle)) row.performClick();
        }
        return filter;
    }

    @Test
    public void filterLeavesOnlyTheChosenExtensionsGroups() throws Exception {
        // A 3-byte "mkv" pair differs from the mp4 pair, so it forms a second video group.
        file("k.mkv", "mkv", 1000);
        file("l.mkv", "mkv", 2000);
        scan();
        DisplayDuplicateMediaActivity results = results(1);
        assertEquals(2, DuplicateVideos.recyclerViewForIndividualGrp.getAdapter().getItemCount());

        FilterActivity filter = filter(results, "mkv");
        filter.findViewById(R.id.apply).performClick();
        // Apply starts the results screen again rather than returning a result.
        Intent applied = shadowOf(filter).getNextStartedActivity();
        // The filtered results replace the screen the filter was opened from.
        assertTrue((applied.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        results = results(applied);
        assertEquals(1, DuplicateVideos.recyclerViewForIndividualGrp.getAdapter().getItemCount());
        // The mkv group is all that is left, with the newer l.mkv in row 1.
        assertEquals("l.mkv", text(fileRow(DuplicateVideos.recyclerViewForIndividualGrp, 0, 1), R.id.file_name));

        // A toggle that back takes back leaves the applied filter as it was for the next apply.
        filter(results, "mkv").findViewById(R.id.filterBack).performClick();
        // Reopened without toggling anything, then applied. One group remaining shows that the
        // toggle backed out before had no effect.
        filter = filter(results, null);
        filter.findViewById(R.id.apply).performClick();
        results(shadowOf(filter).getNextStartedActivity());
        assertEquals(1, DuplicateVideos.recyclerViewForIndividualGrp.getAdapter().getItemCount());
    }

    @Test
    public void tappingTheOverlayBeforeTheDocumentAndOtherPagesHaveViewsHidesIt() {
        // The page created last sets the overlay's listener: images when the others tab opens,
        // others when the images tab opens.
        for (int tab : new int[]{4, 0}) {
            results(tab);
            // The page fields are nulled to stand for pages whose views don't exist yet. The
            // overlay click must still hide the activity's overlay rather than fail.
            DuplicateDocuments.llDocumentOverlayLayout = null;
            if (tab == 4) DuplicateOthers.llOtherOverlayLayout = null;
            // Made visible first, so that GONE afterwards proves the click hid it.
            DisplayDuplicateMediaActivity.llOverlayLayout.setVisibility(View.VISIBLE);
            DisplayDuplicateMediaActivity.llOverlayLayout.performClick();
            assertEquals(View.GONE, DisplayDuplicateMediaActivity.llOverlayLayout.getVisibility());
        }
    }

    @Test
    public void aFilesTapOpensItsPreviewWithItsNameAndSize() throws Exception {
        Activity results = results(0);
        // Documents are left out because a tap on them toggles marking instead of opening a
        // preview.
        RecyclerView[] lists = {DuplicateImages.recyclerViewForIndividualGrp, DuplicateVideos.recyclerViewForIndividualGrp,
                DuplicateAudios.recyclerViewForIndividualGrp, DuplicateOthers.recyclerViewForIndividualGrp};
        String[] names = {"b.jpg", "d.mp4", "f.mp3", "j.zip"};
        List<Class<? extends Activity>> previews = Arrays.asList(PreviewPhotosActivity.class, PreviewVideoActivity.class,
                PreviewAudioActivity.class, PreviewOthersActivity.class);
        for (int i = 0; i < lists.length; i++) {
            fileRow(lists[i], 0, 1).performClick();
            Intent toPreview = shadowOf(results).getNextStartedActivity();
            // The preview is told the size of the whole group, two files.
            assertEquals(2, toPreview.getIntExtra("totalNumberOfFiles", 0));
            assertEquals(previews.get(i).getName(), toPreview.getComponent().getClassName());
            Activity preview = Robolectric.buildActivity(previews.get(i), toPreview).setup().get();
            assertEquals(names[i], text(preview.getWindow().getDecorView(), R.id.fileName));
            assertEquals("5 B", text(preview.getWindow().getDecorView(), R.id.fileSize));

            // Open and share hand the file to another app as a content address it may read.
            preview.findViewById(i == 1 ? R.id.playVideo : R.id.zoomableImageView).performClick();
            Intent open = shadowOf(preview).getNextStartedActivity();
            assertEquals("content", open.getData().getScheme());
            assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            preview.findViewById(R.id.share).performClick();
            // Share sends a chooser, so the actual share intent is unwrapped from its
            // EXTRA_INTENT.
            Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // Reading through the content resolver proves the shared address leads back to the
            // file's bytes.
            try (InputStream in = context.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
                // The others list is at index 3 here but was pair 4 in setUp, hence kind4 instead
                // of kind3.
                assertEquals("kind" + (i < 3 ? i : 4), new String(in.readAllBytes()));
            }
        }
    }
}
