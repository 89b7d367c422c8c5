/*
 * Holds one report row's title text, info text and image. The constructor binds them through
 * ButterKnife from the row root it stores.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnerex.kishan.R;

public class ReportViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row root view; package-private, unlike the public bound fields.
     */
    View view;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvInfo)
    public TextView tvInfo;
    @BindView(R.id.ivrReport)
    public ImageView ivrReport;

    public ReportViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        ButterKnife.bind(this, itemView);
    }
}
