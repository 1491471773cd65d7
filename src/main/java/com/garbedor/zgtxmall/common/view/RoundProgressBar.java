package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round upload progress: a grey ring, a green arc for the progress and the percentage in the
 * middle, over the image being uploaded.
 */
public class RoundProgressBar extends View {

    private int mMax = 100;
    private int mProgress;
    private float mRoundWidth;
    private float mTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRoundWidth = 3 * density;
        mTextSize = 14 * density;
    }

    /**
     * A max of zero or less is ignored, so the divisions by mMax never divide by zero.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            mMax = max;
            // postInvalidate, unlike invalidate, may be called off the UI thread.
            postInvalidate();
        }
    }

    /** Sets the progress, held within 0 and the maximum; may be called from any thread. */
    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        postInvalidate();
    }

    public void setRoundWidth(float roundWidth) {
        mRoundWidth = roundWidth;
        postInvalidate();
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        postInvalidate();
    }

    /** The text in the middle: the progress as a whole percentage of the maximum. */
    synchronized String percentText() {
        // The long keeps 100 * progress from overflowing an int for large maximums. Truncates,
        // e.g. 2 of 3 gives 66%.
        return (int) (100L * mProgress / mMax) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke so the ring's outer edge touches the shorter side.
        float radius = Math.min(cx, cy) - mRoundWidth / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.rgb(0x2e, 0xa0, 0x4c));
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Reads progress and max together while another thread may be setting them.
        synchronized (this) {
            // -90 starts the arc at the top, sweeping clockwise; 50 of 100 sweeps 180 degrees.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // drawText's y is the baseline; lowering it by a third of the text size roughly centres
        // the text vertically.
        canvas.drawText(percentText(), cx, cy + mTextSize / 3, mPaint);
    }
}
