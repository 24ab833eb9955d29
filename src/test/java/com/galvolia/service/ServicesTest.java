/*
 * Tests the background notice path. A monitor service notes the unlock, and later screen-on/off
 * broadcasts lead to a scan whose duplicate count is posted, rounded, as notification 0. A kill
 * service clears that notice when the task is removed. The rounding is also checked by calling
 * NotificationDuplicates directly. Notification 0 is the only notice checked throughout.
 */
package com.galvolia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvolia.activity.ScanningActivity;
import com.galvolia.backgorundtask.ScanTest;
import com.galvolia.broadcastreceivers.NotificationDuplicates;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.model.DuplicateFoundAndSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void screenOnThenOff() {
        // The preference is set before every pair of broadcasts, and the idle delivers both
        // broadcasts and the scan's completion.
        DuplicateFileRemoverSharedPreferences.setStopScanForNotification(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockThenScreenOnAndOffPostsTheRoundedCount() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GlobalVarsAndFunctions.DEVICE_UNLOCK = false;
        // Starting the service is what makes the unlock broadcast below have any effect.
        Robolectric.setupService(DeviceLockMonitorService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GlobalVarsAndFunctions.DEVICE_UNLOCK);

        // Three identical songs make one group with two duplicates, which is expected to post no
        // notice.
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            ScanTest.write(name, "song");
        }
        screenOnThenOff();
        assertNull(shadowOf(notificationManager).getNotification(0));

        // A fourth copy makes three duplicates, the first count that posts, shown as "more than
        // 3".
        ScanTest.write("d.mp3", "song");
        screenOnThenOff();
        Notification notice = shadowOf(notificationManager).getNotification(0);
        assertEquals("We found more than 3 duplicate files in your mobile.",
                shadowOf(notice).getContentText().toString());
    }

    @Test
    public void leavingDuringAScanPostsTheNoticeAndBindsTheKillService() {
        // The scan work is queued and never run, so the scan is still in progress when the user
        // leaves.
        ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
        KillNotificationsService service = Robolectric.setupService(KillNotificationsService.class);
        // Binding to the kill service is routed to this service's binder instead of a real
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, KillNotificationsService.class), service.onBind(null));
        ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class).setup();

        controller.userLeaving();
        controller.userLeaving();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(notificationManager).getNotification(0));
        // Leaving also starts the kill service.
        assertEquals(KillNotificationsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Removing the task through the kill service takes the notice down.
        service.onTaskRemoved(null);
        assertNull(shadowOf(notificationManager).getNotification(0));
        // Leaving twice binds twice: closing the screen leaves no binding behind.
        controller.destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theNoticeRoundsTheTotalDownToItsStep() {
        NotificationDuplicates receiver = new NotificationDuplicates();
        // The receiver gets a screen-on intent first, then checkScanFinish is called directly
        // without running a scan.
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The other kinds are zeroed, so the photo total alone decides the count.
        DuplicateFoundAndSize.setNotificationTotalDuplicateVideos(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateAudios(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateDocuments(0);
        DuplicateFoundAndSize.setNotificationTotalDuplicateOthers(0);
        // Each pair is a total and its expected text. 12→10 and 17→15 show steps of 5 at that
        // size, 20 stays 20, and 1500→1000 and 3000 show steps of 1000 in the thousands.
        for (int[] totalAndShown : new int[][]{{12, 10}, {17, 15}, {20, 20}, {1500, 1000}, {3000, 3000}}) {
            DuplicateFoundAndSize.setNotificationTotalDuplicatePhotos(totalAndShown[0]);
            receiver.checkScanFinish();
            assertEquals("We found more than " + totalAndShown[1] + " duplicate files in your mobile.",
                    shadowOf(shadowOf(notificationManager).getNotification(0)).getContentText().toString());
        }
    }
}
