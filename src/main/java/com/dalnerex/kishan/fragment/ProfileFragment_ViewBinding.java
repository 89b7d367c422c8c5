/*
 * Connects ProfileFragment's four views by id and sets up three click handlers. The upload text
 * calls upLoadImage, the next layout calls next, and the circular image calls upLoadImage1, each
 * through a debounced listener; tvPText is bound without a click. unbind clears all four fields
 * and the three listeners, and throws if it is called twice.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * One stored view per clickable control, so unbind can detach the listeners after the target's
   * fields are cleared.
   */
  private View tvUploadPhotoClickable;

  private View llNextClickable;

  private View imViewClickable;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvUploadPhoto, "field 'tvUploadPhoto' and method 'upLoadImage'");
    target.tvUploadPhoto = Utils.castView(view, R.id.tvUploadPhoto, "field 'tvUploadPhoto'", TextView.class);
    tvUploadPhotoClickable = view;
    // The debouncing listener drops taps that come too close together, so a quick double tap does
    // not open the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upLoadImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.llNext, "field 'llNext' and method 'next'");
    target.llNext = Utils.castView(view, R.id.llNext, "field 'llNext'", LinearLayout.class);
    llNextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.tvPText = Utils.findRequiredViewAsType(source, R.id.tvPText, "field 'tvPText'", TextView.class);
    // A tap on the image starts the capture whose upload uses type 0 and whose preview is shown
    // before upload.
    view = Utils.findRequiredView(source, R.id.imView, "field 'imView' and method 'upLoadImage1'");
    target.imView = Utils.castView(view, R.id.imView, "field 'imView'", CircularImageView.class);
    imViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upLoadImage1();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUploadPhoto = null;
    target.llNext = null;
    target.tvPText = null;
    target.imView = null;

    tvUploadPhotoClickable.setOnClickListener(null);
    tvUploadPhotoClickable = null;
    llNextClickable.setOnClickListener(null);
    llNextClickable = null;
    imViewClickable.setOnClickListener(null);
    imViewClickable = null;
  }
}
