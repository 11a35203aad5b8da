/*
 * Follows one sheet through the automatic mode: the wizard's five choices, a camera picture, the
 * cut screen with a failing and then a working save, the viewer, and the sheet list on the main
 * screen. The saved HD file is decoded to check its size in pixels against the paper and to see
 * which rows hold copies. Native graphics mode gives bitmaps real pixels that can be read back.
 */
package com.garvoro.idbooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.activities.CutImageActivity;
import com.garvoro.idbooth.activities.IdPhotoViewerActivity;
import com.garvoro.idbooth.activities.MainActivity;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeSheetTest extends AppTest {

    @Test
    public void automaticModeTurnsACameraPictureIntoAListedSheet() throws Exception {
        // AsyncTasks run at once on the calling thread, so their results exist when the following
        // lines check them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.fabAutomatic).performClick();
        CreateIdPhotoActivity wizard = next(main.get(), CreateIdPhotoActivity.class);

        choose(wizard, R.id.itemFormat, 6);   // Pasaporte 35 x 45
        choose(wizard, R.id.itemShape, 0);    // Rectangular
        choose(wizard, R.id.itemPaper, 0);    // 4R 102 x 152: 2 by 3 copies
        choose(wizard, R.id.itemQuantity, 2); // 6, 5, 4
        choose(wizard, R.id.itemColor, 0);    // Color
        assertEquals("Pasaporte 35 x 45", ((TextView) wizard.findViewById(R.id.textViewFormat)).getText().toString());

        wizard.findViewById(R.id.imageButtonCamera).performClick();
        // The camera intent carries the output Uri to write to; a red picture is written there
        // before the OK result comes back, as a real camera would do.
        Intent camera = shadowOf(wizard).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(app.getContentResolver().openOutputStream(output), Color.RED);
        shadowOf(wizard).receiveResult(camera, Activity.RESULT_OK, null);

        CutImageActivity cut = next(wizard, CutImageActivity.class);
        // The app's folder can't be made: the error is told, nothing is recorded, Done is back.
        File folder = new File(Environment.getExternalStorageDirectory(), "IdBooth");
        // A plain file at the folder's path stops the folder from being created.
        assertTrue(folder.createNewFile());
        cut.findViewById(R.id.btnDone).performClick();
        idle();
        assertEquals(app.getString(R.string.toast_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(new ControlIdPhoto().getAll(Constants.Type.ID_BOOTH, DataBaseHandler.getInstance(app)).isEmpty());
        assertFalse(cut.isFinishing());
        assertEquals(View.VISIBLE, cut.findViewById(R.id.btnDone).getVisibility());
        // Removing the file lets the second press of Done save the sheet and open the viewer.
        assertTrue(folder.delete());
        cut.findViewById(R.id.btnDone).performClick();
        idle();
        IdPhotoViewerActivity viewer = next(cut, IdPhotoViewerActivity.class);
        assertEquals("4R 102 x 152", ((TextView) viewer.findViewById(R.id.textViewPaper)).getText().toString());

        List<IdPhoto> sheets = new ControlIdPhoto().getAll(Constants.Type.ID_BOOTH, DataBaseHandler.getInstance(app));
        assertEquals(1, sheets.size());
        Bitmap sheet = BitmapFactory.decodeFile(sheets.get(0).getPathIdBoothHD());
        // The sheet is the paper's size, 102 by 152 mm, turned into pixels with the same
        // conversion the app uses.
        assertEquals(Utilities.convertMM2Pixels(102, app), sheet.getWidth());
        assertEquals(Utilities.convertMM2Pixels(152, app), sheet.getHeight());
        // A 35 x 45 copy fits two across 102 mm and three down 152 mm; the four chosen copies fill
        // two rows, so points 20 and 70 mm down are red and 120 mm down is blank.
        assertTrue(isRed(sheet.getPixel(px(20), px(20))));    // first row
        assertTrue(isRed(sheet.getPixel(px(70), px(70))));    // second row
        assertTrue(isWhite(sheet.getPixel(px(20), px(120)))); // third row: 4 of 6 copies only
        // The LD file is a smaller copy of the same sheet.
        assertTrue(BitmapFactory.decodeFile(sheets.get(0).getPathIdBoothLD()).getWidth() < sheet.getWidth());

        // Cycling the main activity through stop and restart makes it show the list again, now
        // with the new row.
        main.pause().stop().restart().start().resume();
        RecyclerView list = main.get().findViewById(R.id.recyclerView);
        // With the one saved sheet, the list's adapter reports two items.
        assertEquals(2, list.getAdapter().getItemCount());
        idle();
        // The stored id is reset to 0 first, so the check below proves the tap stored the sheet's
        // own id before the viewer starts.
        new SharedPref(app).setId(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(sheets.get(0).getId(), new SharedPref(app).getId());
        next(main.get(), IdPhotoViewerActivity.class);
    }
}
