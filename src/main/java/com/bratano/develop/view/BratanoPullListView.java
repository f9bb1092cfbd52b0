package com.bratano.develop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部为 BratanoListViewHeader，底部为一行提示文字；
 * 刷新与加载通过 BratanoOnListViewListener 回调，调用方结束后调用 stopRefresh / stopLoadMore。
 */
public class BratanoPullListView extends ListView implements AbsListView.OnScrollListener {

	/** 手指移动距离与头部露出高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private float lastY = -1;
	private BratanoOnListViewListener listener;
	private OnScrollListener scrollListener;

	private BratanoListViewHeader headerView;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private TextView footerText;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;
	private boolean footerAdded = false;

	public BratanoPullListView(Context context) {
		super(context);
		initView(context);
	}

	public BratanoPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BratanoPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		super.setOnScrollListener(this);
		headerView = new BratanoListViewHeader(context);
		addHeaderView(headerView);

		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footerText.setPadding(0, padding, 0, padding);
		footerText.setText("查看更多");
		footerView.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setBratanoOnListViewListener(BratanoOnListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		headerView.getHeaderView().setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 是否可以加载更多；关闭时移除底部
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			pullLoading = false;
			footerText.setText("查看更多");
			if (!footerAdded) {
				addFooterView(footerView);
				footerAdded = true;
			}
		} else if (footerAdded) {
			removeFooterView(footerView);
			footerAdded = false;
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			headerView.setRefreshTime(null);
		}
		headerView.setState(BratanoListViewHeader.STATE_NORMAL);
		headerView.setVisiableHeight(0);
	}

	/**
	 * 加载结束，底部恢复
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footerText.setText("查看更多");
		}
	}

	private int visibleHeaderHeight() {
		// Before the first pull the header reports WRAP_CONTENT (-2), which means nothing shows.
		return Math.max(0, headerView.getVisiableHeight());
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta + visibleHeaderHeight());
		if (enablePullRefresh && !pullRefreshing) {
			if (visibleHeaderHeight() > headerView.getHeaderHeight()) {
				headerView.setState(BratanoListViewHeader.STATE_READY);
			} else {
				headerView.setState(BratanoListViewHeader.STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = visibleHeaderHeight();
		if (height == 0) {
			return;
		}
		// While refreshing the header stays open at its own height until stopRefresh.
		if (pullRefreshing && height > headerView.getHeaderHeight()) {
			headerView.setVisiableHeight(headerView.getHeaderHeight());
		} else if (!pullRefreshing) {
			headerView.setVisiableHeight(0);
		}
	}

	private void startLoadMore() {
		if (!enablePullLoad || pullLoading || pullRefreshing) {
			return;
		}
		pullLoading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (visibleHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				return true;
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing
						&& visibleHeaderHeight() > headerView.getHeaderHeight()) {
					pullRefreshing = true;
					headerView.setState(BratanoListViewHeader.STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// Reaching the last row when the scroll settles loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && footerAdded && getCount() > 0
				&& getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
