/*
 * onCreate sets the layout, then uses openOnClick to wire each grid button to the screen it opens,
 * so every button id must exist in activity_main before these calls run.
 */
package com.ai.phonemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The phone manager's start: a square grid with one button per screen it holds. The notification
 * handler opens it too ("openapp"); the manifest gives it its label.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The galvolia MainActivity is written out in full because this class has the same simple
        // name.
        openOnClick(R.id.main_duplicate_file_remover, com.galvolia.activity.MainActivity.class);
        openOnClick(R.id.main_duplicate_files, DuplicateFileActivity.class);
        openOnClick(R.id.main_unused_apps, UnusageappActivity.class);
        openOnClick(R.id.main_app_usage, TimelineTest.class);
        openOnClick(R.id.main_add_reminder, AddReminder.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit Intent from this activity; screen is final so the anonymous listener
                // can capture it.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
