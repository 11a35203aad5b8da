/*
 * Checks, under Robolectric, the rules that turn an ID photo order into a printed sheet: how many
 * copies fit on a paper, how an order survives a JSON round trip, how a gallery picture is copied
 * and cropped into a laid-out sheet, and how touch gestures move the picture in the crop frame.
 * Orders reach the activities through SharedPref as IdPhoto JSON, so each activity test writes
 * that JSON before building the activity.
 */
package com.garvoro.idbooth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.activities.CutImageActivity;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.ColorEffect;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.objects.PaperType;
import com.garvoro.idbooth.objects.PhotoFormat;
import com.garvoro.idbooth.objects.Shape;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.ImgUtil;
import com.garvoro.idbooth.utils.Utilities;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap decoding and pixel reads return real colours, which the pixel
 * assertions below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SheetRulesTest extends AppTest {

    /**
     * Builds a 35 x 45 passport format on 102 x 152 paper with shape 1 and colour effect 1, giving
     * the same unit to format and paper.
     */
    private static IdPhoto ovalBlackAndWhite(int unit) {
        IdPhoto idPhoto = new IdPhoto();
        idPhoto.setPhotoFormat(new PhotoFormat(unit, "Pasaporte", 35, 45));
        idPhoto.setPaperType(new PaperType(unit, "4R", 102, 152));
        idPhoto.setShape(new Shape(1, "Oval"));
        idPhoto.setColor(new ColorEffect(1, "Blanco y negro"));
        return idPhoto;
    }

    @Test
    public void quantityListCountsWholeCopiesPerSideOfThePaper() {
        // Set before buildActivity so the wizard starts on the automatic fragment.
        new SharedPref(app).setLoadFragment(Constants.Fragments.AUTOMATIC);
        CreateIdPhotoActivity wizard = Robolectric.buildActivity(CreateIdPhotoActivity.class).setup().get();
        choose(wizard, R.id.itemFormat, 4);   // Infantil 25 x 30
        choose(wizard, R.id.itemShape, 0);
        choose(wizard, R.id.itemPaper, 1);    // A4 210 x 297: 8 by 9
        wizard.findViewById(R.id.itemQuantity).performClick();
        // Runs the click's queued work so the quantity dialog exists before it is read.
        idle();
        Spinner quantity = ShadowDialog.getLatestDialog().findViewById(R.id.spinner);
        // Fractions are dropped: 210 / 25 = 8.4 gives 8 across and 297 / 30 = 9.9 gives 9 down, so
        // 72 entries, with 72 first.
        assertEquals(72, quantity.getCount());
        assertEquals("72", quantity.getItemAtPosition(0));
    }

    @Test
    public void idPhotoJsonComesBackWithSizesInMillimetres() throws Exception {
        IdPhoto idPhoto = ovalBlackAndWhite(1);
        idPhoto.setQuantity(5);

        // Serialises with getJson and reads back through Gson, so the JSON field names must match
        // the ones Gson maps onto IdPhoto.
        IdPhoto back = new Gson().fromJson(idPhoto.getJson().toString(), IdPhoto.class);

        // The size stays 35 mm with unit 1, while the title is built in inches: 35 / 25.4 = 1.378
        // rounds to 1.38 and 45 / 25.4 = 1.772 to 1.77.
        assertEquals(35f, back.getPhotoFormat().getX(), 0f);
        // The paper's 152 mm length comes back as its y offset.
        assertEquals(152f, back.getPaperType().getYOffset(), 0f);
        assertEquals("Pasaporte 1.38 x 1.77", back.getPhotoFormat().getTitle());
        assertEquals(1, back.getPaperType().getUnit());
        assertEquals(1, back.getShape().getShape());
        assertEquals("Blanco y negro", back.getColor().getName());
        assertEquals(5, back.getQuantity());
    }

    @Test
    public void resizeOfAFileThatIsNoPictureGivesNull() throws Exception {
        File notAPicture = File.createTempFile("text", ".jpg");
        new FileOutputStream(notAPicture).write("text".getBytes());
        // Text bytes under a .jpg name cannot be decoded, and a path with no file at all cannot be
        // read; both yield null rather than an exception.
        assertNull(ImgUtil.resizeSaveImage(notAPicture.getPath()));
        assertNull(ImgUtil.resizeSaveImage(new File(notAPicture.getParent(), "missing.jpg").getPath()));
    }

    @Test
    public void galleryPictureIsCopiedIntoAFileAndACancelStartsNothing() throws Exception {
        CreateIdPhotoActivity wizard = readyWizard();

        wizard.findViewById(R.id.imageButtonGallery).performClick();
        Intent gallery = shadowOf(wizard).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A cancelled pick with no data must not open the crop screen.
        shadowOf(wizard).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(wizard).getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        writePicture(jpeg, Color.RED);
        // The shadow content resolver hands the encoded red picture to whoever opens the picked
        // URI.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(wizard).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        // On success the wizard opens CutImageActivity and has already stored a file path as
        // pathImage in the saved JSON; a red pixel read from that file shows the picture's bytes
        // were copied, not just the URI kept.
        assertEquals(CutImageActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        String path = new JSONObject(new SharedPref(app).getIdBoothJson()).getString("pathImage");
        assertTrue(isRed(BitmapFactory.decodeFile(path).getPixel(10, 10)));
    }

    @Test
    public void blackAndWhiteOvalCopiesAreGreyOvalsOnWhite() throws Exception {
        // Runs AsyncTask work on the calling thread, so the sheet is built and stored by the time
        // idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File picture = Utilities.createImageFilePublicDirectory();
        writePicture(new FileOutputStream(picture), Color.RED);
        IdPhoto idPhoto = ovalBlackAndWhite(0);
        // A 2 x 3 grid has six places but only four copies are ordered, so two places stay empty.
        idPhoto.setQuantitySideX(2);
        idPhoto.setQuantitySideY(3);
        idPhoto.setQuantity(4);
        idPhoto.setPathImage(picture.getPath());
        new SharedPref(app).setIdBoothJson(idPhoto.getJson().toString());

        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class).setup().get();
        cut.findViewById(R.id.btnDone).performClick();
        idle();

        // Reads the sheet back as the first ID_BOOTH record in the database and decodes its HD
        // image.
        IdPhoto sheet = new ControlIdPhoto().getAll(Constants.Type.ID_BOOTH, DataBaseHandler.getInstance(app)).get(0);
        Bitmap bitmap = BitmapFactory.decodeFile(sheet.getPathIdBoothHD());
        // 17 and 22 are about half of 35 and 45, the centre of the first copy; near-equal red and
        // green with red under 200 shows the red picture was turned grey.
        int middle = bitmap.getPixel(px(17), px(22));
        assertTrue(Math.abs(Color.red(middle) - Color.green(middle)) < 12 && Color.red(middle) < 200);
        assertTrue(isWhite(bitmap.getPixel(px(1), px(1))));     // outside the first oval
        // 112 falls in the third 45-high row, between 90 and 135; four copies at two per row fill
        // only two rows.
        assertTrue(isWhite(bitmap.getPixel(px(17), px(112)))); // third row: 4 of 6 copies only
        assertEquals(1, sheet.getShape().getShape());
    }

    @Test
    public void touchMovesZoomsAndTurnsThePictureInTheFrame() throws Exception {
        File picture = Utilities.createImageFilePublicDirectory();
        writePicture(new FileOutputStream(picture), Color.RED);
        IdPhoto idPhoto = ovalBlackAndWhite(0);
        idPhoto.setPathImage(picture.getPath());
        new SharedPref(app).setIdBoothJson(idPhoto.getJson().toString());
        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class).setup().get();
        ImageView image = cut.findViewById(R.id.imgVwViewer);
        float[] values = new float[9];

        // A one-finger drag from (100, 100) to (130, 110) shifts the matrix by 30 across and 10
        // down.
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 130, 110);
        touch(image, MotionEvent.ACTION_UP, 130, 110);
        image.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(10f, values[Matrix.MTRANS_Y], 0.01f);

        // Two fingers 100 px apart, side by side, end 200 px apart, one above the other.
        touch(image, MotionEvent.ACTION_DOWN, 100, 200);
        // The second finger's index 1 is packed into the action bits with
        // ACTION_POINTER_INDEX_SHIFT.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        touch(image, MotionEvent.ACTION_MOVE, 150, 100, 150, 300);
        image.getImageMatrix().getValues(values);
        // Scale is the length of the matrix's first column, 200 / 100 = 2; its angle, atan2 of
        // skew over scale, is 90 degrees because the line between the fingers turned from
        // horizontal to vertical.
        assertEquals(2f, (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01f);
        assertEquals(90f, (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.5f);

        // A format as tall as the display is shrunk to fit with its top margin, keeping its shape.
        int displayY = (int) Utilities.convertPixelToMM(cut.getWindowManager().getDefaultDisplay().getHeight());
        idPhoto.setPhotoFormat(new PhotoFormat(0, "", 35, displayY));
        new SharedPref(app).setIdBoothJson(idPhoto.getJson().toString());
        View frame = Robolectric.buildActivity(CutImageActivity.class).setup().get().findViewById(R.id.viewRect);
        assertEquals(displayY / 35f, (float) frame.getHeight() / frame.getWidth(), 0.1f);
    }

    /**
     * Builds one MotionEvent from x, y pairs, giving pointer i the id i; an odd final value is
     * dropped by the integer division.
     */
    private static void touch(View view, int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, both precisions 1, and meta state, buttons, device, edge
        // flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
