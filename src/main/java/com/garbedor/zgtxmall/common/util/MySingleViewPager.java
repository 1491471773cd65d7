package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the screens with a row of tabs over their pages, with its own names for the
 * page listeners they pass.
 */
public class MySingleViewPager extends ViewPager {

    public interface SingleOnPageChangeListener extends OnPageChangeListener {
    }

    /** Page listener that does nothing unless a method is overridden. */
    public static class SimpleSingleOnPageChangeListener extends SimpleOnPageChangeListener
            implements SingleOnPageChangeListener {
    }

    public MySingleViewPager(Context context) {
        super(context);
    }

    public MySingleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
