/*
 * Checks the start-up chain and the first-launch setup under Robolectric. launch builds an
 * activity through its full setup with a given intent, and the shadow application and activities
 * record what got started, each record being consumed when it is read. Robolectric gives each test
 * a fresh application and preferences, so the first launch in a test is a first install.
 */
package com.galvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galvolia.activity.MainActivity;
import com.galvolia.activity.ScanningActivity;
import com.galvolia.common.DuplicateFileRemoverSharedPreferences;
import com.galvolia.service.DeviceLockMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void launcherHandsOnToMainThenScanning() {
        Activity splash = launch(SplashActivity.class, launcherIntent());
        // SplashActivity must start MainActivity during setup and finish itself.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity mainActivity = launch(MainActivity.class, main);
        // MainActivity in turn starts ScanningActivity at once.
        assertEquals(ScanningActivity.class.getName(),
                shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchSetupRunsOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        launch(SplashActivity.class, launcherIntent());
        // The first launch starts DeviceLockMonitorService and stores the one-time installation
        // flag.
        assertEquals(DeviceLockMonitorService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(DuplicateFileRemoverSharedPreferences.getOneTimeSettingInstallationFlag(app));

        launch(SplashActivity.class, launcherIntent());
        // The second launch finds the flag set and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
