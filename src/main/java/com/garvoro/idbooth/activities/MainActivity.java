package com.garvoro.idbooth.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.fragments.IdPhotosFragment;
import com.garvoro.idbooth.fragments.PhotosFragment;

/**
 * The start: the saved sheets, and from the menu the photos and the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            show(IdPhotosFragment.newInstance());
        }
    }

    /**
     * The sheet list is read when its view is made, so coming back to it makes it again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof IdPhotosFragment) {
            show(IdPhotosFragment.newInstance());
        }
    }

    /**
     * onRestart comes before the fragments' state is open again; the list is read anew, so no
     * state is lost.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.idPhotos:
                show(IdPhotosFragment.newInstance());
                return true;
            case R.id.photos:
                show(PhotosFragment.newInstance());
                return true;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The fragments ask through this activity, so their answers are handed on to them here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
