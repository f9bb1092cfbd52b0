package com.bratano.develop.view;

/**
 * BratanoPullListView 的回调：下拉刷新与上拉加载更多
 */
public interface BratanoOnListViewListener {

	/**
	 * 下拉松开后刷新
	 */
	void onRefresh();

	/**
	 * 滑到底部或点击底部时加载更多
	 */
	void onLoadMore();
}
