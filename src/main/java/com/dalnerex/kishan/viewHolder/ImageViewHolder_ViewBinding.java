/*
 * ButterKnife binding for ImageViewHolder. Every lookup happens once, in the constructor. unbind
 * may run only once; afterwards target is null and a repeat call throws IllegalStateException.
 */
package com.dalnerex.kishan.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnerex.kishan.R;

/**
 * Binds ImageViewHolder's image and close views by id and releases them on unbind.
 */
public class ImageViewHolder_ViewBinding implements Unbinder {
    private ImageViewHolder target;

    @UiThread
    public ImageViewHolder_ViewBinding(ImageViewHolder target, View source) {
        this.target = target;

        // Both ids must exist in source as ImageViews, or the lookup fails with an error naming
        // the field.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.ivClose = null;
    }
}
