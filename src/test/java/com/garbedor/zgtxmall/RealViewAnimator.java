package com.garbedor.zgtxmall;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadow of ViewAnimator keeps the shown child in a field of its own, while
 * ViewSwitcher.getNextView reads the real one: a TextSwitcher then writes every text into the same
 * child and shows the other, empty one every second time. This shadow, named in
 * robolectric.properties, replaces it and lets the real ViewAnimator run.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
