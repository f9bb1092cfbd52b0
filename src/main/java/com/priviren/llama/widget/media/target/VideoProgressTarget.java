/*
 * Wraps a VideoLoadTarget so that a progress bar follows one Glide file download. The bar appears
 * when the load starts and is hidden on success or failure, just before the result is passed on to
 * the wrapped target.
 */
package com.priviren.llama.widget.media.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Shows the progress bar while a video downloads, then hands the file to the load target.
 */
public class VideoProgressTarget extends SimpleTarget<File> {

    private final VideoLoadTarget target;
    private final ProgressBar progressBar;

    public VideoProgressTarget(VideoLoadTarget target, ProgressBar progressBar) {
        this.target = target;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // INVISIBLE keeps the bar's layout space, so the surrounding views do not shift when it
        // hides.
        progressBar.setVisibility(View.INVISIBLE);
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        progressBar.setVisibility(View.INVISIBLE);
        target.onResourceReady(resource, glideAnimation);
    }
}
