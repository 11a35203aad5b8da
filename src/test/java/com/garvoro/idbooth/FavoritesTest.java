/*
 * Drives the favorites flow on a fresh database. A sheet made by madeSheet is opened in its viewer
 * and saved as a favorite through the menu dialog. The favorite is then offered, loaded or deleted
 * in the wizard's favorite mode. Each test moves through the screens as a user would, then checks
 * both the views and the rows that ControlIdPhoto reads back. The viewer reads which sheet to show
 * from SharedPref, so the id must be stored before the activity is built.
 */
package com.garvoro.idbooth;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.activities.IdPhotoViewerActivity;
import com.garvoro.idbooth.activities.MainActivity;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTest {

    /**
     * An id that matches no sheet, such as -1, makes the viewer finish at once, as the third test
     * checks.
     */
    private IdPhotoViewerActivity viewer(int sheetId) {
        new SharedPref(app).setId(sheetId);
        return Robolectric.buildActivity(IdPhotoViewerActivity.class).setup().get();
    }

    private CreateIdPhotoActivity favoriteMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fabFavorite).performClick();
        CreateIdPhotoActivity wizard = next(main, CreateIdPhotoActivity.class);
        idle();
        return wizard;
    }

    private void saveFavorite(IdPhotoViewerActivity viewer, String name) {
        shadowOf(viewer).clickMenuItem(R.id.saveFavorite);
        // The looper is idled so the dialog opened by the menu item exists before it is looked up.
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void sheetSettingsSavedAsFavoriteAreOfferedInFavoriteMode() throws Exception {
        saveFavorite(viewer(madeSheet()), "Passport x6");
        List<IdPhoto> favorites = new ControlIdPhoto().getAll(Constants.Type.FAVORITE, DataBaseHandler.getInstance(app));
        assertEquals(1, favorites.size());
        // The favorite keeps the sheet's settings but no picture of its own, so its HD path is
        // null.
        assertNull(favorites.get(0).getPathIdBoothHD());

        CreateIdPhotoActivity wizard = favoriteMode();
        // The rows show the favorite's values: the 35 x 45 format with its unit, and the quantity
        // 6.
        assertEquals("Passport x6", ((Spinner) wizard.findViewById(R.id.spinnerFavorite)).getSelectedItem().toString());
        assertEquals("Pasaporte 35 x 45 (mm)", ((TextView) wizard.findViewById(R.id.textViewFormat)).getText().toString());
        assertEquals("6", ((TextView) wizard.findViewById(R.id.textViewQuantity)).getText().toString());

        // Pressing the picture-source button writes the chosen settings to SharedPref as JSON;
        // type 0 and a paper height of 152 match the saved sheet.
        wizard.findViewById(R.id.imageButtonIdBooth).performClick();
        JSONObject idPhoto = new JSONObject(new SharedPref(app).getIdBoothJson());
        assertEquals(0, idPhoto.getInt("type"));
        assertEquals(152, idPhoto.getJSONObject("paperType").getDouble("y"), 0);
    }

    @Test
    public void deletedFavoriteLeavesTheEmptyMessage() throws Exception {
        saveFavorite(viewer(madeSheet()), "Passport x6");
        CreateIdPhotoActivity wizard = favoriteMode();
        // With one favorite saved, the empty message is hidden.
        assertEquals(View.INVISIBLE, wizard.findViewById(R.id.textViewFavoriteEmpty).getVisibility());

        // Delete asks for confirmation; the positive button removes the row, and the screen shows
        // the empty message again.
        wizard.findViewById(R.id.imageButtonDelete).performClick();
        idle();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, wizard.findViewById(R.id.textViewFavoriteEmpty).getVisibility());
        assertEquals(0, new ControlIdPhoto().getAll(Constants.Type.FAVORITE, DataBaseHandler.getInstance(app)).size());
    }

    @Test
    public void sheetIsCopiedToThePublicPicturesAndScanned() throws Exception {
        assertTrue(viewer(-1).isFinishing());
        int id = madeSheet();
        IdPhotoViewerActivity viewer = viewer(id);
        saveFavorite(viewer, "Passport x6");
        // Saving the project is confirmed in a dialog, and a media-scan broadcast then names the
        // copy; index 0 works because saving the favorite sent no broadcast before it.
        shadowOf(viewer).clickMenuItem(R.id.saveProject);
        idle();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File copy = new File(scan.getData().getPath());
        // The copy lands in the public Pictures folder, which AppTest places under the external
        // storage, and holds exactly the bytes of the sheet's HD file.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile());
        File sheet = new File(new ControlIdPhoto().getById(id, DataBaseHandler.getInstance(app)).getPathIdBoothHD());
        assertArrayEquals(Files.readAllBytes(sheet.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
