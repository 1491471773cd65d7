package com.garbedor.zgtxmall.common.view;

/**
 * The countdown TimerToolsButton runs; it is the countdowntimer package's timer under this
 * package's name.
 */
public abstract class MyCountDownTimer extends com.garbedor.zgtxmall.common.view.countdowntimer.MyCountDownTimer {

    /**
     * Adds nothing to the parent timer; the arguments pass through unchanged.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
