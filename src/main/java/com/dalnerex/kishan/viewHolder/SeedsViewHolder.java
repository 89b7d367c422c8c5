/*
 * Holds one key/value row: a container layout with tvKey and tvValue texts. ButterKnife fills
 * these fields from the row root during construction.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnerex.kishan.R;

public class SeedsViewHolder extends RecyclerView.ViewHolder {

    public View view;

    /**
     * Row container, bound separately from the two texts inside it.
     */
    @BindView(R.id.llItemSeed)
    public LinearLayout llItemSeed;


    @BindView(R.id.tvKey)
    public TextView tvKey;

    @BindView(R.id.tvValue)
    public TextView tvValue;

    public SeedsViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }
}
