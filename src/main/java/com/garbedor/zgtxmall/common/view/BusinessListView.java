package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List of letter groups with a pinned header: the header of the group at the top stays drawn over
 * the top of the list, and is pushed up by the next group's first row as it arrives. The adapter
 * (a PinnedHeaderAdapter, also the list's scroll listener) says for each first visible row whether
 * the header is hidden, fixed or being pushed, and fills it in.
 */
public class BusinessListView extends ListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View mHeader;
    private boolean mHeaderVisible;
    private PinnedHeaderAdapter mPinnedAdapter;

    public BusinessListView(Context context) {
        super(context);
    }

    public BusinessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeader(View header) {
        mHeader = header;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter turns pinning off, and controlPinnedHeader then does nothing.
        mPinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    /**
     * Top of a header of the given height over a list whose first visible row ends at
     * firstRowBottom, when that row's group is being pushed out: 0, or less once the row's bottom
     * rises above the header's height.
     */
    static int pushedHeaderTop(int firstRowBottom, int headerHeight) {
        // With a 50 px header and the first row ending at 30, the header top is -20, so only its
        // lower 30 px show.
        return firstRowBottom < headerHeight ? firstRowBottom - headerHeight : 0;
    }

    /** Places the pinned header for the given first visible row; called as the list scrolls. */
    public void controlPinnedHeader(int position) {
        if (mHeader == null || mPinnedAdapter == null) {
            return;
        }
        // Measured in onMeasure, which runs before layout calls this method.
        int height = mHeader.getMeasuredHeight();
        switch (mPinnedAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mPinnedAdapter.configurePinnedHeader(mHeader, position, 255);
                mHeader.layout(0, 0, mHeader.getMeasuredWidth(), height);
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                // With no rows there is nothing to push the header, so it stays at 0.
                int top = first == null ? 0 : pushedHeaderTop(first.getBottom(), height);
                // Fades as it leaves: a top of -20 on a 50 px header gives 255 * 30 / 50 = 153. A
                // zero height would divide by zero, so the header stays opaque.
                int alpha = height == 0 ? 255 : 255 * (height + top) / height;
                mPinnedAdapter.configurePinnedHeader(mHeader, position, alpha);
                mHeader.layout(0, top, mHeader.getMeasuredWidth(), top + height);
                mHeaderVisible = true;
                break;
        }
        // Redraws so that dispatchDraw shows the header in its new place, or leaves it out.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeader != null) {
            // Exactly the list's width, and as tall as the header's content asks.
            mHeader.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeader != null) {
            mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
            // Places the header again after every layout, since the list's layout may have moved
            // the rows.
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, mHeader, getDrawingTime());
        }
    }
}
