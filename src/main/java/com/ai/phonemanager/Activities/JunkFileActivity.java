package com.ai.phonemanager.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the notification handler opens; the manifest gives it its label.
 */
public class JunkFileActivity extends AppCompatActivity {
}
