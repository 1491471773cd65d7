package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under a TabPageIndicator on the business and car selection screens; the plain
 * support ViewPager does all it needs.
 */
public class ViewPagerCompat extends ViewPager {

    /**
     * Only constructors; nothing is overridden.
     */
    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
