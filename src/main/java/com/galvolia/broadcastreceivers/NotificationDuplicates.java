/*
 * Listens for screen-on and screen-off broadcasts. When the screen turns off after an unlock while
 * the device is marked active, it starts one background duplicate scan and registers itself as the
 * scan's listener. When the scan reports completion, it sums the per-category duplicate totals,
 * rounds the sum down to a display bucket and may post a notification. onReceive must store the
 * context before the scan starts, because the completion callback reads it.
 */
package com.galvolia.broadcastreceivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.galvolia.SplashActivity;
import com.galvolia.backgorundtask.NotificationReadingAllFiles;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.listeners.SearchListener;
import com.galvolia.model.DuplicateFoundAndSize;
import com.galvolia.service.DeviceLockMonitorService;

public class NotificationDuplicates extends BroadcastReceiver implements SearchListener {
    /**
     * Reassigned on every broadcast and read later by checkScanFinish, which runs after the scan
     * task finishes.
     */
    private Context nContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        nContext = context;
        CommonlyUsed.logError("Enter receiver----" + intent.getAction());
        // Screen-on only sets the active flag. Screen-off scans only when both the unlock flag and
        // the active flag are true.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            GlobalVarsAndFunctions.IS_DEVICE_ACTIVE = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && GlobalVarsAndFunctions.DEVICE_UNLOCK &&
                GlobalVarsAndFunctions.IS_DEVICE_ACTIVE) {
            scanForDuplicates(nContext);
        }
    }

    private void scanForDuplicates(Context context) {
        // The preference flag acts as a one-shot gate. It is cleared before the task starts, so
        // later screen-off events skip scanning until something sets it again.
        if (DuplicateFileRemoverSharedPreferences.isScannigStopForNotification(context)) {
            DuplicateFileRemoverSharedPreferences.setStopScanForNotification(context, false);
            CommonlyUsed.logError("Notifiiiicationj-----bcrnoti");
            // Passing this as the SearchListener is how the task reaches updateUi and
            // checkScanFinish.
            new NotificationReadingAllFiles(context, this).execute();
        }
    }

    /**
     * Progress updates are ignored, so nothing is shown while the scan runs.
     */
    @Override
    public void updateUi(String... values) {
    }

    @Override
    public void checkScanFinish() {
        // The monitor service is stopped and notification 0 is cancelled first, so a stale
        // notification is never left beside the new one.
        nContext.stopService(new Intent(nContext, DeviceLockMonitorService.class));
        NotificationManager mNotifyMgr = (NotificationManager) nContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(0);


        // Adds the photo, video, audio, document and other duplicate counts found by the
        // notification scan.
        int notTotal = DuplicateFoundAndSize.getNotificationTotalDuplicatePhotos()
                + DuplicateFoundAndSize.getNotificationTotalDuplicateVideos()
                + DuplicateFoundAndSize.getNotificationTotalDuplicateAudios()
                + DuplicateFoundAndSize.getNotificationTotalDuplicateDocuments()
                + DuplicateFoundAndSize.getNotificationTotalDuplicateOthers();

        // Round the total down to a displayable "more than" count
        int nCount = 0;
        // Totals 2 to 9 are kept exactly and larger totals drop to the lower bound of their range,
        // for example 37 becomes 20, 250 becomes 100 and 1200 becomes 1000. A total of 1 leaves
        // the value at 0.
        if (notTotal > 0) {
            if (notTotal == 2) {
                nCount = 2;
            } else if (notTotal == 3) {
                nCount = 3;
            } else if (notTotal == 4) {
                nCount = 4;
            } else if (notTotal == 5) {
                nCount = 5;
            } else if (notTotal == 6) {
                nCount = 6;
            } else if (notTotal == 7) {
                nCount = 7;
            } else if (notTotal == 8) {
                nCount = 8;
            } else if (notTotal == 9) {
                nCount = 9;
            } else if (notTotal >= 10 && notTotal < 15) {
                nCount = 10;
            } else if (notTotal == 15) {
                nCount = 15;
            } else if (notTotal > 15 && notTotal < 20) {
                nCount = 15;
            } else if (40 > notTotal && notTotal >= 20) {
                nCount = 20;
            } else if (60 > notTotal && notTotal >= 40) {
                nCount = 40;
            } else if (80 > notTotal && notTotal >= 60) {
                nCount = 60;
            } else if (100 > notTotal && notTotal >= 80) {
                nCount = 80;
            } else if (500 > notTotal && notTotal >= 100) {
                nCount = 100;
            } else if (1000 > notTotal && notTotal >= 500) {
                nCount = 500;
            } else if (3000 > notTotal && notTotal >= 1000) {
                nCount = 1000;
            } else if (notTotal >= 3000) {
                nCount = 3000;
            }
        }

        // Totals of 0, 1 or 2 post nothing, because their bucket value is never above 2.
        if (nCount > 2) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(nContext)
                    .setContentTitle("Remo Duplicate File Remover")
                    .setContentText("We found more than " + nCount + " duplicate files in your mobile.")
                    .setSmallIcon(GlobalVarsAndFunctions.getNotificationIcon())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setOngoing(false);
            Intent resultIntent = new Intent(nContext, SplashActivity.class);
            // Tapping the notification opens SplashActivity.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(nContext, 0, resultIntent, 0);
            mBuilder.setContentIntent(resultPendingIntent);

            mNotifyMgr = (NotificationManager) nContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reuses id 0, the id cancelled above, so only one scan notification is shown at a
            // time.
            mNotifyMgr.notify(0, mBuilder.build());
        }
    }
}
