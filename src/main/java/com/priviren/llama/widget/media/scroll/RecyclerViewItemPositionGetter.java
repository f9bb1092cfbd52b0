/*
 * Adapts a RecyclerView that uses a LinearLayoutManager to ItemsPositionGetter. Child lookups go
 * to the layout manager or to the RecyclerView, and visible positions come from the layout
 * manager.
 */
package com.priviren.llama.widget.media.scroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Quick access to information about RecyclerView item positions.
 */
public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

    private static final boolean DEBUG = false;
    private static final String TAG = RecyclerViewItemPositionGetter.class.getSimpleName();

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getChildAt(int position) {
        // Indexes the attached child views, so 0 is the top laid-out child rather than adapter
        // position 0.
        return layoutManager.getChildAt(position);
    }

    @Override
    public int indexOfChild(View view) {
        return recyclerView.indexOfChild(view);
    }

    @Override
    public int getChildCount() {
        return recyclerView.getChildCount();
    }

    @Override
    public int getLastVisiblePosition() {
        // Returns an adapter position, or RecyclerView.NO_POSITION (-1) when no child is laid out.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

}
