/*
 * Turns successive scroll callbacks into UP or DOWN events and tells the listener only when the
 * direction changes. onScroll compares the first visible position and the top child's offset with
 * the values saved on the previous call.
 */
package com.priviren.llama.widget.media.scroll;

import android.view.View;

/**
 * Helper class which simplifies detection of scroll direction of ListView.
 */
public class ScrollDirectionDetector {

    private static final boolean DEBUG = false;
    private static final String TAG = ScrollDirectionDetector.class.getSimpleName();

    private ScrollDirection currentDirection = null;
    private int lastFirstVisibleItem;
    private int lastTop;
    private final OnDetectScrollListener listener;

    public ScrollDirectionDetector(OnDetectScrollListener listener) {
        this.listener = listener;
    }

    public void onScroll(ItemsPositionGetter positionGetter, int firstVisibleItem) {
        View topChild = positionGetter.getChildAt(0);
        // An empty list has no child 0, so its top counts as 0.
        int top = (topChild == null) ? 0 : topChild.getTop();

        // While the same row stays first, the offset decides: with row 3 still first, a top moving
        // from -40 to -60 means DOWN. When the first row changes, 3 to 4 means DOWN and 4 to 3
        // means UP. Equal tops report nothing.
        if (firstVisibleItem == lastFirstVisibleItem) {
            if (top > lastTop) {
                notifyScrollUp();
            } else if (top < lastTop) {
                notifyScrollDown();
            }
        } else {
            if (firstVisibleItem < lastFirstVisibleItem) {
                notifyScrollUp();
            } else {
                notifyScrollDown();
            }
        }

        lastTop = top;
        lastFirstVisibleItem = firstVisibleItem;
    }

    private void notifyScrollDown() {
        if (currentDirection != ScrollDirection.DOWN) {
            currentDirection = ScrollDirection.DOWN;
            listener.onScrollDirectionChanged(currentDirection);
        }
    }

    private void notifyScrollUp() {
        if (currentDirection != ScrollDirection.UP) {
            currentDirection = ScrollDirection.UP;
            listener.onScrollDirectionChanged(currentDirection);
        }
    }

    public enum ScrollDirection {
        UP, DOWN
    }

    public interface OnDetectScrollListener {
        void onScrollDirectionChanged(ScrollDirection direction);
    }

}
