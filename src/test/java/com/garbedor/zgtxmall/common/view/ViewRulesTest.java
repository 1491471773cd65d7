/*
 * Drives the shared custom views inside a bare Robolectric activity by measuring, laying out and
 * feeding them synthetic touches, then reads back their text, visibility, padding and callbacks.
 * Each test builds its own view from the activity made in setUp. Some views run timers, so those
 * tests advance the main looper to move their time on.
 */
package com.garbedor.zgtxmall.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Side letter bars, the code countdown button, the upload ring, the flow layout and the home pull refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // views only: the app's own Application is not needed
public class ViewRulesTest {
    /**
     * A fresh activity per test, so views never share a context or a window between tests.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a single-pointer event at x=10 with down time 0 and dispatches it. Recycling it
     * afterwards returns it to MotionEvent's pool, so each call must obtain a new one.
     */
    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Exact specs make the view's height known before any touch, which matters because the letter
     * bars map y positions against that height.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void sideBarsReportTheLetterUnderTheFingerOncePerChange() {
        // letterIndex clamps to the letter range: y=-5 gives the first of 27 and y=269 of 270
        // gives the last (26). With zero letters it returns -1 rather than dividing by zero.
        assertEquals(0, SideListBar.letterIndex(-5, 270, 27));
        assertEquals(26, SideListBar.letterIndex(269, 270, 27));
        assertEquals(-1, SideListBar.letterIndex(5, 270, 0));

        SideListBar bar = new SideListBar(activity);
        TextView dialog = new TextView(activity);
        final List<String> letters = new ArrayList<>();
        bar.setTextView(dialog);
        bar.setOnTouchingLetterChangedListener(new SideListBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // Three letters over 300 px give each one a 100 px band. y=20 and y=90 both land on A,
        // which is reported once; 150 lands on C and 290 on H, so the listener gets A, C and H
        // with no repeats.
        bar.setSideList(new String[]{"A", "C", "H"});
        layout(bar, 30, 300);
        touch(bar, MotionEvent.ACTION_DOWN, 20);
        touch(bar, MotionEvent.ACTION_MOVE, 90);
        touch(bar, MotionEvent.ACTION_MOVE, 150);
        assertEquals("C", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        touch(bar, MotionEvent.ACTION_MOVE, 290);
        touch(bar, MotionEvent.ACTION_UP, 290);
        assertEquals("[A, C, H]", letters.toString());
        // Lifting the finger hides the dialog but keeps its last letter.
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        EnquirySideLetterBar cityBar = new EnquirySideLetterBar(activity);
        final List<String> cityLetters = new ArrayList<>();
        cityBar.setOnLetterChangedListener(new EnquirySideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                cityLetters.add(letter);
            }
        });
        // The city bar's first two entries are 定位 and 热门 and its last is Z. At 280 px, y=5 and
        // y=15 fall in the first two rows and y=275 in the last.
        layout(cityBar, 30, 280);
        touch(cityBar, MotionEvent.ACTION_DOWN, 5);
        touch(cityBar, MotionEvent.ACTION_MOVE, 15);
        touch(cityBar, MotionEvent.ACTION_MOVE, 275);
        assertEquals("[定位, 热门, Z]", cityLetters.toString());
    }

    @Test
    public void timeButtonCountsDownDisabledAndComesBack() {
        TimeButton button = new TimeButton(activity);
        button.setOnTickText("秒后重新获取").setOnStandByText("获取验证码");
        // lenght is the countdown span in milliseconds; 3000 gives three one-second ticks.
        button.lenght = 3000;
        button.show();
        // One idle runs the first tick at once, so the text already shows 2 and the button is
        // disabled until the count ends.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2秒后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1秒后重新获取", button.getText().toString());
        // Two more seconds pass the end of the count, which restores the stand-by text and
        // re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());

        button.show();
        shadowOf(Looper.getMainLooper()).idle();
        // clearTimer stops further ticks, so five seconds later the text is still frozen at 2.
        button.clearTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2秒后重新获取", button.getText().toString());
    }

    @Test
    public void progressRingHoldsItsProgressWithinTheMaximum() {
        RoundProgressBar ring = new RoundProgressBar(activity);
        ring.setMax(200);
        ring.setProgress(50);
        // Progress is taken as a share of the maximum: 50 of 200 gives 25%. 500 is held at 100%
        // and -3 at 0%.
        assertEquals("25%", ring.percentText());
        ring.setProgress(500);
        assertEquals("100%", ring.percentText());
        ring.setProgress(-3);
        assertEquals("0%", ring.percentText());
    }

    @Test
    public void flowLayoutStartsANewRowWhenAChildWouldPassTheEdge() {
        // Each child takes 40 px plus a 5 px right margin, 45 px in all. Two fit in 100 px, ending
        // at 90, but a third would end at 135, so it moves to x=0 and y=10, and two 10 px rows
        // make the height 20.
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(40, 10);
            lp.rightMargin = 5;
            flow.addView(new View(activity), lp);
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(45, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(10, flow.getChildAt(2).getTop());
    }

    @Test
    public void homeListRefreshesOnlyWhenTheHiddenHeaderIsPulledFullyIntoView() {
        // The header is given a height of 50, and hiding it sets its top padding to -50. Pulling
        // shows it by raising that padding, and only a release with the padding at zero or above
        // triggers a refresh.
        HomeRefreshListView list = new HomeRefreshListView(activity);
        View head = new View(activity);
        head.setMinimumHeight(10);
        final List<String> calls = new ArrayList<>();
        list.addHeaderView(head);
        // The header must be added before the adapter is set, as a ListView requires for header
        // views.
        list.setHeadView(head, 50);
        list.hideHeaderView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadingMore() {
                calls.add("more");
            }
        });
        activity.setContentView(list);
        // Idling lets the list attach and lay out its rows before any touch.
        shadowOf(Looper.getMainLooper()).idle();

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        touch(list, MotionEvent.ACTION_MOVE, 80);
        // With the pull halved, the 60 px between the two moves lift the padding from -50 to -20.
        assertEquals(-20, head.getPaddingTop());
        touch(list, MotionEvent.ACTION_UP, 80);
        // Releasing while the header is still partly hidden snaps it back to -50 without a
        // callback.
        assertEquals(-50, head.getPaddingTop());
        assertEquals("[]", calls.toString());

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        // 110 px halved is 55, taking the padding from -50 to 5. That is past zero, so the release
        // pins it at 0 and calls onDownPullRefresh once.
        touch(list, MotionEvent.ACTION_MOVE, 130);
        touch(list, MotionEvent.ACTION_UP, 130);
        assertEquals(0, head.getPaddingTop());
        assertEquals("[refresh]", calls.toString());
        // hideHeaderView is what puts the header back after a refresh; the release alone leaves it
        // at 0.
        list.hideHeaderView();
        assertEquals(-50, head.getPaddingTop());
    }
}
