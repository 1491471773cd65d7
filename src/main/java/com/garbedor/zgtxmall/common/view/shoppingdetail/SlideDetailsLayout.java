package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods detail page: the goods (first page) with its picture-and-text details (second page)
 * below, pulled up into view like a DragLayout. Its listener hears OPEN when the details are shown
 * and CLOSE when the goods are back; a listener that is also a DragLayout page notifier hears
 * those calls too.
 */
public class SlideDetailsLayout extends DragLayout {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private OnSlideDetailsListener mListener;

    public SlideDetailsLayout(Context context) {
        super(context);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        mListener = listener;
        // The notifiers are taken from the listener only if it implements them. A null or plain
        // listener clears any notifiers set earlier.
        setPageNotifiers(listener instanceof ShowNextPageNotifier ? (ShowNextPageNotifier) listener : null,
                listener instanceof ShowLastPageNotifier ? (ShowLastPageNotifier) listener : null);
    }

    @Override
    protected void onPageChanged(boolean second) {
        // The page notifiers hear the change first, then the OPEN or CLOSE listener.
        super.onPageChanged(second);
        if (mListener != null) {
            mListener.onStatucChanged(second ? Status.OPEN : Status.CLOSE);
        }
    }
}
