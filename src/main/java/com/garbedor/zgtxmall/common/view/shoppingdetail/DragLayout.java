/*
 * Pages between two full-size children by scrolling the layout itself vertically by exactly one
 * layout height. onInterceptTouchEvent takes a vertical drag only when nothing under the finger
 * can still scroll that way. onTouchEvent then follows the finger, and on release picks the page
 * and starts a Scroller animation that computeScroll plays out frame by frame. mOnSecond is shared
 * by all of these and by onLayout, which snaps back to the current page when no animation runs.
 */
package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages, one above the other, each as big as the layout (its first two children). It shows
 * the first; pulling up at the end of the first page drags the second into view, and pulling down
 * at the top of the second drags the first back. Let go past a quarter of the way, the layout
 * settles on the new page and tells the notifiers (onDragNext for the second page, onDragLast for
 * the first); otherwise it goes back.
 */
public class DragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    public interface ShowLastPageNotifier {
        void onDragLast();
    }

    private ShowNextPageNotifier mNextNotifier;
    private ShowLastPageNotifier mLastNotifier;
    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * The page the layout rests on or is settling toward; it is switched at release, before the
     * animation ends.
     */
    private boolean mOnSecond;
    /**
     * Where the touch went down. onTouchEvent rebases mDownY into page terms when it gets its own
     * down.
     */
    private float mDownX, mDownY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageNotifiers(ShowNextPageNotifier next, ShowLastPageNotifier last) {
        mNextNotifier = next;
        mLastNotifier = last;
    }

    /** Called when the layout settles on the other page. */
    protected void onPageChanged(boolean second) {
        if (second && mNextNotifier != null) {
            mNextNotifier.onDragNext();
        } else if (!second && mLastNotifier != null) {
            mLastNotifier.onDragLast();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the first two children are measured and laid out; any further child is ignored.
        for (int i = 0; i < Math.min(2, getChildCount()); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < Math.min(2, getChildCount()); i++) {
            // Page i spans from i times the height to the next multiple, so the second page lies
            // just below the first and a scroll of one height shows it.
            getChildAt(i).layout(0, i * (b - t), r - l, (i + 1) * (b - t));
        }
        // Snaps only while no animation runs, for example after a resize; snapping mid-settle
        // would cut the animation short.
        if (mScroller.isFinished()) {
            scrollTo(0, mOnSecond ? b - t : 0);
        }
    }

    /** Whether a view under (x, y), in v's coordinates, can scroll in direction (1 down, -1 up). */
    static boolean canScrollUnder(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Moves the point into the child's coordinates: add the parent's scroll, subtract
                // the child's offset. Example: x 50, scrollX 0, child left 20 gives 30.
                float cx = x + v.getScrollX() - child.getLeft();
                float cy = y + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScrollUnder(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            // A down during a settle is taken, so the finger catches the moving page; onTouchEvent
            // stops the scroller.
            return !mScroller.isFinished();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // Waits until vertical travel passes the slop and exceeds horizontal travel, leaving
            // sideways swipes to the children.
            if (Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
                return false;
            }
            View page = getChildAt(mOnSecond ? 1 : 0);
            float x = ev.getX() + getScrollX() - page.getLeft();
            float y = ev.getY() + getScrollY() - page.getTop();
            // On the first page only an upward pull (dy < 0) is taken, and only when nothing under
            // the finger can scroll further down. On the second page it is the reverse.
            return mOnSecond ? dy > 0 && !canScrollUnder(page, -1, x, y) : dy < 0 && !canScrollUnder(page, 1, x, y);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                // Example: height 1000, caught mid-settle at scrollY 800 on the second page gives
                // mDownY = y - 200, so the first move keeps the page at 800. A drag taken over in
                // onInterceptTouchEvent brings no down here, and the raw down there matches this
                // when the layout rests on a page.
                mDownY = ev.getY() + getScrollY() - (mOnSecond ? height : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                int base = mOnSecond ? height : 0;
                // Clamped to 0..height. Example: first page, height 1000, finger moved up 300
                // gives 0 - (-300) = 300.
                scrollTo(0, (int) Math.max(0, Math.min(height, base - (ev.getY() - mDownY))));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With height 1000, leaving the first page needs scrollY above 250, and leaving
                // the second needs it below 750.
                boolean second = mOnSecond ? getScrollY() > height * 3 / 4 : getScrollY() > height / 4;
                mScroller.startScroll(0, getScrollY(), 0, (second ? height : 0) - getScrollY(), 300);
                invalidate();
                // Notifiers hear the change at release, while the settle animation is still
                // running.
                if (second != mOnSecond) {
                    mOnSecond = second;
                    onPageChanged(second);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's position each frame and asks for another until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
