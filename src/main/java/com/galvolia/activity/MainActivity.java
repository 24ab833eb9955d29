package com.galvolia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galvolia.R;
import com.galvolia.common.CommonlyUsed;

/**
 * This class requests access to the internal and external storage of the phone
 *
 */
public class MainActivity extends AppCompatActivity {

    Context mainActivityContext;
    Button scanBtn;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage request.
     */
    int REQUEST_STORAGE = 1;
    /**
     * True for two seconds after the first back press; a second press within that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Sets up a full screen window without title, loads the layout
     * and moves on to the scanning activity.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b>Note: Otherwise it is null
     *                           </b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the window throws an
        // AndroidRuntimeException.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.duplicate_activity_main);
        CommonlyUsed.logError("Main Activity!!!");
        mainActivityContext = getApplicationContext();

        initUi();
        // Always moves on to ScanningActivity and finishes here. The storage permission check
        // lives only in the scan button handler.
        callScanningActivity();

    }

    /**
     * Reloads the layout when the configuration changes
     *
     * @param newConfig the new device configuration
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonlyUsed.logError("Orientation Change in Main Activity!!!!!!!");

        // Re-inflating the layout replaces the views, so initUi has to bind the new scan button
        // again.
        setContentView(R.layout.duplicate_activity_main);
        initUi();
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callScanningActivity();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonlyUsed.showToastMsg(mainActivityContext, "You have denied permission to access internal/external storage contents");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Please enable permission from settings_1")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI with this app's name opens this app's details
                                // page in settings.
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog msg = builder.create();
                msg.setTitle("Grant Permission");
                msg.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            return;
        }

        doubleBackToExitPressedOnce = true;
        CommonlyUsed.showToastMsg(mainActivityContext, "Please click back again to exit.");

        // Handler() binds to the current thread's looper, here the main thread, so the flag resets
        // on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void initUi() {
        scanBtn = findViewById(R.id.btn_scan_for_duplicate_files);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission requests exist only from Marshmallow on, so at or below
                // Lollipop the scan starts directly.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    callScanningActivity();
                } else {
                    int permissionCheck_WriteExternal = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permissionCheck_ReadExternal = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (permissionCheck_WriteExternal == PackageManager.PERMISSION_GRANTED && permissionCheck_ReadExternal == PackageManager.PERMISSION_GRANTED) {
                        callScanningActivity();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);

                    }
                }
            }
        });

    }

    /*
    Transition from Main Activity to the Scanning activity
     */
    private void callScanningActivity() {
        Intent intent = new Intent(MainActivity.this, ScanningActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so back from scanning does not return here.
        finish();
    }
}
