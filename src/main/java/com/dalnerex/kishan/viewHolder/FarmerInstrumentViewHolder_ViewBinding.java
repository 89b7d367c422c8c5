/*
 * Fills and clears the FarmerInstrumentViewHolder view fields for ButterKnife. The constructor
 * runs when the holder calls ButterKnife.bind; it finds each id in the row view and casts it to
 * the field's type. unbind may then run once to release the views.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dalnerex.kishan.R;

public class FarmerInstrumentViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private FarmerInstrumentViewHolder target;

  @UiThread
  public FarmerInstrumentViewHolder_ViewBinding(FarmerInstrumentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view has another type, so a layout mismatch shows up at bind time.
    target.videoThumbnailImageView = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'videoThumbnailImageView'", YouTubeThumbnailView.class);
    target.ivPlayVideo = Utils.findRequiredViewAsType(source, R.id.ivPlayVideo, "field 'ivPlayVideo'", ImageView.class);
    target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRupee = Utils.findRequiredViewAsType(source, R.id.tvRupee, "field 'tvRupee'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnViewDetails = Utils.findRequiredViewAsType(source, R.id.btnViewDetails, "field 'btnViewDetails'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FarmerInstrumentViewHolder target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.videoThumbnailImageView = null;
    target.ivPlayVideo = null;
    target.rlVideoView = null;
    target.tvTitle = null;
    target.tvRupee = null;
    target.tvDesc = null;
    target.btnViewDetails = null;
  }
}
