/*
 * Offers one static helper that measures every row a ListView's adapter produces and fixes the
 * list's height to their total. At that height the list lays out all its rows at once instead of
 * scrolling on its own.
 */
package com.priviren.llama.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView helpers.
 */
public class ListViewUtils {

    private ListViewUtils() {
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so it shows every row when it
     * sits inside a scrolling parent.
     */
    public static void adjustListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // When the width is known, rows are measured AT_MOST that width so text wraps as it will
        // on screen. Before layout the width is 0, so rows are measured UNSPECIFIED, and wrapped
        // rows can come out shorter than they will be on screen.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row gets a fresh view with no recycling, so the cost grows with the row count.
            // Each view is only measured and never attached.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 40px, 1px dividers and 8px padding top and
        // bottom give 120 + 2 + 16 = 138. With no rows, max keeps the divider count at 0, leaving
        // just the padding.
        int height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        if (params == null) {
            // With no params yet, which is the case before the view has a parent, new params are
            // made with MATCH_PARENT width and the computed height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }
}
