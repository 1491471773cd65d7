// Stand-in for the Application class that Tinker's build step generates for the app's
// ApplicationLike; the manifest names this class. It creates ZgMallApplicationLike and forwards
// the Application lifecycle to it (see TinkerApplication).
package com.garbedor.zgtxmall.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;

public class ZgMallApplication extends TinkerApplication {
    public ZgMallApplication() {
        // 7: every patch type (dex, library, resources) enabled, Tinker's usual flag value.
        super(7, "com.garbedor.zgtxmall.tinker.ZgMallApplicationLike");
    }
}
