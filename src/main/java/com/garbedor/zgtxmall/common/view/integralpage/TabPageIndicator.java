/*
 * Keeps a LinearLayout of TextView tabs inside the scroll view, rebuilt from the pager's adapter
 * by notifyDataSetChanged, with mSelectedIndex as the tab last marked. setViewPager makes the
 * indicator the pager's page listener, so swipes (through onPageSelected) and taps (through
 * setCurrentItem) both end in selectTab, which colours the tabs and scrolls the chosen one toward
 * the middle. After the adapter's pages change, callers must call notifyDataSetChanged themselves.
 */
package com.garbedor.zgtxmall.common.view.integralpage;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager, one per page titled with the adapter's page title. Tapping a tab
 * reports it to the tab listener and shows its page; paging selects the matching tab (green) and
 * scrolls it into the middle. Few tabs share the width; many scroll sideways. The indicator is the
 * pager's page listener and passes each page event on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface onTabSelected {
        void onTabReselected(int position);
    }

    private static final int SELECTED_COLOR = Color.rgb(0x2e, 0xa0, 0x4c);
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private onTabSelected mTabSelectedListener;
    private int mSelectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Names the screen's kind of indicator; every kind looks the same here. */
    public void setType(String type) {
    }

    public void setOnTabSelectedListener(onTabSelected listener) {
        mTabSelectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again does nothing, so the tabs aren't rebuilt.
        if (mViewPager == pager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = pager;
        // This replaces any listener set earlier on the pager with setOnPageChangeListener;
        // callers get page events through setOnPageChangeListener here instead.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabSelectedListener != null) {
                        // The tab listener hears every tap, even on the tab already shown, before
                        // the page changes.
                        mTabSelectedListener.onTabReselected(index);
                    }
                    setCurrentItem(index);
                }
            });
            // Weight 1 lets tabs split spare width when they fit (setFillViewport stretches the
            // row to the view); when they don't, the row grows wider and scrolls.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the earlier selection if it still exists, else the last tab: with 5 tabs and
        // mSelectedIndex 7, tab 4 is marked; with no tabs, index 0 finds no child and nothing
        // scrolls.
        selectTab(Math.min(mSelectedIndex, Math.max(0, count - 1)));
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        // The pager calls onPageSelected only when the page changes, so the call below also marks
        // the tab when that page is already current.
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? SELECTED_COLOR : Color.DKGRAY);
        }
        final View tab = mTabLayout.getChildAt(index);
        if (tab != null) {
            // Posted so the scroll runs after layout, when new tabs have a left and a width; a
            // 100px tab at left 300 in a 400px view scrolls to 300 - (400 - 100) / 2 = 150.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
