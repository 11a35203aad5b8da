/*
 * Tests the wizard's manual mode, where the format and the paper can be typed as two sides instead
 * of picked from a list. One test types a format in millimetres and takes preset choices through
 * to the camera. The other switches the unit preference to inches and types values the wizard must
 * refuse or convert. It checks the toast shown, the text left in each row, whether the next row
 * appears, and whether the camera may start.
 */
package com.garvoro.idbooth;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.activities.MainActivity;
import com.garvoro.idbooth.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManualModeTest extends AppTest {

    /** Taps the row and types the two sides; for the paper, the switch first turns to typing. */
    private static void type(Activity activity, int row, String x, String y) {
        activity.findViewById(row).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A null lookup means the dialog has no switch and the sides can be typed straight away.
        View typed = dialog.findViewById(R.id.switchMode);
        if (typed != null) {
            typed.performClick();
        }
        ((EditText) dialog.findViewById(R.id.editTextX)).setText(x);
        ((EditText) dialog.findViewById(R.id.editTextY)).setText(y);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedFormatAndPresetPaperLeadToThePictureSources() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fabManual).performClick();
        CreateIdPhotoActivity wizard = next(main, CreateIdPhotoActivity.class);

        // A typed 35 x 45 in millimetres is shown bare, with no format name.
        type(wizard, R.id.itemFormat, "35", "45");
        choose(wizard, R.id.itemShape, 0);
        choose(wizard, R.id.itemPaper, 0);    // 4R
        choose(wizard, R.id.itemQuantity, 0); // 6
        choose(wizard, R.id.itemColor, 0);
        assertEquals("35 x 45", text(wizard, R.id.textViewFormat));
        assertEquals("6", text(wizard, R.id.textViewQuantity));

        wizard.findViewById(R.id.imageButtonCamera).performClick();
        // The capture intent is the one AppTest answers with a camera app, so the start goes
        // through.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(wizard).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void typedSizesInInchesAreGuarded() {
        // Unit value "1" gives inches, as the summary check in SettingsTest shows; commit writes
        // it before the wizard is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Constants.PrefKeys.UNITS, "1").commit();
        new SharedPref(app).setLoadFragment(Constants.Fragments.MANUAL);
        CreateIdPhotoActivity wizard = Robolectric.buildActivity(CreateIdPhotoActivity.class).setup().get();

        // An empty side or a lone dot is not a number: the dialog closes with no toast and the
        // format stays empty.
        type(wizard, R.id.itemFormat, "", "2");
        type(wizard, R.id.itemFormat, ".", "2");
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", text(wizard, R.id.textViewFormat));
        // 0.3 in is 7.62 mm, under the smallest image size, so a toast is shown and the shape row
        // stays hidden.
        type(wizard, R.id.itemFormat, "0.3", "2");
        assertEquals(wizard.getString(R.string.toast_min_image_size), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, wizard.findViewById(R.id.itemShape).getVisibility());

        // At 25.4 mm per inch, 1.5 by 2 in becomes 38.1 by 50.8 mm.
        type(wizard, R.id.itemFormat, "1.5", "2");
        assertEquals("38.1 x 50.8", text(wizard, R.id.textViewFormat));
        choose(wizard, R.id.itemShape, 0);

        // A 16 by 10 in paper is refused with its own toast, and the paper row stays empty.
        type(wizard, R.id.itemPaper, "16", "10");
        assertEquals(wizard.getString(R.string.toast_size_paper), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(wizard, R.id.textViewPaper));

        // A dot as the height also leaves the paper empty.
        type(wizard, R.id.itemPaper, "4", ".");
        assertEquals("", text(wizard, R.id.textViewPaper));
        // A 1 by 1 in paper, 25.4 mm a side, is accepted but is smaller than the 38.1 x 50.8 mm
        // format, so tapping the quantity row brings the size alert instead of the dialog.
        type(wizard, R.id.itemPaper, "1", "1");
        wizard.findViewById(R.id.itemQuantity).performClick();
        assertEquals(wizard.getString(R.string.toast_alert_size), ShadowToast.getTextOfLatestToast());

        type(wizard, R.id.itemPaper, "4", "6");
        choose(wizard, R.id.itemQuantity, 0);
        choose(wizard, R.id.itemColor, 0);
        // Changing the format after the quantity was chosen marks the quantity red; the camera
        // will not start until the quantity is chosen again.
        type(wizard, R.id.itemFormat, "1.2", "1.6");
        assertEquals(Color.RED, ((TextView) wizard.findViewById(R.id.textViewQuantity)).getCurrentTextColor());
        wizard.findViewById(R.id.imageButtonCamera).performClick();
        assertEquals(wizard.getString(R.string.toast_reload_quantity), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wizard).getNextStartedActivityForResult());

        // Choosing the quantity again clears the mark, and the camera starts.
        choose(wizard, R.id.itemQuantity, 0);
        wizard.findViewById(R.id.imageButtonCamera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(wizard).getNextStartedActivityForResult().intent.getAction());
    }
}
