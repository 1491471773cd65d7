// Stand-in for the TordaVex patch SDK (a hot-fix service that works with Tinker). There is no
// patch server on this host: init keeps the application context and the options are only stored.
package com.tordavex.sdk;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

public final class TordaVex {
    private static TordaVex sInstance;
    private boolean rollbackOnScreenOff;
    private boolean restartOnScreenOff;

    private TordaVex() {
    }

    public static synchronized TordaVex init(DefaultApplicationLike applicationLike) {
        com.tordavex.sdk.a.d.a(applicationLike.getApplication());
        if (sInstance == null) {
            sInstance = new TordaVex();
        }
        return sInstance;
    }

    /** Patched native libraries would be loaded here; with no patch applied there are none. */
    public TordaVex reflectPatchLibrary() {
        return this;
    }

    public TordaVex setPatchRollbackOnScreenOff(boolean value) {
        rollbackOnScreenOff = value;
        return this;
    }

    public TordaVex setPatchRestartOnSrceenOff(boolean value) {
        restartOnScreenOff = value;
        return this;
    }
}
