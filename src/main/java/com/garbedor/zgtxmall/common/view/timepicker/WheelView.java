/*
 * Bridges this package's adapter and listener types onto the common widget's wheel. Each wrapper
 * forwards every call to the given object unchanged and, for the listeners, puts this subclass in
 * place of the wheel argument.
 */
package com.garbedor.zgtxmall.common.view.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The time picker's wheel: the common widget WheelView, taking this package's adapter and
 * listener types.
 */
public class WheelView extends com.garbedor.zgtxmall.common.widget.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final WheelAdapter adapter) {
        // A null adapter is passed as null rather than wrapped, so the wheel is cleared instead of
        // failing on first use.
        setViewAdapter(adapter == null ? null : new com.garbedor.zgtxmall.common.widget.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return adapter.getItemsCount();
            }

            @Override
            public String getItem(int index) {
                return adapter.getItem(index);
            }

            @Override
            public int getMaximumLength() {
                return adapter.getMaximumLength();
            }
        });
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // Calls the inherited overload, whose parameter is the common listener type, and hands the
        // wrapped listener the old and new item indices.
        addChangingListener(new com.garbedor.zgtxmall.common.widget.OnWheelChangedListener() {
            @Override
            public void onWheelChanged(com.garbedor.zgtxmall.common.widget.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        // The start and finish of scrolling are both forwarded with this wheel as the source.
        addScrollingListener(new com.garbedor.zgtxmall.common.widget.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.garbedor.zgtxmall.common.widget.WheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(com.garbedor.zgtxmall.common.widget.WheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }
}
