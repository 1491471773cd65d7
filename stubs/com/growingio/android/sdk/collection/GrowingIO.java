// Stand-in for the GrowingIO analytics SDK entry point. Analytics is a service outside this
// build, so nothing is collected or sent; calls only keep the values given.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private Configuration configuration;
    private Double latitude, longitude;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        INSTANCE.configuration = configuration;
        try {
            GConfig.sAppVersion = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GConfig.sAppVersion = null;
        }
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void trackBanner(View banner, List<String> descriptions) {
    }

    /**
     * setPageName, setPageGroup and trackEditText drop their arguments here, while GrowingIO's SDK
     * uses them to name tracked pages and to track text fields.
     */
    public GrowingIO setPageName(Activity activity, String name) {
        return this;
    }

    public GrowingIO setPageName(Fragment fragment, String name) {
        return this;
    }

    public GrowingIO setPageGroup(Activity activity, String group) {
        return this;
    }

    public GrowingIO setPageGroup(Fragment fragment, String group) {
        return this;
    }

    public GrowingIO setGeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public GrowingIO clearGeoLocation() {
        latitude = null;
        longitude = null;
        return this;
    }

    public GrowingIO trackEditText(EditText editText) {
        return this;
    }
}
