package com.bratano.develop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成以视图中心为圆心、短边为直径的圆
 */
public class BratanoCircularImage extends ImageView {

	private final Path clipPath = new Path();

	public BratanoCircularImage(Context context) {
		super(context);
	}

	public BratanoCircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BratanoCircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		clipPath.reset();
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
