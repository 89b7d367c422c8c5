/*
 * Binds KisanInfoFragment's name and address fields to its layout and routes clicks on llNext to
 * getLoginDetails through DebouncingOnClickListener. The two fields and llNext are required, so
 * the constructor fails when the layout lacks any of them. unbind nulls the fields, removes the
 * click listener and clears its own references; calling it a second time throws
 * IllegalStateException.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dalnerex.kishan.R;

public class KisanInfoFragment_ViewBinding implements Unbinder {
  private KisanInfoFragment target;

  /**
   * Held so unbind can detach the getLoginDetails listener.
   */
  private View llNextClickable;

  @UiThread
  public KisanInfoFragment_ViewBinding(final KisanInfoFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", AppCompatEditText.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.llNext, "method 'getLoginDetails'");
    llNextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLoginDetails();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KisanInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etComment = null;

    llNextClickable.setOnClickListener(null);
    llNextClickable = null;
  }
}
