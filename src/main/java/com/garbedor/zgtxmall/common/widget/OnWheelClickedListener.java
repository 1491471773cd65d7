package com.garbedor.zgtxmall.common.widget;

/**
 * 滚轮点击监听器
 */
public interface OnWheelClickedListener {
    /**
     * 点击滚轮元素时的回调
     * 
     * @param wheel 滚轮视图
     * @param itemIndex 索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
