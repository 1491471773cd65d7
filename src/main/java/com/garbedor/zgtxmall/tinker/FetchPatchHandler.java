package com.garbedor.zgtxmall.tinker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordavex.sdk.TordaVex;

/**
 * Asks the patch service for a new patch now and then again every given number of hours, on the
 * main thread, for as long as the process lives.
 */
public class FetchPatchHandler extends Handler {
    public static final long HOUR_INTERVAL = 3600 * 1000L;
    private static final int MSG_FETCH = 1;
    private long checkInterval;

    public FetchPatchHandler() {
        // Bound to the main looper, so fetches run on the main thread whichever thread calls
        // fetchPatchWithInterval.
        super(Looper.getMainLooper());
    }

    /**
     * Starts the periodic check; hours of 0 or less start nothing.
     */
    public void fetchPatchWithInterval(int hours) {
        if (hours <= 0) {
            return;
        }
        // The int hours is multiplied by a long, so it cannot overflow: 6 hours gives 21,600,000
        // ms.
        checkInterval = hours * HOUR_INTERVAL;
        // Dropping a pending message keeps a repeated call from starting a second chain of
        // fetches.
        removeMessages(MSG_FETCH);
        sendEmptyMessage(MSG_FETCH);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_FETCH) {
            return;
        }
        TordaVex.with().fetchPatchUpdate(false);
        // Each fetch schedules the next one. Nothing in this class ends the chain.
        sendEmptyMessageDelayed(MSG_FETCH, checkInterval);
    }
}
