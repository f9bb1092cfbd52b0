/*
 * Contract for a list row: map a view to an index, and react to visibility changes and scroll
 * percentages.
 */
package com.priviren.llama.widget.media.items;

import android.view.View;

/**
 * Interface that represents a list item.
 */
public interface ListItem {

    int getIndexOfView(View v);

    void onItemVisibilityChanged(View currentlySelectedView, int newSelectedItemPosition);

    void onItemScrolled(View currentSelectedVideoView, int visibilityPercents);
}
