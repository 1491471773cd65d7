package com.garbedor.zgtxmall.common.view;

import android.view.MotionEvent;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.BaseActivity;

/**
 * Screen that the user can close by swiping right: a mostly sideways swipe to the right over a
 * third of the window's width finishes it, sliding it out to the right.
 */
public abstract class SlidingPage extends BaseActivity {

    private float mDownX, mDownY;

    /** True for a swipe of dx, dy (pixels) that closes a window width wide. */
    static boolean isCloseSwipe(float dx, float dy, int width) {
        // E.g. width 1080: dx must exceed 360, and with dx 400 |dy| must stay under 200. A zero
        // width never closes.
        return width > 0 && dx > width / 3f && Math.abs(dy) < dx / 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The screen's own down position; every event still goes on to super, so views also
            // see the up.
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && isCloseSwipe(ev.getX() - mDownX, ev.getY() - mDownY, getWindow().getDecorView().getWidth())) {
            finish();
            // Called after finish: no enter animation for the screen below, and this one slides
            // out to the right.
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
        return super.dispatchTouchEvent(ev);
    }
}
