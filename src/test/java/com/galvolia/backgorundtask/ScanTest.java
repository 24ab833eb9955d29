/*
 * Runs the scanning screen end to end under Robolectric. Files are written to emulated external
 * storage, and the scan's AsyncTask work is either run inline or held in a list. The main looper
 * is then idled so that results are delivered. The first test reads the shared static result
 * lists, counters and preferences, and checks the intent that opens the results screen. The second
 * cancels the scan through back and the confirm dialog, then checks that the wake lock is
 * released; write is also reused by ServicesTest.
 */
package com.galvolia.backgorundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.galvolia.activity.DisplayDuplicateMediaActivity;
import com.galvolia.activity.ScanningActivity;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.model.ImageItem;
import com.galvolia.model.IndividualGroupDocuments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Paths are relative to external storage. Missing folders are made first, and an existing file
     * is overwritten. Content is written in the default charset, so for these ASCII strings the
     * byte count equals the text length.
     */
    public static File write(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    @Test
    public void scanGroupsIdenticalFilesAndOpensResults() throws IOException {
        // Background work runs at once on the calling thread; the scan's completion still needs
        // the main looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        write("DCIM/a.jpg", "photo");
        write("Pictures/b.jpg", "photo");
        // Three copies of one photo, but this third one is put on the locked list below. The group
        // is therefore expected to hold only the other two, which counts as one duplicate.
        File locked = write("Pictures/c.jpg", "photo");
        // Three 9-byte copies of one document form one group of three: two removable copies, so 2
        // × 9 = 18 B regained.
        for (String name : new String[]{"x.pdf", "Download/y.pdf", "Download/z.pdf"}) {
            write(name, "document!");
        }
        // Two 13-byte texts of equal size but different content must not be grouped anywhere, so
        // equal size alone does not make a duplicate.
        write("p.txt", "same size one");
        write("q.txt", "same size two");
        ImageItem exception = new ImageItem();
        exception.setPath(locked.getAbsolutePath());
        DuplicateFileRemoverSharedPreferences.setLockedImages(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(exception)));

        // setup() creates, starts and resumes the screen, which starts the scan.
        Activity activity = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayDuplicateMediaActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("images", results.getStringExtra("tS"));
        assertEquals(1, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.size());
        assertEquals(2, GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.get(0).getIndividualGrpOfDupes().size());
        IndividualGroupDocuments pdfs = GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument.get(0);
        assertEquals(1, GlobalVarsAndFunctions.listOfGroupedDuplicatesDocument.size());
        assertEquals(3, pdfs.getIndividualGrpOfDupes().size());
        assertEquals(2, pdfs.getIndividualGrpOfDupes().get(2).getPosition());
        assertEquals(1, pdfs.getIndividualGrpOfDupes().get(2).getDocumentItemGrpTag());
        assertEquals(Arrays.asList("pdf"), GlobalVarsAndFunctions.uniqueDocumentsExtension);
        assertEquals(Boolean.FALSE, GlobalVarsAndFunctions.tempFilterListDocuments.get("pdf"));
        assertEquals(1, DuplicateFoundAndSize.getTotalDuplicatePhotos());
        assertEquals(2, DuplicateFoundAndSize.getTotalDuplicateDocuments());
        assertEquals("18 B", DuplicateFoundAndSize.getMemoryRegainedDocuments());
        assertEquals(0, DuplicateFoundAndSize.getTotalDuplicateOthers());
        assertTrue(GlobalVarsAndFunctions.listOfGroupedDuplicatesOthers.isEmpty());
        assertTrue(DuplicateFileRemoverSharedPreferences.isInitiateRescanAndEnterImagePageFirstTimeAfterScan(activity));
    }

    @Test
    public void backAndYesStopsTheScan() throws IOException {
        ArrayList<Runnable> pending = new ArrayList<>();
        // Background work is only queued, so the scan stays in progress until pending.get(0) is
        // run by hand after the stop is confirmed.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        write("a.jpg", "photo");
        write("b.jpg", "photo");
        // Cleared so that the final emptiness check sees only what this scan could have added.
        GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.clear();
        ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class).setup();
        ScanningActivity activity = controller.get();
        // An update during the scan takes the wake lock, which the next line checks.
        activity.updateUi("scanning", "1");
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The held scan runs only after the cancel, so this checks that cancelled work neither
        // opens the results screen nor fills the photo list.
        pending.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(GlobalVarsAndFunctions.listOfGroupedDuplicatesPhotos.isEmpty());
        // The closed screen holds no wake lock, nor takes one for an update that comes late.
        controller.destroy();
        activity.updateUi("scanning", "2");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
