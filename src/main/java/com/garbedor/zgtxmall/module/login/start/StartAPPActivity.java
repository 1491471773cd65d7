/*
 * Splash screen shown at launch that decides where the app goes next. onCreate logs a launch
 * event, registers the push service with a custom notification layout, and then runs processUI.
 * processUI starts an asynchronous start-ad request, reads the first-use flag and queues a delayed
 * message. When the message arrives, mHandler opens either GuideActivity or HomeActivity and
 * finishes the splash. It tells HomeActivity whether to show a start ad, based on flags that the
 * network callback and the cached ad JSON set.
 */
package com.garbedor.zgtxmall.module.login.start;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.BaiduPushMessageUtils;
import com.garbedor.zgtxmall.common.util.NetPicToByte;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.IsShowInquiry;
import com.garbedor.zgtxmall.network.javabean.StartGuideAD;
import com.garbedor.zgtxmall.network.requestfilter.IsShowInquiryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.StartGuideADRequestFilter;

/**
 * Description:APP启动
 */
public class StartAPPActivity extends BaseActivity
{
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    boolean first_pref = false;
    private Intent intent;
    private boolean isLogin;
    /**
     * Only isHasLocalGuideAD has an explicit initializer, but both fields default to false.
     */
    private boolean isHasNetGuideAD, isHasLocalGuideAD = false;
    private boolean isNeedDefaultGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobStatistics();
        startBaiduPushWork();
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    private void MobStatistics()
    {
        //统计app启动
        MobclickAgent.onEvent(this, "startApp");
    }

    @Override
    public void getDataFromOtherComponent()
    {

    }

    @Override
    public void findViewFromLayout()
    {

    }

    @Override
    public void processUI()
    {
        getGuidePic();
        getIsFirstUse();
        jumpToWhere();
    }

    /**
     * Message codes for mHandler; handleMessage acts on GO_HOME and GO_GUIDE.
     */
    private static final int GO_AD = 1;
    private static final int GO_HOME = 0;
    private static final int GO_GUIDE = 2;

