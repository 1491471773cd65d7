/*
 * Exercises WheelView with a five-item ArrayWheelAdapter in a 200 by 180 layout. It covers index
 * wrapping, out-of-range and cyclic setCurrentItem, adapter swaps, slow drags measured in 36 dp
 * rows, and taps on a row. It also checks SoftKeyboardStateHelper's open and close reports around
 * its 100 dp threshold. Change callbacks collect in a shared list, so each test's expectations
 * start from item 0.
 */
package com.garbedor.zgtxmall.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garbedor.zgtxmall.common.widget.adapters.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The wheel's index rules and drags, and the keyboard state helper's threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // views only: the app's own Application is not needed
public class WheelViewTest {
    private Activity activity;
    private WheelView wheel;
    /**
     * Collects every change as old>new, in order.
     */
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, new String[]{"北京", "天津", "河北", "山西", "内蒙古"}));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onWheelChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        // A fixed 180 px height keeps the centre row, where the current item sits, at y=90.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 180);
    }

    /**
     * Takes an explicit event time so the gap between events, and so the drag speed, is under the
     * caller's control.
     */
    private void touch(int action, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, 100, y, 0);
        wheel.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void indexesWrapOnACyclicWheelAndAreIgnoredOutOfRangeOtherwise() {
        // wrap moves an index into 0..size-1 from either side: -1 in 5 gives 4 and 7 gives 2.
        assertEquals(4, WheelView.wrap(-1, 5));
        assertEquals(2, WheelView.wrap(7, 5));
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(activity, new String[]{"a", "bcd"});
        // Past the end, getItem gives null; the maximum length is that of the longest item, bcd
        // with 3.
        assertNull(adapter.getItem(2));
        assertEquals(3, adapter.getMaximumLength());

        wheel.setCurrentItem(3);
        // 9 is out of range on a non-cyclic wheel and is ignored, and setting 3 again makes no
        // event, so only 0>3 is recorded.
        wheel.setCurrentItem(9);
        wheel.setCurrentItem(3);
        assertEquals(3, wheel.getCurrentItem());
        wheel.setCyclic(true);
        // On a cyclic wheel, -1 wraps to the last item, 4.
        wheel.setCurrentItem(-1);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals("[0>3, 3>4]", changes.toString());
        // A shorter adapter keeps the current item inside its range.
        wheel.setViewAdapter(adapter);
        // Swapping in a two-item adapter moves the current item 4 down to 1, the last valid index;
        // this is not recorded as a change.
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void draggingMovesByWholeRowsAndStopsAtTheEnds() {
        final List<String> scrolls = new ArrayList<>();
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                scrolls.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                scrolls.add("end");
            }
        });
        int row = (int) (36 * activity.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        // Up by 2.2 rows: two items further.
        touch(MotionEvent.ACTION_DOWN, 150, t);
        // Five seconds between events make the drag too slow to fling. 2.2 rows up then rounds to
        // two items, giving item 2.
        touch(MotionEvent.ACTION_MOVE, 150 - 2.2f * row, t + 5000);
        touch(MotionEvent.ACTION_UP, 150 - 2.2f * row, t + 10000);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[start, end]", scrolls.toString());
        // Down by ten rows: stops at the first item.
        touch(MotionEvent.ACTION_DOWN, 10, t + 20000);
        // Ten rows down would pass the first item, so the wheel stops at 0.
        touch(MotionEvent.ACTION_MOVE, 10 + 10 * row, t + 25000);
        touch(MotionEvent.ACTION_UP, 10 + 10 * row, t + 30000);
        assertEquals(0, wheel.getCurrentItem());
        // Each drag reports one change from its start item to where it stops.
        assertEquals("[0>2, 2>0]", changes.toString());
    }

    @Test
    public void aTapReportsTheTappedRow() {
        final List<Integer> clicked = new ArrayList<>();
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView w, int itemIndex) {
                clicked.add(itemIndex);
            }
        });
        wheel.setCurrentItem(1);
        int row = (int) (36 * activity.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        // The centre row at y=90 is item 1, so one row lower is item 2. A 50 ms press counts as a
        // tap: it reports index 2 without moving the current item.
        touch(MotionEvent.ACTION_DOWN, 90 + row, t);
        touch(MotionEvent.ACTION_UP, 90 + row, t + 50);
        assertEquals("[2]", clicked.toString());
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void keyboardOpensAndClosesOnceEachAcrossTheThreshold() {
        final List<String> events = new ArrayList<>();
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(wheel);
        helper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                events.add("open " + keyboardHeightInPx);
            }

            @Override
            public void onSoftKeyboardClosed() {
                events.add("closed");
            }
        });
        // The threshold is 100 dp in pixels.
        int threshold = (int) (100 * activity.getResources().getDisplayMetrics().density);
        helper.onHeightDiff(threshold / 2);
        // Half the threshold is ignored. Crossing it reports open once with the height, and a
        // further rise of 5 px adds no second open.
        helper.onHeightDiff(threshold * 3);
        helper.onHeightDiff(threshold * 3 + 5);
        helper.onHeightDiff(0);
        assertEquals("[open " + threshold * 3 + ", closed]", events.toString());
        helper.removeAllSoftKeyboardStateListener();
        // After the listeners are removed, a height that would open again reports nothing.
        helper.onHeightDiff(threshold * 3);
        assertEquals(2, events.size());
    }
}
