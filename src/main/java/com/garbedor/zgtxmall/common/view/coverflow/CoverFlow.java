package com.garbedor.zgtxmall.common.view.coverflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery of red packets drawn as a cover flow: the item in the middle is full size and the items
 * beside it shrink (to 70%) with their distance from the middle. mCurrentCenterPositon holds the
 * position of the selected (middle) item of the cover flow last changed.
 */
public class CoverFlow extends Gallery {

    /**
     * Static, so all CoverFlow instances share it and the last to change selection wins.
     */
    public static int mCurrentCenterPositon;

    private OnItemSelectedListener mUserSelectedListener;

    public CoverFlow(Context context) {
        this(context, null);
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the Gallery never asks getChildStaticTransformation for the scaling.
        setStaticTransformationsEnabled(true);
        // Installed through super so the override below doesn't replace it. The position is
        // recorded before the caller's listener runs.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentCenterPositon = position;
                if (mUserSelectedListener != null) {
                    mUserSelectedListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (mUserSelectedListener != null) {
                    mUserSelectedListener.onNothingSelected(parent);
                }
            }
        });
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mUserSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Records the position the Gallery holds after super, covering selections made in code.
        mCurrentCenterPositon = getSelectedItemPosition();
    }

    /** Scale of an item whose centre is distance pixels from the middle, for items width wide. */
    static float scaleFor(int distance, int width) {
        if (width <= 0) {
            return 1f;
        }
        // E.g. width 200: distance 0 gives 1, 100 gives 0.85, 200 or more gives 0.7, on either
        // side.
        return 1f - 0.3f * Math.min(1f, Math.abs(distance) / (float) width);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // The middle of the content area, between the paddings.
        int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float scale = scaleFor(childCenter - center, child.getWidth());
        // The Transformation is reused, so what was left from the previous child is cleared first.
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        // Scaled about the child's own centre so it shrinks in place.
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
