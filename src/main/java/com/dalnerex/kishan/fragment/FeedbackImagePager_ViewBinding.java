/*
 * Binds FeedbackImagePager's close icon and pager fields to the layout and clears them again on
 * unbind. Both lookups are optional, so a layout without either id leaves that field null instead
 * of failing, and the fragment's null checks handle that case. A second unbind throws
 * IllegalStateException.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class FeedbackImagePager_ViewBinding implements Unbinder {
  private FeedbackImagePager target;

  @UiThread
  public FeedbackImagePager_ViewBinding(FeedbackImagePager target, View source) {
    this.target = target;

    target.imageClose = Utils.findOptionalViewAsType(source, R.id.imageClose, "field 'imageClose'", ImageView.class);
    target.pager_instruction = Utils.findOptionalViewAsType(source, R.id.pager_instruction, "field 'pager_instruction'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackImagePager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageClose = null;
    target.pager_instruction = null;
  }
}
