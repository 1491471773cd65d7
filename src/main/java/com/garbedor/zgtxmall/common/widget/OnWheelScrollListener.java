package com.garbedor.zgtxmall.common.widget;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时的回调
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时的回调
     */
    void onScrollingFinished(WheelView wheel);
}
