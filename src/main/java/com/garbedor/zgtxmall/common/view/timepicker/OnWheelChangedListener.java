package com.garbedor.zgtxmall.common.view.timepicker;

/**
 * @ClassName: OnWheelChangedListener.java
 * @Description: 滚轮改变侦听器接口
 */
public interface OnWheelChangedListener {
	/**
	 * 回调方法
	 * 
	 * @param wheel
	 *            滚轮视图
	 * @param oldValue
	 *            旧的值
	 * @param newValue
	 *            新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
