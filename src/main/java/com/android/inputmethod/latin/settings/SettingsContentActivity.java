/*
 * Hosts one fragment, chosen by class name from the launching intent, filling the activity's
 * content view.
 */
package com.android.inputmethod.latin.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.talvazo.ikeyboarduirestruct.FragmentsContants;

/**
 * Shows the content fragment (help, about) named by the extra FragmentsContants.KEY_FRAGMENT_NAME.
 */
public class SettingsContentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation, because after a restore the fragment manager
        // brings the old one back and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    Fragment.instantiate(this, getIntent().getStringExtra(FragmentsContants.KEY_FRAGMENT_NAME)))
                    .commit();
        }
    }
}
