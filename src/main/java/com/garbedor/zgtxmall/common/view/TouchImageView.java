/*
 * Keeps one Matrix that both gestures change: onScale scales it about the fingers' focus, and
 * onTouchEvent moves it under one finger once the picture is zoomed. The first zoom copies the
 * matrix of the current scale type before switching to MATRIX, so the picture doesn't jump. Any
 * zoom or move sets mMoved, which turns the closing ACTION_UP into ACTION_CANCEL so ImageView's
 * handling fires no click.
 */
package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture up close: two fingers zoom it (1x to 4x) and one finger moves a
 * zoomed picture. A tap still clicks; a zoom or a move doesn't.
 */
public class TouchImageView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX, mLastY;
    private boolean mMoved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total scale to 1..4 and turns it back into a step: at 3.5x, a
                // factor of 1.5 asks for 5.25x, so the step is 4/3.5, about 1.14.
                float factor = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor())) / mScale;
                mScale *= factor;
                mMoved = true;
                startZoom();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /** Switches to matrix scaling, starting from the matrix the present scale type gives. */
    private void startZoom() {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch is tracked even while the branches below
        // run.
        mScaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
            mMoved = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && mScale > 1f && !mScaleDetector.isInProgress()) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
            mLastX = event.getX();
            mLastY = event.getY();
            mMoved = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, moving continues from the finger still down (index 1
            // if 0 lifted, else 0), so the next move doesn't jump.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            mLastX = event.getX(index);
            mLastY = event.getY(index);
        }
        if (mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.onTouchEvent(event);
        return true;
    }
}
