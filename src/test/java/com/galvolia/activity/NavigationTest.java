/*
 * Drives MainActivity's permission flow and the DisplayDuplicateMediaActivity results screen under
 * Robolectric. resultsOfAScan writes five small files, runs ReadingAllFiles inline so
 * GlobalVarsAndFunctions holds the grouped results, resets the one-time pop-up and tab state, then
 * opens the results on the images tab. The tests read the information dialog, the tabs and the
 * menu from there. Much of this state lives in GlobalVarsAndFunctions statics, so it is reset
 * before each results screen.
 */
package com.galvolia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvolia.R;
import com.galvolia.backgorundtask.ReadingAllFiles;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.SearchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Kept in the requested order, since assertArrayEquals compares positions.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanButtonAsksForStorageAndHandlesEachAnswer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the intent MainActivity starts during setup, so the next read sees only what the
        // button starts.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.btn_scan_for_duplicate_files).performClick();
        // The system's permission prompt opens, not the scan.
        assertNull(shadowOf(main).getNextStartedActivity().getComponent());
        assertArrayEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // Request code 1 comes back as the activity would receive it; with the rationale flag set,
        // a denial only shows a toast.
        main.onRequestPermissionsResult(1, STORAGE, denied);
        assertEquals("You have denied permission to access internal/external storage contents", ShadowToast.getTextOfLatestToast());

        // Without the rationale, the settings dialog opens this app's details page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        main.onRequestPermissionsResult(1, STORAGE, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Once both permissions are granted, the same button goes straight to the scan.
        shadowOf(app).grantPermissions(STORAGE);
        main.findViewById(R.id.btn_scan_for_duplicate_files).performClick();
        assertEquals(ScanningActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private DisplayDuplicateMediaActivity resultsOfAScan() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.txt", "d.txt", "e.txt"}) {
            // Content is the name minus its first letter: a.jpg and b.jpg both hold ".jpg" and the
            // three text files hold ".txt", giving a photo group of two and a document group of
            // three.
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), name.substring(1).getBytes());
        }
        // The listener ignores progress; the results are read from the statics after idling.
        new ReadingAllFiles(app, new SearchListener() {
            public void updateUi(String... values) {
            }

            public void checkScanFinish() {
            }
        }).execute();
        idle();
        // Resets the pop-up flags so the information and summary pop-ups can show on this screen,
        // whatever an earlier screen in the same run set.
        GlobalVarsAndFunctions.resetOneTimePopUp();
        GlobalVarsAndFunctions.setTabSelected(0);
        DisplayDuplicateMediaActivity results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class,
                new Intent(app, DisplayDuplicateMediaActivity.class).putExtra("tS", "images")).setup().get();
        idle();
        return results;
    }

    @Test
    public void informationDialogCountsEachKindAndARowOpensItsTab() throws Exception {
        ViewPager pager = resultsOfAScan().findViewById(R.id.view_pager);
        Dialog information = ShadowDialog.getLatestDialog();
        // Counts are copies beyond one per group: two equal photos give 1 and three equal text
        // files give 2.
        assertEquals("1", ((TextView) information.findViewById(R.id.tv_media_count)).getText().toString());
        assertEquals("2", ((TextView) information.findViewById(R.id.tv_document_count)).getText().toString());
        assertEquals("0", ((TextView) information.findViewById(R.id.tv_other_count)).getText().toString());

        information.findViewById(R.id.tr_document).performClick();
        // The document row moves the pager to position 3.
        assertEquals(3, pager.getCurrentItem());

        // The images tab's summary pop-up shows once, when the tab is first chosen.
        pager.setCurrentItem(0);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(summary.isShowing());
        // The summary shows the PHOTO text followed by the one duplicate photo.
        assertEquals(GlobalVarsAndFunctions.PHOTO + 1, ((TextView) summary.findViewById(R.id.totalDuplicate)).getText().toString());
        summary.findViewById(R.id.dialogButtonAccept).performClick();
        // Leaving for tab 3 and coming back must raise no new summary: the latest dialog is still
        // the dismissed one.
        pager.setCurrentItem(3);
        pager.setCurrentItem(0);
        assertEquals(summary, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuGoesHomeOrRescans() throws Exception {
        DisplayDuplicateMediaActivity results = resultsOfAScan();
        // Rescan starts ScanningActivity and finishes the results screen.
        shadowOf(results).clickMenuItem(R.id.action_rescan);
        assertEquals(ScanningActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isFinishing());

        results = resultsOfAScan();
        // Home is checked on a fresh results screen, as the first one is finishing.
        shadowOf(results).clickMenuItem(R.id.action_home);
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
