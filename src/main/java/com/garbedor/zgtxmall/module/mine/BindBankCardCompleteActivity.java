/*
 * Shows the final step after a bank card is bound: a completion button that routes the user
 * onward, and a button for setting a safety password that is hidden once the server reports that
 * one exists. onCreate reads the optional "from" code, binds the views and starts a login-gated
 * request. That request's callbacks switch the password button through the shared mIsSetSafeWord
 * flag. The completion button scans the application-wide jumpActivityList for a balance or
 * red-package screen to return to, falls back to HomeActivity, and then finishes this screen.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.password.CapitalAccountManagePasswordActivity;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.RedPackageTakeOutInfoRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

/***
 * activity_bind_bankcard_complete
 */
public class BindBankCardCompleteActivity extends BaseActivity implements
        View.OnClickListener {


    /**
     * Source code read from the "from" extra; it stays -1 when the screen is opened through
     * openActivity, which puts no extra.
     */
    private int isFrom = -1;
    private ImageView backBtn;
    private TextView titleNameTv;
    private Button bind_complete_bt; // 完成按钮
    private RelativeLayout rl_root_view;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, BindBankCardCompleteActivity.class);
        context.startActivity(intent);
    }

    /***
     * 设置标记
     *
     * @param context
     * @param fromCode
     */
    public static void openActivityForFrom(Context context, int fromCode) {
        Intent intent = new Intent(context, BindBankCardCompleteActivity.class);
        // The key "from" must match the one read in getDataFromOtherComponent.
        intent.putExtra("from", fromCode);
        context.startActivity(intent);
    }


    private Button set_safe_password_bt;
    /**
     * True only after a server reply whose isSetSafeWord is exactly "Y"; the request callbacks
     * write it and then derive the password button's visibility from it.
     */
    private boolean mIsSetSafeWord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bankcard_complete);
        // Intent data is read before the views are bound, and findViewFromLayout also starts the
        // network request, so the button that the callbacks change is already bound when they run.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        isFrom = getIntent().getIntExtra("from", -1);
    }

    @Override
    public void findViewFromLayout() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.bind_bank_card));

        backBtn.setOnClickListener(this);

        bind_complete_bt = (Button) findViewById(R.id.bind_complete_bt);
        bind_complete_bt.setOnClickListener(this);

        set_safe_password_bt = (Button) findViewById(R.id.set_safe_password_bt);
        set_safe_password_bt.setOnClickListener(this);


        // Nothing in this class has changed the flag from its declared false at this point, so the
        // button starts visible until the server reply arrives.
        if (mIsSetSafeWord) {
            //  如果用户已经设置了安全密码，则不显示设置
            set_safe_password_bt.setVisibility(View.GONE);
        } else {
            set_safe_password_bt.setVisibility(View.VISIBLE);
        }

        // The request is sent only after set_safe_password_bt is bound, because its callbacks
        // write that button's visibility.
        getTakeoutSettingNetData();


    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.set_safe_password_bt:
                // 设置安全密码
                intent = new Intent(this, CapitalAccountManagePasswordActivity.class);
                // The mode is handed over through a static field rather than an intent extra, so
                // it is assigned before startActivity.
                CapitalAccountManagePasswordActivity.passwordType = "set";
                startActivity(intent);
                break;
            case R.id.bind_complete_bt:
                // 完成
                if (!CollectionsWrapper.isEmpty(ZgMallApplicationLike.jumpActivityList)) {
                    // 回到相应界面
                    Class enterClass = null;
                    String balanceEnchashmentActivityName = MyBalanceActivity.class.getName();
                    String myRedPackageActivityName = MyRedPackageActivity.class.getName();
                    // Entries are checked in list order, and the first one naming either screen
                    // wins. For example, the class names [HomeActivity, MyRedPackageActivity,
                    // MyBalanceActivity] pick MyRedPackageActivity. Entries are compared with
                    // getName(), so they must hold fully qualified class names.
                    for (int i = 0; i < ZgMallApplicationLike.jumpActivityList.size(); i++) {
                        if (TextUtils.equals(ZgMallApplicationLike.jumpActivityList.get(i), balanceEnchashmentActivityName)) {
                            enterClass = MyBalanceActivity.class;
                            break;
                        } else if (TextUtils.equals(ZgMallApplicationLike.jumpActivityList.get(i), myRedPackageActivityName)) {
                            // 红包提现
                            enterClass = MyRedPackageActivity.class;
                            break;
                        }
                    }

                    // A list with no matching entry, for example one holding only other screens,
                    // sends the user home, as an empty list does.
                    if (enterClass == null) {
                        enterClass = HomeActivity.class;
                    }

                    Intent enterIntent = new Intent(BindBankCardCompleteActivity.this, enterClass);
                    // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
                    // instance of the target and delivers this intent to that instance instead of
                    // creating a second one.
                    enterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Only this branch attaches the bind_complete_info extra; the empty-list path
                    // below starts HomeActivity without it.
                    enterIntent.putExtra("bind_complete_info", "待定");
                    startActivity(enterIntent);
                } else {
                    Intent enterIntent = new Intent(BindBankCardCompleteActivity.this, HomeActivity.class);
                    enterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(enterIntent);
                }
                // Finishing after either start removes this screen, so pressing back does not
                // return to it.
                finish();
                break;
            case R.id.back:
                // 返回
                finish();
                break;

            default:
                break;
        }
    }

    /***
     * 获取提现的设置情况
     */
    private void getTakeoutSettingNetData() {
        // Users who are not logged in get no request, which leaves the button in its initial
        // visible state.
        if (UserUtil.isLogin()) {
            RedPackageTakeOutInfoRequestFilter redPackageTakeOutInfoRequestFilter = new RedPackageTakeOutInfoRequestFilter(BindBankCardCompleteActivity.this);
            // The request is encrypted and runs without a loading overlay; the root layout is
            // passed to the filter for its error handling.
            redPackageTakeOutInfoRequestFilter.isNeedEncrypt = true;
            redPackageTakeOutInfoRequestFilter.isNeedLoaddingLayout = false;
            redPackageTakeOutInfoRequestFilter.isTransparence = true;
            redPackageTakeOutInfoRequestFilter.isNeedKeepLoadingLayout = false;
            redPackageTakeOutInfoRequestFilter.offerErrorParams(rl_root_view);
            redPackageTakeOutInfoRequestFilter.upLoaddingJson(redPackageTakeOutInfoRequestFilter.redPackageTakeOutInfoRequestBean);
            redPackageTakeOutInfoRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPackageTakeOutResponse>() {
                @Override
                public void onSuccess(RedPackageTakeOutResponse result) {
                    // respCode is parsed as an integer, and both branches below apply the same
                    // rule, so the button follows isSetSafeWord whatever the code is.
                    switch (Integer.valueOf(result.respCode)) {
                        // Only an exact "Y" in isSetSafeWord counts as set; null, empty, "y" or
                        // "N" all leave the button visible.
                        case 0:
                            // 请求成功
                            if (result != null && !TextUtils.isEmpty(result.isSetSafeWord) &&
                                    TextUtils.equals(result.isSetSafeWord, "Y")) {
                                //  如果用户已经设置了安全密码，则不显示设置
                                mIsSetSafeWord = true;
                            } else {
                                mIsSetSafeWord = false;
                            }

                            if (mIsSetSafeWord) {
                                //  如果用户已经设置了安全密码，则不显示设置
                                set_safe_password_bt.setVisibility(View.GONE);
                            } else {
                                set_safe_password_bt.setVisibility(View.VISIBLE);
                            }

                            break;
                        default:
                            if (result != null && !TextUtils.isEmpty(result.isSetSafeWord) &&
                                    TextUtils.equals(result.isSetSafeWord, "Y")) {
                                //  如果用户已经设置了安全密码，则不显示设置
                                mIsSetSafeWord = true;
                            } else {
                                mIsSetSafeWord = false;
                            }

                            if (mIsSetSafeWord) {
                                //  如果用户已经设置了安全密码，则不显示设置
                                set_safe_password_bt.setVisibility(View.GONE);
                            } else {
                                set_safe_password_bt.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError,
                                     int failedType) {
                    // 请求失败
                    if (!mIsSetSafeWord) {
                        mIsSetSafeWord = false;
                    }

                    if (mIsSetSafeWord) {
                        //  如果用户已经设置了安全密码，则不显示设置
                        set_safe_password_bt.setVisibility(View.GONE);
                    } else {
                        set_safe_password_bt.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
