// Stand-in for the TordaVex patch SDK (a hot-fix service that works with Tinker). There is no
// patch server on this host: init keeps the application context, the options are only stored and
// a fetch finds no patch.
package com.tordavex.sdk;

import android.util.Log;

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

    public static synchronized TordaVex with() {
        if (sInstance == null) {
            throw new IllegalStateException("TordaVex is not initialized, call init first");
        }
        return sInstance;
    }

    /** Asks the patch server for a new patch; there is none on this host, so nothing arrives. */
    public void fetchPatchUpdate(boolean immediately) {
        Log.i("TordaVex", "no patch server, no patch update");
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
