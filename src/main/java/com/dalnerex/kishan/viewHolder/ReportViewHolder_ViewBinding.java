/*
 * Binds ReportViewHolder's title, info and image views by id when ButterKnife.bind runs, and
 * releases them in unbind, which may be called only once.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class ReportViewHolder_ViewBinding implements Unbinder {
  private ReportViewHolder target;

  @UiThread
  public ReportViewHolder_ViewBinding(ReportViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here with an error naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.ivrReport = Utils.findRequiredViewAsType(source, R.id.ivrReport, "field 'ivrReport'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportViewHolder target = this.target;
    // target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvInfo = null;
    target.ivrReport = null;
  }
}
