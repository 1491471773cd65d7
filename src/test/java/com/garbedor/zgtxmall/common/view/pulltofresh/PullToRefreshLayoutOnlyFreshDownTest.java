/*
 * Drags a PullToRefreshLayoutOnlyFreshDown holding one content view and checks the content's
 * vertical translation and the layout's state at each step. A pull shorter than the threshold
 * springs back. A longer pull fires onRefresh once and holds the content at header height until
 * refreshFinish, which moves through DONE to INIT after a timed delay. The header size is measured
 * in density-scaled pixels.
 */
package com.garbedor.zgtxmall.common.view.pulltofresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pull down far enough to refresh; the screen's refreshFinish puts the layout back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // views only: the app's own Application is not needed
public class PullToRefreshLayoutOnlyFreshDownTest {

    /**
     * One touch at x=10; the event is recycled, so every call obtains a new one.
     */
    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aFullPullRefreshesAndRefreshFinishHidesTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PullToRefreshLayoutOnlyFreshDown layout = new PullToRefreshLayoutOnlyFreshDown(activity);
        View content = new View(activity);
        layout.addView(content);
        final List<Integer> refreshes = new ArrayList<>();
        layout.setOnRefreshListener(new PullToRefreshLayoutOnlyFreshDown.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayoutOnlyFreshDown pullToRefreshLayout) {
                refreshes.add(pullToRefreshLayout.getCurrentState());
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // The header height of 50 dp in pixels for this device's density; the pull distances below
        // are multiples of it.
        int header = (int) (50 * activity.getResources().getDisplayMetrics().density);

        // Half a header: back to the start, no refresh.
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        touch(layout, MotionEvent.ACTION_MOVE, 10 + header);
        // Dragging one header height moves the content only half as far, with half a pixel of
        // rounding allowed.
        assertEquals(header / 2f, content.getTranslationY(), 0.5f);
        // Half a header is below the refresh threshold, so the release returns the content to 0
        // and the listener is not called.
        touch(layout, MotionEvent.ACTION_UP, 10 + header);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(0, refreshes.size());

        touch(layout, MotionEvent.ACTION_DOWN, 10);
        // Three header heights give 1.5 headers of travel, enough to reach RELEASE_TO_REFRESH
        // before the finger lifts.
        touch(layout, MotionEvent.ACTION_MOVE, 10 + 3 * header);
        assertEquals(PullToRefreshLayoutOnlyFreshDown.RELEASE_TO_REFRESH, layout.getCurrentState());
        touch(layout, MotionEvent.ACTION_UP, 10 + 3 * header);
        // The listener records the state current during its call, 2, and the content is then held
        // at exactly one header height.
        assertEquals("[2]", refreshes.toString());
        assertEquals(header, content.getTranslationY(), 0f);

        // No second refresh while one runs.
        touch(layout, MotionEvent.ACTION_DOWN, 10);
        // While the refresh runs, another full pull does not call the listener again.
        touch(layout, MotionEvent.ACTION_MOVE, 10 + 3 * header);
        touch(layout, MotionEvent.ACTION_UP, 10 + 3 * header);
        assertEquals(1, refreshes.size());

        layout.refreshFinish(PullToRefreshLayoutOnlyFreshDown.SUCCEED);
        assertEquals(PullToRefreshLayoutOnlyFreshDown.DONE, layout.getCurrentState());
        // DONE lasts until a delayed step on the main looper, so a second of looper time is needed
        // to reach INIT with the content back at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PullToRefreshLayoutOnlyFreshDown.INIT, layout.getCurrentState());
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
