package com.pawan.whats_AppCleaner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the notification handler opens; the manifest gives it its label.
 */
public class WhatsappActivity extends AppCompatActivity {
}
