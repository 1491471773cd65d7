// Stand-in for GrowingIO's GConfig: the app version the SDK reports, set when GrowingIO starts.
package com.growingio.android.sdk.collection;

public class GConfig {
    public static String sAppVersion;
}
