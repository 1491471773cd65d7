package com.garbedor.zgtxmall.common.view.countdowntimer;

/**
 * The countdown the timer buttons of this package run: the same timer as MCountDownTimer (one
 * second off per tick, finish after the tick that reaches zero), under the name they use.
 */
public abstract class MyCountDownTimer extends MCountDownTimer {

    /**
     * Both arguments go straight to MCountDownTimer; nothing is added.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
