/*
 * Adds full-row header views above a GridView's items by wrapping the caller's adapter.
 * addHeaderView boxes each header in a FullWidthLayout and sets the adapter again so the wrapper
 * includes it. setAdapter keeps the caller's adapter in mAdapter and installs a HeaderAdapter only
 * when headers exist. onMeasure keeps mColumns equal to the grid's column count and refreshes the
 * wrapper when that count changes, because the number of header cells depends on it.
 */
package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items. Each header fills one whole row: the grid's
 * adapter is wrapped so that a header takes the first cell of its row, drawn across the full
 * width, and the other cells of that row are empty. Item positions therefore start after
 * (headers x columns) cells.
 */
public class MyHeaderGridView extends GridView {

    /**
     * The boxed headers in order; a header's index is the header row it fills.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private ListAdapter mAdapter;
    /**
     * The column count from the last measure, never below 1; it stays 1 until a measure sees
     * another count.
     */
    private int mColumns = 1;

    public MyHeaderGridView(Context context) {
        super(context);
    }

    public MyHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        FullWidthLayout box = new FullWidthLayout(getContext());
        box.addView(header);
        mHeaders.add(box);
        if (mAdapter != null) {
            // Setting the adapter again builds a new wrapper, so a header added after setAdapter
            // shows as well.
            setAdapter(mAdapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // With no headers, the caller's adapter goes in unwrapped and positions match its own.
        super.setAdapter(adapter == null || mHeaders.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clamped to 1 so that the division and modulo in getView never use zero.
        int columns = Math.max(1, getNumColumns());
        if (columns != mColumns) {
            mColumns = columns;
            if (getAdapter() instanceof HeaderAdapter) {
                ((HeaderAdapter) getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /** Holds a header and measures it to the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A header gets the grid's width inside its padding, not the single column width
            // offered to a cell, so it spans the row. Example: a 720 wide grid with 16 padding on
            // each side gives 688.
            int width = MyHeaderGridView.this.getMeasuredWidth() - MyHeaderGridView.this.getPaddingLeft()
                    - MyHeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mItems;

        HeaderAdapter(ListAdapter items) {
            mItems = items;
            // Passes the item adapter's change and invalidation events on, so the grid redraws
            // when the items change.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Example: with 2 headers and 3 columns, headers take positions 0 to 5 and item 0 sits
            // at position 6.
            return mHeaders.size() * mColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mItems.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mItems.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mItems.getItemId(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mItems.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are not recycled.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : mItems.getItemViewType(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells and their fillers can't be clicked or selected, which is also why
            // areAllItemsEnabled is false.
            return position >= headerCells() && mItems.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mItems.getView(position - headerCells(), convertView, parent);
            }
            // position / mColumns picks the header row. With 3 columns, position 4 is in header
            // 1's row at column 1, so it gets a filler.
            final View header = mHeaders.get(position / mColumns);
            if (position % mColumns == 0) {
                return header;
            }
            // The rest of a header's row: empty cells as tall as the header.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            // Invisible rather than gone, so the filler still takes up its cell and the header's
            // height.
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
