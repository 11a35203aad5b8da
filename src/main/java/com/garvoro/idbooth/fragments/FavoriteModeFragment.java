/*
 * Shows the saved favourite configurations in a spinner, with the selected one's format, paper,
 * shape, quantity and color, and lets the user delete it or start a capture from it. getDataFromDB
 * loads every FAVORITE row into the shared static list and rebuilds the spinner over it. Its
 * selection listener sets mIdPhoto, which the camera, gallery and booth buttons read. A tap on a
 * capture button goes on only when hasPermission returns true. The chosen method then marks
 * mIdPhoto as ID_BOOTH, stores it as JSON in SharedPref and starts the next screen through the
 * host activity, which receives the result. onAttach must run before onCreateView, since the view
 * setup uses the activity reference.
 */
package com.garvoro.idbooth.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.activities.SelectPhotoActivity;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists saved favourite configurations (Constants.Type.FAVORITE) in a spinner and shows the selected one's
 * settings. Camera, gallery and SelectPhotoActivity captures start from that selected
 * configuration.
 */
public class FavoriteModeFragment extends Fragment {

    private static final String TAG = FavoriteModeFragment.class.getSimpleName();

    /**
     * Must equal the authority of the app's FileProvider; the camera step passes it to
     * getUriForFile to turn the new image file into a content URI the camera app can write to.
     */
    private static final String AUTHORITY = "com.garvoro.idbooth.provider";

	/**
	 * Static, so the list is shared by every instance and outlives any one view. getDataFromDB
	 * replaces it on each load rather than appending.
	 */
	private static ArrayList<IdPhoto> mData = new ArrayList<>();

	private ViewHolder mHolder;

	/**
	 * Favourite currently chosen in the spinner, set only by the selection listener in
	 * getDataFromDB; the capture methods change its type, and for the camera its image path,
	 * before serializing it.
	 */
	private IdPhoto mIdPhoto;

    /**
     * Labels from R.array.data_units, indexed by each format's and paper's unit value when the
     * summary text is built.
     */
    private String[] mUnits;

    /**
     * Host activity, cast in onAttach; used as the Context for views, dialogs, the database and
     * permission checks, and as the caller of startActivityForResult.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Carries the chosen configuration to the next screen as JSON through setIdBoothJson.
     */
    private SharedPref mSharedPref;

	public FavoriteModeFragment() {
	}

	public static FavoriteModeFragment newInstance() {
        FavoriteModeFragment mInstance = new FavoriteModeFragment();
        // Retained across configuration changes, so fields such as mIdPhoto survive while
        // onCreateView builds a fresh view and holder each time.
        mInstance.setRetainInstance(true);
		return mInstance;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @ Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_favorite_mode, container, false);
        // Read before the holder is set up because getDataFromDB, called from setViewHolder,
        // builds the summaries with it.
        mUnits = getResources().getStringArray(R.array.data_units);

	    mHolder = new ViewHolder(mView);
        mSharedPref = new SharedPref(mFragmentActivity);
        // Loads the favourites and wires the buttons, so it needs mHolder and mSharedPref from the
        // two lines above.
        setViewHolder();

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Check in class SharePref if debug test mode is enabled or not
        if (mSharedPref.getDebugMode()) {
            adRequestBuilder.addTestDevice("5A40782B91C91ECD962952FAD215E461");
        }

        // The request is built after the optional debug step, so a test device, when added,
        // applies to this load.
        mHolder.adView.loadAd(adRequestBuilder.build());
        mHolder.adView.resume();

