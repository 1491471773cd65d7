package com.garbedor.zgtxmall.common.view.timepicker;

/**
 * @ClassName: OnWheelScrollListener.java
 * @Description: 滚轮滚动侦听器接口
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时的回调
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动结束时的回调
	 * 
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
