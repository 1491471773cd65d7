/*
 * A ListView that turns drags at the top and bottom into pull-to-refresh and load-more gestures by
 * changing the padding of a caller-supplied header and footer. Both views start hidden with
 * negative padding equal to their measured height. onTouchEvent records the press, adjusts padding
 * while dragging, and on release either enters a refreshing state and asks the OnRefreshListener
 * for a network request, or animates the view closed. onScroll tracks the first visible position
 * that the header check needs. Callers attach views with addHead and addFooter, then call
 * hideHeaderView or hideFooterView once loading finishes.
 */
package com.garbedor.zgtxmall.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private final static String TAG = "RefreshListView";

	private View headerView;

	private ImageView ivArrow;
	// 第一个可见条目的位置
	private int firstVisibleItemPosition;

	private TextView test_text;

	private TextView tvState;
	private TextView tvLastUpdateTime;
	private ProgressBar mProgressBar;
	private int footerViewHeight;// 尾部视图的高

	private OnRefreshListener mOnRefershListener;
	private final int DOWN_PULL_REFRESH = 0;// 下拉状态
	private final int RELEASE_REFRESH = 1;// 释放刷新
	private final int REFRESHING = 2;// 刷新中
	private int currentState = DOWN_PULL_REFRESH;// 当前状态 默认为下拉刷新状态
	private Animation upAnimation;
	private Animation downAnimation;
	private boolean isScrollToBottom;// 是否滚到最底部
	public int globalTotalItemCount;
	private int headerViewHeight;// 头部试图的高
	private int downY;// 按下的坐标位置

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);// 设置滚动监听器
	}

	private boolean isLoadingMore = false;// 是否加载更多

	/**
	 * 初始化FooterView
	 */
	private void initFooterView(View view) {

		footerView = view;

		// measure(0, 0) passes unspecified specs, so the height is known before layout; a 120px
		// footer gets bottom padding -120 and takes no space.
		footerView.measure(0, 0);
		footerViewHeight = footerView.getMeasuredHeight();
		// 设置负的padding 表示隐藏
		footerView.setPadding(0, 0, 0, -footerViewHeight);
		this.addFooterView(footerView);
	}

	/**
	 * 初始化HeaderView
	 */
	private void initHeaderView(View view) {
		headerView = view;

		headerView.measure(0, 0);

		headerViewHeight = headerView.getMeasuredHeight();

		// 设置负的padding 表示隐藏
		headerView.setPadding(0, -headerViewHeight, 0, 0);

		this.addHeaderView(headerView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isSelf = true;
		// Calls the listener's init hooks on the very first touch only.
		initVariable();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			runOne = true;
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) ev.getY();
			// Example: press at y=100 and move to y=260 gives diff 80; with a 120px header,
			// paddingTop is -40, so two thirds of the header show and it stays in pull state.
			int diff = (moveY - downY) / 2; // 手指移动的偏移量--除以2增加阻尼感
			int paddingTop = -headerViewHeight + diff;// paddingTop= -
														// headerView高度 +
														// 手指移动的偏移量
			if (openPullDown && moveProcessHeader(paddingTop)) {
				return isSelf;
			}
			moveProcessFooter(ev);
			break;
		case MotionEvent.ACTION_UP:

			if (openPullDown)
				upProcessHeader();
			if (openLoadingMore)
				upProcessFooter();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void refreshHeaderView() {
		switch (this.currentState) {
		case DOWN_PULL_REFRESH:
			test_text.setText("下拉刷新");
			break;
		case RELEASE_REFRESH:
			test_text.setText("松开刷新");
			break;
		case REFRESHING:
			test_text.setText("正在刷新中");
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItemPosition = firstVisibleItem;

		if (this.getLastVisiblePosition() == totalItemCount - 1) {
			this.isScrollToBottom = true;
		} else {
			this.isScrollToBottom = false;
		}
	}

	public void setOnRefreshListener(OnRefreshListener onRefershListener) {
		this.mOnRefershListener = onRefershListener;
	}

	public int defaultTime = 300;

	/**
	 * 刷新结束,恢复控件状态
	 */
	public void hideHeaderView() {
		currentState = DOWN_PULL_REFRESH;
		// 动画恢复现在headerView的状态
		upCloseAnimator(defaultTime);
	}

	public void hideFooterView() {
		down_currentState = down_fisrtState;
		downCloseAnimator(-1);
	}

	ValueAnimator anim;

	/**
	 * Animates the header's top padding from its current magnitude to the full height, closing it.
	 * Whatever time is passed, the duration becomes 2 ms per remaining pixel: a 120px header at
	 * padding -40 takes (120-40)*2 = 160 ms. A running animation is ended before the animator is
	 * reused.
	 */
	public void upCloseAnimator(int time) {
		if (anim == null) {
			anim = ValueAnimator.ofInt(
					Math.abs(headerView.getPaddingTop()),
					headerViewHeight);
		}
		if (anim.isRunning())
			anim.end();
		anim.setIntValues(Math.abs(headerView.getPaddingTop()), headerViewHeight);
		time = (headerViewHeight - Math.abs(headerView.getPaddingTop())) * 2;
		anim.setDuration(time);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				headerView.setPadding(0, -value, 0, 0);
			}
		});
		anim.start();
	}

	ValueAnimator downAnim;

	/**
	 * Same closing animation for the footer's bottom padding, with the same 2 ms per pixel
	 * duration.
	 */
	public void downCloseAnimator(int time) {
		if (downAnim == null) {
			downAnim = ValueAnimator.ofInt(
					Math.abs(footerView.getPaddingBottom()), footerViewHeight);
		}
		if (downAnim.isRunning())
			downAnim.end();
		downAnim.setIntValues(Math.abs(footerView.getPaddingBottom()), footerViewHeight);
		time = (footerViewHeight - Math.abs(footerView.getPaddingBottom())) * 2;
		downAnim.setDuration(time);
		downAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				footerView.setPadding(0, 0, 0, -value);
			}
		});
		downAnim.start();
	}

	/**
	 * Acts only when the first row is at the top, the drag has uncovered part of the header, and
	 * no refresh is running. Returning true tells onTouchEvent the move was consumed. A padding of
	 * exactly 0 keeps the previous state.
	 */
	public boolean moveProcessHeader(int paddingTop) {
		if (this.firstVisibleItemPosition == 0 &&// listview中现在最顶部的位置
				-headerViewHeight < paddingTop && currentState != REFRESHING) {

			// 设置padding 设置当前的状态 通知监听器更新Header
			headerView.setPadding(0, paddingTop, 0, 0);
			if (paddingTop > 0) {// headerView已完全拉出
				currentState = RELEASE_REFRESH;
				if (mOnRefershListener != null)
					mOnRefershListener.initUp_release(headerView);

			} else if (paddingTop < 0) {
				currentState = DOWN_PULL_REFRESH;
				if (mOnRefershListener != null)
					mOnRefershListener.initUp_firstState(headerView);
			}

			return true;
		}
		return false;
	}

	int pullDownY;
	boolean runOne = true;

	/**
	 * runOne, reset on ACTION_DOWN, makes the first move at the last row record pullDownY as a
	 * baseline; later moves pull the footer up by the upward drag distance. Example: a 100px
	 * footer, baseline 500 and finger at 380 give max(-100, -100+120) = 20, so the state becomes
	 * release.
	 */
	public void moveProcessFooter(MotionEvent ev) {
		if (down_currentState != down_refreshing && openLoadingMore) {
			if (this.getLastVisiblePosition() == this.getCount() - 1) {
				if (runOne) {
					runOne = false;
					pullDownY = (int) ev.getY();
				} else {
					int pullDownMoveY = (int) ev.getY();
					int footPadding = Math.max(-footerViewHeight, (-footerViewHeight)
							- (pullDownMoveY - pullDownY));
					footerView.setPadding(0, 0, 0, footPadding);

					if (footerView.getPaddingBottom() >= 0) {
						down_currentState = down_releaseRefresh;
						if (mOnRefershListener != null)
							mOnRefershListener.initDown_release(footerView);
					} else {
						down_currentState = down_fisrtState;
						if (mOnRefershListener != null)
							mOnRefershListener.initDown_firstState(footerView);
					}

				}
			}
		}
	}

	/**
	 * Cleared by initVariable and never set again, so its hooks run once per view.
	 */
	boolean runOne2 = true;// 只在第一次触摸时执行

	public void initVariable() {
		if (runOne2) {
			runOne2 = false;
			if (mOnRefershListener != null) {
				if (openPullDown && headerView != null)
					mOnRefershListener.initUp_initVariable(headerView);
				if (openLoadingMore && footerView != null)
					mOnRefershListener.initDown_initVariable(footerView);
			}
		}
	}

	/**
	 * 手指抬起和滑动时上拉头部有共同任务 * 1.修改padding值 2.修改currentState值 3.调用UI更改UI界面
	 */

	public void upProcessHeader() {
		// Releasing in RELEASE_REFRESH pins the header fully open before notifying. REFRESHING
		// then blocks moveProcessHeader until hideHeaderView resets the state.
		if (currentState == RELEASE_REFRESH) {// 显示全部headerView
			headerView.setPadding(0, 0, 0, 0);

			currentState = REFRESHING;
			if (mOnRefershListener != null)
				mOnRefershListener.initUp_refreshing(headerView);
			// 并且立刻调用该接口中方法去请求网络并且刷新数据
			if (mOnRefershListener != null)
				mOnRefershListener.up_requestNet();

		} else {
			if (currentState == DOWN_PULL_REFRESH) {// 松开后为下拉中则收起headerView
				// Collapses only while the header row is still at the top of the list.
				if (getFirstVisiblePosition() == 0) {
					upCloseAnimator(-1);
				}
			}
		}
	}

	public boolean openPullDown = true;// 是否开启下拉刷新
	public boolean openLoadingMore = true;// 是否开启上拉加载更多

	/**
	 * Starts at 0, a value outside the footer constants 1 to 3, until a drag or release assigns
	 * one.
	 */
	public int down_currentState = DOWN_PULL_REFRESH;// 当前状态
	public final int down_releaseRefresh = 1;// 释放刷新
	public final int down_fisrtState = 2;
	public final int down_refreshing = 3;// 刷新中
	private View footerView;
	public int move_footPadding;
	public int bottomNumber;

	public void upProcessFooter() {
		if (down_currentState != down_refreshing && openLoadingMore
				&& footerView != null) {
			// A fully exposed footer starts loading: it is pinned open, the list jumps to its end
			// so the footer stays visible, and down_requestNet is called; a partly exposed footer
			// collapses.
			if (footerView.getPaddingBottom() >= 0) {
				down_currentState = down_refreshing;
				if (mOnRefershListener != null)
					mOnRefershListener.initDown_refreshing(footerView);
				footerView.setPadding(0, 0, 0, 0);
				this.setSelection(getCount());
				if (mOnRefershListener != null)
					mOnRefershListener.down_requestNet();
			} else if (footerView.getPaddingBottom() < 0) {
				down_currentState = down_fisrtState;
				if (this.getLastVisiblePosition() == this.getCount() - 1)
					downCloseAnimator(-1);
			}
		}
	}

	/**
	 * The header is attached only if pull-down is enabled at the moment of the call; addFooter
	 * applies the same rule with openLoadingMore.
	 */
	public void addHead(View view) {
		if (openPullDown)
			initHeaderView(view);
	}

	public void addFooter(View view) {
		if (openLoadingMore)
			initFooterView(view);
	}
}
