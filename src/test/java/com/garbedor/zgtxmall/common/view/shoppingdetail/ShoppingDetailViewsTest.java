/*
 * Covers two shopping-detail views. BadgeView turns the text it is given into a capped count or
 * hides itself. SlideDetailsLayout stacks a second page below the first and scrolls between them
 * on vertical drags, reporting each change to one listener object that serves as both its status
 * listener and the DragLayout next and last notifiers. Settling lets the scroller finish its
 * animation before positions are read.
 */
package com.garbedor.zgtxmall.common.view.shoppingdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The cart badge's count text and the goods page's pull up to the details and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // views only: the app's own Application is not needed
public class ShoppingDetailViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void badgeShowsPositiveCountsCappedAt99AndHidesOtherwise() {
        // A new badge is hidden until it gets a positive count; over 99 shows as 99+, and 0 or an
        // empty string hide it again.
        BadgeView badge = new BadgeView(activity);
        assertEquals(View.GONE, badge.getVisibility());
        badge.setText("5");
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.setText("120");
        assertEquals("99+", badge.getText().toString());
        badge.setText("0");
        assertEquals(View.GONE, badge.getVisibility());
        badge.setText("");
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Records every callback in arrival order, so one list can assert that the page notice comes
     * before the status change.
     */
    private static class Host implements SlideDetailsLayout.OnSlideDetailsListener,
            DragLayout.ShowNextPageNotifier, DragLayout.ShowLastPageNotifier {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStatucChanged(SlideDetailsLayout.Status status) {
            calls.add(status.name());
        }

        @Override
        public void onDragNext() {
            calls.add("next");
        }

        @Override
        public void onDragLast() {
            calls.add("last");
        }
    }

    private static void touch(View v, int action, float y) {
        // Touches at x=50, inside the 100 px wide layout used below.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A second of looper time lets the scroller run out; calling computeScroll afterwards applies
     * its final position to scrollY.
     */
    private static void settle(DragLayout layout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll();
    }

    @Test
    public void pullingUpOpensTheDetailsAndPullingDownClosesThem() {
        SlideDetailsLayout layout = new SlideDetailsLayout(activity);
        layout.addView(new View(activity));
        layout.addView(new View(activity));
        Host host = new Host();
        layout.setOnSlideDetailsListener(host);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 200);
        // With a 200 px high layout, the second page sits just below the first, at top 200.
        assertEquals(200, layout.getChildAt(1).getTop());

        // A short pull goes back.
        touch(layout, MotionEvent.ACTION_DOWN, 150);
        // A 30 px pull up is too short, so the layout settles back to 0 and no callback fires.
        touch(layout, MotionEvent.ACTION_MOVE, 120);
        touch(layout, MotionEvent.ACTION_UP, 120);
        settle(layout);
        assertEquals(0, layout.getScrollY());
        assertEquals("[]", host.calls.toString());

        touch(layout, MotionEvent.ACTION_DOWN, 150);
        touch(layout, MotionEvent.ACTION_MOVE, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 40);
        // The scroll follows the finger one to one: from y=150 to y=40 is 110.
        assertEquals(110, layout.getScrollY());
        touch(layout, MotionEvent.ACTION_UP, 40);
        settle(layout);
        assertEquals(200, layout.getScrollY());
        // Releasing past the threshold settles at the second page (200) and reports next before
        // OPEN.
        assertEquals("[next, OPEN]", host.calls.toString());

        // From the opened page, a 120 px pull down closes it. last and CLOSE are asserted without
        // settling, so both are reported as the finger lifts.
        touch(layout, MotionEvent.ACTION_DOWN, 50);
        touch(layout, MotionEvent.ACTION_MOVE, 120);
        touch(layout, MotionEvent.ACTION_MOVE, 170);
        touch(layout, MotionEvent.ACTION_UP, 170);
        assertEquals("[next, OPEN, last, CLOSE]", host.calls.toString());
    }
}
