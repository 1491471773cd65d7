/*
 * Passes each size change from the framework to one listener, as new and old width and height in
 * pixels; a new listener replaces the old one, and null stops reports.
 */
package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports its size changes, e.g. the height shrinking when the soft keyboard
 * opens.
 */
public class ResizeLayout extends RelativeLayout {

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old width and height are 0 when the view was just added, so the first report is a
        // change from 0.
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
