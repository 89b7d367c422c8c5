/*
 * Connects AssuredFragment's view fields to views found by ID in its layout and wires two click
 * handlers. Taps on the error layout call hitServer, and taps on the feedback view call
 * giveFeedback. unbind reverses all of this: it nulls the fields, detaches both listeners and
 * refuses a second call.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class AssuredFragment_ViewBinding implements Unbinder {
  private AssuredFragment target;

  /**
   * These click targets are kept only so that unbind can remove their listeners.
   */
  private View lLayoutErrorViewClickable;

  private View feedbackClickable;

  public AssuredFragment_ViewBinding(final AssuredFragment target, View source) {
    this.target = target;

    View view;
    // A missing ID fails with a message built from this description. The same view serves both as
    // a field and as a click target.
    view = Utils.findRequiredView(source, R.id.lLayoutErrorView, "field 'lLayoutErrorView' and method 'hitServer'");
    target.lLayoutErrorView = Utils.castView(view, R.id.lLayoutErrorView, "field 'lLayoutErrorView'", LinearLayout.class);
    lLayoutErrorViewClickable = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive together, so one tap
    // triggers a single hitServer call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hitServer();
      }
    });
    target.llSeedsPics = Utils.findRequiredViewAsType(source, R.id.llSeedsPics, "field 'llSeedsPics'", LinearLayout.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
    target.llSeedsInfo = Utils.findRequiredViewAsType(source, R.id.llSeedsInfo, "field 'llSeedsInfo'", LinearLayout.class);
    target.ivVerify = Utils.findRequiredViewAsType(source, R.id.ivVerify, "field 'ivVerify'", ImageView.class);
    target.tvBtnText = Utils.findRequiredViewAsType(source, R.id.tvBtnText, "field 'tvBtnText'", AppCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvImageTitle = Utils.findRequiredViewAsType(source, R.id.tvImageTitle, "field 'tvImageTitle'", TextView.class);
    target.ivSeed = Utils.findRequiredViewAsType(source, R.id.ivSeed, "field 'ivSeed'", ImageView.class);
    // The feedback view has no field on the fragment; it only routes clicks to giveFeedback.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'giveFeedback'");
    feedbackClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    AssuredFragment target = this.target;
    // target is nulled before the fields are cleared, so any later unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lLayoutErrorView = null;
    target.llSeedsPics = null;
    target.tvErrorMessage = null;
    target.llSeedsInfo = null;
    target.ivVerify = null;
    target.tvBtnText = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvImageTitle = null;
    target.ivSeed = null;

    // Removing the listeners lets the views release the anonymous listeners, which hold a
    // reference to the fragment.
    lLayoutErrorViewClickable.setOnClickListener(null);
    lLayoutErrorViewClickable = null;
    feedbackClickable.setOnClickListener(null);
    feedbackClickable = null;
  }
}
