package com.garbedor.zgtxmall.tinker;

import android.app.Application;
import android.content.Context;

/**
 * Static holder of the running Application, filled by ZgMallApplicationLike.onBaseContextAttached
 * before onCreate, so code that has no Context of its own can reach resources, files and
 * preferences. Both fields are null until then.
 */
public class ZgMallApplicationContext {
    /**
     * Code that runs before onBaseContextAttached, such as static initialisers, sees null here.
     */
    public static Application application = null;
    public static Context context = null;
}
