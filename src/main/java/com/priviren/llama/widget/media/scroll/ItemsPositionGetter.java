package com.priviren.llama.widget.media.scroll;

import android.view.View;

/**
 * Interface which defines quick access to information about ListView items.
 */
public interface ItemsPositionGetter {

    /**
     * ScrollDirectionDetector treats getChildAt(0) as the topmost child on screen.
     */
    View getChildAt(int index);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();

}
