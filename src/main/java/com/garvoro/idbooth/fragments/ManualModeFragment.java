/*
 * Walks the user through an ID photo order in fixed steps: photo size, shape, paper, quantity,
 * colour effect, then a picture source. Each step's dialog writes its choice into the shared
 * IdPhoto. The first time a step is confirmed, its dialog reveals the next row and moves the
 * action-bar subtitle to the next step number. Changing size or paper after a quantity was picked
 * marks the quantity stale, and the picture buttons stay blocked until it is picked again. Before
 * the camera, gallery or booth picker opens, the IdPhoto is saved as JSON in SharedPref and the
 * picker is started for a result on the host activity.
 */
package com.garvoro.idbooth.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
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

public class ManualModeFragment extends Fragment {

    private static final String TAG = ManualModeFragment.class.getSimpleName();

    /**
     * Must match the authority of the FileProvider declared for the app; otherwise
     * FileProvider.getUriForFile in requestImageFromCamera throws instead of returning a URI.
     */
    private static final String AUTHORITY = "com.garvoro.idbooth.provider";

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already read the default
     * preferences through it.
     */
    private FragmentActivity mFragmentActivity;

    private ViewHolder mHolder;

    private Content mContent;
    private SharedPref mSharedPref;

    /**
     * The order being built. onCreate creates it once, and because the instance is retained, it
     * survives activity recreation while the views are rebuilt.
     */
    private IdPhoto mIdPhoto;

    /**
     * Unit names shown in the size and paper dialog titles, indexed by mUnitPrefValue.
     */
    private String[] mUnits;

    /**
     * Index parsed from the units preference, 0 when unset. The value 1 makes the size dialogs
     * treat input as inches and convert it to millimetres.
     */
    private int mUnitPrefValue;
    /**
     * Index parsed from the countries preference, 0 when unset; with the unit index, it picks the
     * paper list that dialogPaper loads.
     */
    private int mCountryPrefValue;

    /**
     * Becomes true when a new size or paper is accepted and false again when the quantity dialog
     * is confirmed. While it is true, the camera, gallery and booth buttons only show a toast.
     */
    private boolean mReloadQuantity = false;

    public static ManualModeFragment newInstance() {
        ManualModeFragment fragment = new ManualModeFragment();
        // With a retained instance, onCreate is not called again when the activity is recreated,
        // so mIdPhoto and the preference indexes are kept.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mFragmentActivity);
        String unitPref = sharedPref.getString(Constants.PrefKeys.UNITS, null);
        // The preferences are stored as strings and parsed here, so "1" becomes the inch index 1;
        // a missing key falls back to 0.
        mUnitPrefValue = unitPref == null ? 0 : Integer.valueOf(unitPref);
        String countryPref = sharedPref.getString(Constants.PrefKeys.COUNTRIES, null);
        mCountryPrefValue = countryPref == null ? 0 : Integer.valueOf(countryPref);
        mIdPhoto = new IdPhoto();
        mIdPhoto.setType(Constants.Type.ID_BOOTH);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_mode_new, container, false);

