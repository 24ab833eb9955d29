package com.galvolia.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.galvolia.Ads.AdIntegration;
import com.galvolia.R;
import com.galvolia.backgorundtask.ReadingAllFiles;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.common.GlobalVarsAndFunctions;
import com.galvolia.db.DBHandler;
import com.galvolia.listeners.SearchListener;
import com.galvolia.service.KillNotificationsService;
import com.galvolia.utility.PopUp;

import pl.droidsonroids.gif.GifImageView;

/**
 * Full-screen progress screen. It runs ReadingAllFiles, mirrors progress in an ongoing
 * notification with id 0, and opens DisplayDuplicateMediaActivity when checkScanFinish is called.
 */
public class ScanningActivity extends AdIntegration implements SearchListener {
    PowerManager.WakeLock wakeLock;
    Context scanningContext;
    GifImageView gifImageView;
    TextView tvScanning_1, tvScanning_2, tvScanning_3,tvCount;
    NotificationManager notificationManager;
    NotificationCompat.Builder noti;
    ServiceConnection mConnection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        fullScreenView();
        setContentView(R.layout.duplicate_activity_scanning);
        CommonlyUsed.logError("Scanning Activity!!!");
        scanningContext = getApplicationContext();

        initUi();
        // Builds noti and notificationManager before the scan starts, so they exist when updateUi
        // and onUserLeaveHint use them.
        showNotification();
        scanForDuplicateFiles();
    }

    /**
     * it will keep the device wake for scanning using wakeLock and keep the app alive
     */
    private void wakeScreenIfLockForScanning() {
        // Returns early while a lock is held, so repeated updateUi calls do not create new locks,
        // and once the scan is stopped, so a late update does not take a lock again. The lock has
        // no timeout and stays held until checkScanFinish or onDestroy releases it.
        if (DuplicateFileRemoverSharedPreferences.isScannigStop(scanningContext) || (wakeLock != null && wakeLock.isHeld())) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire(); // this keeps the CPU running and the app alive
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonlyUsed.logError("Orientation Change in Scanning Activity!!!!!!!");
        // Re-inflates the layout and rebinds the views. Text set earlier is not restored until the
        // next progress update.
        setContentView(R.layout.duplicate_activity_scanning);
        initUi();

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Runs only while the stop flag is clear. It posts the notification, then binds and starts
        // KillNotificationsService. The connection is kept in mConnection so onDestroy can unbind
        // it; a connection from an earlier leave is unbound before it is replaced.
        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(scanningContext)) {
            //only when some scanning is going on then onlyt this code will run otherwise code will stop here
            CommonlyUsed.logError("App is minimized!!!!!!!!!");
            notificationManager.notify(0, noti.build());
            if (mConnection != null) {
                unbindService(mConnection);
            }
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    KillNotificationsService mKillService = (KillNotificationsService) ((KillNotificationsService.KillBinder) binder).service;
                    mKillService.startService(new Intent(ScanningActivity.this, KillNotificationsService.class));
                    notificationManager.notify(0, noti.build());
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            bindService(new Intent(ScanningActivity.this, KillNotificationsService.class),  // bind to it
                    mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void showNotification() {
        //when this activity will be gone then only the notification will be effective
        Intent intent = new Intent(scanningContext, ScanningActivity.class);
        //if any activity on top of it the this activity will not be restarted
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        noti = new NotificationCompat.Builder(this).setContentTitle("Remo Duplicate File Remover")
                .setContentText("Scanning for duplicates...").setSmallIcon(
                        GlobalVarsAndFunctions.getNotificationIcon())
                .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(false).setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(scanningContext, 0, intent, 0));
        notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
      // cancelNotification also sets the stop-scan flag. Once the activity is destroyed, later
      // updateUi calls are dropped and onUserLeaveHint does nothing.
      cancelNotification();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }





    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It shows the stop-scanning prompt, which is given a new
        // ReadingAllFiles instance.
        new PopUp(scanningContext, this).showAlertStopScanning(new ReadingAllFiles(scanningContext, this));
    }

    @Override
    public void checkScanFinish() {

        // Releases the wake lock, clears notification 0 and sets the stop flags before leaving.
        // Tab index 0 and "tS" = "images" open the result screen on the images tab.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        cancelNotification();
        DuplicateFileRemoverSharedPreferences.setStopScanForNotification(scanningContext, true);
        DuplicateFileRemoverSharedPreferences.setNavigateFromHome(scanningContext, true);
        GlobalVarsAndFunctions.setTabSelected(0);
        Intent intent = new Intent(this, DisplayDuplicateMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tS", "images");//tS = tabSelected
        startActivity(intent);
        finish();
    }

    @Override
    public void updateUi(final String... args) {
        // The wake lock is taken on the first progress update rather than when the activity is
        // created.
        wakeScreenIfLockForScanning();
        // Updates are ignored once the stop flag is set.
        if (!DuplicateFileRemoverSharedPreferences.isScannigStop(scanningContext)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // args[0] is "scanning" or "sorting", matched case-insensitively. args[1] is
                    // the file count or a status message. Any other value changes nothing. The
                    // work runs on the UI thread whichever thread calls updateUi.
                    if (args[0].equalsIgnoreCase("scanning")) {
                        noti.setContentText(args[0] + " " +args[1] + " files...");
                        notificationManager.notify(0, noti.build());
                        tvCount.setText(args[1]);
                        tvScanning_2.setVisibility(View.VISIBLE);
                    } else if (args[0].equalsIgnoreCase("sorting")) {
                        noti.setContentText(args[1]);
                        tvCount.setVisibility(View.GONE);
                        notificationManager.notify(0, noti.build());
                        tvScanning_1.setText(args[1]);
                        tvScanning_2.setVisibility(View.GONE);
                    }

                }
            });

        }
    }


    /**
     * init ui
     */
    private void initUi() {
        gifImageView = findViewById(R.id.gifScanning);
        tvCount = findViewById(R.id.tvCount);
        tvScanning_1 = findViewById(R.id.tvScanning_1);
        tvScanning_2 = findViewById(R.id.tvScanning_2);
        tvScanning_3 = findViewById(R.id.tvScanning_3);
    }

    /**
     * make the view full Screen
     */
    private void fullScreenView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
    }





    private void scanForDuplicateFiles() {
        // Resets the static per-type counters so totals from a previous scan do not carry into
        // this one.
        DBHandler.totalNumberOfDuplicatesPhotos = 0;
        DBHandler.memoryRegainingSpacePhotos = 0;
        DBHandler.totalNumberOfDuplicatesVideos = 0;
        DBHandler.memoryRegainingSpaceVideos = 0;
        DBHandler.totalNumberOfDuplicatesAudios = 0;
        DBHandler.memoryRegainingSpaceAudios = 0;
        DBHandler.totalNumberOfDuplicatesDocuments = 0;
        DBHandler.memoryRegainingSpaceDocuments = 0;
        DBHandler.totalNumberOfDuplicatesOthers = 0;
        DBHandler.memoryRegainingSpaceOthers = 0;
        new ReadingAllFiles(scanningContext, this).execute();
    }
    /**
     * Uses the same notification id 0 as every notify call here. It also marks the scan as
     * stopped.
     */
    public void cancelNotification() {
        CommonlyUsed.logError("Notification is got cancelled!!!");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        DuplicateFileRemoverSharedPreferences.setStopScan(scanningContext, true);
    }
}
