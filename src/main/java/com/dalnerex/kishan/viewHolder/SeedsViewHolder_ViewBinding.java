/*
 * Binds SeedsViewHolder's container and key/value texts by id when ButterKnife.bind runs, and
 * releases them in unbind, which may be called only once.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class SeedsViewHolder_ViewBinding implements Unbinder {
  private SeedsViewHolder target;

  @UiThread
  public SeedsViewHolder_ViewBinding(SeedsViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here with an error naming the field.
    target.llItemSeed = Utils.findRequiredViewAsType(source, R.id.llItemSeed, "field 'llItemSeed'", LinearLayout.class);
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tvKey, "field 'tvKey'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeedsViewHolder target = this.target;
    // target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemSeed = null;
    target.tvKey = null;
    target.tvValue = null;
  }
}
