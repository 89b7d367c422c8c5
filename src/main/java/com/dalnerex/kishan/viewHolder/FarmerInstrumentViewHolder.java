/*
 * Holds the views of one list row: a YouTube thumbnail with a play icon inside a video container,
 * the title, tvRupee and description texts, and a details button. The constructor stores the row
 * root in view, then ButterKnife.bind fills every @BindView field through
 * FarmerInstrumentViewHolder_ViewBinding, so the fields are usable once construction returns.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dalnerex.kishan.R;

public class FarmerInstrumentViewHolder extends RecyclerView.ViewHolder{

    public View view;

    @BindView(R.id.ivImage)
    public YouTubeThumbnailView videoThumbnailImageView;

    @BindView(R.id.ivPlayVideo)
    public ImageView ivPlayVideo;

    @BindView(R.id.rlVideoView)
    public RelativeLayout rlVideoView;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvRupee)
    public TextView tvRupee;

    @BindView(R.id.tvDesc)
    public TextView tvDesc;

    @BindView(R.id.btnViewDetails)
    public Button btnViewDetails;

    public FarmerInstrumentViewHolder(View itemView) {
        super(itemView);

        this.view=itemView;

        // Runs after super so itemView is set. The bind fails if the row layout lacks any of the
        // bound ids.
        ButterKnife.bind(this,itemView);
    }

}
