/*
 * Sets up push notifications once per process, after Global's own start-up.
 */
package com.ai.phonemanager;

import com.galvolia.Global;
import com.onesignal.OneSignal;

/**
 * The application: registers the notification handler with OneSignal at start, so an opened
 * notification opens the screen its "customkey" names.
 */
public class PhoneManagerApp extends Global {
    @Override
    public void onCreate() {
        // Called first so Global's setup runs before OneSignal is initialised.
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(this))
                .init();
    }
}
