package com.garbedor.zgtxmall.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garbedor.zgtxmall.common.view.countdowntimer.MTimerToolsButton;

/**
 * Button for fetching a verification code: show() counts down lenght milliseconds one second at a
 * time, showing the seconds left before the tick text with the button disabled, and gives back
 * the stand-by text and an enabled button at the end (the countdown of MTimerToolsButton).
 */
public class TimeButton extends MTimerToolsButton {

    /** Length of the next countdown in milliseconds. */
    public long lenght = 60000;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts a countdown of lenght milliseconds, replacing any countdown still running. */
    public void show() {
        endTime();
        // Ticks every 1000 ms, so the default 60000 counts down 60 seconds. lenght is read here,
        // so a change applies from the next show().
        show(lenght, 1000, true);
        startTime();
    }

    /** Stops the countdown, e.g. when the screen closes. */
    public void clearTimer() {
        endTime();
    }
}
