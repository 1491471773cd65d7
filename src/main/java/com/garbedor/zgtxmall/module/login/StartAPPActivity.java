/*
 * Splash screen that logs an analytics event, starts Baidu push with a custom notification style,
 * and then sends the user on after a delay. It reads two saved flags: the "isFirstIn" value in the
 * "first_pref" preferences and the login status in the app's shared preferences. processUI posts
 * one delayed message to mHandler. Its handler opens GuideActivity on a first run and HomeActivity
 * otherwise, then finishes the splash. onDestroy clears the queue so a pending jump cannot fire
 * once the activity is gone.
 */
package com.garbedor.zgtxmall.module.login;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.BaiduPushMessageUtils;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.IsShowInquiry;
import com.garbedor.zgtxmall.network.requestfilter.IsShowInquiryRequestFilter;

public class StartAPPActivity extends BaseActivity {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * Holds the "isFirstIn" value, which defaults to true when the key is absent, so a fresh
     * install counts as a first run.
     */
    boolean first_pref = false;
    private Intent intent;
    private boolean isLogin;
    private boolean judgeLogin;

    /**
     * Message codes for mHandler; GO_ORDER and GO_LOGIN both open HomeActivity, and GO_GUIDE opens
     * GuideActivity.
     */
    private static final int GO_ORDER = 0;
    private static final int GO_LOGIN = 1;
    private static final int GO_GUIDE = 2;

    /**
     * Created during construction, so it is bound to the main thread's looper. Every branch calls
     * finish(), so the splash does not stay in the back stack.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_ORDER:
                    intent = new Intent(StartAPPActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case GO_LOGIN:
                    intent = new Intent(StartAPPActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case GO_GUIDE:
                    intent = new Intent(StartAPPActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: the analytics event and push setup run before processUI schedules the jump.
     * The getDataFromOtherComponent, findViewFromLayout and processUIByNet hooks do nothing here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobStatistics();
        startBaiduPushWork();
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * Same first-run branch as processUI but without the login check: it schedules GO_LOGIN or
     * GO_GUIDE after 1500 ms.
     */
    private void init() {
        // 读取SharedPreferences中记录的是否首次运行
        first_pref = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
                .getBoolean("isFirstIn", true);

        // 判断程序是否第一次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!first_pref) {
            mHandler.sendEmptyMessageDelayed(GO_LOGIN, 1500);
        }
        else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, 1500);
        }
    }

    /**
     * right now ,Mob statistic started
     */
    private void MobStatistics() {
        MobclickAgent.onEvent(this, "startApp");
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {

    }

    @Override
    public void processUI() {
        // The login flag only chooses between GO_ORDER and GO_LOGIN, and both lead to
        // HomeActivity.
        judgeLogin = SharedPreferencesUtil.getBooleanValue(StartAPPActivity.this,
                Constants.spXmlName,
                Constants.spLoginStatus);
        first_pref = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE)
                .getBoolean("isFirstIn", true);

        // 判断程序是否第一次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (!first_pref) {
            if (judgeLogin) {
                mHandler.sendEmptyMessageDelayed(GO_ORDER, 1500);
            }
            else {
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, 1500);
            }
        }
        else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, 1500);
        }

    }

    @Override
    public void processUIByNet() {
    }

    @Override
    protected void onDestroy() {
        // A null token matches every callback and message, so a delayed jump still queued when the
        // splash is destroyed never starts the next screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void startBaiduPushWork() {
        // Loads the push helper's stored log text into its static cache before push work starts.
        BaiduPushMessageUtils.logStringCache = BaiduPushMessageUtils.getLogText(getApplicationContext());

        // getIdentifier looks up resources by name at run time and returns 0 for a name it cannot
        // find. The custom layout and ids below are resolved this way against this package.
        Resources resource = getResources();
        String pkgName = getPackageName();

        // 以apikey的方式登录，apikey从manifest的meta-data中读取
        PushManager.startWork(getApplicationContext(),
                0,
                BaiduPushMessageUtils.getMetaValue(this, "api_key"));

        // Push: 自定义通知栏样式
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Auto-cancel removes the notification when the user taps it, and the defaults add
        // vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        // The status bar icon is the application's own launcher icon.
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setNotificationTitle("\u8bf8\u845b\u5546\u57ce");
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));

        // The sound is a URI into the internal audio media store, built by appending a row id to
        // its content URI.
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());

        // Registers the builder with the push SDK under id 1.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * Runs only for a logged-in user and sends an unencrypted IsShowInquiry request. A "Y" answer
     * (any case) with respCode 0 is saved, and any other answer leaves the saved value as it was.
     */
    private void processInquiryVisibility() {

        isLogin = SharedPreferencesUtil.getBooleanValue(StartAPPActivity.this, Constants.spXmlName,
                Constants.spLoginStatus);
        SharedPreferencesUtil.getStringValue(StartAPPActivity.this, Constants.spXmlName,
                Constants.spIsShowInquiry);

        if (isLogin) {
            IsShowInquiryRequestFilter isShowInquiryRequestFilter = new IsShowInquiryRequestFilter(this);
            isShowInquiryRequestFilter.isNeedEncrypt = false;
            isShowInquiryRequestFilter.upLoaddingJson(isShowInquiryRequestFilter.isShowInquiryRequestBean);
            isShowInquiryRequestFilter.setDebug(false);
            isShowInquiryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<IsShowInquiry>() {
                @Override
                public void onSuccess(IsShowInquiry result) {

                    // respCode must be numeric; Integer.parseInt throws NumberFormatException
                    // otherwise.
                    switch (Integer.parseInt(result.respCode)) {
                        case 0:
                            if (result.isShowInquiry.equalsIgnoreCase("Y")) {
                                SharedPreferencesUtil.setStringValue(StartAPPActivity.this,
                                        Constants.spXmlName,
                                        Constants.spIsShowInquiry,
                                        result.isShowInquiry);
                            }
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    // 网络请求出错
                }

            });
        }


    }


}
