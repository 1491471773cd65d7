/*
 * Collects a fixed-length numeric code from the soft keyboard and draws it as a row of masked
 * boxes. A tap focuses the view and raises the keyboard. onCreateInputConnection hands the input
 * method a bare connection, so digits and delete arrive in onKeyDown, which edits mInput and asks
 * for a redraw. onDraw reads mInput to paint one dot per digit. When the last digit arrives, the
 * buffer is emptied before the callback runs, so the boxes show empty for the next entry.
 */
package com.garbedor.zgtxmall.module.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Six-digit payment password input: six boxes that fill with a dot per digit typed on the number
 * keyboard (delete removes the last). The sixth digit hands the password to the callback and
 * starts a new entry.
 */
public class PswInputView extends View {

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    /**
     * LENGTH sets the digit cap, the number of boxes drawn and the default height in onMeasure, so
     * changing it changes all three.
     */
    static final int LENGTH = 6;

    /**
     * Holds only the characters '0' to '9' and never more than LENGTH of them; it is emptied on
     * each completed entry.
     */
    private final StringBuilder mInput = new StringBuilder();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack mCallBack;

    public PswInputView(Context context) {
        this(context, null);
    }

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable in touch mode so that requestFocus in showSoftInput succeeds after a tap; the
        // input method only attaches to the focused view.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setInputCallBack(InputCallBack callBack) {
        mCallBack = callBack;
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to stay open until it is closed explicitly, so
        // hideSoftInput is the way to dismiss it.
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showSoftInput();
        }
        // Returns true for every action so the view consumes the whole gesture, not just the down
        // event.
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor is what lets the input method manager connect to this
        // plain View.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The number-password input type asks the input method for a digit keypad.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // Not a full editor: typed text arrives as key events.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mInput.length() > 0) {
                mInput.deleteCharAt(mInput.length() - 1);
                invalidate();
            }
            // Delete is consumed even when the buffer is already empty, so it never reaches the
            // parent handling.
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (mInput.length() < LENGTH) {
                // Key codes for digits are consecutive, so KEYCODE_5 minus KEYCODE_0 is 5 and '0'
                // + 5 gives '5'.
                mInput.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                if (mInput.length() == LENGTH) {
                    String result = mInput.toString();
                    // The redraw requested above runs after this reset, so the sixth dot is never
                    // painted and the boxes appear empty as the result goes out.
                    mInput.setLength(0);
                    if (mCallBack != null) {
                        mCallBack.onInputFinish(result);
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The default height is one box width, which makes the boxes square: a width of 600 gives
        // a height of 100 unless the height spec is exact or caps it lower.
        setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Box width as a float, so 600 / 6 is 100 and narrower widths keep their fractional part.
        float box = (float) getWidth() / LENGTH;
        float h = getHeight();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.LTGRAY);
        // Inset by 1 so the 2-pixel stroke is not clipped at the view edges.
        canvas.drawRect(1, 1, getWidth() - 1, h - 1, mPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, h, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        for (int i = 0; i < mInput.length(); i++) {
            // Centres dot i in box i, with a radius of one eighth of the smaller box side:
            // 100-by-100 boxes give radius 12.5 at x = 50, 150, 250 and so on.
            canvas.drawCircle(box * i + box / 2, h / 2, Math.min(box, h) / 8, mPaint);
        }
    }
}
