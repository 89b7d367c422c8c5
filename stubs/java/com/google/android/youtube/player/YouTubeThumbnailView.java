// Stand-in for the YouTube Android Player API's YouTubeThumbnailView: a plain ImageView whose loader loads nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // Succeeds at once and ignores the key, whereas the library initializes in the background
        // and may fail.
        listener.onInitializationSuccess(this, new SilentLoader());
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult error);
    }

    static final class SilentLoader implements YouTubeThumbnailLoader {
        @Override
        public void setVideo(String videoId) {
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        }

        @Override
        public void release() {
        }
    }
}
