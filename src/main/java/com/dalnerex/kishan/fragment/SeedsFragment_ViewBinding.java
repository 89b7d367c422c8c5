/*
 * Connects a SeedsFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the matching fragment field, and routes a click on the error view to the
 * fragment's hitServer. unbind undoes this by nulling those fields and detaching the click
 * listener, and it may run only once per binding.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.widget.EmptyRecyclerView;
import com.dalnerex.kishan.widget.PinView;

public class SeedsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private SeedsFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment field is
   * nulled.
   */
  private View lLayoutErrorViewClickable;

  public SeedsFragment_ViewBinding(final SeedsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so layout changes fail here at bind time.
    target.llSeeds = Utils.findRequiredViewAsType(source, R.id.llSeeds, "field 'llSeeds'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    // Looked up once as a plain View because it is both a field and the click target.
    view = Utils.findRequiredView(source, R.id.llLayoutErrorView, "field 'lLayoutErrorView' and method 'hitServer'");
    target.lLayoutErrorView = Utils.castView(view, R.id.llLayoutErrorView, "field 'lLayoutErrorView'", LinearLayout.class);
    lLayoutErrorViewClickable = view;
    // Debouncing drops rapid repeat clicks, so one tap gives one hitServer call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hitServer();
      }
    });
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", TextView.class);
    target.tvSeedsDesc = Utils.findRequiredViewAsType(source, R.id.tvSeedDesc, "field 'tvSeedsDesc'", TextView.class);
    target.ivSeeds = Utils.findRequiredViewAsType(source, R.id.ivSeed, "field 'ivSeeds'", ImageView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.scratchCode = Utils.findRequiredViewAsType(source, R.id.pvScratchCode, "field 'scratchCode'", PinView.class);
    target.nsView = Utils.findRequiredViewAsType(source, R.id.nsView, "field 'nsView'", NestedScrollView.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeedsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSeeds = null;
    target.recyclerView = null;
    target.lLayoutErrorView = null;
    target.tvErrorMessage = null;
    target.tvSeedsDesc = null;
    target.ivSeeds = null;
    target.btnOk = null;
    target.scratchCode = null;
    target.nsView = null;
    target.bottomSheet = null;

    lLayoutErrorViewClickable.setOnClickListener(null);
    lLayoutErrorViewClickable = null;
  }
}
