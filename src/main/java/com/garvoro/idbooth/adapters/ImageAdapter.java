package com.garvoro.idbooth.adapters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.activities.PhotoViewerActivity;
import com.garvoro.idbooth.objects.Picture;

import java.util.ArrayList;

/**
 * Grid of the photos taken in the app; a tap stores the photo's id and opens its viewer.
 */
public class ImageAdapter extends SelectPhotoAdapter {

    public ImageAdapter(FragmentActivity fragmentActivity, ArrayList<Picture> data) {
        super(fragmentActivity, data);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SharedPref(mFragmentActivity).setId(mData.get(holder.getAdapterPosition()).getId());
                mFragmentActivity.startActivity(new Intent(mFragmentActivity, PhotoViewerActivity.class));
            }
        });
    }
}
