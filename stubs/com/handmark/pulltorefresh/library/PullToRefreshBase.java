// Stand-in for the PullToRefresh library's com.handmark.pulltorefresh.library.PullToRefreshBase:
// the refresh callback type and the view side it is given.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

    interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    T getRefreshableView();

    void onRefreshComplete();
}
