/*
 * Feeds synthetic touch and scroll events to a BratanoPullListView holding three rows and counts
 * how often its listener's onRefresh and onLoadMore fire. The first test pulls 1000 pixels with
 * refresh enabled and checks that a second pull during a refresh adds nothing until stopRefresh,
 * and that disabling refresh blocks further pulls. The second test sends idle scroll states with
 * load-more off, then on, and checks that a load fires once and again only after stopLoadMore.
 */
package com.priviren.llama.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.bratano.develop.view.BratanoOnListViewListener;
import com.bratano.develop.view.BratanoPullListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BratanoPullListViewTest {

    /**
     * JUnit makes a new instance for each test, so both counters start at 0 in every test.
     */
    private BratanoPullListView listView;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new BratanoPullListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        activity.setContentView(listView);
        listView.setBratanoOnListViewListener(new BratanoOnListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    /**
     * Down time and event time are equal, x is fixed at 10 and only y varies. The event is
     * recycled after the view handles it, as MotionEvent.obtain requires of its caller.
     */
    private void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, 10, y, 0);
        listView.onTouchEvent(ev);
        ev.recycle();
    }

    /**
     * pull(1000) sends a down at y 0, moves at y 500 and 1000, and an up at y 1000, so the view
     * sees movement in steps before the release.
     */
    private void pull(float distance) {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, distance / 2);
        touch(MotionEvent.ACTION_MOVE, distance);
        touch(MotionEvent.ACTION_UP, distance);
    }

    @Test
    public void pullingPastTheHeaderRefreshesOnceUntilStopped() {
        listView.setPullRefreshEnable(true);
        pull(1000);
        // The second pull comes while the first refresh is still running, so it must not call
        // onRefresh again.
        pull(1000);
        assertEquals(1, refreshes);

        listView.stopRefresh();
        pull(1000);
        assertEquals(2, refreshes);

        listView.setPullRefreshEnable(false);
        // stopRefresh runs after disabling, so no refresh is still in progress and only the
        // disabled flag can hold back the next pull.
        listView.stopRefresh();
        pull(1000);
        assertEquals(2, refreshes);
    }

    @Test
    public void reachingTheEndLoadsMoreOnlyWhenEnabled() {
        listView.setPullLoadEnable(false);
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads);

        listView.setPullLoadEnable(true);
        // Runs any pending main-looper work before the scroll events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second idle state arrives while the first load is running, so loads stays at 1.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        listView.stopLoadMore();
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
        // Nothing in the load-more path calls onRefresh.
        assertEquals(0, refreshes);
    }
}
