package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical bar of index letters beside a list. Touching or sliding over it reports the letter
 * under the finger (once per change) and shows it in the dialog TextView until the finger lifts.
 */
public class SideListBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] mLetters = DEFAULT_LETTERS;
    /**
     * -1 means no letter is touched.
     */
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;
    private TextView mDialog;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideListBar(Context context) {
        this(context, null);
    }

    public SideListBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Letters shown from top to bottom; null brings back A to Z and #. */
    public void setSideList(String[] letters) {
        // The old index may point past the new array, so the selection is cleared.
        mLetters = letters == null ? DEFAULT_LETTERS : letters;
        mChoose = -1;
        invalidate();
    }

    /** The view that shows the touched letter in large while the bar is touched. */
    public void setTextView(TextView dialog) {
        mDialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /** Index of the letter at height y of a bar of the given height: equal slots, clamped. */
    public static int letterIndex(float y, int height, int count) {
        // An empty list or a bar not yet laid out gives -1, and a touch then reports nothing.
        if (count <= 0 || height <= 0) {
            return -1;
        }
        // E.g. height 540 and 27 letters give 20px slots; y 45 gives 2.25, so index 2. A finger
        // dragged above or below the bar clamps to the first or last letter.
        int index = (int) (y / height * count);
        return Math.max(0, Math.min(count - 1, index));
    }

    /**
     * Subclasses can override this to react to a new letter; by default it only forwards to the
     * listener.
     */
    protected void onLetterChanged(String letter) {
        if (mListener != null) {
            mListener.onTouchingLetterChanged(letter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each letter asks for 1.6 times the text size in height and the bar for 2.5 times in
        // width; resolveSize lets exact sizes from the layout win.
        int lineHeight = (int) (mPaint.getTextSize() * 1.6f);
        int width = resolveSize((int) (mPaint.getTextSize() * 2.5f), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(lineHeight * mLetters.length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.length == 0) {
            return;
        }
        // Uses the same equal slots as letterIndex, so the drawn letter and the one a touch picks
        // line up.
        float slot = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0x2e, 0xa0, 0x4c) : Color.DKGRAY);
            // The baseline sits half a text size below the slot's middle, roughly centring the
            // letter in its slot.
            canvas.drawText(mLetters[i], getWidth() / 2f, slot * i + (slot + mPaint.getTextSize()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lift or cancel clears the choice, so touching the same letter again reports it again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mDialog != null) {
                mDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        int index = letterIndex(event.getY(), getHeight(), mLetters.length);
        // Reports only on a change, so sliding within one slot doesn't repeat the callback.
        if (index >= 0 && index != mChoose) {
            mChoose = index;
            onLetterChanged(mLetters[index]);
            if (mDialog != null) {
                mDialog.setText(mLetters[index]);
                mDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for the down event keeps the rest of the gesture coming here.
        return true;
    }
}
