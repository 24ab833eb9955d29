/*
 * Runs as a long-lived started service whose only work is to own two runtime broadcast
 * registrations. onCreate registers a NotificationDuplicates instance for screen on and off and an
 * anonymous receiver for the user-present broadcast, and onDestroy unregisters both. Both
 * receivers are kept in fields because unregistering needs the same instances that were
 * registered. Binding offers no interface.
 */
package com.galvolia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galvolia.broadcastreceivers.NotificationDuplicates;
import com.galvolia.common.GlobalVarsAndFunctions;

/**
 * Keeps the receivers behind the duplicates notification registered. Screen on and off can only
 * be received by a receiver registered at runtime, so NotificationDuplicates lives as long as this
 * service. An unlock (ACTION_USER_PRESENT) sets GlobalVarsAndFunctions.DEVICE_UNLOCK, which the
 * next screen-off needs to start the background scan.
 */
public class DeviceLockMonitorService extends Service {

    private NotificationDuplicates screenReceiver;
    private BroadcastReceiver unlockReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new NotificationDuplicates();
        registerReceiver(screenReceiver, screenFilter);

        unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                GlobalVarsAndFunctions.DEVICE_UNLOCK = true;
            }
        };
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after it kills the process, so the receivers come back.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means binding yields no interface, so clients can only start this service.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this depends on onCreate having registered both.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }
}
