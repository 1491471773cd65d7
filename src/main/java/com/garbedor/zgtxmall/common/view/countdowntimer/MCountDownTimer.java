/*
 * Abstract countdown driven by a Handler posting messages to itself. start() sends the first
 * message at once, and each handled message subtracts 1000 ms, calls onTick, then either calls
 * onFinish or schedules the next message after the interval.
 */
package com.garbedor.zgtxmall.common.view.countdowntimer;

import android.os.Handler;
import android.os.Message;

public abstract class MCountDownTimer {

    /**
     * 毫秒数
     */
    private long mSetTotalTime;
    /**
     * 计时间隔
     */
    private long mSetDownValue;
    private long mStartTime; //递减最新时间
    private static final int MSG = 1;

    public MCountDownTimer(long millisInFuture, long countDownInterval) {
        mSetTotalTime = millisInFuture;
        mSetDownValue = countDownInterval;
    }

    /**
     * 开启倒计时
     */
    public final synchronized MCountDownTimer start() {
        // A non-positive total skips ticking and finishes at once.
        if (mSetTotalTime <= 0) {
            onFinish();
        } else {
            mStartTime = mSetTotalTime;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    /**
     * 递归核心代码-线程切换
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (MCountDownTimer.this) {
                // The step is always 1000 ms whatever the interval. With 5000 ms, ticks report
                // 4000, 3000, 2000, 1000 and 0, and then onFinish runs.
                mStartTime -= 1000;
                onTick(mStartTime);

                if (mStartTime <= 0) {
                    onFinish();
                } else {
                    //每隔countDownInterval毫秒发送一消息刷新UI
                    Message msgMessage =  obtainMessage(MSG);
                    sendMessageDelayed(msgMessage, mSetDownValue);
                }
            }
        }
    };


    /**
     * 取消计时
     */
    public void cancel() {
        // Removes the pending tick without calling onFinish.
        mHandler.removeMessages(MSG);
    }

    /**
     * 计时完成
     */
    public abstract void onFinish();

    /**
     * 计时期间递减
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    public abstract void onTick(long millisUntilFinished);
}
