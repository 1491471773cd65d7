package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The "fly into the cart" animation: a copy of the goods picture moves from the tapped view to
 * the cart icon in 500 ms, on a layer laid over the activity, which is removed at the end.
 */
public class ShoppingCarAimationUitl {
	public static final int DURATION = 500;

	/**
	 * img gives the picture; when it is null or empty, the picture of startView is used if that is
	 * an ImageView. Nothing happens without a picture or when context is not an Activity.
	 */
	public static void startUpAnim(Context context, ImageView img, View startView, View endView) {
		Drawable drawable = img == null ? null : img.getDrawable();
		if (drawable == null && startView instanceof ImageView) {
			drawable = ((ImageView) startView).getDrawable();
		}
		// Every check comes before the layer is added, so a refused call leaves the window
		// unchanged.
		if (drawable == null || !(context instanceof Activity) || startView == null || endView == null) {
			return;
		}
		// The decor view covers the whole window, matching the getLocationInWindow coordinates
		// used as margins.
		final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		final FrameLayout layer = new FrameLayout(context);
		decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		int[] start = new int[2];
		int[] end = new int[2];
		startView.getLocationInWindow(start);
		endView.getLocationInWindow(end);
		ImageView flying = new ImageView(context);
		// A copy from the constant state keeps bounds and state changes off the original; without
		// one, the same drawable is shared.
		flying.setImageDrawable(drawable.getConstantState() == null ? drawable
				: drawable.getConstantState().newDrawable());
		// Same size as startView once it is laid out; before that (size 0) the picture's own size
		// is used.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(startView.getWidth() > 0 ? startView.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, startView.getHeight() > 0 ? startView.getHeight()
				: ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = start[0];
		lp.topMargin = start[1];
		layer.addView(flying, lp);

		// X moves linearly while Y accelerates, so the path curves and the picture drops faster
		// near the cart.
		TranslateAnimation moveX = new TranslateAnimation(0, end[0] - start[0], 0, 0);
		moveX.setInterpolator(new LinearInterpolator());
		TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, end[1] - start[1]);
		moveY.setInterpolator(new AccelerateInterpolator());
		// false: each animation keeps its own interpolator instead of the set's.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(moveY);
		set.addAnimation(moveX);
		set.setDuration(DURATION);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden at once, because the view jumps back to its start when the animation
				// ends.
				layer.setVisibility(View.GONE);
				// Removal is posted, because taking a view out inside the draw pass that ends its
				// animation can crash.
				decor.post(new Runnable() {
					@Override
					public void run() {
						decor.removeView(layer);
					}
				});
			}
		});
		flying.startAnimation(set);
	}
}
