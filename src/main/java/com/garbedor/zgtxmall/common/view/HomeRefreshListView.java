package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * The home page list with pull-down refresh. Its header view (set with setHeadView) keeps its top
 * part, of the given height, hidden by a negative top padding. Pulling down while the list is at
 * its top uncovers it at half the finger's speed; letting go with it fully shown keeps it shown
 * and asks the listener to refresh (hideHeaderView hides it again), letting go earlier hides it.
 * A drag up released with the last row shown asks the listener to load more.
 */
public class HomeRefreshListView extends ListView {

    private View mHeadView;
    private int mHideHeight;
    private OnRefreshListener mListener;
    private final int mTouchSlop;
    private float mDownY;
    /**
     * -1 means no pull has started in this gesture.
     */
    private float mPullStartY = -1;
    private boolean mPulling;
    private boolean mRefreshing;

    public HomeRefreshListView(Context context) {
        this(context, null);
    }

    public HomeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header added to this list, and the height of its top part that the pull uncovers. */
    public void setHeadView(View headView, int hideHeight) {
        mHeadView = headView;
        mHideHeight = hideHeight;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Ends a refresh: hides the top part of the header again. */
    public void hideHeaderView() {
        mRefreshing = false;
        if (mHeadView != null) {
            mHeadView.setPadding(0, -mHideHeight, 0, 0);
        }
    }

    private boolean isAtTop() {
        // At the top only when the first item is shown and has not scrolled up under the top
        // padding.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullStartY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHeadView != null && !mRefreshing && isAtTop()) {
                    // The pull starts where the finger is when the list first reaches its top, not
                    // at the touch down, so a scroll that lands on the top goes straight into
                    // pulling.
                    if (mPullStartY < 0) {
                        mPullStartY = ev.getY();
                    }
                    // Half the finger's travel: with mHideHeight 100, a 120 px drag gives a top
                    // padding of -40, and 200 px or more shows the header fully, capped at 0.
                    int pull = (int) (ev.getY() - mPullStartY) / 2;
                    if (pull > 0) {
                        mPulling = true;
                        mHeadView.setPadding(0, Math.min(0, pull - mHideHeight), 0, 0);
                        // Consumed so the list does not also scroll while the header is being
                        // pulled.
                        return true;
                    }
                    // Dragging back above the start point hides the header again.
                    if (mPulling) {
                        mPulling = false;
                        hideHeaderView();
                    }
                } else {
                    mPullStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullStartY = -1;
                if (mPulling) {
                    mPulling = false;
                    // mHeadView is non-null here because mPulling is only set when it is. Only a
                    // real lift with the header fully shown starts a refresh; a cancel hides the
                    // header.
                    if (mHeadView.getPaddingTop() >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mRefreshing = true;
                        if (mListener != null) {
                            mListener.onDownPullRefresh();
                        }
                    } else {
                        hideHeaderView();
                    }
                    // Passed on as a cancel so the list does not treat the pull as a click or a
                    // fling.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null
                        && mDownY - ev.getY() > mTouchSlop && getLastVisiblePosition() == getCount() - 1) {
                    // Loading more needs an upward drag beyond the touch slop that ends with the
                    // last item shown.
                    mListener.onLoadingMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
