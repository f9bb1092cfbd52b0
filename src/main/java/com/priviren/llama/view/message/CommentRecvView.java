/*
 * Contract for a screen that hands out its pull-to-refresh list view.
 */
package com.priviren.llama.view.message;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public interface CommentRecvView {
	PullToRefreshListView getRefreshListView();
}
