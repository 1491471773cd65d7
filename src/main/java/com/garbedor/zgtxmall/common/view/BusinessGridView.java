package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of one business group row: a full-height grid (see CommonGridView) inside the list.
 */
public class BusinessGridView extends CommonGridView {

    /**
     * Both constructors pass straight through, so the grid can be built from code or from XML.
     */
    public BusinessGridView(Context context) {
        super(context);
    }

    public BusinessGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
