/*
 * Connects FarmerInstrumentFragment's recycler view, error layout and message text to views found
 * by ID. The error layout also routes debounced taps to hitServer, so a tap repeats the data
 * request. unbind nulls the fields and detaches the listener.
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

public class FarmerInstrumentFragment_ViewBinding implements Unbinder {
  private FarmerInstrumentFragment target;

  private View lLayoutErrorViewClickable;

  public FarmerInstrumentFragment_ViewBinding(final FarmerInstrumentFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    // One view serves both as the lLayoutErrorView field and as the click target for hitServer.
    view = Utils.findRequiredView(source, R.id.lLayoutErrorView, "field 'lLayoutErrorView' and method 'hitServer'");
    target.lLayoutErrorView = Utils.castView(view, R.id.lLayoutErrorView, "field 'lLayoutErrorView'", LinearLayout.class);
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
    FarmerInstrumentFragment target = this.target;
    // Clearing target first makes a second unbind call throw here instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.lLayoutErrorView = null;
    target.tvErrorMessage = null;

    lLayoutErrorViewClickable.setOnClickListener(null);
    lLayoutErrorViewClickable = null;
  }
}
