// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: an empty view, and a player that only records the video it is given.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Reports success at once on the calling thread and ignores the key; the library
        // initializes in the background and can report failure.
        listener.onInitializationSuccess(this, new RecordingPlayer(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    static final class RecordingPlayer implements YouTubePlayer {
        String videoId;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
        }
    }
}
