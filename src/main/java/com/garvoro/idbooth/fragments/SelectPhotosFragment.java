/*
 * Lets the user pick one stored picture from a two-column grid and hands its HD path back to the
 * host activity. After the storage permission check, all pictures are loaded from the database.
 * The same list backs both the SelectPhotoAdapter and the item touch listener, so a tapped
 * position is used directly as an index into that list. A tap sets RESULT_OK with a "pathHD" extra
 * and finishes the activity; long presses are ignored.
 */
package com.garvoro.idbooth.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.adapters.SelectPhotoAdapter;
import com.garvoro.idbooth.control.ControlPicture;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.Picture;
import com.garvoro.idbooth.utils.OnTouchListener;

import java.util.ArrayList;

public class SelectPhotosFragment extends Fragment {

    private static final String TAG = SelectPhotosFragment.class.getSimpleName();
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the storage
     * permission request.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 200;

    private ViewHolder mHolder;
    private FragmentActivity mFragmentActivity;
    /**
     * getContentFromDB assigns this list, and it must be set before the adapter and the click
     * listener read it.
     */
    private ArrayList<Picture> mData;

    public SelectPhotosFragment() {
        // Required empty public constructor
    }

    public static SelectPhotosFragment newInstance() {
        return new SelectPhotosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View subView = inflater.inflate(R.layout.fragment_select_photo, container, false);
        // Built before getContentFromDB, which toggles the holder's empty-state image.
        this.mHolder = new ViewHolder(subView);

        if (ContextCompat.checkSelfPermission(this.mFragmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)      {
            ActivityCompat.requestPermissions(this.mFragmentActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }
        this.getContentFromDB();

        // The adapter receives the list loaded just above.
        final SelectPhotoAdapter selectPhotoAdapter = new SelectPhotoAdapter(this.mFragmentActivity, this.mData);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.mFragmentActivity, 2);

        this.mHolder.recyclerView.setAdapter(selectPhotoAdapter);
        this.mHolder.recyclerView.setLayoutManager(gridLayoutManager);
        // Clicks arrive through this item touch listener rather than the adapter, and the position
        // it reports indexes mData.
        this.mHolder.recyclerView.addOnItemTouchListener(new OnTouchListener(getActivity(),
                this.mHolder.recyclerView,
                new OnTouchListener.ClickListener() {
            @Override
            public void onClickView(View view, int position) {
                Picture picture = mData.get(position);
                Bundle bundle = new Bundle();
                // Only the HD path is returned, under the key "pathHD", which the receiving side
                // must read with the same key.
                bundle.putString("pathHD", picture.getPathHD());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The result is set on the host activity, and finish delivers it to whatever
                // started that activity for a result.
                mFragmentActivity.setResult(Activity.RESULT_OK, intent);
                mFragmentActivity.finish();
            }

            @Override
            public void onLongClick(View view, int position) {
                //Don't need to use this method here
            }
        }));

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
            case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION:
                // Anything other than exactly one granted result, including an empty array, shows
                // the refusal toast.
                if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this.mFragmentActivity, R.string.toast_refused_camera_permission, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private class ViewHolder {
        private RecyclerView recyclerView;
        private ImageView image;

        public ViewHolder(View view) {
            this.recyclerView = view.findViewById(R.id.recyclerView);
            this.image = view.findViewById(R.id.imgVwEmpty);
        }
    }

    /**
     * The empty list is replaced by getAll's return. The empty-state image is shown only when that
     * list has no entries.
     */
    private void getContentFromDB() {
        this.mData = new ArrayList<>();
        ControlPicture controlPicture = new ControlPicture();
        this.mData = controlPicture.getAll(DataBaseHandler.getInstance(this.mFragmentActivity));
        if (this.mData.size() > 0) {
            this.mHolder.image.setVisibility(View.GONE);
        } else {
            this.mHolder.image.setVisibility(View.VISIBLE);
        }
    }
}
