package com.garbedor.zgtxmall.common.widget.adapters;

import android.content.Context;

/**
 * Wheel adapter of the bank names; an ArrayWheelAdapter (the wheel shrinks long names to fit).
 */
public class ArrayWheelAdapterForBank<T> extends ArrayWheelAdapter<T> {

    /**
     * Behaves exactly as ArrayWheelAdapter, since it adds nothing.
     */
    public ArrayWheelAdapterForBank(Context context, T[] items) {
        super(context, items);
    }
}
