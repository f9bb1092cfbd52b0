/*
 * Adapts a ListView to ItemsPositionGetter by forwarding each call unchanged to the wrapped view.
 */
package com.priviren.llama.widget.media.scroll;

import android.view.View;
import android.widget.ListView;

public class ListViewItemPositionGetter implements ItemsPositionGetter {

    private final ListView listView;

    public ListViewItemPositionGetter(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getChildAt(int position) {
        // The index counts the ListView's currently attached children, so 0 is the top shown row,
        // not adapter position 0. An out-of-range index gives null.
        return listView.getChildAt(position);
    }

    @Override
    public int indexOfChild(View view) {
        return listView.indexOfChild(view);
    }

    @Override
    public int getChildCount() {
        return listView.getChildCount();
    }

    @Override
    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    @Override
    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }
}
