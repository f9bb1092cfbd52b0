/*
 * Tracks which adapter position holds the active list item and tells a Callback when that changes.
 * While the list scrolls, it only passes the current item's visible percentage to onItemScrolled.
 * When the list goes idle, it scans the visible children and picks the one with the highest
 * percentage from getIndexOfView. If that differs from the stored item, it deactivates the old
 * item and then activates the new one. A single ListItemData instance holds the current position
 * and view between calls.
 */
package com.priviren.llama.widget.media.calculator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priviren.llama.widget.media.items.ListItem;
import com.priviren.llama.widget.media.items.ListItemData;
import com.priviren.llama.widget.media.scroll.ItemsPositionGetter;

import java.util.List;

/**
 * Keeps exactly one list item active: the most visible one once scrolling stops. The item's
 * getIndexOfView gives how much of its view is visible, in percent.
 */
public class SingleListViewItemActiveCalculator {

    /**
     * Told when the active item changes.
     */
    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private final Callback<ListItem> callback;
    private final List<? extends ListItem> items;
    private final ListItemData currentItem = new ListItemData();

    @SuppressWarnings("unchecked")
    public SingleListViewItemActiveCalculator(Callback<? extends ListItem> callback, List<? extends ListItem> items) {
        // An unchecked cast: the callback is handed elements of items, so its type parameter has
        // to accept them.
        this.callback = (Callback<ListItem>) callback;
        this.items = items;
    }

    public void onScrolled(ItemsPositionGetter positionGetter, int scrollState) {
        // An idle state with an empty list falls to the else branch, where the size check also
        // stops it; a scroll with no current item does nothing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !items.isEmpty()) {
            onScrollStateIdle(positionGetter);
        } else if (currentItem.hasIndexAndView() && currentItem.getIndexInAdapter() < items.size()) {
            ListItem item = items.get(currentItem.getIndexInAdapter());
            item.onItemScrolled(currentItem.getView(), item.getIndexOfView(currentItem.getView()));
        }
    }

    public void onScrollStateIdle(ItemsPositionGetter positionGetter) {
        int first = positionGetter.getFirstVisiblePosition();
        int childCount = positionGetter.getChildCount();
        int bestPercents = 0;
        ListItemData best = null;
        for (int i = 0; i < childCount; i++) {
            // Child i of the visible window maps to adapter position first + i; for example, first
            // 5 and i 2 give position 7.
            int position = first + i;
            View view = positionGetter.getChildAt(i);
            if (view == null || position < 0 || position >= items.size()) {
                continue;
            }
            int percents = items.get(position).getIndexOfView(view);
            // The comparison is strictly greater, so a tie keeps the earlier child. A child at 0
            // percent is never picked, so best stays null when nothing is visible.
            if (percents > bestPercents) {
                bestPercents = percents;
                best = new ListItemData().setIndexAndView(position, view);
            }
        }
        if (best == null) {
            return;
        }
        // A change is either a new position or the same position now bound to a different view
        // after recycling.
        boolean changed = !currentItem.hasIndexAndView()
                || !currentItem.getIndexInAdapter().equals(best.getIndexInAdapter())
                || currentItem.getView() != best.getView();
        currentItem.setMostVisibleItemChanged(changed);
        if (!changed) {
            return;
        }
        // The old item is deactivated before the new one is activated, so it stops before the new
        // one starts; the size check skips an old position that no longer exists in the list.
        if (currentItem.hasIndexAndView() && currentItem.getIndexInAdapter() < items.size()) {
            callback.deactivateCurrentItem(items.get(currentItem.getIndexInAdapter()), currentItem.getView(),
                    currentItem.getIndexInAdapter());
        }
        currentItem.setIndexAndView(best.getIndexInAdapter(), best.getView());
        currentItem.setMostVisible(true);
        callback.activateNewCurrentItem(items.get(best.getIndexInAdapter()), best.getView(), best.getIndexInAdapter());
    }
}
