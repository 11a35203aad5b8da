/*
 * Loads the settings screen from preferences_new and sets the activity title. While resumed, it
 * turns each change of the units or countries preference into a summary showing the label that
 * matches the stored value. Summaries are set only on a change, not when the screen opens.
 */
package com.garvoro.idbooth.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.utils.Constants;

public class FragmentSettings extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String TAG = FragmentSettings.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(getResources().getString(R.string.title_settings));
        addPreferencesFromResource(R.xml.preferences_new);
    }

    /**
     * Runs for every key change; keys other than units and countries are ignored.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.equals(Constants.PrefKeys.UNITS)) {
            Preference mPrefSettingUnit = findPreference(key);
            String[] mArrayDataUnits = getResources().getStringArray(R.array.data_units);
            String[] mArrayValuesUnits = getResources().getStringArray(R.array.values_units);

            // Get value from shared
            String mDataUnit = sharedPreferences.getString(key, "0");

            // Search and set the summary value of the preference correspond to the selected radio button
            int mIndexArray = 0;
            // The stored value, "0" when the key is unset, is located in values_units, and that
            // position picks the label in data_units, so both arrays must list their entries in
            // the same order. Example: a value matching the third entry leaves the index at 2 and
            // shows the third label.
            for (String element: mArrayValuesUnits) {
                if (element.equals(mDataUnit)) {
                    break;
                }
                mIndexArray++;
            }

            mPrefSettingUnit.setSummary(mArrayDataUnits[mIndexArray]);

        } else if (key.equals(Constants.PrefKeys.COUNTRIES)) {
            Preference mPrefSettingCountry = findPreference(key);
            String[] mArrayDataCountry = getResources().getStringArray(R.array.data_countries);
            String[] mArrayValuesCountry = getResources().getStringArray(R.array.values_countries);

            // Get value from shared
            final String mDataCountry = sharedPreferences.getString(key, "0");

            // Search and set the summary value of the preference correspond to the selected radio button
            int mIndexArray = 0;
            for (String element : mArrayValuesCountry) {
                if (element.equals(mDataCountry)) {
                    break;
                }
                mIndexArray++;
            }

            // Same parallel lookup as for units, over values_countries and data_countries.
            mPrefSettingCountry.setSummary(mArrayDataCountry[mIndexArray]);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so only changes made while this screen is in
		// front update summaries.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}
}
