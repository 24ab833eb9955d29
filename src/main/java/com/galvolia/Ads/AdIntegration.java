/*
 * Base activity that other screens extend for shared permission handling and for the hand-off from
 * the splash screen. checkAndRequestPermissions asks for camera and fine location under request
 * code 101. On that code, onRequestPermissionsResult finishes the activity if either permission is
 * still denied. finishLoading opens MainActivity and closes the splash through its static
 * reference.
 */
package com.galvolia.Ads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvolia.SplashActivity;
import com.galvolia.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AdIntegration extends AppCompatActivity {

    /**
     * Returns true only when both permissions are already granted. Otherwise it requests just the
     * missing ones and returns false before the user answers; for example, with camera granted and
     * location denied, only ACCESS_FINE_LOCATION is requested.
     */
    public boolean checkAndRequestPermissions(final Activity activity) {
        int permissionCAMERA = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int locationPermission =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        if (locationPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    listPermissionsNeeded
                            .toArray(new String[listPermissionsNeeded.size()]),
                    101);

            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks the live permission state instead of reading grantResults. Camera is checked
        // first, so with both denied only the camera message shows before the activity finishes.
        switch (requestCode) {
            case 101:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Requires Access to Your Camera.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Requires Access to Your Location.", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                break;

        }
    }


    public void finishLoading() {
        startActivity(new Intent(AdIntegration.this, MainActivity.class));
        // Zero animation ids make the switch to MainActivity happen with no transition.
        overridePendingTransition(0, 0);
        SplashActivity.splashActivity.finish();
    }
}
