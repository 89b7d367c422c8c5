// Stand-in for the YouTube Android Player API's YouTubeThumbnailView: a plain ImageView whose loader only records the calls.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new RecordingLoader());
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult error);
    }

    static final class RecordingLoader implements YouTubeThumbnailLoader {
        String videoId;
        OnThumbnailLoadedListener onThumbnailLoadedListener;
        boolean released;

        @Override
        public void setVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            onThumbnailLoadedListener = listener;
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
