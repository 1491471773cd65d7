/*
 * Reports an analytics event through MobclickAgent. Type 0 sends only the event id. Any other type
 * also sends the stay duration as a string attribute and as the numeric event value, then logs it.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计页面时长
 */
public class MobUtil {
    /**
     * 统计事件；type 为 0 时只记录事件，否则同时记录页面停留时长
     */
    public static void MobStatistics(Context context, int type, String eventId,
                                     int timeDurationValue) {
        if (type == 0) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            // For example, type 1 with duration 12 sends the attribute 页面停留时长 = "12" along with
            // the value 12.
            Map<String, String> map_value = new HashMap<String, String>();
            map_value.put("页面停留时长",
                    timeDurationValue + "");
            MobclickAgent.onEventValue(context, eventId, map_value,
                    timeDurationValue);
            Log.i("页面统计时长",
                    timeDurationValue + "");
        }
    }
}
