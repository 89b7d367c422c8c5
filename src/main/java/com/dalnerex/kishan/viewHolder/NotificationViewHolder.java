/*
 * Holds the views of one notification row: a card, heading, photo, description, time and date. The
 * constructor stores the root in view and passes it to ButterKnife.bind, which fills the fields
 * through NotificationViewHolder_ViewBinding.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnerex.kishan.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    public View view;

    @BindView(R.id.cardView)
    public CardView cardView;

    @BindView(R.id.tvHeading)
    public TextView tvHeading;

    @BindView(R.id.ivFeedPhoto)
    public ImageView ivFeedPhoto;

    /**
     * The field name differs from its layout id: tvDescription binds to tvAbstractInfo.
     */
    @BindView(R.id.tvAbstractInfo)
    public TextView tvDescription;

    @BindView(R.id.tvTime)
    public TextView tvTime;

    @BindView(R.id.tvdate)
    public TextView tvDate;

    public NotificationViewHolder(View itemView) {
        super(itemView);

        this.view=itemView;
        ButterKnife.bind(this,view);

    }
}
