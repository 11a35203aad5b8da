/*
 * Switching the unit preference to inches in the settings screen changes the preference's summary
 * and the wizard's format dialog, whose title gains the unit and whose sizes are listed in inches.
 */
package com.garvoro.idbooth;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.activities.MainActivity;
import com.garvoro.idbooth.activities.SettingsActivity;
import com.garvoro.idbooth.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void choosingInchesChangesTheSummaryAndTheFormatList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        // The preferences are held in a fragment placed in the content view.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference unit = (ListPreference) fragment.findPreference(Constants.PrefKeys.UNITS);

        unit.setValue("1");
        assertEquals("inches", unit.getSummary().toString());

        new SharedPref(app).setLoadFragment(Constants.Fragments.AUTOMATIC);
        CreateIdPhotoActivity wizard = Robolectric.buildActivity(CreateIdPhotoActivity.class).setup().get();
        wizard.findViewById(R.id.itemFormat).performClick();
        idle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle);
        Spinner formats = ShadowDialog.getLatestDialog().findViewById(R.id.spinner);
        assertEquals("Format (inches)", title.getText().toString());
        // Position 6 is the 35 x 45 mm format: 35 / 25.4 = 1.378 and 45 / 25.4 = 1.772, shown to
        // two decimals as 1.38 x 1.77.
        assertEquals("Pasaporte 1.38 x 1.77", formats.getItemAtPosition(6).toString());
    }
}
