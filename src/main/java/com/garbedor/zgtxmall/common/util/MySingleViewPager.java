package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ViewPager of the screens with a row of tabs over their pages, with its own names for the
 * page listeners they pass. It holds only the current page: the pages load lazily when shown, and
 * a neighbour built off screen would send its request before its views are looked up.
 * ViewPager builds the neighbours whatever the offscreen limit (it cannot go below 1), so the
 * adapter is wrapped: other positions get an empty stand-in, and once a stand-in becomes current
 * the pages are set up again around the real page.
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

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Every adapter is wrapped, including one set again; null is passed through to clear the
        // pager.
        super.setAdapter(adapter == null ? null : new SingleAdapter(adapter));
    }

    /** Passes the current position to the screen's adapter; any other position stays empty. */
    private class SingleAdapter extends PagerAdapter {
        private final Object empty = new Object();
        private final PagerAdapter pages;
        private Object current;
        private final Runnable rebuild = new Runnable() {
            @Override
            public void run() {
                // A rebuild makes the pager populate again, which now builds the current position
                // for real.
                notifyDataSetChanged();
            }
        };

        SingleAdapter(PagerAdapter pages) {
            this.pages = pages;
            // Changes in the screen's adapter rebuild this wrapper, so the pager sees them.
            pages.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return position == getCurrentItem() ? pages.instantiateItem(container, position) : empty;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Kept for getItemPosition, so that a rebuild keeps this page and drops all others.
            current = object;
            if (object != empty) {
                pages.setPrimaryItem(container, position, object);
            } else {
                // Called while the pager lays out its pages, so the rebuild waits for it to finish.
                removeCallbacks(rebuild);
                post(rebuild);
            }
        }

        /** Every page but the current real one is dropped, so a rebuild leaves only that one. */
        @Override
        public int getItemPosition(Object object) {
            return object != empty && object == current ? pages.getItemPosition(object) : POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != empty) {
                pages.destroyItem(container, position, object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object != empty && pages.isViewFromObject(view, object);
        }

        @Override
        public int getCount() {
            // The same count as the screen's adapter keeps tabs and positions lined up.
            return pages.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return pages.getPageWidth(position);
        }

        @Override
        public Parcelable saveState() {
            return pages.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            pages.restoreState(state, loader);
        }
    }
}
