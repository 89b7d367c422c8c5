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
import androidx.fragment.app.p;

import com.google.android.youtube.player.d_2;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.utils.Constant;

/**
 * Plays a video in a child player fragment inside fl_youtube. This fragment is also the callback
 * for the player's initialization result.
 */
public class YouTubeFragment extends BaseFragment implements com.google.android.youtube.player.c_2.b_2 {
  private static final String ARG_PARAM1 = "param1";
  private static final int RECOVERY_REQUEST = 1;
  private boolean mParam1;
  private String youTubeUrl = "";
  private com.google.android.youtube.player.c_2 youTubePlayer;
  private MyPlayerStateChangeListener playerStateChangeListener;

  d_2 youTubeView;
  p transaction;

  public YouTubeFragment() {
  }

  public static YouTubeFragment newInstance() {
    YouTubeFragment fragment = new YouTubeFragment();
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The instance is not retained, so a configuration change that recreates the fragment rebuilds
    // all of these fields.
    setRetainInstance(false);

    // If there are no arguments, mParam1 and youTubeUrl keep their field defaults.
    if (getArguments() != null) {
      mParam1 = getArguments().getBoolean(ARG_PARAM1);
      youTubeUrl = getArguments().getString(Constant.INSTANCE.getYOUTUBE_URL());
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_youtube_video, container, false);
    // Each call to onCreateView adds a new player fragment to the child transaction.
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
    youTubeView = d_2.a();
    transaction = getChildFragmentManager().a();
    transaction.a(R.id.fl_youtube, youTubeView).c();

    // Create the listener before the player call that passes this fragment as the callback,
    // because onInitializationSuccess hands the listener to the player.
    playerStateChangeListener = new MyPlayerStateChangeListener();
    youTubeView.a(Constant.INSTANCE.getYOUTUBE_API_KEY(), this);
  }

  protected com.google.android.youtube.player.c_2.d_2 getYouTubePlayerProvider() {
    return youTubeView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results tagged RECOVERY_REQUEST start a retry. The provider is the same youTubeView
    // that was set up in onPlayerView.
    if (requestCode == RECOVERY_REQUEST) {
      // Retry initialization if user performed a recovery action
      getYouTubePlayerProvider().a(Constant.INSTANCE.getYOUTUBE_API_KEY(), this);
    }
  }

  @Override
  public void onInitializationSuccess(com.google.android.youtube.player.c_2.d_2 provider,
      com.google.android.youtube.player.c_2 player, boolean wasRestored) {
    youTubePlayer = player;
    player.a(playerStateChangeListener);
    youTubePlayer.a(true);

    // When wasRestored is true, no new video is set. mParam1 decides which of the two calls gets
    // youTubeUrl.
    if (!wasRestored) {
      if (mParam1) {
        player.a(youTubeUrl, 0);
        youTubePlayer.a(true);
      } else {
        player.a(youTubeUrl);
      }
    }
  }

  @Override
  public void onInitializationFailure(com.google.android.youtube.player.c_2.d_2 provider,
      com.google.android.youtube.player.b_2 errorReason) {
    // The dialog is given RECOVERY_REQUEST so that its result reaches onActivityResult and starts
    // the retry there.
    if (errorReason.a()) {
      // Let the user resolve the error through the recovery dialog
      errorReason.a(baseActivity, RECOVERY_REQUEST).show();

    } else {
      // Report any other error
      String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
      Toast.makeText(baseActivity, errorMessage, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // newConfig is changed only after super has handled it. Both branches leave it marked as
    // portrait.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      youTubePlayer.a(true);
      newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;

    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
    }
  }

  @Override
  public void onBackPressed() {
    // Portrait is requested before the parent back handling runs.
    baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onBackPressed();
  }

  /**
   * Every callback is empty. The listener exists only so the player has one set.
   */
  private final class MyPlayerStateChangeListener implements com.google.android.youtube.player.c_2.c_3 {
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
    public void onError(com.google.android.youtube.player.c_2.a_2 errorReason) {
    }
  }
}
