package com.garbedor.zgtxmall.common.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ends its text with "…" when it needs more lines than its maximum, and can lay out
 * a whole text at its width (createWorkingLayout) to tell how many lines the text needs.
 */
public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text beyond the line limit is cut at its end with "…".
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Lays out the whole text at this view's text width with its paint and line spacing. */
    public Layout createWorkingLayout(String workingText) {
        // A null text is laid out as empty.
        String text = workingText == null ? "" : workingText;
        // At least 1, because before this view is laid out its width is 0 and StaticLayout needs a
        // positive width.
        int width = Math.max(1, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
    }
}
