/*
 * Covers deleting and locking marked copies on the photo results. Each test writes files to
 * emulated storage, runs ReadingAllFiles inline through scan(), which returns the static photo
 * groups, opens DisplayDuplicateMediaActivity on the images tab, and presses buttons on
 * DuplicateImages.view. Dialogs are read as the latest one shown, so click order matters: each
 * step must open the dialog the next one reads.
 */
package com.galvolia.backgorundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvolia.R;
import com.galvolia.activity.DisplayDuplicateMediaActivity;
import com.galvolia.activity.PreviewPhotosActivity;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.fragment.DuplicateImages;
import com.galvolia.listeners.SearchListener;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteAndLockTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With both one-time pop-up flags already true, no information or summary dialog can
        // become the latest dialog that dialog() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The results screen opens on the images tab with no information pop-up.
        GlobalVarsAndFunctions.ONE_TIME_DUPLICATE_INFORMATION_POPUP = true;
        GlobalVarsAndFunctions.ONE_TIME_POPUP_PHOTOS = true;
        GlobalVarsAndFunctions.setTabSelected(0);
        // filterListPhotos is static and would otherwise carry entries from one test into the
        // next.
        DuplicateImages.filterListPhotos.clear();
    }

    private File photo(String name, String content) throws Exception {
        // Writes into the root of external storage, replacing any file of that name.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private List<IndividualGroupPhotos> scan() {
        new ReadingAllFiles(context, new SearchListener() {
            public void updateUi(String... values) {
            }

            public void checkScanFinish() {
            }
        }).execute();
        // Idling delivers the task's posted completion before the static groups are read.
        idle();
        return GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos;
    }

    private DisplayDuplicateMediaActivity results() {
        DisplayDuplicateMediaActivity results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class,
                new Intent(context, DisplayDuplicateMediaActivity.class).putExtra("tS", "images")).setup().get();
        idle();
        return results;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deletingMarkedCopiesRemovesThemAndOkLowersTheCount() throws Exception {
        // Three copies of one and two of two make two groups; deleting without marking anything
        // removes 3 files and leaves 2, so every copy but one per group comes marked.
        File[] files = {photo("a.jpg", "one"), photo("b.jpg", "one"), photo("c.jpg", "one"),
                photo("d.jpg", "two"), photo("e.jpg", "two")};
        assertEquals(2, scan().size());
        results();

        DuplicateImages.view.findViewById(R.id.delete).performClick();
        // The positive button confirms; idling lets the delete task finish and show the cleaned
        // dialog.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        int left = 0;
        for (File file : files) left += file.exists() ? 1 : 0;
        assertEquals(2, left);
        assertTrue(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.isEmpty());
        assertTrue(GlobalVarsAndFunctions.file_to_be_deleted_images.isEmpty());
        // The cleaned dialog shows 3, and the duplicate total stays 3 until OK lowers it to 0.
        assertEquals("3", ((TextView) dialog().findViewById(R.id.cleaned_photo)).getText().toString());
        assertEquals(3, DuplicateFoundAndSize.getTotalDuplicatePhotos());
        dialog().findViewById(R.id.dialogButtonok).performClick();
        assertEquals(0, DuplicateFoundAndSize.getTotalDuplicatePhotos());
    }

    private PreviewPhotosActivity preview(ImageItem item) {
        // The preview gets a copy of the item, as an intent's extra is a serialized copy.
        ImageItem copy = new ImageItem();
        copy.setPath(item.getImage());
        copy.setSizeOfTheFile(item.getSizeOfTheFile());
        PreviewPhotosActivity preview = Robolectric.buildActivity(PreviewPhotosActivity.class,
                new Intent(context, PreviewPhotosActivity.class).putExtra("imageItem", copy).putExtra("totalNumberOfFiles", 3)).setup().get();
        preview.findViewById(R.id.previewDelete).performClick();
        return preview;
    }

    @Test
    public void deletingFromPreviewRemovesThatFileOnlyAndReturnsToItsTab() throws Exception {
        photo("a.jpg", "three");
        photo("b.jpg", "three");
        photo("c.jpg", "three");
        List<ImageItem> group = scan().get(0).getIndividualGrpOfDupes();
        // Two different members of the three-copy group: one preview is declined, the other
        // confirmed.
        ImageItem declined = group.get(2), deleted = group.get(1);

        preview(declined);
        // Negative leaves the file in place.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PreviewPhotosActivity preview = preview(deleted);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(deleted.getImage()).exists());
        assertTrue(new File(declined.getImage()).exists());
        // After one of three equal 5-byte files ("three") is deleted, 1 duplicate remains and its
        // size reads 5 B.
        assertEquals("1", ((TextView) dialog().findViewById(R.id.duplicatesfoundafter)).getText().toString());
        assertEquals("5 B", ((TextView) dialog().findViewById(R.id.sizeofdupes)).getText().toString());
        dialog().findViewById(R.id.dialogButtonAccept).performClick();
        // Accept returns to the results with the tS extra set to images.
        assertEquals("images", shadowOf(preview).getNextStartedActivity().getStringExtra("tS"));
    }

    @Test
    public void lockedCopiesLeaveTheirGroupsAndScansUntilExceptionsAreCleared() throws Exception {
        photo("a.jpg", "four");
        photo("b.jpg", "four");
        photo("c.jpg", "four");
        scan();
        results();

        // Locking with the default marks, confirmed, removes the whole group, and later scans skip
        // the locked files: with d and e added, only their group is found.
        DuplicateImages.view.findViewById(R.id.lock).performClick();
        dialog().findViewById(R.id.lockOk).performClick();
        idle();
        assertTrue(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.isEmpty());
        photo("d.jpg", "five");
        photo("e.jpg", "five");
        assertEquals(1, scan().size());

        // A cancelled lock takes back only its own marks: the earlier exceptions stay.
        results();
        DuplicateImages.view.findViewById(R.id.lock).performClick();
        // Cancel leaves this lock's marks unapplied, so d and e still form their group.
        dialog().findViewById(R.id.lockCancel).performClick();
        assertEquals(1, scan().size());

        // Clearing the exceptions lets a, b and c group again, giving 2 groups.
        shadowOf(results()).clickMenuItem(R.id.action_clear_exception);
        assertEquals(2, scan().size());
    }

    @Test
    public void deleteAndLockWithNothingMarkedOnlyAskForASelection() {
        // Empty storage gives no groups and nothing marked; each button shows one toast asking for
        // a selection.
        scan();
        results();

        DuplicateImages.view.findViewById(R.id.delete).performClick();
        DuplicateImages.view.findViewById(R.id.lock).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please select at least one photo.", ShadowToast.getTextOfLatestToast());
    }
}
