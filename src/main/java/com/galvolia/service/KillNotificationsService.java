/*
 * Holds one KillBinder that exposes this service instance to whoever binds. Starting it as well
 * keeps it alive apart from the binding, so it is still running when the task is swept away and
 * onTaskRemoved fires.
 */
package com.galvolia.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound and started by ScanningActivity when the user leaves it during a scan. When the user
 * swipes the app's task away, the scan dies with it, so its ongoing notification (id 0) is
 * cleared here.
 */
public class KillNotificationsService extends Service {

    /**
     * Hands the bound service to ScanningActivity.
     */
    public static class KillBinder extends Binder {
        public final Service service;

        public KillBinder(Service service) {
            this.service = service;
        }
    }

    /**
     * Created once per service object, so every bind returns the same binder and the same
     * instance.
     */
    private final IBinder killBinder = new KillBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return killBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A process killed by the system does not recreate this service.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        // Stops itself once the notification is gone, as there is nothing left to watch.
        stopSelf();
    }
}
