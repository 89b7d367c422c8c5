/*
 * Plays one YouTube video in a child player fragment. onCreate reads an autoplay flag and the
 * video reference from the arguments, and onCreateView adds or reuses the player fragment and
 * starts asynchronous initialization with this fragment as the listener. When initialization
 * succeeds, the player is kept and put into fullscreen, and the video is either loaded and played
 * or only cued, according to the flag. A user-recoverable failure shows the library's dialog,
 * whose result comes back through onActivityResult and retries initialization; other failures show
 * a toast.
 */
package com.dalnerex.kishan.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.utils.Constant;

public class YouTubeFragment extends BaseFragment implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {
  /**
   * Argument key for the autoplay flag. newInstance sets no arguments, so with it the flag stays
   * false and the video reference stays empty.
   */
  private static final String ARG_PARAM1 = "param1";
  /**
   * Request code shared by the recovery dialog and onActivityResult, so the result can be matched
   * to the retry.
   */
  private static final int RECOVERY_REQUEST = 1;
  /**
   * true plays the video as soon as the player is ready; false only cues it.
   */
  private boolean mParam1;
  private String youTubeUrl = "";
  /**
   * Null until onInitializationSuccess stores the player.
   */
  private com.google.android.youtube.player.YouTubePlayer youTubePlayer;
  private MyPlayerStateChangeListener playerStateChangeListener;

  YouTubePlayerSupportFragment youTubeView;
  FragmentTransaction transaction;

  public YouTubeFragment() {
  }

  public static YouTubeFragment newInstance() {
    YouTubeFragment fragment = new YouTubeFragment();
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(false);

    if (getArguments() != null) {
      mParam1 = getArguments().getBoolean(ARG_PARAM1);
      // Bundle.getString yields null when the key is absent, replacing the empty default.
      youTubeUrl = getArguments().getString(Constant.INSTANCE.getYOUTUBE_URL());
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_youtube_video, container, false);
    // Each call to onCreateView sets up the player; the player fragment is added only once.
    onPlayerView();
    setUp(view);
    return view;
  }


  @Override
  protected void setUp(@NonNull View view) {
    onBackArrowShow();
    setTitleMessage("Video");
  }


  private void onPlayerView() {
    // A player fragment that the child manager still holds from an earlier view is reused.
    youTubeView = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.fl_youtube);
    if (youTubeView == null) {
      youTubeView = YouTubePlayerSupportFragment.newInstance();
      transaction = getChildFragmentManager().beginTransaction();
      transaction.add(R.id.fl_youtube, youTubeView).commit();
    }

    playerStateChangeListener = new MyPlayerStateChangeListener();
    // Initialization is asynchronous: its outcome arrives later in onInitializationSuccess or
    // onInitializationFailure on this fragment.
    youTubeView.initialize(Constant.INSTANCE.getYOUTUBE_API_KEY(), this);
  }

  /**
   * The player fragment itself is the Provider, so a retry reinitializes the same player view.
   */
  protected com.google.android.youtube.player.YouTubePlayer.Provider getYouTubePlayerProvider() {
    return youTubeView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == RECOVERY_REQUEST) {
      // Retry initialization if user performed a recovery action
      getYouTubePlayerProvider().initialize(Constant.INSTANCE.getYOUTUBE_API_KEY(), this);
    }
  }

  @Override
  public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider,
      com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
    youTubePlayer = player;
    player.setPlayerStateChangeListener(playerStateChangeListener);
    // Fullscreen is requested on every successful init, and again after loadVideo when
    // autoplaying.
    youTubePlayer.setFullscreen(true);

    // When wasRestored is true the player kept its earlier video and position, so nothing is
    // loaded here and the restored playback is not reset.
    if (!wasRestored) {
      if (mParam1) {
        player.loadVideo(youTubeUrl, 0);
        youTubePlayer.setFullscreen(true);
      } else {
        player.cueVideo(youTubeUrl);
      }
    }
  }

  @Override
  public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider,
      com.google.android.youtube.player.YouTubeInitializationResult errorReason) {
    // Recoverable errors go to the library's dialog, which reports back through onActivityResult
    // with RECOVERY_REQUEST.
    if (errorReason.isUserRecoverableError()) {
      // Let the user resolve the error through the recovery dialog
      errorReason.getErrorDialog(baseActivity, RECOVERY_REQUEST).show();

    } else {
      // Report any other error
      String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
      Toast.makeText(baseActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Rotating to landscape puts the player into fullscreen.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      youTubePlayer.setFullscreen(true);
      newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;

    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
    }
  }

  @Override
  public void onBackPressed() {
    // Portrait is requested before the back action, so the host returns to portrait for the screen
    // shown next.
    baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onBackPressed();
  }

  /**
   * Every callback is empty, so attaching this listener changes no playback behavior.
   */
  private final class MyPlayerStateChangeListener implements com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener {
    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason errorReason) {
    }
  }
}
