package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.util.AttributeSet;

import com.garbedor.zgtxmall.common.view.FlowLayout;

/**
 * The group of option chips (car models, displacements, years): a FlowLayout, so the chips the
 * screens add wrap onto as many rows as they need.
 */
public class CustRadioGroup extends FlowLayout {

    /**
     * Adds no behaviour. Wrapping comes from FlowLayout.
     */
    public CustRadioGroup(Context context) {
        super(context);
    }

    public CustRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
