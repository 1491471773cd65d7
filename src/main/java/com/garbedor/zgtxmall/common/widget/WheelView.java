package com.garbedor.zgtxmall.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the adapter's items in rows around the current item, which sits in the
 * middle between two lines. Dragging or flinging moves the items; the current item changes by one
 * each time the items pass half a row, and every change is reported to the changing listeners.
 * A tap reports the tapped row's item to the clicking listeners. A cyclic wheel wraps from the
 * last item to the first; otherwise it stops at both ends.
 */
public class WheelView extends View {

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    /** How far the items are dragged down from their rest position, in pixels (less than half a row). */
    private int mOffset;
    private final int mItemHeight;
    private final float mTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private float mDownY;
    private float mLastY;
    private int mLastScrollerY;
    private boolean mScrolling;
    private boolean mFlinging;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row height is 36dp. The offset, fling and tap arithmetic all divide by it, so it must
        // stay positive.
        mItemHeight = (int) (36 * density);
        mTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
    }

    /** Index wrapped into 0..count-1, as a cyclic wheel shows it: -1 is the last item. */
    public static int wrap(int index, int count) {
        // Java's % keeps the sign of the index, so count is added once more. For example, wrap(-1,
        // 5) = 4 and wrap(7, 5) = 2. A count of 0 or less gives 0.
        return count <= 0 ? 0 : ((index % count) + count) % count;
    }

    public void setViewAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mOffset = 0;
        int count = getItemsCount();
        // Keeps the current item in range for the new adapter, or 0 when it has no items. No
        // changing listener is told.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves the wheel to the item at index. Out of range, a cyclic wheel wraps the index and any
     * other wheel stays where it is. The wheel moves at once; animated has no effect.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        // The offset is cleared first, so the new item draws centred.
        mOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // This loops over a copy, so a listener can add another listener without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener l : new ArrayList<>(mChangingListeners)) {
                l.onWheelChanged(this, old, index);
            }
        }
    }

    /**
     * Moves the items down by dy pixels (up if negative): each half row passed makes the previous
     * (or next) item current. A non-cyclic wheel holds its first and last item within a third of
     * a row. Returns false when an end stopped the move.
     */
    boolean scrollItems(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        mOffset += dy;
        // Example with 36px rows: an offset of 20 rounds to 1 step. The previous item becomes
        // current and the offset drops to -16, so the items stay where they were on screen.
        int steps = Math.round((float) mOffset / mItemHeight);
        int target = mCurrentItem - steps;
        boolean free = true;
        if (mCyclic) {
            target = wrap(target, count);
        } else {
            int clamped = Math.max(0, Math.min(count - 1, target));
            // steps is recomputed from the clamped item, so the offset loses only the rows
            // actually moved and keeps the rest as overshoot.
            steps = mCurrentItem - clamped;
            free = clamped == target;
            target = clamped;
        }
        mOffset -= steps * mItemHeight;
        changeCurrentItem(target);
        if (!mCyclic) {
            // Overshoot past the first or last item is held to a third of a row, which is 12px for
            // 36px rows.
            int limit = mItemHeight / 3;
            if (target == 0 && mOffset > limit) {
                mOffset = limit;
                free = false;
            }
            if (target == count - 1 && mOffset < -limit) {
                mOffset = -limit;
                free = false;
            }
        }
        invalidate();
        // A false result makes computeScroll stop a fling at the end.
        return free;
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            // Unlike the changing listeners, this list is iterated directly, so a listener must
            // not add a scrolling listener from within this call.
            for (OnWheelScrollListener l : mScrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Every scroll ends with the current item centred: the leftover offset is dropped without
        // moving to another item.
        mOffset = 0;
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener l : mScrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when disabled or empty keeps the touch from reaching the views
        // behind.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling where it is.
                mScroller.forceFinished(true);
                mFlinging = false;
                mDownY = mLastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is truncated to whole pixels and mLastY advances only by that much, so the
                // fraction carries over to the next move.
                int dy = (int) (event.getY() - mLastY);
                if (dy != 0) {
                    startScrolling();
                    scrollItems(dy);
                    mLastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewConfiguration config = ViewConfiguration.get(getContext());
                // This is a tap: no scrolling began, and the finger ended within touch slop of
                // where it went down.
                if (!mScrolling && Math.abs(event.getY() - mDownY) < config.getScaledTouchSlop()) {
                    // Rows are counted from the centre. On a 180px view with 36px rows, a tap at
                    // y=20 gives round(-70/36) = -2, two items before the current one.
                    int index = mCurrentItem + Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    if (mCyclic || (index >= 0 && index < getItemsCount())) {
                        for (OnWheelClickedListener l : mClickingListeners) {
                            l.onItemClicked(this, wrap(index, getItemsCount()));
                        }
                    }
                } else {
                    // Velocity is in pixels per second.
                    mTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mTracker.getYVelocity();
                    if (Math.abs(velocity) > config.getScaledMinimumFlingVelocity()) {
                        // The scroller starts at 0, and computeScroll passes scrollItems the
                        // change since mLastScrollerY on each frame. The ±100000 bounds lie beyond
                        // any fling.
                        mLastScrollerY = 0;
                        mFlinging = true;
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000);
                        invalidate();
                    } else {
                        finishScrolling();
                    }
                }
                // The tracker is recycled after every up or cancel, and the next touch obtains a
                // new one.
                mTracker.recycle();
                mTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mFlinging) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            if (!scrollItems(y - mLastScrollerY)) {
                // Hitting an end stops the fling. The next frame then finds the scroller done and
                // calls finishScrolling.
                mScroller.forceFinished(true);
            }
            mLastScrollerY = y;
            postInvalidateOnAnimation();
        } else {
            mFlinging = false;
            finishScrolling();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        // Default width is 80dp.
        int width = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float center = getHeight() / 2f;
        float half = mItemHeight / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - half, getWidth(), center - half, mPaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, mPaint);
        if (count == 0) {
            return;
        }
        // Long items (the longest is getMaximumLength characters) shrink the text to fit the width.
        float size = mTextSize;
        int maxLength = mAdapter.getMaximumLength();
        // Example: a 240px-wide view without padding and an 8-character longest item caps the text
        // at 30px. The text never grows past mTextSize.
        if (maxLength > 0 && getWidth() > 0) {
            size = Math.min(size, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) maxLength);
        }
        mPaint.setTextSize(size);
        // One extra row on each side: 5 visible items draw 7 rows, so items scrolled partly out
        // still show at the edges.
        int rows = mVisibleItems / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text != null) {
                mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                // size / 3 lowers the baseline so the text sits roughly centred on its row.
                canvas.drawText(text, getWidth() / 2f, center + i * mItemHeight + mOffset + size / 3, mPaint);
            }
        }
    }
}
