// Stand-in for the YouTube Android Player API's YouTubePlayer: the calls and callbacks the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId, int timeMillis);

    void cueVideo(String videoId);

    /**
     * The library's ErrorReason has values; this one is empty, so onError can only receive null.
     */
    enum ErrorReason {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
