package com.garbedor.zgtxmall.common.view.shoppingdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The goods detail page's web view: once its page is scrolled down it keeps the touch, so the
 * enclosing SlideDetailsLayout only takes a pull that starts at the top of the page.
 */
public class CustWebView extends WebView {

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Decided once per gesture, at the touch down. When the page is scrolled down, the
            // parent may not intercept. At the top, the parent may take the pull.
            getParent().requestDisallowInterceptTouchEvent(getScrollY() > 0);
        }
        return super.onTouchEvent(event);
    }
}
