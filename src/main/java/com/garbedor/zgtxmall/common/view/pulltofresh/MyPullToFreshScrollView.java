package com.garbedor.zgtxmall.common.view.pulltofresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of a PullToRefreshLayoutOnlyFreshDown; the layout starts a pull when this
 * view is scrolled to its top.
 */
public class MyPullToFreshScrollView extends ScrollView {

    /**
     * Adds nothing to ScrollView. The layout reads only canScrollVertically(-1) on it to tell
     * whether it is at its top.
     */
    public MyPullToFreshScrollView(Context context) {
        super(context);
    }

    public MyPullToFreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
