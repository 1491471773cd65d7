/*
 * Callback that receives a countdown's end result and each remaining whole-second tick.
 */
package com.garbedor.zgtxmall.common.view.countdowntimer;

public interface ITimerTools {
    void setResult(boolean result);
    void setTickResult(int time);
}
