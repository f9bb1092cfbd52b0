/*
 * Contract for a screen supplying a pull-to-refresh list, separate from LvView.
 */
package com.priviren.llama.view.message;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public interface OrderAssistantView {
	PullToRefreshListView getRefreshListView();
}
