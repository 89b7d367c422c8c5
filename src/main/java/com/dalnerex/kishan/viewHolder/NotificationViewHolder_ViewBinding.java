/*
 * Assigns and clears NotificationViewHolder's six view fields for ButterKnife. The constructor
 * looks up each id in the row view and casts it to the field's type. unbind nulls target and then
 * every field, and it may be called only once.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationViewHolder target;

  @UiThread
  public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", TextView.class);
    target.ivFeedPhoto = Utils.findRequiredViewAsType(source, R.id.ivFeedPhoto, "field 'ivFeedPhoto'", ImageView.class);
    // The id is tvAbstractInfo and tvDate uses the lowercase id tvdate, so layout renames must
    // keep these exact ids.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvAbstractInfo, "field 'tvDescription'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvdate, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationViewHolder target = this.target;
    // Calling unbind again after clearing throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tvHeading = null;
    target.ivFeedPhoto = null;
    target.tvDescription = null;
    target.tvTime = null;
    target.tvDate = null;
  }
}