    private void jumpToWhere()
    {
        // The guide is chosen only when this is the first use and isNeedDefaultGuide is set; every
        // other case goes home after the same delay.
        if (first_pref) {
            if (isNeedDefaultGuide) {
                // The handler reads the ad flags only after this 1500 ms delay, so an ad response
                // that arrives later is not taken into account.
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, 1500);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_HOME, 1500);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, 1500);
        }
    }

    private void getIsFirstUse()
    {
        SharedPreferences preference = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // Defaults to true when the key has never been written, so a fresh install counts as first
        // use.
        first_pref = preference.getBoolean("isFirstIn", true);
    }


    @Override
    public void processUIByNet()
    {

    }

    @Override
    protected void onDestroy()
    {
        // Drops any pending GO_* message so that a destroyed splash does not start another
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Created during field initialization on the UI thread, so handleMessage runs on the main
     * looper and can start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case GO_HOME:
                    intent = new Intent(StartAPPActivity.this, HomeActivity.class);
                    // On first use no start ad is shown. Otherwise both a non-empty network ad
                    // list and a non-empty cached JSON are required; network ads with an empty
                    // cache give false.
                    if (first_pref) {
                        intent.putExtra("isShowStartAD", false);
                    } else {
                        ifHasGuideAd();
                        if (isHasNetGuideAD && isHasLocalGuideAD) {
                            intent.putExtra("isShowStartAD", true);
                        } else {
                            intent.putExtra("isShowStartAD", false);
                        }
                    }
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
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

    private void startBaiduPushWork()
    {
        // Loads the cached push log text into the helper's static field before push registration
        // starts.
        BaiduPushMessageUtils.logStringCache = BaiduPushMessageUtils.getLogText(getApplicationContext());

        Resources resource = this.getResources();
        String pkgName = this.getPackageName();

        // Registers with the push service using the value that getMetaValue returns for the key
        // api_key.
        PushManager.startWork(getApplicationContext(), 0, BaiduPushMessageUtils.getMetaValue(this, "api_key"));
        // Layout and view ids are looked up by name at runtime; getIdentifier returns 0 when a
        // name is not found.
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setNotificationTitle("星河购物");
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        // Registers the custom builder under id 1.
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * Sends a request only when a user is logged in. On respCode 0 it stores the flag only if it
     * equals "Y" ignoring case, so any other answer leaves the stored value unchanged. Failures
     * are ignored.
     */
    private void processInquiryVisibility()
    {
        isLogin = UserUtil.isLogin();
        SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spIsShowInquiry);
        if (isLogin) {
            IsShowInquiryRequestFilter isShowInquiryRequestFilter = new IsShowInquiryRequestFilter(this);
            isShowInquiryRequestFilter.isNeedEncrypt = false;
            isShowInquiryRequestFilter.upLoaddingJson(isShowInquiryRequestFilter.isShowInquiryRequestBean);
            isShowInquiryRequestFilter.setDebug(false);
            isShowInquiryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<IsShowInquiry>() {
                @Override
                public void onSuccess(IsShowInquiry result)
                {
                    // respCode is parsed as an integer, and only 0 is handled.
                    switch (Integer.parseInt(result.respCode)) {
                        case 0:
                            if (result.isShowInquiry.equalsIgnoreCase("Y")) {
                                SharedPreferencesUtil.setStringValue(StartAPPActivity.this, Constants.spXmlName, Constants.spIsShowInquiry, result.isShowInquiry);
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType)
                {

                }
            });
        }
    }


    /**
     * Requests the start-ad list without encryption and, on success, caches it for later launches.
     * A failed request leaves isHasNetGuideAD at its previous value.
     */
    private void getGuidePic()
    {
        StartGuideADRequestFilter startGuideADRequestFilter = new StartGuideADRequestFilter(this);
        startGuideADRequestFilter.isNeedEncrypt = false;
        startGuideADRequestFilter.upLoaddingJson(startGuideADRequestFilter.startGuideADRequestBean);
        startGuideADRequestFilter.setDebug(false);
        startGuideADRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<StartGuideAD>() {
            @Override
            public void onSuccess(final StartGuideAD result)
            {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // A null or empty ad list marks that no network ad is available and caches
                        // nothing.
                        if (result.adContents != null && result.adContents.size() > 0) {
                            isHasNetGuideAD = true;
                            // The image is downloaded on a separate thread because Android forbids
                            // network access on the main thread. Only the first ad's image is
                            // fetched, and it is written to guide.png under the app's file path.
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    byte[] btImg = NetPicToByte.getImageFromNetByUrl(result.adContents.get(0).imageUrl);
                                    String localPath = NetPicToByte.getSystemFilePath(StartAPPActivity.this);
                                    NetPicToByte.writeImageToDisk(btImg, localPath + "/guide.png");

                                }
                            }).start();
                            // The whole response is serialized and stored at once, without waiting
                            // for the image download to finish.
                            Gson g = new Gson();
                            String newjson = g.toJson(result);
                            SharedPreferencesUtil.setStringValue(StartAPPActivity.this, Constants.spXmlName, Constants.spStartAD, newjson);
                        } else {
                            isHasNetGuideAD = false;
                        }
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType)
            {

            }


        });

    }

    private void ifHasGuideAd()
    {
        SharedPreferencesUtil.getStringValue(StartAPPActivity.this, Constants.spXmlName, Constants.spStartAD);
        // Reads the cached start-ad JSON written by getGuidePic.
        String adJson = SharedPreferencesUtil.getStringValue(StartAPPActivity.this, Constants.spXmlName, Constants.spStartAD);
        // Any non-empty stored JSON counts as a local ad, whether or not the image file has
        // finished writing.
        if (adJson.length() > 0) {
            isHasLocalGuideAD = true;
        } else {
            isHasLocalGuideAD = false;
        }
    }


}
