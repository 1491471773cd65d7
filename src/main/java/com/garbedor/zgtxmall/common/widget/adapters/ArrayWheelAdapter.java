/*
 * Adapts an array to the wheel: row i shows element i's toString, and a null element or
 * out-of-range index gives null, which the wheel leaves undrawn. The longest text's length lets
 * the wheel shrink its font to fit.
 */
package com.garbedor.zgtxmall.common.widget.adapters;

import android.content.Context;

import com.garbedor.zgtxmall.common.widget.WheelAdapter;

/**
 * Wheel adapter over an array: item i is the text of element i.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount() || mItems[index] == null) {
            return null;
        }
        return mItems[index].toString();
    }

    @Override
    public int getMaximumLength() {
        // Stays 0 for an empty array or all-null items, so the wheel keeps its full text size.
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = getItem(i);
            if (item != null) {
                max = Math.max(max, item.length());
            }
        }
        return max;
    }
}
