package com.garvoro.idbooth.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.fragments.AutomaticModeFragment;
import com.garvoro.idbooth.fragments.FavoriteModeFragment;
import com.garvoro.idbooth.fragments.ManualModeFragment;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * The wizard in the mode that SharedPref holds. Its fragments start the picture sources from this
 * activity, so their results come here: the picture's path goes into the IdPhoto JSON and
 * CutImageActivity takes over.
 */
public class CreateIdPhotoActivity extends AppCompatActivity {

    private SharedPref mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPref = new SharedPref(this);
        if (savedInstanceState == null) {
            Fragment fragment;
            switch (mSharedPref.getLoadFragment()) {
                case Constants.Fragments.MANUAL:
                    fragment = ManualModeFragment.newInstance();
                    break;
                case Constants.Fragments.FAVORITE:
                    fragment = FavoriteModeFragment.newInstance();
                    break;
                default:
                    fragment = AutomaticModeFragment.newInstance();
                    break;
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            JSONObject idPhoto = new JSONObject(mSharedPref.getIdBoothJson());
            switch (requestCode) {
                case Constants.REQUEST_CODE_IMAGE_CAPTURE:
                    // The camera wrote to the file whose path is already in the JSON.
                    break;
                case Constants.REQUEST_CODE_EXTERNAL_CONTENT:
                    idPhoto.put("pathImage", copyToFile(data).getAbsolutePath());
                    break;
                case Constants.REQUEST_CODE_INTERNAL_CONTENT:
                    idPhoto.put("pathImage", data.getStringExtra("pathHD"));
                    break;
                default:
                    return;
            }
            mSharedPref.setIdBoothJson(idPhoto.toString());
        } catch (JSONException | IOException e) {
            Toast.makeText(this, R.string.toast_error_msg, Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(new Intent(this, CutImageActivity.class));
        finish();
    }

    /**
     * The gallery hands back content, not a file, so it is copied into a file of the app's own.
     */
    private File copyToFile(Intent data) throws IOException {
        File file = Utilities.createImageFileInternalDir();
        Utilities.copy(getContentResolver().openInputStream(data.getData()), file);
        return file;
    }
}
