package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView inside the goods detail page's scrolling content: it measures to the full
 * height of its expanded rows so the page scrolls instead of the list.
 */
public class CustExpandListView extends ExpandableListView {

    public CustExpandListView(Context context) {
        super(context);
    }

    public CustExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a measure spec can hold (its top two bits carry the mode).
        // The list measures every row at full height and leaves scrolling to the page.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
