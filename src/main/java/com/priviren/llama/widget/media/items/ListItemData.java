/*
 * Records which adapter position and view are current, plus two visibility flags, and uses them to
 * ask the matching ListItem for that view's index.
 */
package com.priviren.llama.widget.media.items;

import android.view.View;

import java.util.List;

/**
 * More detail about the current ListView item
 */
public class ListItemData {
    private static final boolean DEBUG = false;

    private boolean mostVisible;
    private boolean mostVisibleItemChanged;

    /**
     * Kept as an Integer so that null means no index has been set yet, which hasIndexAndView
     * checks.
     */
    private Integer indexInAdapter;
    private View view;

    public Integer getIndexInAdapter() {
        return indexInAdapter;
    }

    public View getView() {
        return view;
    }

    public ListItemData setIndexAndView(int index, View view) {
        this.indexInAdapter = index;
        this.view = view;

        return this;
    }

    public boolean hasIndexAndView() {
        return indexInAdapter != null && view != null;
    }

    /**
     * Requires hasIndexAndView to be true. A null index fails on unboxing with a
     * NullPointerException, and an index outside the list throws from List.get. For index 2 it
     * asks items.get(2) for the index of the stored view.
     */
    public int getIndexFromList(List<? extends ListItem> items) {
        return items.get(getIndexInAdapter())
                .getIndexOfView(getView());
    }

    public void setMostVisibleItemChanged(boolean isChanged) {
        this.mostVisibleItemChanged = isChanged;
    }

    public boolean isMostVisibleItemChanged() {
        return mostVisibleItemChanged;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ListItemData{");
        sb.append("mIndexInAdapter=").append(indexInAdapter);
        sb.append(", mView=").append(view);
        sb.append(", mIsMostVisibleItemChanged=").append(mostVisibleItemChanged);
        sb.append('}');
        return sb.toString();
    }

    public boolean isMostVisible() {
        return mostVisible;
    }

    public void setMostVisible(boolean isMostVisible) {
        this.mostVisible = isMostVisible;
    }
}
