/*
 * Shows the ID photos stored in the database as a vertical list, with three floating buttons that
 * each write a creation mode to SharedPref and then open CreateIdPhotoActivity. onAttach keeps the
 * host activity. onCreateView then uses it for preferences, the storage permission check, the
 * database query and the adapter. The list is loaded once each time the view is created. When it
 * has entries, a trailing null is appended and the empty-state image is hidden; otherwise the
 * image is shown.
 */
package com.garvoro.idbooth.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.activities.CreateIdPhotoActivity;
import com.garvoro.idbooth.adapters.IdPhotosAdapter;
import com.garvoro.idbooth.control.ControlIdPhoto;
import com.garvoro.idbooth.database.DataBaseHandler;
import com.garvoro.idbooth.objects.IdPhoto;
import com.garvoro.idbooth.utils.Constants;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class IdPhotosFragment extends Fragment {

    public static final String TAG = IdPhotosFragment.class.getSimpleName();
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the storage
     * permission request.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 200;

    private ViewHolder mHolder;
    private FragmentActivity mFragmentActivity;
    private SharedPref mSharedPref;
    /**
     * getContentFromDB replaces this list wholesale, so the adapter must be built only after that
     * call.
     */
    private List<IdPhoto> mData = new ArrayList<>();

    public IdPhotosFragment() {
        // Required empty public constructor
    }

    /**
     * Marks the instance as retained, so the fragment object and its fields survive configuration
     * changes such as rotation while its view is rebuilt.
     */
    public static IdPhotosFragment newInstance() {
        IdPhotosFragment idPhotosFragment = new IdPhotosFragment();
        idPhotosFragment.setRetainInstance(true);
        return idPhotosFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment ;
        View view = inflater.inflate(R.layout.fragment_id_photos, container, false);
        // The holder must exist before setHolder and getContentFromDB, because both read its
        // views.
        this.mHolder = new ViewHolder(view);
        // mFragmentActivity is already set here because the framework calls onAttach before
        // onCreateView.
        this.mSharedPref = new SharedPref(this.mFragmentActivity);
        this.setHolder();

        // The request goes through the host activity and does not block, so loading continues
        // below without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this.mFragmentActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)      {
            ActivityCompat.requestPermissions(this.mFragmentActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }

        // Must run before the adapter is built, because the adapter receives the list reference
        // that this call assigns.
        this.getContentFromDB();
        IdPhotosAdapter idPhotosAdapter = new IdPhotosAdapter(this.mFragmentActivity, this.mData);
        this.mHolder.recyclerView.setAdapter(idPhotosAdapter);
        this.mHolder.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.mFragmentActivity = (FragmentActivity) context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION:
                // Anything other than exactly one granted result counts as refusal and shows a
                // long toast, including the empty array of a cancelled request; a grant does
                // nothing further.
                if (!(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this.mFragmentActivity, R.string.toast_refused_camera_permission, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the layout's views once per inflated view, so the rest of the fragment reads them
     * from fields.
     */
    private class ViewHolder {
        private RecyclerView recyclerView;
        private ImageView image;
        private FloatingActionButton automatic;
        private FloatingActionButton manual;
        private FloatingActionButton favorite;

        public ViewHolder(View view) {
            this.recyclerView = view.findViewById(R.id.recyclerView);
            this.image = view.findViewById(R.id.imgVwEmptyProj);
            this.automatic = view.findViewById(R.id.fabAutomatic);
            this.manual = view.findViewById(R.id.fabManual);
            this.favorite = view.findViewById(R.id.fabFavorite);
        }
    }

    /**
     * The three listeners differ only in the Constants.Fragments value they write. launchActivity
     * adds no extras, so the chosen mode is left in SharedPref just before each launch.
     */
    private void setHolder() {

        this.mHolder.automatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button stores its own mode before launching.
                mSharedPref.setLoadFragment(Constants.Fragments.AUTOMATIC);
                launchActivity();
            }
        });

        this.mHolder.manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharedPref.setLoadFragment(Constants.Fragments.MANUAL);
                launchActivity();
            }
        });

        this.mHolder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharedPref.setLoadFragment(Constants.Fragments.FAVORITE);
                launchActivity();
            }
        });
    }

    /**
     * Explicit intent with no extras or flags, started from this fragment.
     */
    private void launchActivity() {
        Intent intent = new Intent();
        intent.setClass(mFragmentActivity, CreateIdPhotoActivity.class);
        startActivity(intent);
    }

    private void getContentFromDB() {
        this.mData = new ArrayList<>();
        ControlIdPhoto controlIdBooth = new ControlIdPhoto();
        // getAll is filtered by Constants.Type.ID_BOOTH, and its returned list replaces the empty
        // one created just above.
        this.mData = controlIdBooth.getAll(Constants.Type.ID_BOOTH, DataBaseHandler.getInstance(this.mFragmentActivity));

        // Example: three stored photos give a list of four whose last entry is null, and the image
        // is gone. Zero photos leave the list empty, with no null added and the image visible.
        if (this.mData.size() > 0) {
            this.mData.add(null);
            this.mHolder.image.setVisibility(View.GONE);
        } else {
            this.mHolder.image.setVisibility(View.VISIBLE);
        }
    }
}
