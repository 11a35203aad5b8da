/*
 * Covers the photo library. Pictures taken with the main screen's photo button land in a grid,
 * open in their own viewer and can be saved to public storage. A stored picture can be picked in
 * the wizard and sent on to the cut screen. The last test feeds an unreadable picture and refused
 * permissions and checks the toasts shown. Camera answers are simulated from the recorded started
 * activity and receiveResult, and native graphics mode lets the written JPEGs be decoded.
 */
package com.garvoro.idbooth;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.activities.CutImageActivity;
import com.garvoro.idbooth.activities.MainActivity;
import com.garvoro.idbooth.activities.PhotoViewerActivity;
import com.garvoro.idbooth.activities.SelectPhotoActivity;
import com.garvoro.idbooth.control.ControlPicture;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.Picture;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.ImgUtil;
import com.garvoro.idbooth.utils.Utilities;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest extends AppTest {

    /**
     * Switches the main screen to photos through its menu; idling lets the switch finish before
     * any view is read.
     */
    private MainActivity photos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.photos);
        idle();
        return main;
    }

    /** Opens the camera from the photo button and answers it, writing a picture or nothing. */
    private void takePhoto(MainActivity main, boolean writes) throws Exception {
        main.findViewById(R.id.fabPhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // When writes is false, nothing is written to the output Uri, so the app gets an OK result
        // with no readable picture behind it.
        if (writes) {
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePicture(app.getContentResolver().openOutputStream(output), Color.RED);
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void takenPhotoIsAddedToTheGridAndOpensInItsViewer() throws Exception {
        MainActivity main = photos();
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgVwEmpty).getVisibility());

        takePhoto(main, true);

        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // One taken picture gives one grid item and hides the empty image.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.imgVwEmpty).getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoViewerActivity viewer = next(main, PhotoViewerActivity.class);
        // Saving through the menu and confirming sends a media-scan broadcast, as it does for
        // sheets.
        shadowOf(viewer).clickMenuItem(R.id.saveProject);
        idle();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The Up item is handled, and the viewer's parent activity is MainActivity.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(viewer).getComponent().getClassName());
    }

    @Test
    public void photoPickedInTheAppGoesToTheCut() throws Exception {
        // The picture and its resized copy are written and recorded directly, so the picker has
        // exactly one row to show.
        File hd = Utilities.createImageFileInternalDir();
        writePicture(new FileOutputStream(hd), Color.RED);
        new ControlPicture().insert(new Picture(hd.getPath(), ImgUtil.resizeSaveImage(hd.getPath()), "today"),
                DataBaseHandler.getInstance(app));
        CreateIdPhotoActivity wizard = readyWizard();

        wizard.findViewById(R.id.imageButtonIdBooth).performClick();
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        // The wizard's own request intent starts the picker, just as the wizard would start it.
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        idle();
        RecyclerView grid = select.findViewById(R.id.recyclerView);
        View photo = grid.getChildAt(0);
        float x = photo.getX() + photo.getWidth() / 2f;
        float y = photo.getY() + photo.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the centre of the first item, 50 ms apart, form a tap;
        // the picker then sets its result and finishes.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(select.isFinishing());

        // The picker's result code and intent are handed back to the wizard as Android would
        // deliver them.
        shadowOf(wizard).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(CutImageActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        // Before opening the cut screen, the wizard stores the picked file's path in the JSON it
        // keeps in SharedPref.
        assertEquals(hd.getPath(), new JSONObject(new SharedPref(app).getIdBoothJson()).getString("pathImage"));
    }

    @Test
    public void anUnreadablePhotoAndRefusedPermissionsAreToldToTheUser() throws Exception {
        MainActivity main = photos();
        // A camera that answers OK without writing anything gives the error toast and adds nothing
        // to the grid.
        takePhoto(main, false);
        assertEquals(app.getString(R.string.toast_error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        String refused = app.getString(R.string.toast_refused_camera_permission);
        // With CAMERA denied, the photo button requests it under REQUEST_CAMERA_PERMISSION; the
        // refusal is then delivered by calling the callback directly.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.fabPhoto).performClick();
        assertEquals(Constants.REQUEST_CAMERA_PERMISSION, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(Constants.REQUEST_CAMERA_PERMISSION, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // An id of -1 matches no picture, so the viewer closes at once.
        new SharedPref(app).setId(-1);
        assertTrue(Robolectric.buildActivity(PhotoViewerActivity.class).setup().get().isFinishing());

        // Resetting the toasts means the check below sees only the picker's toast.
        ShadowToast.reset();
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        // A refused storage permission for request code 200 gives the same refused message as the
        // camera.
        select.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }
}
