package com.ai.phonemanager.bigfile;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the notification handler opens; the manifest gives it its label.
 */
public class MainActivity extends AppCompatActivity {
}