		return mView;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentActivity = (FragmentActivity) context;
    }

    /**
     * Fills the spinner first, then attaches the four button handlers; a capture tap that triggers
     * a permission request starts nothing.
     */
    private void setViewHolder() {
        getDataFromDB();
        mHolder.deleteFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDelete();
            }
        });

        mHolder.camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission()) {
                    requestImageFromCamera();
                }
            }
        });

        mHolder.gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission()) {
                    requestImageFromGallery();
                }
            }
        });

        mHolder.idBooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermission()) {
                    requestImageFromIdBooth();
                }
            }
        });

    }

	private void showDialogDelete() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mFragmentActivity);

		alert.setTitle(getResources().getString(R.string.title_delete_favorite));

		alert.setPositiveButton(getResources().getString(R.string.view_accept), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The spinner position matches the list index because the adapter in getDataFromDB
				// wraps this same list.
				IdPhoto mFavorite = mData.get(mHolder.spinner.getSelectedItemPosition());

				ControlIdPhoto mControlIdBooth = new ControlIdPhoto();
				mControlIdBooth.delete(mFavorite.getId(), DataBaseHandler.getInstance(mFragmentActivity));

				// Reloading replaces the list and adapter, so the deleted row disappears; when it
				// was the last one, the empty message shows instead.
				getDataFromDB();
			}
		});

		alert.setNegativeButton(getResources().getString(R.string.view_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// nothing
			}
		});
		alert.show();
	}

	private void setView(String format, String paper, String shape, String quantity, String color) {
		mHolder.format.setText(format);
		mHolder.shape.setText(shape);
		mHolder.paper.setText(paper);
		mHolder.quantity.setText(quantity);
		mHolder.color.setText(color);
	}

    /**
     * Checks storage before camera and requests at most one permission per call. It returns true
     * only when both are granted. Example: with neither granted, the first tap asks for storage,
     * the second for camera, and the third proceeds. Both request codes reach the activity's
     * permission callback, not this fragment.
     */
    private boolean hasPermission() {
        boolean mPermission = false;

        if (ContextCompat.checkSelfPermission(mFragmentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mFragmentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
        } else if (ContextCompat.checkSelfPermission(mFragmentActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mFragmentActivity, new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA_PERMISSION);
        } else {
            mPermission = true;
        }

        return mPermission;
    }

    /**
     * Replaces the static list with all FAVORITE rows, then shows either the spinner block with a
     * new adapter and listener or, when there are none, the empty message. The listener is the
     * only place mIdPhoto is set, so the capture buttons rely on a selection event having fired.
     */
    public void getDataFromDB() {
        ControlIdPhoto mController = new ControlIdPhoto();
        mData = mController.getAll(Constants.Type.FAVORITE, DataBaseHandler.getInstance(mFragmentActivity));

        // INVISIBLE rather than GONE keeps both views' layout space, so switching between them
        // does not shift the screen.
        if (mData.size() > 0) {
            mHolder.empty.setVisibility(View.INVISIBLE);
            mHolder.itemFavorite.setVisibility(View.VISIBLE);

            // ArrayAdapter labels each row with IdPhoto.toString().
            ArrayAdapter<IdPhoto> mAdapter = new ArrayAdapter<IdPhoto>(mFragmentActivity, android.R.layout.simple_spinner_item, mData);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mHolder.spinner.setAdapter(mAdapter);

            mHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mIdPhoto = mData.get(position);
                    // Example: a format titled "A" with unit 1 gives "A (" + mUnits[1] + ")"; each
                    // unit value must be a valid index into data_units.
                    String mFormat = mIdPhoto.getPhotoFormat().getTitle() + " (" + mUnits[mIdPhoto.getPhotoFormat().getUnit()] + ")";
                    String mPaper = mIdPhoto.getPaperType().getTitle() + " (" + mUnits[mIdPhoto.getPaperType().getUnit()] + ")";
                    setView(mFormat, mPaper, mIdPhoto.getShape().getName(),
                            String.valueOf(mIdPhoto.getQuantity()), mIdPhoto.getColor().getName());
                }
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            mHolder.empty.setVisibility(View.VISIBLE);
            mHolder.itemFavorite.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if no app handles ACTION_IMAGE_CAPTURE. Otherwise it creates an image file,
     * records its path on mIdPhoto, saves the JSON and asks the camera app to write the photo into
     * that file rather than return it.
     */
    private void requestImageFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
            File mPhotoFile = null;

            try {
                mPhotoFile = Utilities.createImageFilePublicDirectory();
                mIdPhoto.setPathImage(mPhotoFile.getAbsolutePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toast.makeText(mFragmentActivity, R.string.toast_error_msg, Toast.LENGTH_LONG).show();
            }

            // Null only when file creation threw, in which case the toast has been shown and no
            // camera starts.
            if (mPhotoFile != null) {
                // reset type to ID_BOOTH (not favorite), this is to avoid that this item is saved in the database
                // as a favorite selected
                mIdPhoto.setType(Constants.Type.ID_BOOTH);

                // Save IdPhoto in JSON format
                mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());

                Uri mPhotoURI = FileProvider.getUriForFile(mFragmentActivity, AUTHORITY, mPhotoFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoURI);
                // These grants let the camera app write through the content URI.
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Started on the activity, so results (camera, gallery and booth codes) arrive in
                // the activity's onActivityResult.
                mFragmentActivity.startActivityForResult(takePictureIntent, Constants.REQUEST_CODE_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Unlike the camera path, no image path is set here; the picked image's URI comes back with
     * the REQUEST_CODE_EXTERNAL_CONTENT result.
     */
    private void requestImageFromGallery() {
        Intent mGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (mGalleryIntent.resolveActivity(mFragmentActivity.getPackageManager()) != null) {
            // reset type to ID_BOOTH (not favorite), this is to avoid that this item is saved in the database
            // as a favorite selected
            mIdPhoto.setType(Constants.Type.ID_BOOTH);

            // Save IdPhoto in JSON format
            mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());

            mFragmentActivity.startActivityForResult(mGalleryIntent, Constants.REQUEST_CODE_EXTERNAL_CONTENT);
        }
    }

    /**
     * Has no resolveActivity check, since the target is an explicit in-app class; the same JSON
     * hand-off is written before the launch.
     */
    private void requestImageFromIdBooth() {

        // reset type to ID_BOOTH (not favorite), this is to avoid that this item is saved in the database
        // as a favorite selected
        mIdPhoto.setType(Constants.Type.ID_BOOTH);

        // Save IdPhoto in JSON format
        mSharedPref.setIdBoothJson(mIdPhoto.getJson().toString());

        Intent mSelectImage = new Intent();
        mSelectImage.setClass(mFragmentActivity, SelectPhotoActivity.class);
        mFragmentActivity.startActivityForResult(mSelectImage, Constants.REQUEST_CODE_INTERNAL_CONTENT);
    }

	/**
	 * Looks up every view once per inflated layout, so the fragment's methods use plain fields.
	 */
	public static class ViewHolder {

        private View view;

		private AdView adView;

		private LinearLayout itemFavorite;

		private TextView empty;

		private Spinner spinner;

		private ImageButton deleteFavorite;

		private TextView format;

		private TextView shape;

		private TextView paper;

		private TextView quantity;

		private TextView color;

		private ImageButton camera;

		private ImageButton gallery;

		private ImageButton idBooth;

		public ViewHolder(View v) {
            view = v;
            adView = (AdView) v.findViewById(R.id.adView);
			itemFavorite = (LinearLayout) v.findViewById(R.id.linearLayoutConfigFavorite);
			empty = (TextView) v.findViewById(R.id.textViewFavoriteEmpty);
			spinner = (Spinner) v.findViewById(R.id.spinnerFavorite);
			deleteFavorite = (ImageButton) v.findViewById(R.id.imageButtonDelete);
			format = (TextView) v.findViewById(R.id.textViewFormat);
			shape = (TextView) v.findViewById(R.id.textViewShape);
			paper = (TextView) v.findViewById(R.id.textViewPaper);
			quantity = (TextView) v.findViewById(R.id.textViewQuantity);
			color = (TextView) v.findViewById(R.id.textViewColor);
			camera = (ImageButton) v.findViewById(R.id.imageButtonCamera);
			gallery = (ImageButton) v.findViewById(R.id.imageButtonGallery);
			idBooth = (ImageButton) v.findViewById(R.id.imageButtonIdBooth);
		}
	}

}
