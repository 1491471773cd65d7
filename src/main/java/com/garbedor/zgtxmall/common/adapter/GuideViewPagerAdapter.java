package com.garbedor.zgtxmall.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

import java.util.List;

/**
 * Shows the guide pages in order. Tapping the last page ends the guide: "isFirstIn" in
 * "first_pref" (read by StartAPPActivity) is set to false, so later starts skip the guide, and the
 * home screen opens.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public GuideViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the page view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		// Only the last page ends the guide on a tap; the earlier pages are only swiped past.
		if (position == views.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					goHome();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes what instantiateItem added, so the same view can be added again when the page
		// comes back.
		container.removeView((View) object);
	}

	private void goHome() {
		activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		Intent intent = new Intent(activity, HomeActivity.class);
		// No start ad right after the guide.
		intent.putExtra("isShowStartAD", false);
		activity.startActivity(intent);
		// Finishing keeps Back from returning to the guide.
		activity.finish();
	}
}
