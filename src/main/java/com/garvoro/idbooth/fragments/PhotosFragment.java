/*
 * Lists stored pictures in a two-column grid and adds new ones taken with a camera app. A tap on
 * the button first checks camera permission, then creates a file, saves its absolute path in
 * SharedPref and starts the camera with a FileProvider URI for that file. onActivityResult reads
 * the path back, writes a resized copy, inserts a Picture into the database and appends it to the
 * list the adapter draws from. The saved path is cleared after each successful capture result is
 * handled, and permission refusals only produce a toast.
 */
package com.garvoro.idbooth.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.adapters.ImageAdapter;
import com.garvoro.idbooth.control.ControlPicture;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.Picture;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.ImgUtil;
import com.garvoro.idbooth.utils.Utilities;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PhotosFragment extends Fragment {

    private static final String TAG = PhotosFragment.class.getSimpleName();
    /**
     * Authority passed to FileProvider.getUriForFile. It has to match a provider declared for the
     * app, or that call throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.garvoro.idbooth.provider";

    private ViewHolder mHolder;
    private FragmentActivity mFragmentActivity;
    private ImageAdapter mAdapter;
    /**
     * The same list object is handed to ImageAdapter, so onActivityResult can append to it and
     * notify the adapter instead of rebuilding the list.
     */
    private ArrayList<Picture> mData;
    private ControlPicture mControlPicture;
    private SharedPref mSharedPref;
    /**
     * Fetched once in onCreateView and reused for each insert after a capture.
     */
    private DataBaseHandler mDataBaseHandler;

    public PhotosFragment() {
        // Required empty public constructor
    }

    public static PhotosFragment newInstance() {
        return new PhotosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View subView = inflater.inflate(R.layout.fragment_photo, container, false);
        // These calls depend on mFragmentActivity, which onAttach set before this method runs.
        this.mSharedPref = new SharedPref(this.mFragmentActivity);
        this.mControlPicture = new ControlPicture();
        this.mDataBaseHandler = DataBaseHandler.getInstance(this.mFragmentActivity);
        this.mHolder = new ViewHolder(subView);

        // setHolder and getContentFromDB both read mHolder, so the holder is built first.
        this.setHolder();
        if (ContextCompat.checkSelfPermission(this.mFragmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)      {
            ActivityCompat.requestPermissions(this.mFragmentActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }
        // Fills mData before ImageAdapter is created with that reference.
        this.getContentFromDB();

        this.mAdapter = new ImageAdapter(this.mFragmentActivity, this.mData);
        // Span count 2 places two cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mFragmentActivity, 2);

        this.mHolder.recyclerView.setAdapter(this.mAdapter);
        this.mHolder.recyclerView.setLayoutManager(gridLayoutManager);

        return subView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mFragmentActivity = (FragmentActivity) context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Write external storage permission
            case Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION:
                // A refusal is anything other than exactly one granted entry. A grant does nothing
                // here.
                if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this.mFragmentActivity, R.string.toast_refused_camera_permission, Toast.LENGTH_LONG).show();
                }

                break;
            // Camera permission
            case Constants.REQUEST_CAMERA_PERMISSION:
                // A camera grant opens nothing by itself, so the user has to tap the button again
                // to take a photo.
                if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this.mFragmentActivity, R.string.toast_refused_camera_permission, Toast.LENGTH_LONG).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful capture with this request code is handled. A cancelled capture skips
        // this block, so the stored path is not cleared.
        if (requestCode == Constants.REQUEST_CODE_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            Calendar calendar = Calendar.getInstance();
            // The pattern gives a two-digit day, the month's abbreviated name in the default
            // locale and a four-digit year, joined by dashes.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            String date = simpleDateFormat.format(calendar.getTime());
            // This is the path the click handler saved before starting the camera. The camera
            // wrote the full-size image there through the EXTRA_OUTPUT URI.
            String filePath = this.mSharedPref.getImageFilePath();
            // A null return counts as failure: the user gets a toast and nothing is inserted or
            // added to the list.
            String filePathScaled = ImgUtil.resizeSaveImage(filePath);

            if (filePathScaled != null) {
                Picture picture = new Picture(filePath, filePathScaled, date);
                // insert returns a long id, which is narrowed to int because that is what Picture
                // takes.
                long id = this.mControlPicture.insert(picture, this.mDataBaseHandler);
                picture.setId((int) id);
                // The list is about to hold at least one entry, so the empty-state image is
                // hidden.
                this.mHolder.image.setVisibility(View.GONE);
                this.mData.add(picture);
                // Example: with 3 pictures shown, the new one lands at index 3, the size becomes 4
                // and position 3 is notified, so only that cell is added to the grid.
                this.mAdapter.notifyItemInserted(this.mData.size() - 1);
            } else {
                Toast.makeText(this.mFragmentActivity, getString(R.string.toast_error_msg), Toast.LENGTH_LONG).show();
            }

            // Cleared after both success and failure, so the next capture does not start from an
            // old path.
            this.mSharedPref.setImageFilePath(null);
        }
    }

    private class ViewHolder {
        private RecyclerView recyclerView;
        private FloatingActionButton fab;
        private ImageView image;

        public ViewHolder(View view) {
            this.recyclerView = view.findViewById(R.id.recyclerView);
            this.image = view.findViewById(R.id.imgVwEmpty);
            this.fab = view.findViewById(R.id.fabPhoto);
        }
    }

    private void setHolder() {

        this.mHolder.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: trying to turn on the camera....");
                // Without camera permission, this tap only asks for it and does not open the
                // camera.
                if (ContextCompat.checkSelfPermission(mFragmentActivity,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mFragmentActivity,
                            new String[]{Manifest.permission.CAMERA},
                            Constants.REQUEST_CAMERA_PERMISSION);
                } else {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // resolveActivity returns null when no installed app handles
                    // ACTION_IMAGE_CAPTURE; the tap then does nothing.
                    if (takePictureIntent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
                        Log.i(TAG, "onClick: first if done");
                        File photoFile = null;

                        try {
                            // On IOException photoFile stays null, a toast is shown and the launch
                            // below is skipped.
                            photoFile = Utilities.createImageFileInternalDir();
                        } catch (IOException ex) {
                            Log.i(TAG, "onClick: " + ex.getMessage());
                            Toast.makeText(mFragmentActivity, R.string.toast_error_msg, Toast.LENGTH_LONG).show();
                        }

                        if (photoFile != null) {
                            // The path is saved before the launch because onActivityResult reads
                            // the file location from SharedPref, not from the result intent.
                            mSharedPref.setImageFilePath(photoFile.getAbsolutePath());
                            Log.i(TAG, "onClick: PhotoFile is different to null");
                            Uri photoUri = FileProvider.getUriForFile(mFragmentActivity, AUTHORITY, photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            // setFlags replaces any flags already on the intent and leaves read and
                            // write access on the URI, which the camera writes.
                            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult.
                            startActivityForResult(takePictureIntent, Constants.REQUEST_CODE_IMAGE_CAPTURE);
                        }
                    }
                }
            }
        });
    }

    private void getContentFromDB() {
        // This empty list is replaced at once by the list that getAll returns.
        this.mData = new ArrayList<>();
        this.mData = this.mControlPicture.getAll(DataBaseHandler.getInstance(this.mFragmentActivity));

        if (this.mData.size() > 0) {
            this.mHolder.image.setVisibility(View.GONE);
        } else {
            this.mHolder.image.setVisibility(View.VISIBLE);
        }
    }
}
