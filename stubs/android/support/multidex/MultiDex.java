// Stand-in for the support library's MultiDex: on the JVM every class is on one class path, so
// there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Does nothing, while the library loads secondary dex files on Android before 5.0.
     */
    public static void install(Context context) {
    }
}