        // Views, the content source and SharedPref are rebuilt on every onCreateView, unlike
        // mIdPhoto, which is made only in onCreate.
        mUnits = getResources().getStringArray(R.array.data_units);
        mHolder = new ViewHolder(view);
        mContent = new Content();
        mSharedPref = new SharedPref(mFragmentActivity);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // In debug mode, the ad request is also marked for a test device before it is built.
        if (mSharedPref.getDebugMode()) {
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
        mHolder.adView.loadAd(adRequestBuilder.build());
        mHolder.adView.resume();

        // The flow starts at step 1. Each dialog advances this subtitle only when it first reveals
        // the next row.
        setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps, 1));
        setViewHolder();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentActivity = (FragmentActivity) context;
    }

    /**
     * Casts the host to AppCompatActivity and does nothing when there is no activity or no support
     * action bar.
     */
    private void setStatus(CharSequence subTitle) {
        AppCompatActivity activity = (AppCompatActivity) mFragmentActivity;
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(subTitle);
            }
        }
    }

    /**
     * The five option rows open their dialogs. The three picture buttons first check for a stale
     * quantity, then for permissions, and only then launch their source.
     */
    private void setViewHolder() {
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
                // Compares the chosen format with the chosen paper in each dimension; if the photo
                // is wider or taller than the paper, no quantity can fit, so a toast replaces the
                // dialog. Both values are set by the dialogs that precede this row.
                if (mIdPhoto.getPhotoFormat().getX() > mIdPhoto.getPaperType().getX() || mIdPhoto.getPhotoFormat().getY() > mIdPhoto.getPaperType().getY()) {
                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.toast_alert_size), Toast.LENGTH_LONG).show();
                } else {
                    dialogQuantity();
                }
            }
        });

        mHolder.itemColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogColor();
            }
        });

        mHolder.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stale-quantity check runs before hasPermission, so no permission prompt
                // appears while the quantity still has to be picked again.
                if (mReloadQuantity) {
                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.toast_reload_quantity), Toast.LENGTH_LONG).show();
                } else if (hasPermission()) {
                    requestImageFromCamera();
                }
            }
        });

        mHolder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadQuantity) {
                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.toast_reload_quantity), Toast.LENGTH_LONG).show();
                } else if (hasPermission()) {
                    requestImageFromGallery();
                }

            }
        });

        mHolder.idBooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadQuantity) {
                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.toast_reload_quantity), Toast.LENGTH_LONG).show();
                } else if (hasPermission()) {
                    requestImageFromIdBooth();
                }
            }
        });
    }

    /**
     * Asks for at most one permission per call and returns false whenever it asks, so the user
     * must tap the button again after granting. With nothing granted, the first tap asks for
     * storage, the second for the camera, and the third proceeds.
     */
    private boolean hasPermission() {
        boolean hasPermission = false;
        // Check whether the permissions are already granted, requesting the first missing one.
        if (ContextCompat.checkSelfPermission(mFragmentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Requested on the activity, so the result for both request codes goes to the
            // activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(mFragmentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(mFragmentActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mFragmentActivity, new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA_PERMISSION);
        } else {
            // Reached only when both storage and camera permissions are already granted.
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Asks for a custom photo size in the preferred unit and stores it as a PhotoFormat in
     * millimetres. Sizes under the minimum are rejected with a toast and leave the current format
     * unchanged.
     */
    private void dialogFormat() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View view = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_side_size, null);
        final EditText sideX = (EditText) view.findViewById(R.id.editTextX);
        final EditText sideY = (EditText) view.findViewById(R.id.editTextY);
        TextView title = (TextView) view.findViewById(R.id.textViewTitle);
        // The unit name is appended to the title, for example the format label followed by the
        // inch entry of mUnits when the unit index is 1.
        String dialogTitle = getString(R.string.view_format) + " (" + mUnits[mUnitPrefValue] + ")";
        title.setText(dialogTitle);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String valueX = sideX.getText().toString();
                String valueY = sideY.getText().toString();
                // If either field is empty or no number (a lone point), the dialog closes with no
                // change and no message.
                if (!TextUtils.isEmpty(valueX) && !TextUtils.isEmpty(valueY)) {
                    float x, y;
                    try {
                        x = Float.valueOf(valueX);
                        y = Float.valueOf(valueY);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Inches are converted to millimetres
                    if (mUnitPrefValue == 1) {
                        // For example, 1.5 inches becomes 1.5 × 25.4 = 38.1 mm, so the
                        // minimum-size check below and every later size comparison work in
                        // millimetres.
                        x = Float.valueOf(valueX) * 25.4F;
                        y = Float.valueOf(valueY) * 25.4F;
                    }
                    PhotoFormat photoFormat = new PhotoFormat(0, "", x, y);
                    // The minimum applies to each side separately, so one side under the limit is
                    // enough to reject the size.
                    if (photoFormat.getX() < Constants.MIN_IMAGE_SIZE || photoFormat.getY() < Constants.MIN_IMAGE_SIZE) {
                        Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.toast_min_image_size), Toast.LENGTH_LONG).show();
                    } else {
                        // A new size can change how many photos fit on the paper, so any earlier
                        // quantity is now stale.
                        mReloadQuantity = true;
                        if (mIdPhoto.getQuantity() != 0) {
                            // A quantity of 0 means none was picked yet; only an earlier pick is
                            // shown in red as needing a redo.
                            mHolder.quantity.setTextColor(Color.parseColor("#FF0000"));
                        }
                        mIdPhoto.setPhotoFormat(photoFormat);
                        mHolder.format.setText(mIdPhoto.getPhotoFormat().getTitle());
                        // Only the first accepted size reveals the shape row and moves to step 2;
                        // later edits keep the current subtitle.
                        if (mHolder.itemShape.getVisibility() == View.GONE) {
                            setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps, 2));
                            mHolder.itemShape.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Cancelling leaves mIdPhoto and all rows as they were.
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void dialogShape() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View view = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner shape = (Spinner) view.findViewById(R.id.spinner);
        TextView title = (TextView) view.findViewById(R.id.textViewTitle);
        title.setText(getString(R.string.view_shape));
        // Each opening rebuilds the spinner from this list and selects index 0, so the spinner
        // starts at the first shape, not at the current choice.
        final ArrayList<Shape> shapes = mContent.getShapes(0);
        ArrayAdapter<Shape> adapter = new ArrayAdapter<>(mFragmentActivity, R.layout.spinner_row, shapes);
        shape.setAdapter(adapter);
        shape.setSelection(0);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The selected position indexes the same list that backs the adapter, so the
                // chosen Shape object is stored as-is.
                mIdPhoto.setShape(shapes.get(shape.getSelectedItemPosition()));
                mHolder.shape.setText(mIdPhoto.getShape().getName());
                if (mHolder.itemPaper.getVisibility() == View.GONE) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps, 3));
                    mHolder.itemPaper.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Lets the user pick a listed paper type or enter a custom size, depending on the switch.
     * Either accepted path stores a PaperType, marks the quantity stale and, the first time,
     * reveals the quantity row as step 4.
     */
    private void dialogPaper() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View view = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner_side_size, null);
        final Spinner paper = (Spinner) view.findViewById(R.id.spinner);
        final Switch mode = (Switch) view.findViewById(R.id.switchMode);
        final LinearLayout itemManual = (LinearLayout) view.findViewById(R.id.itemManual);
        final EditText sideX = (EditText) view.findViewById(R.id.editTextX);
        final EditText sideY = (EditText) view.findViewById(R.id.editTextY);
        TextView title = (TextView) view.findViewById(R.id.textViewTitle);
        String dialogTitle = getString(R.string.view_paper) + " (" + mUnits[mUnitPrefValue] + ")";
        title.setText(dialogTitle);
        // The paper list depends on both the country and the unit preference indexes.
        final ArrayList<PaperType> paperTypes = mContent.getPaperType(mCountryPrefValue, mUnitPrefValue);
        ArrayAdapter<PaperType> adapter = new ArrayAdapter<>(mFragmentActivity, R.layout.spinner_row, paperTypes);
        paper.setAdapter(adapter);
        paper.setSelection(0);
        // Each tap on the switch swaps which of the spinner and the manual fields is visible. The
        // positive button reads only the switch's checked state, not this visibility.
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemManual.getVisibility() == View.GONE) {
                    itemManual.setVisibility(View.VISIBLE);
                    paper.setVisibility(View.GONE);
                } else {
                    itemManual.setVisibility(View.GONE);
                    paper.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setView(view);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Manual paper size. Empty fields, or no number (a lone point), leave the paper
                // unchanged.
                if (mode.isChecked()) {
                    String valueX = sideX.getText().toString();
                    String valueY = sideY.getText().toString();
                    if (!TextUtils.isEmpty(valueX) && !TextUtils.isEmpty(valueY)) {
                        float x, y;
                        try {
                            x = Float.valueOf(valueX);
                            y = Float.valueOf(valueY);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Inches are converted to millimetres
                        if (mUnitPrefValue == 1) {
                            // The same conversion as in dialogFormat: 10 inches becomes 254 mm
                            // before the paper limits are checked.
                            x = Float.valueOf(valueX) * 25.4F;
                            y = Float.valueOf(valueY) * 25.4F;
                        }
                        PaperType paperType = new PaperType(0, "", x, y);
                        // A custom paper larger than the width or height limit is rejected with a
                        // toast, and the current paper stays.
                        if (paperType.getX() > Constants.WIDTH_PAPER_SIZE || paperType.getY() > Constants.HEIGHT_PAPER_SIZE) {
                            Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.toast_size_paper), Toast.LENGTH_LONG).show();
                        } else {
                            mReloadQuantity = true;
                            if (mIdPhoto.getQuantity() != 0) {
                                mHolder.quantity.setTextColor(Color.parseColor("#FF0000"));
                            }
                            mIdPhoto.setPaperType(paperType);
                            mHolder.paper.setText(mIdPhoto.getPaperType().getTitle());
                            if (mHolder.itemQuantity.getVisibility() == View.GONE) {
                                setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps, 4));
                                mHolder.itemQuantity.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // A listed paper is always accepted without a size check, and it also makes
                    // any earlier quantity stale.
                    mReloadQuantity = true;
                    if (mIdPhoto.getQuantity() != 0) {
                        mHolder.quantity.setTextColor(Color.parseColor("#FF0000"));
                    }
                    mIdPhoto.setPaperType(paperTypes.get(paper.getSelectedItemPosition()));
                    mHolder.paper.setText(mIdPhoto.getPaperType().getTitle());
                    if (mHolder.itemQuantity.getVisibility() == View.GONE) {
                        setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps, 4));
                        mHolder.itemQuantity.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Works out how many photos fit on the paper and offers counts from that maximum down to 1.
     * Confirming a count clears the stale flag, restores the grey quantity text and, the first
     * time, reveals the colour row as step 5.
     */
    private void dialogQuantity() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View view = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner quantity = (Spinner) view.findViewById(R.id.spinner);
        TextView title = (TextView) view.findViewById(R.id.textViewTitle);
        title.setText(getString(R.string.view_quantity));
        // The number per side is the paper's offset length divided by the photo side, truncated;
        // for example, an offset of 190 mm with a 35 mm photo gives (int) 5.43 = 5.
        mIdPhoto.setQuantitySideX((int) (mIdPhoto.getPaperType().getXOffset() / mIdPhoto.getPhotoFormat().getX()));
        mIdPhoto.setQuantitySideY((int) (mIdPhoto.getPaperType().getYOffset() / mIdPhoto.getPhotoFormat().getY()));
        final ArrayList<String> spinnerArray = new ArrayList<String>();
        // Filled in descending order, so the default selection at index 0 is the largest count; a
        // total below 1 leaves the list empty.
        for (int i = mIdPhoto.getTotalImage(); i >= 1; i--) {
            spinnerArray.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mFragmentActivity, R.layout.spinner_row, spinnerArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quantity.setAdapter(adapter);
        quantity.setSelection(0);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The spinner entries are the decimal strings built above, so parsing the selected
                // one gives back the count.
                mIdPhoto.setQuantity(Integer.parseInt(spinnerArray.get(quantity.getSelectedItemPosition())));
                mHolder.quantity.setText(String.valueOf(mIdPhoto.getQuantity()));
                if (mReloadQuantity) {
                    mReloadQuantity = false;
                    // Restores the normal grey after a stale quantity has been picked again.
                    mHolder.quantity.setTextColor(Color.parseColor("#727272"));
                }
                if (mHolder.itemColor.getVisibility() == View.GONE) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_steps, 5));
                    mHolder.itemColor.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Last option step. Its first confirmation shows the picture-source buttons and switches the
     * subtitle to the ready prompt instead of a step number.
     */
    private void dialogColor() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mFragmentActivity);
        View view = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        final Spinner color = (Spinner) view.findViewById(R.id.spinner);
        TextView title = (TextView) view.findViewById(R.id.textViewTitle);
        title.setText(getString(R.string.view_color));
        // As with shapes, the spinner starts at the first colour effect on every opening.
        final ArrayList<ColorEffect> colorEffects = mContent.getColorEffect(0);
        ArrayAdapter<ColorEffect> adapter = new ArrayAdapter<>(mFragmentActivity, R.layout.spinner_row, colorEffects);
        color.setAdapter(adapter);
        color.setSelection(0);
        dialog.setView(view);
        dialog.setPositiveButton(R.string.action_done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mIdPhoto.setColor(colorEffects.get(color.getSelectedItemPosition()));
                mHolder.color.setText(mIdPhoto.getColor().getName());
                if (mHolder.itemPicture.getVisibility() == View.GONE) {
                    setStatus(mFragmentActivity.getResources().getString(R.string.prompt_ready));
                    mHolder.itemPicture.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // do nothing
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Does nothing if no app can take a picture. If the image file cannot be created, a toast is
     * shown and no camera app is started.
     */
    private void requestImageFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
            File mPhotoFile = null;
            try {
                mPhotoFile = Utilities.createImageFilePublicDirectory();
                // The target path is stored before the order is saved as JSON, so the saved order
                // already names the file the camera will write.
                mIdPhoto.setPathImage(mPhotoFile.getAbsolutePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(mFragmentActivity, R.string.toast_error_msg, Toast.LENGTH_LONG).show();
            }

            if (mPhotoFile != null) {
                // The order is saved only when the file exists, right before the camera app
                // starts.
                mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());
                Uri outputUri = FileProvider.getUriForFile(mFragmentActivity, AUTHORITY, mPhotoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                // These flags let the camera app read and write the content URI that FileProvider
                // returns for the file.
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Started from the activity, so the activity's onActivityResult receives the code;
                // the gallery and the booth have codes of their own.
                mFragmentActivity.startActivityForResult(takePictureIntent, Constants.REQUEST_CODE_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Opens a picker over external images; if no app handles it, nothing is saved and nothing
     * starts.
     */
    private void requestImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
            mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());
            mFragmentActivity.startActivityForResult(intent, Constants.REQUEST_CODE_EXTERNAL_CONTENT);
        }
    }

    /**
     * Launches SelectPhotoActivity by explicit class, so no resolve check is made before saving
     * the order.
     */
    private void requestImageFromIdBooth() {
        mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());
        Intent intent = new Intent();
        intent.setClass(mFragmentActivity, SelectPhotoActivity.class);
        mFragmentActivity.startActivityForResult(intent, Constants.REQUEST_CODE_INTERNAL_CONTENT);
    }

    /**
     * Finds each view of the fragment layout once per onCreateView, so the handlers and dialogs
     * change the rows through these references.
     */
    public static class ViewHolder {

        private View mView;

        private AdView adView;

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

            // Container of the three picture-source buttons; dialogColor reveals it.
            itemPicture = (LinearLayout) v.findViewById(R.id.itemPictureOptions);
            camera = (ImageButton) v.findViewById(R.id.imageButtonCamera);
            gallery = (ImageButton) v.findViewById(R.id.imageButtonGallery);
            idBooth = (ImageButton) v.findViewById(R.id.imageButtonIdBooth);
        }
    }
}
