package com.garbedor.zgtxmall.common.widget;

import java.io.File;

/**
 * 录音开始和录音成功
 */
public interface OnRecorderStartAndSuccessListener {
    /**
     * 录音开始
     */
    void onRecorderStart();

    /**
     * 录音检查
     */
    boolean onRecorderCheckStart();

    /**
     * 录音结束
     */
    void onRecorderSuccess(File path, int duration);
}
