/*
 * Application logic that Tinker loads in place of a plain Application subclass, together with
 * static navigation helpers shared by the whole app. onBaseContextAttached installs MultiDex and
 * publishes the Application to ZgMallApplicationContext. onCreate then starts patch fetching and
 * the analytics, crash-reporting, configuration, display, preference and location services.
 * jumpActivityList acts as a back stack of activity class names, oldest first. getBackClass and
 * clearAllActivity pop names from it, and finishing uses runningActivityList to reach live
 * instances. setBackFragmentPage tags the newest name with a page digit that getBackFragmentPage
 * later strips and returns.
 */
package com.garbedor.zgtxmall.tinker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;

import com.example.ConfigUtil;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tordavex.sdk.TordaVex;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.common.util.LocationUtil;
import com.garbedor.zgtxmall.common.util.PreferenceTool;
import com.garbedor.zgtxmall.common.util.ProcessCodeType;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("ALL")
public class ZgMallApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.ZgMallApplicationLike";
    public static Map<String,Long> timeMap;
    /**
     * Entries are passed to Class.forName, so they are fully qualified class names, except that
     * setBackFragmentPage may append one page digit to the newest entry.
     */
    public static ArrayList<String> jumpActivityList = new ArrayList<String>();
    /** Activities created and not yet destroyed (BaseNoNetActivity adds and removes itself), so a name can be finished. */
    public static final ArrayList<Activity> runningActivityList = new ArrayList<Activity>();
    /**
     * Holds the result of the last successful getBackClass lookup; a failing call returns this
     * earlier value, or null if no lookup has succeeded yet.
     */
    private static Class<?> backClass;
    private static String jumpToWhere ;
    private static int currentClassPosition;
    public static String fragmentPage;
    private int newVerCode = 0;
    private String newVerName = "";
    /**
     * Null until initDisplayParams runs during onCreate.
     */
    private static DisplayMetrics displayParams;

    /**
     * Tinker's loader builds this object; every argument goes unchanged to DefaultApplicationLike.
     */
    public ZgMallApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The superclass runs first, so Tinker's own setup precedes every service started below.
        super.onCreate();
        TordaVex.init(this)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true);
        FetchPatchHandler handler = new FetchPatchHandler();
        handler.fetchPatchWithInterval(3);
        //关闭友盟统计的调试模式
        MobclickAgent.setDebugMode(false);
        ConfigUtil.registerProcessCodeType(ProcessCodeType.class);
        CrashReport.initCrashReport(getApplication());
        // useID selects ID-mapping integration and trackAllFragments extends tracking to
        // fragments.
        GrowingIO.startWithConfiguration(getApplication(), new Configuration()
                .useID()  //采用ID映射的方式接入
                .trackAllFragments()
        );
        new ConfigUtil(getApplication());
        //获取当前这部手机的屏幕的参数,主要是密度等信息
        initDisplayParams();

        //初始化sharePreference的sp对象
        PreferenceTool.initialize(getApplication());

        LocationUtil.getInstance(getApplication()).start(true);
    }
    /**
     * 初始化手机的屏幕参数
     */
    private void initDisplayParams() {
        displayParams = new DisplayMetrics();
        // The DisplayMetrics allocated on the line above is discarded at once; the field ends up
        // holding whatever the application resources return.
        displayParams = getApplication().getResources().getDisplayMetrics();
    }

    /**
     * Returns null if called before onCreate.
     */
    public static DisplayMetrics getDisplayParams() {
        return displayParams;
    }

    /**
     * The first loop only logs; the second walks from the newest name to the oldest, finishing and
     * removing each. For example, [A, B, C] finishes C, then B, then A, ending empty.
     */
    public static void clearAllActivity() {
        for (int i = jumpActivityList.size() - 1; i >= 0 && i < jumpActivityList.size(); i--) {
            Log.i("clearAllActivity list",jumpActivityList.get(i));
        }
        Log.i("clearAllActivity","clearAllActivity");
        // The i < size test guards against the list shrinking during the walk. Removing index i
        // never shifts lower indices, so i - 1 stays valid.
        for (int i = jumpActivityList.size() - 1; i >= 0 && i < jumpActivityList.size(); i--) {
            try {
                Log.i("clear",jumpActivityList.get(i));
                Class<?> c = Class.forName(jumpActivityList.get(i));
                // finish() runs on each running activity of the named class.
                Method m = c.getMethod("finish");
                for (Activity activity : runningActivities(c)) {
                    m.invoke(activity);
                }
                // Reached only when every finish() call succeeded. Any caught reflective failure
                // skips this line, so that name stays in the list.
                jumpActivityList.remove(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /** The running activities of the class, oldest first. */
    public static ArrayList<Activity> runningActivities(Class<?> c) {
        ArrayList<Activity> activities = new ArrayList<Activity>();
        for (Activity activity : runningActivityList) {
            // Exact class comparison, so instances of subclasses of c are not matched.
            if (activity.getClass() == c) {
                activities.add(activity);
            }
        }
        return activities;
    }

    /**
     * Returns the class one step below className and drops className plus everything after it. For
     * example, [A, B, C] with "C" gives position 2, target B, and list [A, B]. With "B" it gives
     * target A and list [A].
     */
    public static Class getBackClass(String className) {
        Log.i("application", "" + jumpActivityList.size());
        for (int i = 0; i < jumpActivityList.size(); i++) {
            Log.i("activityname", jumpActivityList.get(i));
        }
        try {
            // Stored in a static field, so concurrent callers would share this value.
            currentClassPosition = jumpActivityList.indexOf(className);
            Log.i("al+currentClassPosition", "" + currentClassPosition);
            Log.i("application+size", "" + jumpActivityList.size());
            // indexOf returns -1 when className is absent and 0 when it is first; both make this
            // get throw IndexOutOfBoundsException, which the catch below handles.
            jumpToWhere = jumpActivityList.get(currentClassPosition - 1);
            if (jumpActivityList.size() > currentClassPosition) {
                // Deletes from the end down to currentClassPosition inclusive, so indices still to
                // be removed never shift.
                for (int i = jumpActivityList.size() - 1; i >= currentClassPosition; i--) {
                    Log.i("deleteapplication", "" + i);
                    jumpActivityList.remove(i);
                }
            } else {
                jumpActivityList.remove(jumpActivityList.size() - 1);
            }

            // The list is already trimmed here; if the class is not found, backClass keeps its
            // previous value.
            backClass = Class.forName(jumpToWhere);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return backClass;
    }

    /**
     * Reads the entry just before currentClassName. If it ends in a digit, that digit is stripped
     * from the stored name and returned. Example: [com.x.Main2, com.x.Detail] with "com.x.Detail"
     * returns "2" and leaves [com.x.Main, com.x.Detail]. A missing or first-position name, or no
     * trailing digit, returns null and leaves the list unchanged.
     */
    public static String getBackFragmentPage(String currentClassName) {
        int currentClassPos = jumpActivityList.indexOf(currentClassName);
        if (currentClassPos < 1) {
            return null;
        }
        String jumpBackClassName = jumpActivityList.get(currentClassPos - 1);
        // Only the final character is read, so a page round-trips through setBackFragmentPage only
        // when it is 0 to 9.
        String lastString = jumpBackClassName.substring(jumpBackClassName.length() - 1);
        Log.i("al +getBackFragmentPage", lastString);
        Log.i("al +getBackFragmentPage", jumpBackClassName);
        if (lastString.matches("[0-9]")) {
            // Remove followed by add at the same index replaces the entry in place and keeps the
            // order of the others.
            jumpActivityList.remove(currentClassPos - 1);
            String newJump = jumpBackClassName.substring(0, jumpBackClassName.length() - 1);
            jumpActivityList.add(currentClassPos - 1, newJump);
        } else {
            lastString = null;
        }
        return lastString;
    }

    /**
     * Appends the page's decimal digits to the newest entry; for example, [A] with page 2 becomes
     * [A2]. It must run while the fragment-hosting activity is still last, and an empty list
     * throws IndexOutOfBoundsException.
     */
    public static void setBackFragmentPage(int page) {
        String currentClassName = jumpActivityList.remove(jumpActivityList.size() - 1);
        String newClassName = currentClassName + page;
        jumpActivityList.add(newClassName);
    }

    /**
     * Resets the stored login, profile and region keys in the spXmlName file. Text keys become
     * null or "", login status and the pass-window flag become false, and push permission becomes
     * true. TokenId in the separate spTokenIdXmlName file is also cleared to "".
     */
    public static void quitLoginDeleteSharePreference(Context mContext) {
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spProvinceId, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spCityId, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spDistinctId, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spProvinceName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spCityName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spDistinctName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spIsShowInquiry, "");
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spIsShowInquiry, "");
        SharedPreferencesUtil.setBooleanValue(mContext, Constants.spXmlName, Constants.spLoginStatus, false);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spNickName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spAvatorUrl, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spUserprofile, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spUserMobile, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spTokenId, null);
        SharedPreferencesUtil.setBooleanValue(mContext, Constants.spXmlName, Constants.spCanPush, true);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spAccountAudit, null);
        SharedPreferencesUtil.setBooleanValue(mContext, Constants.spXmlName, Constants.spIsAlertPassWindow, false);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spWayBillHistory, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spContact, "");
        SharedPreferencesUtil.setStringValue(mContext, Constants.spTokenIdXmlName, "TokenId", "");
    }

    /**
     * Like clearAllActivity, finish() is called on each running activity named activityName, and
     * every reflective failure is only printed.
     */
    public static void finishAssignActivity(String activityName) {
        try {
            Class<?> c = Class.forName(activityName);
            Method m = c.getMethod("finish");
            // Unlike clearAllActivity, jumpActivityList is not changed here.
            for (Activity activity : runningActivities(c)) {
                m.invoke(activity);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * A package-lookup failure from PackageManager is not caught and reaches the caller through
     * the throws clause.
     */
    public static String getVersionName(Context context) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * install multiDex and keep the global application reference
     *
     * @param base
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);

        // Runs during base-context attachment, before onCreate, so classes in secondary dex files
        // can load when onCreate runs.
        MultiDex.install(base);
        // Both fields get the same Application object, available to any code that runs after
        // attachment.
        ZgMallApplicationContext.application = getApplication();
        ZgMallApplicationContext.context = getApplication();
    }

    /**
     * This delegate is not an Application itself, so callback registration is forwarded to the
     * real Application.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
