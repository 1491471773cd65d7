package com.garbedor.zgtxmall.module.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CycleViewPagerHandler;
import com.garbedor.zgtxmall.network.javabean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a pager of banner images with one indicator dot per item. The callers pad the views for
 * cycling: with items A, B, C they hand in the views C, A, B, C, A, so the real items sit at pager
 * positions 1 to n; arriving on a padding copy jumps to the real page it copies. With the wheel on,
 * the pager moves on every setTime milliseconds. A click reports the item, the pager position (1 to
 * n) and the view.
 */
public class CycleViewPagerFragment extends Fragment {

	/** 轮播图点击 */
	public interface ImageCycleViewListener {
		void onImageClick(Banner.BannerDetail info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators = new ImageView[0];
	private List<ImageView> views = new ArrayList<>();
	private List<?> infos = new ArrayList<>();
	private ImageCycleViewListener listener;
	private boolean isCycle, isWheel, isScrollable = true, isIndicatorShow = true, isIndicatorCenter;
	private int time = 5000;
	private int dragState = ViewPager.SCROLL_STATE_IDLE;
	private boolean isNewData;
	private CycleViewPagerHandler handler;

	private final Runnable wheel = new Runnable() {
		@Override
		public void run() {
			// With fewer than two views there is nothing to move to. The loop stops here, and only
			// startWheel posts it again.
			if (viewPager == null || !isWheel || views.size() < 2) {
				return;
			}
			// While the user drags or the pager settles, the step is skipped but the timer keeps
			// running.
			if (dragState == ViewPager.SCROLL_STATE_IDLE) {
				// With 5 padded views, position 3 moves on to 4. That is the copy of A, and the
				// idle jump then lands on 1.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			}
			// Posts itself again every time ms. startWheel and onDestroy remove the pending post.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new CycleViewPagerHandler(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A pager that may not scroll keeps the drag to itself; taps still reach the images.
				return !isScrollable;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				dragState = state;
				int max = views.size() - 1;
				// Settled on a padding copy: jump without animation to the real page it shows.
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && max > 1) {
					int position = viewPager.getCurrentItem();
					if (position == 0) {
						viewPager.setCurrentItem(max - 1, false);
					} else if (position == max) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		show();
		return view;
	}

	/** 设置轮播数据 (home page banners) */
	public void setData(List<ImageView> views, List<Banner.BannerDetail> list, ImageCycleViewListener listener) {
		setItems(views, list, listener);
	}

	/** 设置轮播数据 (goods pictures) */
	public void setDataGoods(List<ImageView> views, List<?> list, ImageCycleViewListener listener) {
		setItems(views, list, listener);
	}

	private void setItems(List<ImageView> views, List<?> list, ImageCycleViewListener listener) {
		// Copied, so later changes to the caller's list cannot change the count behind the
		// adapter.
		this.views = new ArrayList<>(views);
		this.infos = list;
		this.listener = listener;
		// Only new data rebuilds the dots, the click listeners and the adapter. A change to the
		// indicator settings only restyles them.
		isNewData = true;
		show();
	}

	/** 隐藏指示器 (a single item needs none) */
	public void setIndicatorIsShow() {
		isIndicatorShow = false;
		show();
	}

	/** 指示器居中 */
	public void setIndicatorCenter() {
		isIndicatorCenter = true;
		show();
	}

	/** 是否循环 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/** 是否自动轮播 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		startWheel();
	}

	/** 是否可以滑动 */
	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	/** 轮播间隔 (ms) */
	public void setTime(int time) {
		this.time = time;
		startWheel();
	}

	private void startWheel() {
		// Before onCreate there is no handler, and nothing is posted.
		if (handler != null) {
			// Removes any pending step first, so repeated calls leave a single loop running.
			handler.removeCallbacks(wheel);
			if (isWheel) {
				handler.postDelayed(wheel, time);
			}
		}
	}

	/** Puts the current items on the pager once its view exists. */
	private void show() {
		// Before onCreateView there is no pager. onCreateView calls show again, so data handed in
		// earlier still appears.
		if (viewPager == null) {
			return;
		}
		indicatorLayout.setVisibility(isIndicatorShow ? View.VISIBLE : View.GONE);
		indicatorLayout.setGravity(isIndicatorCenter ? Gravity.CENTER : Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// Padding is assumed only with more than 2 views. 5 views give first = 1 and 3 dots; 1 or
		// 2 views give first = 0 and one dot per view.
		int first = views.size() > 2 ? 1 : 0;
		int count = views.size() - 2 * first;
		if (isNewData) {
			isNewData = false;
			indicatorLayout.removeAllViews();
			indicators = new ImageView[count];
			for (int i = 0; i < count; i++) {
				View dot = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
				indicators[i] = (ImageView) dot.findViewById(R.id.image_indicator);
				indicatorLayout.addView(dot);
			}
			for (int i = 0; i < views.size(); i++) {
				final int position = i;
				views.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// View i shows item i-1. Position 0, and positions past the end of the
						// list, report null.
						Object info = position - 1 >= 0 && position - 1 < infos.size() ? infos.get(position - 1) : null;
						if (listener != null) {
							// Reports the pager's current position, not the view's index. Items
							// that are not BannerDetail (goods pictures) are reported as null.
							listener.onImageClick(info instanceof Banner.BannerDetail ? (Banner.BannerDetail) info : null, viewPager.getCurrentItem(), v);
						}
					}
				});
			}
			viewPager.setAdapter(new ViewAdapter());
			// Starts on the first real item: position 1 with padding, 0 without.
			viewPager.setCurrentItem(first, false);
		}
		setIndicator(viewPager.getCurrentItem());
	}

	/** Marks the dot of the real item shown at the given pager position. */
	private void setIndicator(int position) {
		int count = indicators.length;
		for (int i = 0; i < count; i++) {
			// Maps a pager position to a dot. With 3 dots: 1 -> 0, 3 -> 2, 0 -> 2, 4 -> 0. Without
			// padding the position is the dot. With no dots the loop never runs.
			int real = views.size() > 2 ? (position - 1 + count) % count : position;
			indicators[i].setBackgroundResource(i == real ? R.drawable.banner_pointing_icon_s : R.drawable.banner_pointing_icon_n);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(wheel);
		}
	}

	private class ViewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView v = views.get(position);
			// A view may still hang in the pager from an earlier instantiation. Adding a view that
			// already has a parent throws.
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
