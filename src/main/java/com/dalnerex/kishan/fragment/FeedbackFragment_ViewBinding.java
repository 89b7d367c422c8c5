/*
 * Connects FeedbackFragment's annotated fields to the views of its layout and wires two click
 * targets through DebouncingOnClickListener: btnCamera calls goToCamera, and llNext calls set. The
 * constructor fails if any of these views is missing. unbind reverses the work: it nulls the
 * fragment's view fields, clears both listeners and drops its own references. It can run only
 * once, and a second call throws IllegalStateException.
 */
package com.dalnerex.kishan.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    private FeedbackFragment target;

    /**
     * Kept only so unbind can remove the listener that calls set.
     */
    private View llNextClickable;

    private View btnCameraClickable;

    @UiThread
    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvPhoto, "field 'recyclerView'", RecyclerView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'ratingBar'", AppCompatRatingBar.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        // btnCamera's view is stored both in the field and in btnCameraClickable, so that unbind can
        // remove its listener later.
        view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'goToCamera'");
        target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", TextView.class);
        btnCameraClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToCamera();
            }
        });
        target.tvBtnText = Utils.findRequiredViewAsType(source, R.id.tvBtnText, "field 'tvBtnText'", TextView.class);
        // llNext has no field in the fragment; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.llNext, "method 'set'");
        llNextClickable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.set();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackFragment target = this.target;
        // target doubles as the bound flag: it becomes null after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ratingBar = null;
        target.etComment = null;
        target.btnCamera = null;
        target.tvBtnText = null;

        btnCameraClickable.setOnClickListener(null);
        btnCameraClickable = null;
        llNextClickable.setOnClickListener(null);
        llNextClickable = null;
    }
}
