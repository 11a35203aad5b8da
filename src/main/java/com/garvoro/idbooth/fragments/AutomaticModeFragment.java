/*
 * Walks the user through setting up an ID photo step by step: format, shape, paper, quantity and
 * colour, then a choice of image source. Each row opens a spinner dialog, and confirming it writes
 * the choice into the shared IdPhoto. The first time a step is confirmed, the next row is revealed
 * and the action-bar subtitle advances, so later steps can read what earlier ones stored. The
 * camera, gallery and internal picker buttons first check storage and camera permissions. They
 * then save the IdPhoto as JSON through SharedPref and start another activity from the hosting
 * activity, so that activity receives the result rather than this fragment.
 */
package com.garvoro.idbooth.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.activities.SelectPhotoActivity;
import com.garvoro.idbooth.database.Content;
import com.garvoro.idbooth.objects.ColorEffect;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.objects.PaperType;
import com.garvoro.idbooth.objects.PhotoFormat;
import com.garvoro.idbooth.objects.Shape;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AutomaticModeFragment extends Fragment {
    private static final String TAG = AutomaticModeFragment.class.getSimpleName();
    /**
     * Passed to FileProvider.getUriForFile. A provider must be registered under exactly this
     * authority, or building the camera output URI fails.
     */
    private static final String AUTHORITY = "com.garvoro.idbooth.provider";
    private SharedPref mSharedPref;
    private FragmentActivity mFragmentActivity;
    private Content mContent;
    /**
     * Holds every choice made in the dialogs. The quantity step divides by values the paper and
     * format steps set, so it depends on them running first.
     */
    private IdPhoto mIdPhoto;
    private String [] mUnits;
    private ViewHolder mHolder;
    /**
     * Used both as an index into mUnits and as the unit argument to Content, so it must fall
     * inside the data_units array.
     */
    private int mUnitPrefValue;
    private int mCountryPrefValue;

    /**
     * A retained instance survives configuration changes, so mIdPhoto and the preference values
     * persist. onCreateView still runs again and rebuilds the views, listeners and ViewHolder.
     */
    public static AutomaticModeFragment newInstance(){
        AutomaticModeFragment fragment = new AutomaticModeFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mFragmentActivity);
        String strUnit = sharedPref.getString(Constants.PrefKeys.UNITS, null);
        // A missing preference falls back to index 0. A stored value that is not numeric makes
        // Integer.valueOf throw NumberFormatException.
        mUnitPrefValue = strUnit == null ? 0 : Integer.valueOf(strUnit);

        String strCountry = sharedPref.getString(Constants.PrefKeys.COUNTRIES, null);
        mCountryPrefValue = strCountry == null ? 0 : Integer.valueOf(strCountry);
        mIdPhoto = new IdPhoto();
        // Marks photos set up in this automatic mode.
        mIdPhoto.setType(Constants.Type.ID_BOOTH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view-bound field is refreshed here, because a retained fragment gets a new view
        // after each configuration change.
        View v = inflater.inflate(R.layout.fragment_automatic_mode_new, container, false);
        mUnits = getResources().getStringArray(R.array.data_units);
        mHolder = new ViewHolder(v);
        mContent = new Content();
        mSharedPref = new SharedPref(mFragmentActivity);

        /* Request ADS */
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // In debug mode, the request is marked for a test device.
        if (mSharedPref.getDebugMode()) // For debug
            adRequestBuilder.addTestDevice("5A40782B91C91ECD962952FAD215E461");
        mHolder.adView.loadAd(adRequestBuilder.build());
        mHolder.adView.resume();

        // Status toolbar
        setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps,(1)));
        setViewHolder();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentActivity = (FragmentActivity) context;
    }

    /**
     * The subtitle is set only when the activity has a support action bar. Otherwise the call does
     * nothing.
     */
    private void setStatus(CharSequence subTitle){
        AppCompatActivity activity = (AppCompatActivity)mFragmentActivity;
        if (activity != null ){
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null )
                bar.setSubtitle(subTitle);
        }
    }

    /**
     * Connects each settings row to its dialog and each source button to its request. The order of
     * the steps is enforced only because later rows stay hidden until earlier dialogs reveal them.
     */
    private void setViewHolder(){
        /* Dialog select format, paper, color */
        mHolder.itemFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFormat();
            }
        });
        mHolder.itemShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShape();
            }
        });
        mHolder.itemPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPaper();
            }
        });
        mHolder.itemQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogQuantity();
            }
        });
        mHolder.itemColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogColor();
            }
        });

        // Call camera
        mHolder.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hasPermission has just fired a request, it returns false and the camera is
                // not opened. Nothing here retries, so the user has to tap again after granting.
                if (hasPermission()){
                    requestImageFromCamera();
                }
            }
        });
        // Call gallery - gallery
        mHolder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission()) {
                    requestImageFromGallery();
                }
            }
        });

        // Call idBooth
        mHolder.idBooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission()) {
                    requestImageFromIdBooth();
                }
            }
        });
    }

    /**
     *  Steps check permission read/write and camera.
     */
    private boolean hasPermission(){
        // Checks in sequence: storage write first, then camera. At most one request is made per
        // call, so granting both takes two calls, and true is returned only when both are already
        // granted.
        boolean permission = false;
        int permissionCheck = ContextCompat.
                checkSelfPermission(mFragmentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {// Permission read/write
            // The request goes through the activity, so its onRequestPermissionsResult receives
            // these request codes.
            ActivityCompat.requestPermissions(mFragmentActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }else {
            // The camera is checked only after storage is granted. For example, with storage
            // granted and camera denied, the call asks for the camera and returns false.
            permissionCheck = ContextCompat.
                    checkSelfPermission(mFragmentActivity, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) { // Permission camera
                ActivityCompat.requestPermissions(mFragmentActivity,
                        new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA_PERMISSION);
            }else{
                permission = true;
            }
        }
        return permission;
    }

    /**
     *  Dialog Format
     */
    private void dialogFormat(){
        // Builds a fresh dialog each time, with the spinner preset to the first entry rather than
        // any earlier choice.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View v = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner format = (Spinner) v.findViewById(R.id.spinner);
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        // The title shows the unit label picked by mUnitPrefValue. For example, an index of 1
        // shows the second entry of data_units in parentheses.
        String headSpinner = getString(R.string.view_format) + " (" + mUnits[mUnitPrefValue]+ ")";
        title.setText(headSpinner);
        // The list is filtered by the saved country and unit. The same list backs the adapter and
        // the Done handler, so a selected position maps directly back to a PhotoFormat.
        final ArrayList<PhotoFormat> dataFormat = mContent.getPhotoFormats(mCountryPrefValue, mUnitPrefValue);
        ArrayAdapter<PhotoFormat> adapter = new ArrayAdapter<>(mFragmentActivity,
                R.layout.spinner_row, dataFormat);
        format.setAdapter(adapter);
        format.setSelection(0);
        dialog.setView(v);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mIdPhoto.setPhotoFormat(dataFormat.get(format.getSelectedItemPosition()));
                mHolder.format.setText(mIdPhoto.getPhotoFormat().getTitle());
                // Only the first confirmation advances the step. Changing the format later updates
                // the label and mIdPhoto but leaves the subtitle alone.
                if (mHolder.itemShape.getVisibility() == View.GONE ) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps,(2)));
                    mHolder.itemShape.setVisibility(View.VISIBLE);
                }
            }
        });
        // Cancel leaves mIdPhoto and the labels as they were.
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     *  Dialog Shape
     */
    private void dialogShape(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View v = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner shape = (Spinner) v.findViewById(R.id.spinner);
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        String headSpinner = getString(R.string.view_shape);
        title.setText(headSpinner);
        // Shapes are loaded with the fixed argument 0, not a preference value.
        final ArrayList<Shape> shapes = mContent.getShapes(0);
        ArrayAdapter<Shape> adapter = new ArrayAdapter<>(mFragmentActivity,
                R.layout.spinner_row, shapes);
        shape.setAdapter(adapter);
        shape.setSelection(0);
        dialog.setView(v);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The spinner position indexes the same shapes list the adapter shows.
                mIdPhoto.setShape(shapes.get(shape.getSelectedItemPosition()));
                mHolder.shape.setText(mIdPhoto.getShape().getName());
                if (mHolder.itemPaper.getVisibility() == View.GONE ) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps,(3)));
                    mHolder.itemPaper.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     *  Dialog paper
     */
    private void dialogPaper(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View v = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner paper = (Spinner) v.findViewById(R.id.spinner);
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        String headSpinner = getString(R.string.view_paper) + " (" + mUnits[mUnitPrefValue] + ")";
        title.setText(headSpinner);
        // Paper types are filtered by the same country and unit preferences as the formats, so
        // both are in the same unit when divided in the quantity step.
        final ArrayList<PaperType> paperTypes = mContent.getPaperType(mCountryPrefValue, mUnitPrefValue);
        ArrayAdapter<PaperType> adapter = new ArrayAdapter<>(mFragmentActivity,
                R.layout.spinner_row, paperTypes);
        paper.setAdapter(adapter);
        paper.setSelection(0);
        dialog.setView(v);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming the paper reveals the quantity row. Opening that row needs both the
                // paper type and the photo format to be set.
                mIdPhoto.setPaperType(paperTypes.get(paper.getSelectedItemPosition()));
                mHolder.paper.setText(mIdPhoto.getPaperType().getTitle());
                if (mHolder.itemQuantity.getVisibility() == View.GONE ) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps,(4)));
                    mHolder.itemQuantity.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /*
     *   Dialog quantity
     */
    private void dialogQuantity(){
        // The per-side counts are recomputed each time this dialog opens, so they follow any later
        // change of paper or format.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View v = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner quantity = (Spinner) v.findViewById(R.id.spinner);
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        String headSpinner = getString(R.string.view_quantity);
        title.setText(headSpinner);
        // Each count is the whole number of photos that fit along one side, truncated by the int
        // cast. For example, a paper X offset of 100 with a format X of 35 gives 100 / 35 = 2.857,
        // stored as 2.
        mIdPhoto.setQuantitySideX((int)(mIdPhoto.getPaperType().getXOffset() / mIdPhoto.getPhotoFormat().getX()));
        mIdPhoto.setQuantitySideY((int)(mIdPhoto.getPaperType().getYOffset() / mIdPhoto.getPhotoFormat().getY()));
        final ArrayList<String> spinnerArray = new ArrayList<>();
        // The list counts down from getTotalImage to 1, so the preselected first entry is the
        // largest quantity. For example, a total of 6 gives "6" to "1". A total below 1 leaves the
        // list empty.
        for (int i = mIdPhoto.getTotalImage() ; i >= 1 ; i--) {
            spinnerArray.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mFragmentActivity, R.layout.spinner_row, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quantity.setAdapter(adapter);
        quantity.setSelection(0);
        dialog.setView(v);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Strings are parsed back to int. They always parse, because the loop above built
                // them with Integer.toString.
                mIdPhoto.setQuantity(Integer.parseInt(spinnerArray.get(quantity.getSelectedItemPosition())));
                mHolder.quantity.setText(String.valueOf(mIdPhoto.getQuantity()));
                if (mHolder.itemColor.getVisibility() == View.GONE ) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps,(5)));
                    mHolder.itemColor.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     *  Dialog Color
     */
    private void dialogColor(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View v = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner color = (Spinner) v.findViewById(R.id.spinner);
        TextView title = (TextView) v.findViewById(R.id.textViewTitle);
        String headSpinner = getString(R.string.view_color);
        title.setText(headSpinner);
        // Colour effects are loaded with the fixed argument 0, like shapes.
        final ArrayList<ColorEffect> colorEffects = mContent.getColorEffect(0);
        ArrayAdapter<ColorEffect> adapter = new ArrayAdapter<>(mFragmentActivity,
                R.layout.spinner_row, colorEffects);
        color.setAdapter(adapter);
        color.setSelection(0);
        dialog.setView(v);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mIdPhoto.setColor(colorEffects.get(color.getSelectedItemPosition()));
                mHolder.color.setText(mIdPhoto.getColor().getName());
                // Confirming the colour is the final step. It shows the picture-source buttons and
                // switches the subtitle to the ready prompt.
                if (mHolder.itemPicture.getVisibility() == View.GONE ) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_ready));
                    mHolder.itemPicture.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     *  Request image from camera, written to a file in the public directory
     */
    private void requestImageFromCamera(){
        // Only continues when some app can handle the capture intent. Otherwise the tap does
        // nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
            File mPhotoFile = null;
            try {
                // The path is stored in mIdPhoto before the camera runs, so the JSON saved below
                // already points at the file the camera will write.
                mPhotoFile = Utilities.createImageFilePublicDirectory();// Create file HD into public directory.
                mIdPhoto.setPathImage(mPhotoFile.getAbsolutePath()); // Set name path to id_photo
            } catch (IOException ex) { // Error occurred while creating the File
                Toast.makeText(mFragmentActivity, R.string.toast_error_msg, Toast.LENGTH_LONG).show();
            }

            if (mPhotoFile != null) {
                // The setup is saved through SharedPref before leaving. The result comes back to
                // the activity, which cannot reach this fragment's fields directly.
                mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());
                // The camera app gets a content URI for the file, not a raw file path.
                Uri outputUri = FileProvider.getUriForFile(mFragmentActivity, AUTHORITY, mPhotoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                // setFlags replaces any flags already on the intent. The camera writes the file.
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Started from the activity, so its onActivityResult receives the request code,
                // not this fragment.
                mFragmentActivity.startActivityForResult(takePictureIntent, Constants.REQUEST_CODE_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Request image from gallery
     */
    private void requestImageFromGallery(){
        // The JSON is saved only when a picker app exists, matching the camera path where nothing
        // is stored if the intent cannot run.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (galleryIntent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
            mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());
            // The request code is delivered to the activity's onActivityResult.
            mFragmentActivity.startActivityForResult(galleryIntent, Constants.REQUEST_CODE_EXTERNAL_CONTENT);
        }
    }

    /**
     *  Request gallery from id booth
     */
    private void requestImageFromIdBooth(){
        // No resolveActivity check here, because the intent names SelectPhotoActivity explicitly.
        Intent idBoothPhotos;
        mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());
        idBoothPhotos = new Intent();
        idBoothPhotos.setClass(mFragmentActivity, SelectPhotoActivity.class);
        // The request code is delivered to the activity's onActivityResult.
        mFragmentActivity.startActivityForResult(idBoothPhotos, Constants.REQUEST_CODE_INTERNAL_CONTENT);
    }

    /**
     * Caches the views that the listeners and dialogs update, looked up once per inflated layout.
     */
    public static class ViewHolder{
        private LinearLayout itemFormat;
        private LinearLayout itemShape;
        private LinearLayout itemPaper;
        private LinearLayout itemQuantity;
        private LinearLayout itemColor;
        private TextView format;
        private TextView shape;
        private TextView paper;
        private TextView quantity;
        private TextView color;
        private LinearLayout itemPicture;
        private ImageButton camera;
        private ImageButton gallery;
        private ImageButton idBooth;
        private AdView adView;
        private View mView;

        /**
         * Each ID must exist in fragment_automatic_mode_new. A missing ID leaves its field null,
         * and the first use of that field throws.
         */
        public ViewHolder(View v) {
            mView = v;
            adView = (AdView) v.findViewById(R.id.adView);
            itemFormat = (LinearLayout) v.findViewById(R.id.itemFormat);
            itemShape = (LinearLayout) v.findViewById(R.id.itemShape);
            itemPaper = (LinearLayout) v.findViewById(R.id.itemPaper);
            itemQuantity = (LinearLayout) v.findViewById(R.id.itemQuantity);
            itemColor = (LinearLayout) v.findViewById(R.id.itemColor);
            format = (TextView) v.findViewById(R.id.textViewFormat);
            shape = (TextView) v.findViewById(R.id.textViewShape);
            paper = (TextView) v.findViewById(R.id.textViewPaper);
            quantity = (TextView) v.findViewById(R.id.textViewQuantity);
            color = (TextView) v.findViewById(R.id.textViewColor);
            itemPicture = (LinearLayout) v.findViewById(R.id.itemPictureOptions);
            camera = (ImageButton) v.findViewById(R.id.imageButtonCamera);
            gallery = (ImageButton) v.findViewById(R.id.imageButtonGallery);
            idBooth = (ImageButton) v.findViewById(R.id.imageButtonIdBooth);
        }
    }
}
