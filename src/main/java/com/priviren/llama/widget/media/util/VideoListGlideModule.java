package com.priviren.llama.widget.media.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide set-up for the hall videos: the url loader that fetches a video as a stream, which Glide
 * then keeps in its disk cache (DiskCacheStrategy.SOURCE) and hands back as a File.
 */
public class VideoListGlideModule implements GlideModule {

    private static final ModelLoader<GlideUrl, InputStream> URL_LOADER = new HttpUrlGlideUrlLoader();

    public static ModelLoader<GlideUrl, InputStream> getUrlLoader() {
        return URL_LOADER;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
