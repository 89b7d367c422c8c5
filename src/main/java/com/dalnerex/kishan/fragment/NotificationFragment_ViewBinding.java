/*
 * Connects NotificationFragment's three views by id from the inflated layout and clears them again
 * on unbind. The error layout is stored in a field and also gets a debounced click listener that
 * calls hitServer, so tapping it reloads the first page. unbind nulls the fields, removes that
 * listener, and throws if it is called a second time.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.widget.EmptyRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  private View lLayoutErrorViewClickable;

  public NotificationFragment_ViewBinding(final NotificationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lLayout_errorView, "field 'lLayoutErrorView' and method 'hitServer'");
    target.lLayoutErrorView = Utils.castView(view, R.id.lLayout_errorView, "field 'lLayoutErrorView'", LinearLayout.class);
    // Kept separately so unbind can remove the click listener after the target's field is cleared.
    lLayoutErrorViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hitServer();
      }
    });
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // target is set to null just below, so a repeated unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lLayoutErrorView = null;
    target.tvErrorMessage = null;

    lLayoutErrorViewClickable.setOnClickListener(null);
    lLayoutErrorViewClickable = null;
  }
}
