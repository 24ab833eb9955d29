package com.ai.phonemanager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the notification handler opens; the manifest gives it its label.
 */
public class applicationList extends AppCompatActivity {
}
