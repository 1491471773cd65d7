package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search result pager: a NoScrollViewPager (no paging on swipe) that takes the
 * MySingleViewPager page listeners its screens pass.
 */
public class NoScrollSingleViewPager extends NoScrollViewPager {

    /**
     * Only constructors; all touch behaviour comes from NoScrollViewPager.
     */
    public NoScrollSingleViewPager(Context context) {
        super(context);
    }

    public NoScrollSingleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
