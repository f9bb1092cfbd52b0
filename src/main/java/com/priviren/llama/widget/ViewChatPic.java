package com.priviren.llama.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priviren.llama.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Full-screen view of a chat picture, opened from the tapped thumbnail; a tap closes it. LOCAL
 * urls are file paths, NET urls are loaded as given.
 */
public class ViewChatPic {

    public enum UrlType {
        LOCAL, NET
    }

    /**
     * x, y, width and height give the thumbnail's place on screen, where the picture opens from.
     */
    public static Dialog show(Activity activity, String url, UrlType type, int x, int y, int width, int height) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPivotX(x + width / 2f);
        imageView.setPivotY(y + height / 2f);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (type == UrlType.LOCAL) {
            Picasso.with(activity).load(new File(url)).error(R.drawable.defalut).into(imageView);
        } else {
            Picasso.with(activity).load(url).error(R.drawable.defalut).into(imageView);
        }
        dialog.show();
        return dialog;
    }
}
