package com.galdano.oplayer.activity;

import android.os.Bundle;

/**
 * Same splash screen as LoadingActivity with launcher shortcut re-creation turned off.
 */
public class LoadingNexActivity extends LoadingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shortcutEnabled = false;
    }
}
