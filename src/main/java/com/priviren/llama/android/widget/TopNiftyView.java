/*
 * Builds a one-off banner. make creates a centered, padded TextView for an activity, and the color
 * setters return the same object so calls can be chained. show adds the TextView at the top of the
 * activity's content frame and schedules its removal after duration. Each instance owns exactly
 * one TextView, which can have only one parent, so show is meant to be called once per instance.
 */
package com.priviren.llama.android.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner over the top of the activity's content that removes itself after its duration (ms).
 */
public class TopNiftyView {

    private final Activity activity;
    private final TextView textView;
    private final int duration;

    private TopNiftyView(Activity activity, String text, int duration) {
        this.activity = activity;
        this.duration = duration;
        textView = new TextView(activity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Converts 10dp to pixels, truncating the result: a density of 2.75 gives 27px.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
    }

    public static TopNiftyView make(Activity activity, String text, int duration) {
        return new TopNiftyView(activity, text, duration);
    }

    public TopNiftyView setTextColor(int color) {
        textView.setTextColor(color);
        return this;
    }

    public TopNiftyView setBackgroundColor(int color) {
        textView.setBackgroundColor(color);
        return this;
    }

    public void show() {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Standard activity content is a FrameLayout, so Gravity.TOP in FrameLayout.LayoutParams
        // pins the banner to the top, drawn over the existing content.
        content.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The removal is posted on the now-attached TextView and runs after duration ms, so a
        // duration of 2000 keeps the banner up for two seconds.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(textView);
            }
        }, duration);
    }
}
