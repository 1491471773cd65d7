package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Shopping cart row that slides left when swiped, uncovering the delete button behind its right
 * end (80dp wide), and slides back on a swipe right. It stays open if let go past half the way.
 * Rows with isCanScroll false (goods that can't be bought) don't slide.
 */
public class MyRelativeLayout extends RelativeLayout {

    public boolean isCanScroll = true;
    private final int mSlide;
    private final int mTouchSlop;
    private float mDownX;
    private float mStartTranslation;
    private boolean mDragging;

    public MyRelativeLayout(Context context) {
        this(context, null);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80dp in pixels for this screen, e.g. 160 px at density 2; both the drag limit and the
        // open position.
        mSlide = (int) (80 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mStartTranslation = getTranslationX();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
            mDragging = true;
            // From here on the list can't take this gesture to scroll vertically.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isCanScroll) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mStartTranslation = getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw X is used because the row itself moves. The translation is kept between
                // -mSlide and 0 and counts from where the row was at down, so an open row can be
                // dragged shut.
                setTranslationX(Math.max(-mSlide, Math.min(0, mStartTranslation + ev.getRawX() - mDownX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Past half settles open, e.g. mSlide 160 and translation -90 < -80 goes to -160;
                // otherwise it goes back to 0.
                animate().translationX(getTranslationX() < -mSlide / 2f ? -mSlide : 0).setDuration(150).start();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
