/*
 * Displays a saved photo and offers to copy it to the public gallery. onCreate loads an ad, reads
 * the record id from SharedPref, looks up the Picture and shows its HD file rotated by EXIF
 * orientation. It closes itself when the record or either file is missing. The save menu item asks
 * for confirmation, then copies the HD file into the public directory and asks the media scanner
 * to index it.
 */
package com.garvoro.idbooth.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.control.ControlPicture;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.Picture;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the photo whose id the photo grid (ImageAdapter) stored in SharedPref, and can copy its
 * HD image to the gallery.
 */
public class PhotoViewerActivity extends AppCompatActivity {

    private final static String TAG = PhotoViewerActivity.class.getSimpleName();

    private Picture mPicture;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_picture);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPref sharedPref = new SharedPref(this);
        ControlPicture controlPicture = new ControlPicture();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // In debug mode the request is marked for a test device before it is built and loaded.
        if (sharedPref.getDebugMode())
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
        mAdView.resume();

        int idProject = sharedPref.getId();
        mPicture = controlPicture.getById(idProject, DataBaseHandler.getInstance(this));
        // An id that matches no row closes the activity, as missing files do below.
        if (mPicture == null) {
            finish();
            return;
        }

        imageView = (ImageView) findViewById(R.id.imgVwProject);

        File fileHD = new File(mPicture.getPathHD());
        File fileLD = new File(mPicture.getPathLD());

        // Both the HD and LD files must exist on disk for the photo to be shown. If either is
        // missing the activity finishes, and since nothing follows, onCreate simply ends.
        if (fileHD.exists() && fileLD.exists()){
            // Only the HD file is displayed; the LD path is checked but not loaded.
            Bitmap bitmap = new BitmapDrawable(getResources(), mPicture.getPathHD()).getBitmap();
            int degree = Utilities.getExifOrientation(mPicture.getPathHD());
            Bitmap scaledBitmap = Utilities.scaleRotateImage(bitmap, degree, this);
            imageView.setImageBitmap(scaledBitmap);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_viewer_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the save item is handled here; every item, including that one, is then passed to
        // the superclass, which handles cases such as the home button.
        switch (id){
            case R.id.saveProject:
                AlertDialog.Builder alertSave = new AlertDialog.Builder(this);
                alertSave.setTitle(getResources().getString(R.string.title_save_project));
                alertSave.setPositiveButton(getResources().getString(R.string.view_accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed save copies the HD file, not the scaled LD copy.
                        addPictureToGallery(mPicture.getPathHD());
                        dialog.dismiss();
                    }
                });

                alertSave.setNegativeButton(getResources().getString(R.string.view_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertSave.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the file into a new file in the public directory, then broadcasts a media-scan
     * request for the copy so the gallery can list it. If creating or copying the file throws an
     * IOException, the trace is printed and it returns without a broadcast or toast.
     */
    private void addPictureToGallery(String pathFile){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(pathFile);
        File galleryFile = null;
        try {
            galleryFile = Utilities.createImageFile(Constants.PUBLIC_DIR);
            Utilities.copy(f, galleryFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        Uri contentUri = Uri.fromFile(galleryFile);

        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
        Toast.makeText(getBaseContext(), getResources().getString(R.string.toast_save_image_into_gallery), Toast.LENGTH_SHORT).show();
    }
}
