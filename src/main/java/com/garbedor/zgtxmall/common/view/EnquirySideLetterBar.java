package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Letter bar of the city pickers: the sections 定位 (located city), 热门 (hot cities) and A to Z,
 * reported through OnLetterChangedListener and shown in the overlay while touched.
 */
public class EnquirySideLetterBar extends SideListBar {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * The bar shows these in this order, and the listener receives these exact strings, including
     * the two Chinese sections.
     */
    private static final String[] CITY_LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnLetterChangedListener mLetterListener;

    public EnquirySideLetterBar(Context context) {
        // Both constructors go through the two-argument one, so the city letters are always set.
        this(context, null);
    }

    public EnquirySideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSideList(CITY_LETTERS);
    }

    public void setOverlay(TextView overlay) {
        setTextView(overlay);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mLetterListener = listener;
    }

    @Override
    protected void onLetterChanged(String letter) {
        // The base bar's handling runs first, then the listener is told.
        super.onLetterChanged(letter);
        if (mLetterListener != null) {
            mLetterListener.onLetterChanged(letter);
        }
    }
}
