package com.garvoro.idbooth.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.fragments.IdPhotoViewerFragment;

/**
 * Shows the sheet whose id is in SharedPref; IdPhotoViewerFragment handles the menu.
 */
public class IdPhotoViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, IdPhotoViewerFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_viewer_project, menu);
        return true;
    }
}
