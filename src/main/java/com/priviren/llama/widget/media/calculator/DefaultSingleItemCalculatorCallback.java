/*
 * Callback for SingleListViewItemActiveCalculator. It forwards activation to the item's
 * onItemVisibilityChanged and deactivation to VideoListItem.deactivate. Items of any other type
 * get no deactivation call.
 */
package com.priviren.llama.widget.media.calculator;

import android.view.View;

import com.priviren.llama.widget.media.items.ListItem;
import com.priviren.llama.widget.media.model.VideoListItem;

/**
 * Plays the newly active item and stops the one before it.
 */
public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {

    @Override
    public void activateNewCurrentItem(ListItem item, View view, int position) {
        item.onItemVisibilityChanged(view, position);
    }

    @Override
    public void deactivateCurrentItem(ListItem item, View view, int position) {
        // Only VideoListItem has a deactivate method, so the type check decides whether anything
        // happens.
        if (item instanceof VideoListItem) {
            ((VideoListItem) item).deactivate(view, position);
        }
    }
}
