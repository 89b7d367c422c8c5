/*
 * Connects OtpActivity's annotated fields and its resendOtp and checkOtp click handlers to layout
 * views, and detaches them all on unbind.
 */
package com.dalnerex.kishan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class OtpActivity_ViewBinding implements Unbinder {
  private OtpActivity target;

  private View view;

  private View tvResendOtpClickable;

  public OtpActivity_ViewBinding(OtpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtpActivity_ViewBinding(final OtpActivity target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.etOtp = Utils.findRequiredViewAsType(source, R.id.etOtp, "field 'etOtp'", AppCompatEditText.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", AppCompatEditText.class);
    // tvResendOtp is both a bound field and the resendOtp click target.
    view = Utils.findRequiredView(source, R.id.tvResendOtp, "field 'tvResendOtp' and method 'resendOtp'");
    target.tvResendOtp = Utils.castView(view, R.id.tvResendOtp, "field 'tvResendOtp'", TextView.class);
    // A separate reference is kept because view is reused for llNext below, and unbind must clear
    // both listeners.
    tvResendOtpClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resendOtp();
      }
    });
    // checkOtp is attached to llNext, the same view LoginActivity uses for its next button.
    view = Utils.findRequiredView(source, R.id.llNext, "method 'checkOtp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkOtp();
      }
    });
  }

  @Override
  public void unbind() {
    OtpActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.etOtp = null;
    target.etNumber = null;
    target.tvResendOtp = null;

    // Both click listeners are removed, so neither handler can run on the activity after
    // unbinding.
    tvResendOtpClickable.setOnClickListener(null);
    tvResendOtpClickable = null;
    view.setOnClickListener(null);
    view = null;
  }
}
