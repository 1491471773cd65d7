package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager nested in a scrolling parent (the home list's header): while a finger is on the pager,
 * the parent set with setNestedpParent is told not to take the touch, so sideways swipes page.
 */
public class MyViewPager extends ViewPager {

    private ViewGroup mNestedParent;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup parent) {
        mNestedParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mNestedParent != null) {
            // A ViewGroup clears this request at the start of each gesture, so it is sent on every
            // event. Vertical drags over the pager don't scroll the parent either.
            mNestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
