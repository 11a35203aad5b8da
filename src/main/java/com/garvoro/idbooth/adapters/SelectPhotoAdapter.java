package com.garvoro.idbooth.adapters;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.objects.Picture;

import java.util.ArrayList;

/**
 * Grid of the photos' smaller copies. Taps are left to the RecyclerView's touch listener.
 */
public class SelectPhotoAdapter extends RecyclerView.Adapter<SelectPhotoAdapter.ViewHolder> {

    protected FragmentActivity mFragmentActivity;
    protected ArrayList<Picture> mData;

    public SelectPhotoAdapter(FragmentActivity fragmentActivity, ArrayList<Picture> data) {
        mFragmentActivity = fragmentActivity;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mFragmentActivity.getLayoutInflater().inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageBitmap(BitmapFactory.decodeFile(mData.get(position).getPathLD()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgVwPicture);
        }
    }
}
