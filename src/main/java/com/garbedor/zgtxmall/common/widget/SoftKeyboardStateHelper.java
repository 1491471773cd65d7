package com.garbedor.zgtxmall.common.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the soft keyboard opens or closes: after each layout of the window it
 * compares the window's visible height with the root view's; a gap over 100dp means the keyboard
 * is open (the gap is its height).
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View mActivityRootView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final int mThreshold;
    private boolean mOpened;

    /** Watches the window that holds the given view. */
    public SoftKeyboardStateHelper(View activityRootView) {
        mActivityRootView = activityRootView;
        // 100dp in pixels, for example 300 at density 3.
        mThreshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mActivityRootView.getWindowVisibleDisplayFrame(visible);
        // System bars also shrink the visible frame, so only a gap above the threshold counts as a
        // keyboard.
        onHeightDiff(mActivityRootView.getRootView().getHeight() - visible.height());
    }

    /** Reports a change when the gap under the visible window crosses the threshold. */
    void onHeightDiff(int heightDiff) {
        // Only changes of state are reported. A gap exactly equal to the threshold, or another
        // layout on the same side of it, reports nothing.
        if (!mOpened && heightDiff > mThreshold) {
            mOpened = true;
            // This loops over a copy, so a listener may add listeners or clear them while it is
            // being called.
            for (SoftKeyboardStateListener l : new ArrayList<>(mListeners)) {
                l.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mOpened && heightDiff < mThreshold) {
            mOpened = false;
            for (SoftKeyboardStateListener l : new ArrayList<>(mListeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    public void removeAllSoftKeyboardStateListener() {
        mListeners.clear();
    }
}
