package com.bratano.develop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.bratano.develop.R;

import java.io.InputStream;

/**
 * 播放 raw 中的 GIF（android.graphics.Movie）。属性 gif 指定资源。
 */
public class GifView extends View {

	/** 没有时长信息的 GIF 按 1 秒一轮 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private Movie movie;
	private long movieStart;
	private int currentAnimationTime;
	private float left;
	private float top;
	private float scale = 1f;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie draws in software only.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, 0);
			int movieId = array.getResourceId(R.styleable.GifView_gif, -1);
			array.recycle();
			if (movieId != -1) {
				setMovieResource(movieId);
			}
		}
	}

	/**
	 * 设置 raw 中的 GIF 资源
	 */
	public void setMovieResource(int movieResId) {
		InputStream is = getResources().openRawResource(movieResId);
		try {
			movie = Movie.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				// closing a resource stream does not fail in practice
			}
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int movieWidth = movie.width();
		int movieHeight = movie.height();
		float scaleW = 1f;
		float scaleH = 1f;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& movieWidth > MeasureSpec.getSize(widthMeasureSpec)) {
			scaleW = (float) movieWidth / MeasureSpec.getSize(widthMeasureSpec);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& movieHeight > MeasureSpec.getSize(heightMeasureSpec)) {
			scaleH = (float) movieHeight / MeasureSpec.getSize(heightMeasureSpec);
		}
		scale = 1f / Math.max(scaleW, scaleH);
		setMeasuredDimension((int) (movieWidth * scale), (int) (movieHeight * scale));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (movie != null) {
			left = (getWidth() - movie.width() * scale) / 2f;
			top = (getHeight() - movie.height() * scale) / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		updateAnimationTime();
		movie.setTime(currentAnimationTime);
		canvas.save();
		canvas.scale(scale, scale);
		movie.draw(canvas, left / scale, top / scale);
		canvas.restore();
		if (getVisibility() == View.VISIBLE) {
			postInvalidateOnAnimation();
		}
	}

	private void updateAnimationTime() {
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		if (duration == 0) {
			duration = DEFAULT_MOVIE_DURATION;
		}
		currentAnimationTime = (int) ((now - movieStart) % duration);
	}
}
