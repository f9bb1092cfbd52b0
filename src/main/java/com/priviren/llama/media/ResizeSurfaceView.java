package com.priviren.llama.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/**
 * SurfaceView of the hall player. It carries an id of its own, so the player can tell a tap on it
 * from taps on its other views.
 */
public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context) {
        this(context, null);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(View.generateViewId());
    }
}
