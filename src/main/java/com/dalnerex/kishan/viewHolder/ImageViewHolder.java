package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnerex.kishan.R;

public class InfoViewHolder extends RecyclerView.ViewHolder {
    View view;
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.ivClose)
    public ImageView ivClose;

    public InfoViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }
}
