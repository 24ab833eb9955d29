package com.galvolia;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galvolia.Ads.AdIntegration;
import com.galvolia.common.CommonlyUsed;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;

public class SplashActivity extends AdIntegration {

    public static SplashActivity splashActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.duplicate_activity_splash);

        // Stored statically so AdIntegration.finishLoading can finish the splash from another
        // activity instance.
        splashActivity = this;

        // Close a splash that was only brought to front or is not the task root
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
            finish();
        else {
            // Only the task root runs the first-launch setup; any other instance finishes at once
            // so a relaunch does not stack splashes.
            if (isTaskRoot()) {

                setContentView(R.layout.duplicate_activity_splash);
                CommonlyUsed.logError("In Splash Screen!!!!!");
                startSecretScanning();
                // Below three overlay showings, the flag is reset so the overlay screens can
                // appear again.
                if (DuplicateFileRemoverSharedPreferences.getOverlayScreenCount(splashActivity) < 3)
                    DuplicateFileRemoverSharedPreferences.getDuplicateFileRemoverPref(splashActivity).edit().putBoolean(
                            "is_overlay_screen_shown", false).commit();
                // Setup is done: hand on to MainActivity.
                finishLoading();

            } else
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished splash is not kept in memory by the static reference.
        if (splashActivity == this)
            splashActivity = null;
    }

    /**
     * Runs only while the installation flag is unset; the flag is set last, so setup repeats on a
     * later launch if an earlier step throws.
     */
    private void startSecretScanning() {
        // One-time setup on the first launch after installation
        if (!DuplicateFileRemoverSharedPreferences.getOneTimeSettingInstallationFlag(splashActivity)) {
            DuplicateFileRemoverSharedPreferences.setInitiateTimeForAlarm(splashActivity, System.currentTimeMillis());
            DuplicateFileRemoverSharedPreferences.startServiceDynamicRegisteringBroadcastReceiver(splashActivity);
            DuplicateFileRemoverSharedPreferences.setOneTimeSettingInstallationFlag(splashActivity, true);
        }
    }

}
