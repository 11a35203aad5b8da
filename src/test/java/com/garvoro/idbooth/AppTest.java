package com.garvoro.idbooth;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.ImgUtil;
import com.garvoro.idbooth.utils.Utilities;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh app database for each test, granted permissions, a camera app
 * and a gallery that answer, and the steps a user takes on screens and dialogs.
 */
public abstract class AppTest {

    protected Application app;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The handler keeps the first context it is given, which belongs to an earlier test.
        Field handler = DataBaseHandler.class.getDeclaredField("dataBaseHandler");
        handler.setAccessible(true);
        handler.set(null, null);
        // FileProvider keeps the folders of the first test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        // As on Android, the public folders lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        answer(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera");
        answer(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "gallery");
    }

    private void answer(Intent intent, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "test." + name;
        info.activityInfo.name = "test." + name + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /** The activity that {@code from} started last, brought up as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, picks the spinner's position in the dialog that opens and presses Done. */
    protected static void choose(Activity activity, int row, int position) {
        activity.findViewById(row).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(position);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The automatic wizard with its first choices made, showing the picture sources. */
    protected CreateIdPhotoActivity readyWizard() {
        new SharedPref(app).setLoadFragment(Constants.Fragments.AUTOMATIC);
        CreateIdPhotoActivity wizard = Robolectric.buildActivity(CreateIdPhotoActivity.class).setup().get();
        for (int row : new int[]{R.id.itemFormat, R.id.itemShape, R.id.itemPaper, R.id.itemQuantity, R.id.itemColor}) {
            choose(wizard, row, 0);
        }
        return wizard;
    }

    protected static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** A picture of one colour, as a camera or gallery would write it. */
    protected static void writePicture(OutputStream out, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /** A sheet as CutImageActivity leaves it: its two files on disk and its row; returns its id. */
    protected int madeSheet() throws IOException {
        File hd = Utilities.createImageFileInternalDir();
        writePicture(new FileOutputStream(hd), Color.RED);
        IdPhoto sheet = new IdPhoto(0, 0, null, "Pasaporte", 35, 45, "4R", 102, 152, 0, 0, "Rectangular",
                0, "Color", 6, 2, 3, 6, hd.getPath(), ImgUtil.resizeSaveImage(hd.getPath()));
        return (int) new ControlIdPhoto().insert(sheet, DataBaseHandler.getInstance(app));
    }

    protected int px(float mm) {
        return Utilities.convertMM2Pixels(mm, app);
    }

    protected static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    protected static boolean isWhite(int pixel) {
        return Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240;
    }
}
