package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch: a CheckBox drawn as a rounded track (green when checked, grey when not) with
 * a white knob at the right or left end. A tap toggles it.
 */
public class UISwitchButton extends CheckBox {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onDraw doesn't call super either, so none of the CheckBox's own box or text is drawn.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp; sizes fixed in the layout win through resolveSize.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        mTrack.set(0, 0, getWidth(), h);
        mPaint.setColor(isChecked() ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
        // A corner radius of half the height makes both ends semicircles.
        canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob is 2px smaller than the track's half height so a rim of the track shows round
        // it. It is centred h/2 from the chosen end and jumps there without animation.
        float r = h / 2 - 2;
        canvas.drawCircle(isChecked() ? getWidth() - h / 2 : h / 2, h / 2, r, mPaint);
    }
}
