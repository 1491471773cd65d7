package com.garbedor.zgtxmall.common.widget;

/**
 * 滚轮改变监听器
 */
public interface OnWheelChangedListener {
    /**
     * 同步回调
     * 
     * @param wheel
     *            滚轮视图
     * @param oldValue
     *            旧的值
     * @param newValue
     *            新的值
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
