/*
 * Adapts the inherited scroll listener to one typed on this class. Each scroll change that the
 * parent class reports is passed on with this view as the source, so screens get a CustScrollView
 * without a cast.
 */
package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garbedor.zgtxmall.common.view.MyScrollView;

/**
 * The goods detail page's scroll view: a MyScrollView whose listener gets this view's type.
 */
public class CustScrollView extends MyScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(final ScrollViewListener listener) {
        // A null listener clears the inherited one instead of being wrapped; a wrapped null would
        // throw on the first scroll.
        setOnScrollChangedListener(listener == null ? null : new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy) {
                listener.onScrollChanged(CustScrollView.this, x, y, oldx, oldy);
            }
        });
    }
}
