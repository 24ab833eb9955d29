/*
 * onCreate binds the name and icon views; chooseApp, a click handler that takes a View, builds the
 * list of user-installed apps and hands it to AppDialog together with this activity; setApp then
 * shows the chosen app. setApp writes to the views found in onCreate, so it must not run before
 * onCreate.
 */
package com.ai.phonemanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the app a reminder is for: the button opens AppDialog on the user-installed apps, and the
 * app tapped there is shown with its icon.
 */
public class AddReminder extends AppCompatActivity {
    /**
     * Null until onCreate runs.
     */
    TextView appName;
    ImageView appIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);
        appName = findViewById(R.id.reminder_app_name);
        appIcon = findViewById(R.id.reminder_app_icon);
    }

    public void chooseApp(View view) {
        List<AppList> installedApps = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        // Flag 0 asks for no extra package details; only the application info is read.
        for (PackageInfo p : packageManager.getInstalledPackages(0)) {
            // System packages are left out; only apps the user installed can be picked.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Label and icon are loaded for every app up front, before the dialog opens.
                installedApps.add(new AppList(p.applicationInfo.loadLabel(packageManager).toString(),
                        p.applicationInfo.loadIcon(packageManager), p.packageName));
            }
        }
        new AppDialog(this, 0, installedApps).show();
    }

    void setApp(AppList app) {
        appName.setText(app.getName());
        appIcon.setImageDrawable(app.getIcon());
    }
}
