/*
 * Shows one saved ID photo sheet, found by the id held in SharedPref, as its HD image plus its
 * paper, format, quantity, color and shape. onCreateView loads the row, and setViewHolder then
 * checks that the row and both image files exist, finishing the host activity if not. The options
 * menu can add the HD image to the gallery or copy the configuration into a new favourite row
 * without image paths. The fragment keeps its instance across configuration changes and takes part
 * in the options menu.
 */
package com.garvoro.idbooth.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;
import com.garvoro.idbooth.utils.ImageOnTouchMZR;
import com.garvoro.idbooth.utils.Utilities;

import java.io.File;

public class IdPhotoViewerFragment extends Fragment {

    private static final String TAG = IdPhotoViewerFragment.class.getSimpleName();

    private ViewHolder mHolder;

	/**
	 * Row for the sheet on screen; null when no row matches the stored id, which setViewHolder
	 * handles by finishing the activity.
	 */
	private IdPhoto mIdBooth;

    private FragmentActivity mFragmentActivity;

    private SharedPref mSharedPref;

	public IdPhotoViewerFragment() {
	}

	public static IdPhotoViewerFragment newInstance() {
        IdPhotoViewerFragment mInstance = new IdPhotoViewerFragment();
        mInstance.setRetainInstance(true);
        // Without this, the menu items handled in onOptionsItemSelected would not be delivered to
        // this fragment.
        mInstance.setHasOptionsMenu(true);
        return mInstance;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_viewer_project, container, false);
        mSharedPref = new SharedPref(mFragmentActivity);
        ControlIdPhoto mController = new ControlIdPhoto();
		// onAttach has already set mFragmentActivity, which both SharedPref and the database
		// handler need here.
		mIdBooth = mController.getById(mSharedPref.getId(), DataBaseHandler.getInstance(mFragmentActivity));
	    mHolder = new ViewHolder(mView);
        // Must follow the holder creation, since it binds into the holder's views.
        setViewHolder();
		return mView;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item opens a dialog, and the work happens only on its positive button.
        int id = item.getItemId();

        switch (id) {
            case R.id.saveFavorite:
                showAlertDialog();
                break;
            case R.id.saveProject:
                AlertDialog.Builder mAlertSave = new AlertDialog.Builder(mFragmentActivity);
                mAlertSave.setTitle(getResources().getString(R.string.title_save_project))
                        .setPositiveButton(getResources().getString(R.string.view_accept), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the HD path goes to the gallery; the LD file is used only
                                // in the existence check in setViewHolder.
                                Utilities.addPictureIntoGallery(mIdBooth.getPathIdBoothHD(), mFragmentActivity);
                                Toast.makeText(getActivity().getBaseContext(), mFragmentActivity.getResources().getString(R.string.toast_save_image_into_gallery), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.view_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
                break;
            default:
                //nothing
                break;
        }

        // Every item, handled or not, also goes through the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentActivity = (FragmentActivity) context;
    }

    /**
     * Needs the row and both the HD and LD files on disk; if any is missing, the host activity is
     * finished and nothing is bound.
     */
    private void setViewHolder() {
        if (mIdBooth == null) {
            mFragmentActivity.finish();
            return;
        }
        // Both files must exist before anything is decoded; a missing one finishes the activity
        // the same way as a missing row.
        File mBooth = new File(mIdBooth.getPathIdBoothHD());
        File mBoothNoHD = new File(mIdBooth.getPathIdBoothLD());

        if (mBooth.exists() && mBoothNoHD.exists()) {
            // The HD file is decoded here, then passed with its EXIF orientation to
            // scaleRotateImage, and the result is what the view shows.
            Bitmap mBmpImage = new BitmapDrawable(mFragmentActivity.getResources(), mIdBooth.getPathIdBoothHD()).getBitmap();
            int mRotation = Utilities.getExifOrientation(mIdBooth.getPathIdBoothHD());
            Bitmap mBmpImageRotated = Utilities.scaleRotateImage(mBmpImage, mRotation, mFragmentActivity);

            // Viewer
            mHolder.mProject.setImageBitmap(mBmpImageRotated);
            mHolder.mProject.setOnTouchListener(new ImageOnTouchMZR());

            // Data
            mHolder.mPaper.setText(mIdBooth.getPaperType().getTitle());
            mHolder.mFormat.setText(mIdBooth.getPhotoFormat().getTitle());
            mHolder.mQuantity.setText(String.valueOf(mIdBooth.getQuantity()));
            mHolder.mColorEffect.setText(mIdBooth.getColor().getName());
            mHolder.mShape.setText(mIdBooth.getShape().getName());
        } else {
            mFragmentActivity.finish();
        }
    }

    /**
     * Each save inserts a new favourite row with the typed name and type FAVORITE.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mFragmentActivity);
        View mView = mFragmentActivity.getLayoutInflater().inflate(R.layout.dialog_name_favorite, null);
        final EditText name = (EditText) mView.findViewById(R.id.editTextName);
        builder.setTitle(getString(R.string.title_dialog_name));
        builder.setMessage(getString(R.string.msg_dialog_name));
        builder.setView(mView);
        builder.setPositiveButton(getString(R.string.view_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed name is stored as is, an empty one included; the FAVORITE type and the
                // cleared paths make the new row a configuration with no image files.
                mIdBooth.setName(name.getText().toString());
                mIdBooth.setType(Constants.Type.FAVORITE);
                mIdBooth.setPathIdBoothLD(null);
                mIdBooth.setPathIdBoothHD(null);
                mIdBooth.setPathImage(null);

                ControlIdPhoto mController = new ControlIdPhoto();
                mController.insert(mIdBooth, DataBaseHandler.getInstance(mFragmentActivity));
                // The shown sheet is read back, so its own paths, name and type stay for the menu.
                mIdBooth = mController.getById(mSharedPref.getId(), DataBaseHandler.getInstance(mFragmentActivity));

                Toast.makeText(getActivity().getBaseContext(), getString(R.string.toast_save_on_favorite), Toast.LENGTH_LONG).show();
            }
        });

        builder.setNegativeButton(getString(R.string.view_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Holds this layout's views, looked up once when the view is created.
     */
    public static class ViewHolder {

        private View mView;

        private ImageView mProject;

        private TextView mPaper;

        private TextView mFormat;

        private TextView mQuantity;

        private TextView mColorEffect;

        private TextView mShape;

        public ViewHolder(View v) {
            mView = v;
            mProject = (ImageView) v.findViewById(R.id.imageViewProject);
            mPaper = (TextView) v.findViewById(R.id.textViewPaper);
            mFormat = (TextView) v.findViewById(R.id.textViewFormat);
            mQuantity = (TextView) v.findViewById(R.id.textViewQuantity);
            mColorEffect = (TextView) v.findViewById(R.id.textViewColor);
            mShape = (TextView) v.findViewById(R.id.textViewShape);
        }

    }
}
