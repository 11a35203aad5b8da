package com.garvoro.idbooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoro.idbooth.utils.Constants;

/**
 * What one screen leaves for the next: the IdPhoto being made (JSON), the id of the sheet or
 * photo to show, the wizard mode to open and the file the camera writes to.
 */
public class SharedPref {

    private static final String KEY_ID_BOOTH_JSON = "id_booth_json";
    private static final String KEY_ID = "id";
    private static final String KEY_LOAD_FRAGMENT = "load_fragment";
    private static final String KEY_IMAGE_FILE_PATH = "image_file_path";
    private static final String KEY_DEBUG_MODE = "debug_mode";

    private SharedPreferences mSharedPreferences;

    public SharedPref(Context context) {
        mSharedPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getIdBoothJson() {
        return mSharedPreferences.getString(KEY_ID_BOOTH_JSON, null);
    }

    public void setIdBoothJson(String json) {
        mSharedPreferences.edit().putString(KEY_ID_BOOTH_JSON, json).apply();
    }

    public int getId() {
        return mSharedPreferences.getInt(KEY_ID, 0);
    }

    public void setId(int id) {
        mSharedPreferences.edit().putInt(KEY_ID, id).apply();
    }

    /**
     * One of Constants.Fragments; automatic mode when none was stored.
     */
    public int getLoadFragment() {
        return mSharedPreferences.getInt(KEY_LOAD_FRAGMENT, Constants.Fragments.AUTOMATIC);
    }

    public void setLoadFragment(int fragment) {
        mSharedPreferences.edit().putInt(KEY_LOAD_FRAGMENT, fragment).apply();
    }

    public String getImageFilePath() {
        return mSharedPreferences.getString(KEY_IMAGE_FILE_PATH, null);
    }

    public void setImageFilePath(String path) {
        mSharedPreferences.edit().putString(KEY_IMAGE_FILE_PATH, path).apply();
    }

    /**
     * Ads are requested as from a test device only while this is on; off unless stored.
     */
    public boolean getDebugMode() {
        return mSharedPreferences.getBoolean(KEY_DEBUG_MODE, false);
    }
}
