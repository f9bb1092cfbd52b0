/*
 * Holds one shared MediaPlayer for the whole process and relays its events to a single bound
 * MediaPlayerListener. playUrl discards the current player and prepares a fresh one
 * asynchronously, with this manager set as each of its listeners. Every event, and any setup
 * failure, is forwarded to whichever listener is set at that moment, so the view that bound itself
 * last receives them. videoWidth and videoHeight cache the size the player reports, and reset sets
 * both back to 0.
 */
package com.priviren.llama.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

public class LLamaMediaManager implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

  private static LLamaMediaManager instance = new LLamaMediaManager();
  public int videoWidth = 0;
  public int videoHeight = 0;
  /**
   * Public and replaced on every playUrl with a non-empty url, so callers must read the current
   * field each time instead of keeping a reference.
   */
  public MediaPlayer player;
  /**
   * Set directly by the bound view; a null listener makes every event below a no-op.
   */
  public MediaPlayerListener listener;


  private LLamaMediaManager() {
    player = new MediaPlayer();
  }

  public void reset() {
    videoWidth = 0;
    videoHeight = 0;
  }

  public static LLamaMediaManager getInstance() {
    return instance;
  }

  public void playUrl(Context context, String url) {
    if (!TextUtils.isEmpty(url)) {
      try {
        // The old player is released before a new one is built, which ends any current playback.
        // The listeners are attached before prepareAsync, so onPrepared cannot fire before they
        // are in place.
        player.release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Uri uri = Uri.parse(url);
        player.setDataSource(context, uri);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.prepareAsync();
      } catch (Exception e) {
        // On failure the new player stays unprepared, and the bound listener is told of the error.
        e.printStackTrace();
        if (listener != null) {
          listener.onError2();
        }
      }
    }
  }

  @Override
  public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    // The sizes are read back from the player rather than taken from the callback arguments.
    videoWidth = mp.getVideoWidth();
    videoHeight = mp.getVideoHeight();
    if (listener != null) {
      listener.onVideoSizeChanged2();
    }
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (listener != null) {
      listener.onPrepared2();
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (listener != null) {
      listener.onCompletion2();
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    if (listener != null) {
      listener.onBufferingUpdate2(percent);
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    if (listener != null) {
      listener.onSeekComplete2();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (listener != null) {
      listener.onError2();
    }
    // Returning true marks the error as handled, so MediaPlayer does not go on to call
    // onCompletion for it.
    return true;
  }

  public interface MediaPlayerListener {
    void onPrepared2();

    void onBufferingUpdate2(int percent);

    void onCompletion2();

    void onSeekComplete2();

    void onError2();

    void onVideoSizeChanged2();

    void onStopped();
  }
}
