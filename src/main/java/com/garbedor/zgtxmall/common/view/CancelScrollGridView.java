package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Home page grid with its own scrolling cancelled: it shows all its rows at full height (see
 * CommonGridView) and scrolls with the page.
 */
public class CancelScrollGridView extends CommonGridView {

    /**
     * Both constructors just pass through; all the measuring comes from CommonGridView.
     */
    public CancelScrollGridView(Context context) {
        super(context);
    }

    public CancelScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
