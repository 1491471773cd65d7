/*
 * Abstract activity base on BaseParentActivity. On creation it sets up the crash handler, may
 * record its class name in the shared jumpActivityList, and adds itself to runningActivityList;
 * onDestroy takes both entries out again. It hides the soft keyboard when a touch lands outside
 * the focused EditText and reports pages and time to MobclickAgent. Network failures caused by a
 * connect timeout are posted to CrashReport with city and interface details. Subclasses supply
 * getDataFromOtherComponent, findViewFromLayout and processUI.
 */
package com.garbedor.zgtxmall.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.BaseParentActivity;
import com.example.httputil.EntryPageName;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.common.util.CrashHandler;
import com.garbedor.zgtxmall.common.util.LocationUtil;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 使用自己网络库的Activity
 */
public abstract class BaseNoNetActivity extends BaseParentActivity {

    /**
     * mContext
     */
    protected Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("TAG", "onCreate " + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        mContext = this;
        //初始化 处理信息
        processCrash();
        //初始化 处理如何跳转
        processJumpActivityList();
        // The list is static, so it holds each instance from its creation until onDestroy removes
        // it.
        ZgMallApplicationLike.runningActivityList.add(this);

    }

    /**
     * 获取界面传递的信息
     */
    public abstract void getDataFromOtherComponent();
    /**
     * 获取UI中的元素
     */
    public abstract void findViewFromLayout();
    /**
     * 处理当前UI
     */
    public abstract void processUI();

    /**
     * 审核账号
     */
    private void accountAudit() {
    }

    /**
     * 处理崩溃
     */
    private void processCrash() {
        // Runs on every activity creation, initialising the shared handler again with the
        // application context.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * 处理 跳转队列
     */
    private void processJumpActivityList() {
        // The call that finds the list null only creates it and adds nothing. So the first
        // activity created is not recorded, while a later one such as an order page is.
        if (ZgMallApplicationLike.jumpActivityList == null ) {
            ZgMallApplicationLike.jumpActivityList = new ArrayList<>();
        }else{
            // Each class name is stored at most once, and HomeActivity is never stored here.
            // Because of this, destroying either of two open instances of one class removes that
            // single entry.
            if(!ZgMallApplicationLike.jumpActivityList.contains(this.getClass().getName())
                    && !getClass().getName().equals(HomeActivity.class.getName())){
                ZgMallApplicationLike.jumpActivityList.add(this.getClass().getName());

            }
        }

        if(ZgMallApplicationLike.jumpActivityList.size() > 0){
            for (int i = ZgMallApplicationLike.jumpActivityList.size() - 1 ; ( i<ZgMallApplicationLike.jumpActivityList.size()
                    && i>=0) ; i--) {
            }
        }
    }

    /**
     * dispatchTouchEvent事件 隐藏软键盘使用
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event still goes on to super, so normal dispatch
        // is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * isShouldHideKeyboard 判断点击的是否是EditText
     *
     * @return boolean
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // rectangle. Any other focused view, or none, leaves the keyboard alone.
        if (v != null && (v instanceof EditText)) {
            // Activity-level events carry window coordinates, which match getLocationInWindow. For
            // example, an EditText at (40,200) sized 300x60 spans x 40..340 and y 200..260. The
            // bounds are exclusive, so a touch at (340,230) counts as outside and hides the
            // keyboard.
            int[] l = {0,0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * hideKeyboard
     *
     * @param token
     */
    private void hideKeyboard(IBinder token) {
        // A view not attached to a window gives a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("pagestart" + this.getClass().getName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("pageend" + this.getClass().getName()); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }


    /**
     * netFailed
     *
     * @param e
     * @param result
     * @param actName
     */
    @Override
    public void netFailed(Exception e, String result, String actName) {
        // Failures with a null exception are ignored entirely, even if result mentions a timeout.
        if(e != null){
            Logger.d("netFailed",""+e.getMessage());

            // A timeout is found either from the exception's direct cause or from the text
            // ConnectTimeoutException in result. All other failures are only logged.
            if((e.getCause()!=null && e.getCause() instanceof ConnectTimeoutException)
                    || (!TextUtils.isEmpty(result) && result.contains("ConnectTimeoutException"))){

                // 上报连接超时异常
                CrashReport.setUserSceneTag(this, 39078);
                // Uses the live location's city when its name is non-empty, otherwise the city
                // saved in shared preferences.
                if(LocationUtil.mLocation != null && !TextUtils.isEmpty(LocationUtil.mLocation.cityName)){
                    CrashReport.putUserData(this, "cityName", LocationUtil.mLocation.cityName);
                }else {
                    CrashReport.putUserData(this, "cityName", SharedPreferencesUtil.getStringValue(this,Constants.spXmlName,Constants.spCityName_APP_CITY_SELECT));
                }
                // actName must parse as an int. Otherwise the parse throws and is printed,
                // interfaceName is not added, and the exception is still posted.
                try {
                    CrashReport.putUserData(this, "interfaceName", EntryPageName.getURL(Integer.parseInt(actName)));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                CrashReport.postCatchedException(e);
                CrashReport.setUserSceneTag(this, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {

        //将当前页面从list中移除
        removeOldActivity(this);
        ZgMallApplicationLike.runningActivityList.remove(this);

        super.onDestroy();
        Logger.i("TAG", "onDestroy " + this.getClass().getSimpleName());
    }

    /**
     * 将当前页面从list中移除
     * @param activity
     */
    public void removeOldActivity(Activity activity){
        String className =activity.getClass().getName();
        try {
            // Removes the first entry equal to the class name, where -1 means absent. If the list
            // is null, indexOf throws and the catch prints it.
            int currentClassPosition = ZgMallApplicationLike.jumpActivityList.indexOf( className);
            if(currentClassPosition!=-1){
                ZgMallApplicationLike.jumpActivityList.remove(currentClassPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
