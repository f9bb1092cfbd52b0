/*
 * Builds a pull-to-refresh header: initView inflates the header layout, measures it and pushes it
 * above its own top with negative padding so it starts hidden. setState then moves between normal,
 * ready and refreshing, flipping the arrow with two rotate animations and showing the GIF only
 * while refreshing. Callers grow or shrink the header through setVisiableHeight and read it back
 * through getVisiableHeight.
 */
package com.bratano.develop.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratano.develop.R;
import com.bratano.develop.util.BratanoDateUtil;
import com.bratano.develop.util.BratanoViewUtil;

import java.io.InputStream;

/**
 * 下拉刷新自定义视图
 */
public class BratanoListViewHeader extends LinearLayout {
	// 正常状态
	public static final int STATE_NORMAL = 0;
	// 准备刷新，即松开刷新
	public static final int STATE_READY = 1;
	// 正在刷新
	public static final int STATE_REFRESHING = 2;
	// 刷新视图
	private RelativeLayout headerView;
	/**
	 * Animated loading image; setState makes it visible only in STATE_REFRESHING and invisible in
	 * every other state.
	 */
	private GifView gif1;
	// 箭头动画
	private ImageView arrowImageView;
	// 进度
	private ProgressBar headerProgressBar;
	// 图片
	private ImageView freshImageView;
	// 刷新提示文字
	private TextView tipsTextview;

	// 向上翻转动画
	private Animation mRotateUpAnim;
	// 向下翻转动画
	private Animation mRotateDownAnim;
	// 上下文
	private Context mContext;
	// 头部视图高度
	private int headerHeight;
	// 当前状态
	private int mState = -1;
	/**
	 * Length in milliseconds of both arrow rotations, so flipping up and flipping back take the
	 * same 180 ms.
	 */
	private final int ROTATE_ANIM_DURATION = 180;

	// 上一次刷新时间
	private String lastRefreshTime = null;

	public BratanoListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public BratanoListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		mContext = context;
		// Inflated with no parent, so the root has no layout params until addView below supplies
		// them.
		headerView = (RelativeLayout) View.inflate(context, R.layout.view_list_header, null);
		freshImageView = (ImageView) headerView.findViewById(R.id.iv_refresh);
		arrowImageView = (ImageView) headerView.findViewById(R.id.iv_tip);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
		tipsTextview = (TextView) headerView.findViewById(R.id.tv_tip);
		gif1 = (GifView) headerView.findViewById(R.id.gif); // 得到控件
		gif1.setMovieResource(R.raw.loading); // 设置Gif图片源
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(headerView, rp);
		// 计算高度
		BratanoViewUtil.measureView(this);
		// The height of the whole header after measureView runs, taken once here and returned
		// later by getHeaderHeight.
		headerHeight = this.getMeasuredHeight();
		// The negative top padding equal to the full height moves the content out of view; for
		// example, a 60 px header gets a top padding of -60.
		headerView.setPadding(0, headerHeight * (-1), 0, 0);
		// 创建向上动画刷新
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 设置动画间隔时间
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		// 设置动画结束后保留结束状态
		mRotateUpAnim.setFillAfter(true);
		// 创建向下动画
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画间隔时间
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		// 设置动画结束后保留结束状态
		mRotateDownAnim.setFillAfter(true);
		// mState starts at -1, so this call gets past the equality guard and hides the GIF;
		// neither arrow branch runs, because there is no previous ready or refreshing state.
		setState(STATE_NORMAL);
	}

	private InputStream getResource(int icLauncher) {
		return null;
	}

	/**
	 * 设置刷新状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Repeating the current state is a no-op, so repeated calls with one state do not restart
		// the arrow animations.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {// 显示进度
			gif1.setVisibility(View.VISIBLE);
		} else {
			gif1.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			// Leaving ready animates the arrow back down. Leaving refreshing instead clears the
			// animation, which drops the -180° kept by fillAfter and snaps the arrow upright.
			if (mState == STATE_READY) {
				arrowImageView.startAnimation(mRotateDownAnim);
			}
			if (mState == STATE_REFRESHING) {
				arrowImageView.clearAnimation();
			}
			break;
		case STATE_READY:
			if (mState != 1) {
				// Clearing first ensures the up rotation starts from the arrow's unrotated
				// position rather than from a leftover animation.
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(mRotateUpAnim);
				// Records the wall-clock time, as hours:minutes:seconds, at the moment the header
				// becomes ready.
				lastRefreshTime = BratanoDateUtil.getCurrentDate("HH:mm:ss");
			}
			break;
		default:
			break;
		}

		// Stored only after the switch, because the branches above compare against the previous
		// state.
		mState = state;
	}

	/**
	 * 设置header视图距离顶部的距离
	 * 
	 * @param height
	 */
	public void setVisiableHeight(int height) {
		// Negative heights are clamped; for example, -15 becomes 0, so the header can collapse but
		// never get a negative height.
		if (height < 0) {
			height = 0;
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	/**
	 * 获取header视图距离顶部的距离
	 * 
	 * @return
	 */
	public int getVisiableHeight() {
		// Until setVisiableHeight is first called, this returns the WRAP_CONTENT height given at
		// addView, which is a negative constant rather than pixels.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		return lp.height;
	}

	/**
	 * 获取头部视图
	 * 
	 * @return
	 */
	public RelativeLayout getHeaderView() {
		return headerView;
	}

	/**
	 * 设置刷新时间（暂不显示）
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
	}

	/**
	 * 获取视图的高度
	 * 
	 * @return
	 */
	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		tipsTextview.setTextColor(color);
	}

	/**
	 * 设置头部颜色
	 * 
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Overridden so the colour lands on the inflated header instead of this outer layout.
		headerView.setBackgroundColor(color);
	}

	/**
	 * 得到下拉刷新进度
	 * 
	 * @return
	 */
	public ProgressBar getHeaderProgressBar() {
		return headerProgressBar;
	}

	/**
	 * 设置下拉刷新进度
	 * 
	 * @param indeterminateDrawable
	 */
	public void setHeaderProgressBarDrawable(Drawable indeterminateDrawable) {
		headerProgressBar.setIndeterminateDrawable(indeterminateDrawable);
	}
}
