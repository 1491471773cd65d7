/*
 * Presents the asset menu, with entries for balance, red packets, bank card and safety password,
 * and routes each entry by the user's account state. processUIByNet asks the server for take-out
 * settings when the user is logged in. Its success callback sets mIsBindBank and mIsSetSafeWord
 * from "Y" flags in the response, and the bank-card and password handlers read those flags on
 * every click. Until a reply arrives both flags stay false, so clicks meanwhile behave as for a
 * user with no card bound and no password set. Every menu entry navigates only after specilCheck
 * from the MyOnClickListener base passes.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.password.CapitalAccountManagePasswordActivity;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.RedPackageTakeOutInfoRequestFilter;

public class MyAssetsMenuActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private RelativeLayout rl_my_balance;
    private RelativeLayout rl_my_red_packet;
    private RelativeLayout rl_bank_card;
    private RelativeLayout rl_settint_safe_pwd;
    private TextView titleNameTv;
    private Context mContext;
    /**
     * Assigned only when respCode parses to 0; the default branch does not store the response.
     */
    private RedPackageTakeOutResponse redPackageTakeOutResponse;
    /**
     * Starts false and changes only in the request callback; it decides between the no-card and
     * already-bound screens.
     */
    private boolean mIsBindBank = false;
    /**
     * Read only when a card is bound; it chooses set versus reset mode for the password screen.
     */
    private boolean mIsSetSafeWord = false;
    /**
     * Root view group handed to the request filter through offerErrorParams.
     */
    private ViewGroup activity_my_assets_menu;

    public static void openActivity(Context mContext) {
        Intent intent = new Intent(mContext, MyAssetsMenuActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assets_menu);
        mContext = this;
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        activity_my_assets_menu = (ViewGroup) findViewById(R.id.activity_my_assets_menu);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        // The title comes from a string resource, so the back button and title are the only rows
        // wired to this activity's own onClick.
        titleNameTv.setText(ToolBox.getString(R.string.my_assets));

        backBtn.setOnClickListener(this);
        rl_my_balance = (RelativeLayout) findViewById(R.id.rl_my_balance);
        rl_my_red_packet = (RelativeLayout) findViewById(R.id.rl_my_red_packet);
        rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);
        rl_settint_safe_pwd = (RelativeLayout) findViewById(R.id.rl_settint_safe_pwd);
    }

    @Override
    public void processUI() {
        rl_my_balance.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Navigation happens only when specilCheck returns true; when it does not, the
                // click has no effect here.
                if (super.specilCheck(MyAssetsMenuActivity.this, true, 10)) {
                    Intent toBalance = new Intent(MyAssetsMenuActivity.this, MyBalanceActivity.class);
                    startActivity(toBalance);
                }
            }
        });

        rl_my_red_packet.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The statistics event is sent before specilCheck, so it is counted even when
                // navigation is then blocked.
                MobUtil.MobStatistics(MyAssetsMenuActivity.this, 0, "My_Red_click", 0);
                if (super.specilCheck(MyAssetsMenuActivity.this, true, 10)) {
                    MyRedPackageActivity.openActivity(MyAssetsMenuActivity.this);
                }
            }
        });

        rl_bank_card.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (super.specilCheck(MyAssetsMenuActivity.this, true, 10)) {
                    // Chooses the screen from the cached flag rather than a fresh request, so a
                    // card bound after this menu opened is not seen until the activity is
                    // recreated.
                    if (!mIsBindBank) {
                        NoBindBankCardActivity.openActivity(mContext);
                    } else {
                        AlreadyBindBankCardInfoActivity.openActivity(mContext);
                    }
                }
            }
        });

        rl_settint_safe_pwd.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (super.specilCheck(MyAssetsMenuActivity.this, true, 10)) {
                    // With no bound card the user gets a dialog instead of the password screen;
                    // its positive button opens the card-binding screen and its negative button
                    // only dismisses it.
                    if (!mIsBindBank) {
                        AlertDialog.Builder builder = new  AlertDialog.Builder(mContext)
                                .setTitle("\u63d0\u793a")
                                .setMessage("\u8bbe\u7f6e\u5b89\u5168\u5bc6\u7801\u9700\u5148\u7ed1\u5b9a\u4e00\u5f20\u50a8\u84c4\u5361")
                                .setPositiveButton("\u53bb\u8bbe\u7f6e", new DialogInterface.OnClickListener() {

                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        dialog.dismiss();
                                        NoBindBankCardActivity.openActivity(mContext);//去绑定银行卡
                                    }
                                })
                                .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        dialog.dismiss();
                                    }
                                });
                        if (!(builder instanceof AlertDialog.Builder)) {
                            builder.show();
                        } else {
                            VdsAgent.showAlertDialogBuilder( builder);
                        }
                    } else {
                        // Both branches open the same activity and differ only in the static
                        // passwordType, "set" before a password exists and "reset" after, which
                        // must be written before startActivity.
                        if (!mIsSetSafeWord) {
                            Intent intentSetPassword = new Intent(mContext, CapitalAccountManagePasswordActivity.class);
                            CapitalAccountManagePasswordActivity.passwordType = "set";
                            startActivity(intentSetPassword);
                        } else {
                            Intent intentSetPassword = new Intent(mContext, CapitalAccountManagePasswordActivity.class);
                            CapitalAccountManagePasswordActivity.passwordType = "reset";
                            startActivity(intentSetPassword);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void processUIByNet() {
        // Runs last in onCreate, after the click handlers that depend on the flags are installed.
        getTakeoutSettingNetData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getTakeoutSettingNetData() {
        // When the user is not logged in no request is sent and both flags keep their false
        // defaults.
        if (UserUtil.isLogin()) {
            // mContext is cast to BaseParentActivity, so this activity must be one for the filter
            // to be built.
            RedPackageTakeOutInfoRequestFilter redPackageTakeOutInfoRequestFilter = new RedPackageTakeOutInfoRequestFilter(((BaseParentActivity) mContext));
            redPackageTakeOutInfoRequestFilter.isNeedEncrypt = true;
            redPackageTakeOutInfoRequestFilter.isNeedLoaddingLayout = true;
            redPackageTakeOutInfoRequestFilter.isTransparence = true;
            redPackageTakeOutInfoRequestFilter.offerErrorParams(activity_my_assets_menu);
            // The filter's own request bean is uploaded as the body before sendRequest; options
            // such as encryption and the loading layout are set first so that they apply to this
            // call.
            redPackageTakeOutInfoRequestFilter.upLoaddingJson(redPackageTakeOutInfoRequestFilter.redPackageTakeOutInfoRequestBean);
            redPackageTakeOutInfoRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPackageTakeOutResponse>() {

                @Override
                public void onSuccess(RedPackageTakeOutResponse response) {
                    // respCode must be a numeric string, because Integer.valueOf throws on null or
                    // non-numeric text before any case runs.
                    switch (Integer.valueOf(response.respCode)) {
                        case 0:
                            redPackageTakeOutResponse = response;
                            // Only the exact string "Y" sets true. Example: "Y" gives true, while
                            // "y", "N", "" or null give false.
                            if (response != null && !TextUtils.isEmpty(response.isBindBank) && TextUtils.equals(response.isBindBank, "Y")) {//1、用户是否绑定银行卡
                                mIsBindBank = true;
                            } else {
                                mIsBindBank = false;
                            }
                            if (response != null && !TextUtils.isEmpty(response.isSetSafeWord) && TextUtils.equals(response.isSetSafeWord, "Y")) {//2、用户是否设置安全密码
                                mIsSetSafeWord = true;
                            } else {
                                mIsSetSafeWord = false;
                            }
                            break;
                        default:
                            // The non-zero branch parses both flags exactly as case 0 does, so a
                            // reply with an error code still updates them; only
                            // redPackageTakeOutResponse is left unset.
                            if (response != null && !TextUtils.isEmpty(response.isBindBank) && TextUtils.equals(response.isBindBank, "Y")) {//1、用户是否绑定银行卡
                                mIsBindBank = true;
                            } else {
                                mIsBindBank = false;
                            }
                            if (response != null && !TextUtils.isEmpty(response.isSetSafeWord) && TextUtils.equals(response.isSetSafeWord, "Y")) {//2、用户是否设置安全密码
                                mIsSetSafeWord = true;
                            } else {
                                mIsSetSafeWord = false;
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError requestError, int type) {
                    // On failure both flags keep the values they already had, so after a failed
                    // first request they remain false.
                    if (!mIsBindBank) {//1、用户是否绑定银行卡
                        mIsBindBank = false;
                    }
                    if (!mIsSetSafeWord) {//2、用户是否设置安全密码
                        mIsSetSafeWord = false;
                    }
                }
            });
        }
    }
}
