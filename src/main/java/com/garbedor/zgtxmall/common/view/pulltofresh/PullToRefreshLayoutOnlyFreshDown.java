package com.garbedor.zgtxmall.common.view.pulltofresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layout around one scrolling content view (its child) that refreshes on a pull down only.
 * Pulling down while the content is at its top moves it down at half the finger's speed,
 * uncovering a refresh header above it. Letting go once the header is fully shown starts a
 * refresh (state REFRESHING, the listener is called); the screen ends it with refreshFinish,
 * which shows the result briefly and hides the header.
 */
public class PullToRefreshLayoutOnlyFreshDown extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayoutOnlyFreshDown pullToRefreshLayout);
    }

    /**
     * Refresh states returned by getCurrentState.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 5;
    /**
     * Results passed to refreshFinish. They are not states, although they share the numbers 0 and
     * 1 with them.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private int mState = INIT;
    private OnRefreshListener mListener;
    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private float mDownY;

    public PullToRefreshLayoutOnlyFreshDown(Context context) {
        this(context, null);
    }

    public PullToRefreshLayoutOnlyFreshDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        // The header starts hidden, moved up by its own height.
        mHeader.setTranslationY(-mHeaderHeight);
        // The header is added first, so it is child 0. content() relies on the content view coming
        // after it, as child 1.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
    }

    /** The content: the child after the header. */
    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getCurrentState() {
        return mState;
    }

    /** Ends the refresh: shows the result (SUCCEED or FAIL) for half a second, then hides the header. */
    public void refreshFinish(int refreshResult) {
        mState = DONE;
        mHeader.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets only if the state is still DONE. A pull started during the half second
                // changes the state, so the pull is not undone.
                if (mState == DONE) {
                    mState = INIT;
                    setOffset(0);
                }
            }
        }, 500);
    }

    private void setOffset(float offset) {
        // The header stays right above the content. At offset 0 it sits one header height above
        // the top, and at offset mHeaderHeight it is fully shown.
        mHeader.setTranslationY(offset - mHeaderHeight);
        if (content() != null) {
            content().setTranslationY(offset);
        }
    }

    private boolean canPull() {
        View content = content();
        // No pull while refreshing, and only while the content cannot scroll further up.
        return content != null && mState != REFRESHING && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Takes the gesture only for a downward move past the touch slop. Upward or small
            // moves stay with the content.
            return ev.getY() - mDownY > mTouchSlop && canPull();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When the gesture was taken from the content, no DOWN arrives here, and mDownY
                // keeps the value set in onInterceptTouchEvent.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    // The content follows at half the finger's distance: 200 px down gives an
                    // offset of 100. An upward move clamps to 0.
                    float offset = Math.max(0, (ev.getY() - mDownY) / 2);
                    // Reaching the header's height arms the refresh. Moving back above that height
                    // disarms it.
                    mState = offset >= mHeaderHeight ? RELEASE_TO_REFRESH : INIT;
                    mHeader.setText(mState == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, an armed pull holds the header in view and starts the refresh. A
                // pull that was not armed springs back. In REFRESHING or DONE the offset stays as
                // it is.
                if (mState == RELEASE_TO_REFRESH) {
                    mState = REFRESHING;
                    mHeader.setText("正在刷新…");
                    setOffset(mHeaderHeight);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (mState == INIT) {
                    setOffset(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
