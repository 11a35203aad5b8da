package com.garvoro.idbooth.adapters;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoro.idbooth.R;
import com.garvoro.idbooth.SharedPref;
import com.garvoro.idbooth.activities.IdPhotoViewerActivity;
import com.garvoro.idbooth.objects.IdPhoto;

import java.util.List;

/**
 * Rows of the saved sheets; a tap stores the sheet's id and opens its viewer. A null item, which
 * IdPhotosFragment appends after the sheets, is an empty row that keeps the last sheet clear of
 * the floating buttons.
 */
public class IdPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ID_PHOTO = 0;
    private static final int TYPE_SPACE = 1;

    private FragmentActivity mFragmentActivity;
    private List<IdPhoto> mData;

    public IdPhotosAdapter(FragmentActivity fragmentActivity, List<IdPhoto> data) {
        mFragmentActivity = fragmentActivity;
        mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position) == null ? TYPE_SPACE : TYPE_ID_PHOTO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPACE) {
            View space = new View(mFragmentActivity);
            space.setMinimumHeight(mFragmentActivity.getResources().getDimensionPixelSize(R.dimen.list_end_space));
            return new RecyclerView.ViewHolder(space) { };
        }
        return new ViewHolder(mFragmentActivity.getLayoutInflater().inflate(R.layout.item_id_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final IdPhoto idPhoto = mData.get(position);
        if (idPhoto == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.image.setImageBitmap(BitmapFactory.decodeFile(idPhoto.getPathIdBoothLD()));
        holder.format.setText(idPhoto.getPhotoFormat().getTitle());
        holder.paper.setText(idPhoto.getPaperType().getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SharedPref(mFragmentActivity).setId(idPhoto.getId());
                mFragmentActivity.startActivity(new Intent(mFragmentActivity, IdPhotoViewerActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView format;
        private TextView paper;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgVwIdPhoto);
            format = view.findViewById(R.id.textViewFormat);
            paper = view.findViewById(R.id.textViewPaper);
        }
    }
}
