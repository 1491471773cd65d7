// Stand-in for Baidu location's LocationClient, as a device that reports the position a setting
// gives: the system properties zgtxmall.province, zgtxmall.city and zgtxmall.district (default
// 北京市 / 北京市 / 朝阳区). start() and requestLocation() deliver a fix to the registered listeners
// on the main looper; a scan span of 1000 ms or more repeats it until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = option.needAddress
                    ? new BDLocation(System.getProperty("zgtxmall.province", "北京市"),
                    System.getProperty("zgtxmall.city", "北京市"),
                    System.getProperty("zgtxmall.district", "朝阳区"))
                    : new BDLocation(null, null, null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                schedule(option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            schedule(0);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        schedule(0);
        return 0;
    }

    // One fix at a time: a request made while one is waiting is answered by that one.
    private void schedule(long delayMillis) {
        if (!handler.hasCallbacks(deliver)) {
            handler.postDelayed(deliver, delayMillis);
        }
    }
}
