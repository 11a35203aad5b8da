package com.garvoro.idbooth.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garvoro.idbooth.fragments.FragmentSettings;

/**
 * Hosts FragmentSettings, a framework PreferenceFragment, through the framework fragment manager.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentSettings()).commit();
        }
    }
}
