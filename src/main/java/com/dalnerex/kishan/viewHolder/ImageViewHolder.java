/*
 * Row holder with an image and a close button. ButterKnife.bind fills imageView and ivClose
 * through ImageViewHolder_ViewBinding, which assigns the fields directly, so they must stay
 * non-private.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnerex.kishan.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public View view;
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.ivClose)
    public ImageView ivClose;

    public ImageViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getIvClose() {
        return ivClose;
    }
}
