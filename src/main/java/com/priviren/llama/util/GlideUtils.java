package com.priviren.llama.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide image loading.
 */
public class GlideUtils {

    private GlideUtils() {
    }

    /**
     * Makes sure Glide is set up for the application before the first load.
     */
    public static void init(Context context) {
        Glide.get(context.getApplicationContext());
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
