/*
 * Starts analytics, crash reporting and GrowingIO tracking when the application is created, and
 * exposes the instance and screen metrics through static getters. Its static jumpActivityList
 * holds activity class names that the helpers treat as a back stack with the newest entry last.
 * getBackClass returns the class before a given name and trims the list from that name on,
 * setBackFragmentPage appends a page number to the newest entry, and getBackFragmentPage strips a
 * single trailing digit back off. clearAllActivity and finishAssignActivity resolve names by
 * reflection and call finish on matching running activities, and a logout helper resets saved user
 * preferences.
 */
package com.garbedor.zgtxmall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.example.BaseApplication;
import com.example.ConfigUtil;
import com.example.httputil.BaseRequestFilterLayer;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.common.util.ProcessCodeType;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class MyApplication extends BaseApplication {

    /**
     * Set by the constructor rather than by onCreate, so getInstance returns the most recently
     * constructed application, or null before one exists.
     */
    private static MyApplication mApplication = null;
    /**
     * Entries are passed to Class.forName, so they must be fully qualified class names; an entry
     * may also end in a page number appended by setBackFragmentPage.
     */
    public static ArrayList<String> jumpActivityList = new ArrayList<>();
    /**
     * backClass, jumpToWhere and currentClassPosition are scratch state for getBackClass, and
     * backClass keeps its last value when a later lookup fails.
     */
    private static Class<?> backClass;
    private static DisplayMetrics displayParams;
    private static String jumpToWhere;
    private static int currentClassPosition;

    public static Map<String, Long> timeMap;

    private int newVerCode = 0;
    private String newVerName = "";

    @Override
    public void onCreate() {
        // The base class fills BaseApplication.am here, before any of the SDKs below are started.
        super.onCreate();
        MobclickAgent.setDebugMode(false);
        ConfigUtil.registerProcessCodeType(ProcessCodeType.class);
        CrashReport.initCrashReport(getApplicationContext());
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()
                .trackAllFragments()
        );
        ConfigUtil configUtil=new ConfigUtil(this);
        // Display metrics are read last, from this application's resources, so getDisplayParams
        // returns null until onCreate has run.
        initDisplayParams();
    }


    private void initDisplayParams() {
        displayParams =new DisplayMetrics();
        displayParams = this.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayParams() {
        return displayParams;
    }

    public static synchronized MyApplication getInstance() {
        return mApplication;
    }

    public MyApplication() {
        mApplication = this;
    }

    /**
     * 关闭所有的activity
     */
    public static void clearAllActivity() {
        // This first pass only logs the stack from newest to oldest and leaves the list unchanged.
        for (int i = jumpActivityList.size() - 1; i >= 0 && i < jumpActivityList.size(); i--) {
            Log.i("clearAllActivity list", jumpActivityList.get(i));
        }
        Log.i("clearAllActivity", "clearAllActivity");
        // Walking from the end means removing index i never shifts an entry still to be visited,
        // and the i < size check keeps the index inside the list; an entry whose lookup or finish
        // call throws stays in the list and the loop moves on.
        for (int i = jumpActivityList.size() - 1; i >= 0 && i < jumpActivityList.size(); i--) {
            try {
                Log.i("clear", jumpActivityList.get(i));
                Class<?> c = null;
                c = Class.forName(jumpActivityList.get(i));
                // Calls finish on each running activity of the stored name.
                Method m;
                m = c.getMethod("finish");
                for (Activity activity : ZgMallApplicationLike.runningActivities(c)) {
                    m.invoke(activity);
                }
                // An entry is dropped only after every finish call on it succeeded, so with [A, B]
                // both are finished and the list ends empty.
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

    /**
     * 获取返回的Activity的Class
     *
     * @param currentClassName 当前Activity的名字
     */
    public static Class getBackClass(String currentClassName) {
        Log.i("application", jumpActivityList.size() + "");
        for (int i = 0; i < jumpActivityList.size(); i++) {
            Log.i("activityname", jumpActivityList.get(i));
        }

        // An unknown name gives index -1, and a name at index 0 has no predecessor; in both cases
        // get throws IndexOutOfBoundsException, which is caught, the list stays unchanged and the
        // previous backClass is returned (null if it was never set).
        try {

            //1.找到当前Activity的索引
            currentClassPosition = jumpActivityList.indexOf(currentClassName);
            Log.i("al+currentClassPosition", currentClassPosition + "");
            Log.i("application+size", jumpActivityList.size() + "");

            //2.跳转到由currentClassPosition-1的索引处
            jumpToWhere = jumpActivityList.get(currentClassPosition - 1);

            //3.删除当前索引后的所有Activity
            if (jumpActivityList.size() > currentClassPosition) {
                // Removes entries from the end down to the current index inclusive; with [A, B, C,
                // D] and current C at index 2, the target is B and the list becomes [A, B].
                for (int i = jumpActivityList.size() - 1; i >= currentClassPosition; i--) {
                    Log.i("deleteapplication", i + "");
                    jumpActivityList.remove(i);
                }
            } else {
                jumpActivityList.remove(jumpActivityList.size() - 1);

            }
            // An entry that still carries a page digit is not a loadable class name, so it fails
            // here with a caught ClassNotFoundException, while the list stays trimmed.
            backClass = Class.forName(jumpToWhere);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return backClass;
    }

    /**
     * 获取返回的Activity中的Fragment的page
     *
     * @param currentClassName
     * @return fragment的page
     */
    public static String getBackFragmentPage(String currentClassName) {
        int currentClassPos = jumpActivityList.indexOf(currentClassName);
        // Same precondition as getBackClass: the name must exist past index 0, else there is no page.
        if (currentClassPos < 1) {
            return null;
        }
        String jumpBackClassName = jumpActivityList.get(currentClassPos - 1);
        // With [Main2, Detail] and current Detail, the entry Main2 is replaced in place by Main
        // and "2" is returned; if the last character is not a digit, the list is left alone and
        // null is returned.
        String lastString = jumpBackClassName.substring(jumpBackClassName.length() - 1);
        String newJump;
        Log.i("al +getBackFragmentPage", lastString);
        Log.i("al +getBackFragmentPage", jumpBackClassName);
        if (lastString.matches("[0-9]")) {
            jumpActivityList.remove(currentClassPos - 1);
            newJump = jumpBackClassName.substring(0, jumpBackClassName.length() - 1);
            // Removing and then adding at the same index keeps the entry in its original position.
            jumpActivityList.add(currentClassPos - 1, newJump);
        } else {
            lastString = null;
        }
        return lastString;
    }


    /**
     * 设置当前页面的位置
     *
     * @param page fragment的page
     */
    public static void setBackFragmentPage(int page) {
        //获取当前activity的类名
        String currentClassName = jumpActivityList.remove(jumpActivityList.size() - 1);
        // The current activity is taken to be the last entry, so an empty list throws
        // IndexOutOfBoundsException on the remove; with [Main] and page 3, the list becomes
        // [Main3].
        String newClassName = currentClassName + page;
        jumpActivityList.add(newClassName);
    }


    /**
     * Within the spXmlName preferences, location ids and names, profile fields and the token
     * become null, the inquiry flag becomes an empty string, login status and the password-alert
     * flag become false and push permission becomes true; BaseRequestFilterLayer.deleteTokenId is
     * called last.
     */
    public static void quitLoginDeleteSharePreference(Context mContext) {
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spProvinceId,
                null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spCityId,
                null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spDistinctId,null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spProvinceName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spCityName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spDistinctName, null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spIsShowInquiry, "");
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spIsShowInquiry, "");
        SharedPreferencesUtil.setBooleanValue(mContext, Constants.spXmlName, Constants.spLoginStatus, false);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spNickName,
                null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spAvatorUrl,
                null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spUserprofile,
                null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spUserMobile,
                null);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spTokenId,
                null);
        SharedPreferencesUtil.setBooleanValue(mContext, Constants.spXmlName, Constants.spCanPush,
                true);
        SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spAccountAudit,
                null);
        SharedPreferencesUtil.setBooleanValue(mContext,
                Constants.spXmlName, Constants.spIsAlertPassWindow,
                false);
        BaseRequestFilterLayer.deleteTokenId(mContext);
    }


    /**
     * 根据Activity的名字来关闭那个Activity
     *
     * @param activityName
     */
    public static void finishAssignActivity(String activityName) {
        try {
            Class<?> c;
            // activityName must be a fully qualified class name, and unlike clearAllActivity this
            // method leaves jumpActivityList untouched.
            c = Class.forName(activityName);
            // Like clearAllActivity, this calls finish on each running activity of that name, and
            // every failure is only printed.
            Method m;
            m = c.getMethod("finish");
            for (Activity activity : ZgMallApplicationLike.runningActivities(c)) {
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
     * 获取当前应用的版本名
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

        // versionName comes from the manifest and can be null when none is declared; a missing
        // package makes getPackageInfo throw, and the caller must handle that.
        String version = packInfo.versionName;
        return version;
    }
}
