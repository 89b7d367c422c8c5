package com.dalnerex.kishan.application;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for loads: Glide's request manager for the context, typed as GlideRequests.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * The cast holds because GeneratedAppGlideModuleImpl makes Glide build GlideRequests.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
