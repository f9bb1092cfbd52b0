/*
 * Hands an image path to Picasso for display. A URL-like string goes in as a URI, and anything
 * else goes in as a local file path. Both public methods behave alike, and an empty or null path
 * leaves the view untouched.
 */
package com.priviren.llama.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads an image into a view with Picasso, from a local file path or from a URL.
 */
public class PicassoUtil {

    private PicassoUtil() {
    }

    public static void load(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        request(context, path).into(imageView);
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        request(context, path).into(imageView);
    }

    private static RequestCreator request(Context context, String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")
                || path.startsWith("content:")) {
            return Picasso.with(context).load(path);
        }
        return Picasso.with(context).load(new File(path));
    }
}
