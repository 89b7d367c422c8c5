/*
 * Connects LoginActivity's annotated fields and its getOtp click handler to views in the layout,
 * and clears them again on unbind.
 */
package com.dalnerex.kishan.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root when searching for views.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", AppCompatEditText.class);
    // llNext is not stored on the activity; only the click handler is attached to it.
    view = Utils.findRequiredView(source, R.id.llNext, "method 'getOtp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getOtp();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.etNumber = null;

    view.setOnClickListener(null);
    view = null;
  }
}
