/*
 * Application subclass that adds nothing beyond the default startup.
 */
package com.galvolia;

import android.app.Application;

public class Global extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
