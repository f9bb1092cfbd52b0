package com.priviren.llama.widget.media.target;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.priviren.llama.widget.media.TextureVideoView;
import com.priviren.llama.widget.media.model.VideoListItem;

import java.io.File;

/**
 * Receives the downloaded video file of the bound item and gives its path to the video view.
 */
public class VideoLoadTarget extends SimpleTarget<File> {

    private VideoListItem item;

    public VideoLoadTarget(TextureVideoView videoView) {
    }

    public void setItem(VideoListItem item) {
        this.item = item;
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
        if (item != null) {
            item.setVideoPath(resource.getAbsolutePath());
        }
    }
}
