package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Red round badge with a count (the cart's number of goods). Setting a count above 0 shows the
 * badge, with counts over 99 as "99+"; 0, an empty text or a negative count hide it. Any other
 * text is shown as it is.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.RED);
        setBackground(round);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
    }

    /** The text the badge shows for a count text, or null when the badge is hidden. */
    static CharSequence badgeText(CharSequence text) {
        // A null or empty text hides the badge.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed. "120" shows "99+", and "0" or "-3" hide the badge.
            int count = Integer.parseInt(text.toString().trim());
            return count <= 0 ? null : count > 99 ? "99+" : String.valueOf(count);
        } catch (NumberFormatException e) {
            // Text that is not an int, such as a number too large for int, is shown unchanged.
            return text;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence shown = badgeText(text);
        // TextView's constructor also sets the text through here with an empty text, so a new
        // badge starts hidden.
        super.setText(shown == null ? "" : shown, type);
        setVisibility(shown == null ? View.GONE : View.VISIBLE);
    }
}
