// Stand-in for the PullToRefresh library's com.handmark.pulltorefresh.library.PullToRefreshListView
// (not served by any registry here): the app only names the type, so this is a plain ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }
}
