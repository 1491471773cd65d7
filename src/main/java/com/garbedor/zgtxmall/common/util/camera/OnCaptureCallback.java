/*
 * Callback that reports whether a capture succeeded and gives the file's absolute path.
 */
package com.garbedor.zgtxmall.common.util.camera;

/**
 * <p>
 * Description : 相机回调
 */

public interface OnCaptureCallback {
    void onCapture(boolean success, String absolutePath);
}
