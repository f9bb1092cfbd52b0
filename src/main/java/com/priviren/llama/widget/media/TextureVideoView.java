/*
 * Plays one video on a TextureView surface through a MediaPlayer that this view creates and
 * releases itself. The player opens only when two separate events have both happened: a non-empty
 * path from setVideoPath and a Surface from onSurfaceTextureAvailable. Whichever arrives second
 * calls openVideo. Preparation is asynchronous, so the prepared flag guards each player call until
 * onPrepared runs, and playWhenReady records the last play or pause request for onPrepared to
 * honour. Playback loops, and an error or a destroyed surface releases the player.
 */
package com.priviren.llama.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.priviren.llama.android.util.L;

/**
 * Video view on a TextureView, so it scrolls with a list. The player opens once both a path and
 * the surface are there; play() before that starts it as soon as it is prepared.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    /**
     * True only between onPrepared and the next release; start, pause and isPlaying are skipped
     * while it is false.
     */
    private boolean prepared;
    /**
     * The last request, true after play and false after pause or stop; onPrepared reads it to
     * decide whether to start.
     */
    private boolean playWhenReady;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        // The same path with a live player is a no-op, so a repeated play keeps the current
        // position instead of reopening the video.
        if (TextUtils.equals(path, videoPath) && mediaPlayer != null) {
            return;
        }
        videoPath = path;
        // The old player is released first, so at most one MediaPlayer is held; playWhenReady is
        // not reset here, so an earlier play still applies to the new path.
        release();
        openVideo();
    }

    /** Starts (or resumes) playback; waits for the player when it is not prepared yet. */
    public void play() {
        playWhenReady = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        playWhenReady = false;
        release();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    private void openVideo() {
        // Returns quietly when either the path or the surface is missing; the later of
        // setVideoPath and onSurfaceTextureAvailable calls this again.
        if (TextUtils.isEmpty(videoPath) || surface == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(videoPath);
            // prepareAsync returns at once; onPrepared later sets prepared and may start playback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            L.error("open video failed: " + e.getMessage());
            // Any setup failure drops the half-built player, so mediaPlayer is null and play does
            // nothing until a new path or surface arrives.
            release();
        }
    }

    private void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.setLooping(true);
        if (playWhenReady) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start without starting again, so the finished clip is ready for the next
        // start.
        mp.seekTo(0);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.error("video error " + what + "/" + extra);
        release();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is released before the Surface it draws to; returning true lets the
        // TextureView release the SurfaceTexture itself.
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
