/*
 * Handler subclass that only stores the Context given to its constructor in a package-visible
 * field.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler  {
    Context context;

    public CycleViewPagerHandler(Context context) {
        super();
        this.context = context;
    }
}
