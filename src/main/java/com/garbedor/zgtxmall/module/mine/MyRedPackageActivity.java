/*
 * Shows the user's red-packet balances (available, not available and cumulative) and whether a
 * bank card is bound and a safe password is set, and gates the withdraw button on those states.
 * onCreate binds the views and then fires two independent requests. The balance request reports to
 * the getMyPackageInfoRequest field, which stores myRedPackageMoneyResponse and fills the three
 * amount labels. The settings request stores redPackageTakeOutResponse and sets mIsBindBank and
 * mIsSetSafeWord, which onClick reads to choose a dialog, screen or toast. onNewIntent repeats
 * both requests, and three info icons toggle popups that close themselves after three seconds.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.controller.MyRedPackageController;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.password.CapitalAccountManagePasswordActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketIncomeAndExpensesActivity;
import com.garbedor.zgtxmall.network.javabean.MyRedPackageMoneyResponse;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.RedPackageTakeOutInfoRequestFilter;

/**
 * Every clickable view in findViewFromLayout registers this activity as its listener, so all taps
 * go through the single switch in onClick, keyed on view id.
 */
public class MyRedPackageActivity extends BaseActivity implements View.OnClickListener {

    public static final String BIND_COMPLETE_INFO = "bind_complete_info";

    /**
     * Root layout of the screen; both network requests receive it, the balance request as an
     * argument and the settings request through offerErrorParams.
     */
    private RelativeLayout rootView;

    private ImageView backBtn;
    private TextView titleNameTv;

    /**
     * Withdraw button; its click runs the longest decision tree in onClick, combining the stored
     * settings response with the two boolean flags.
     */
    private Button get_balance_bt;
    private RelativeLayout rl_redPackage_history;

    private ImageView img_available_introduce;
    private ImageView img_not_available_introduce;
    private ImageView img_cumulative_introduce;


    /**
     * Bank-card row; a tap opens the bind screen or the bound-card info screen depending on
     * mIsBindBank.
     */
    private RelativeLayout rl_bankcard_bind;
    /**
     * Shows the already_bind or no_bind string, written only by the settings request callbacks.
     */
    private TextView tv_bankcard_bind_state;

    private RelativeLayout rl_safe_password;
    /**
     * Shows the already_set or no_set string, written alongside mIsSetSafeWord in the same
     * callbacks.
     */
    private TextView tv_safe_password_state;
    /**
     * Filled from ableRedMoney, the same value the withdraw branch checks before opening the
     * withdrawal screen.
     */
    private TextView available_balance_money_tv;
    /**
     * Filled from iceRedMoney of the balance response.
     */
    private TextView tv_not_available_money;
    /**
     * Filled from totalRedMoney of the balance response.
     */
    private TextView tv_cumulative_money;

    /**
     * Assigned this in onCreate; later cast to Activity in the popup timer and to
     * BaseParentActivity for the settings request, so it must stay this activity.
     */
    private Context mContext;

    /**
     * False until a settings response reports "Y"; a tap on withdraw before any response arrives
     * is therefore handled as if no password were set.
     */
    private boolean mIsSetSafeWord = false;
    /**
     * False until a settings response reports isBindBank "Y"; read by the withdraw, bank-card and
     * safe-password rows.
     */
    private boolean mIsBindBank = false;

    //账户信息应答参数
    private RedPackageTakeOutResponse redPackageTakeOutResponse;

    //账户金额应答参数
    private MyRedPackageMoneyResponse myRedPackageMoneyResponse;

    //处理弹窗的延时
    private Handler mHandler = new Handler();
    /**
     * One window per info icon, 1 for available, 2 for not available, 3 for cumulative;
     * showIntroduce replaces it on each open and the timer sets it to null after closing it.
     */
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;

    /**
     * Records the type of the info popup opened most recently, 1 to 3, or -1 before any has been
     * opened.
     */
    int popType = -1;

    /**
     * Starts this screen with no extras; everything it shows is fetched over the network after
     * creation.
     */
    public static void openActivity(Context mContext) {
        Intent intent = new Intent(mContext, MyRedPackageActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_package);
        mContext = this;
        // The order matters: views are bound before processUIByNet, because both request callbacks
        // write straight into the text views.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * Intentionally empty; the screen reads nothing from its intent.
     */
    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rl_MyRedPackageActivity);

        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.my_red_package));
        backBtn.setOnClickListener(this);

        get_balance_bt = (Button) findViewById(R.id.get_balance_bt);
        get_balance_bt.setOnClickListener(this);

        rl_redPackage_history = (RelativeLayout) findViewById(R.id.rl_redPackage_history);
        rl_redPackage_history.setOnClickListener(this);

        rl_bankcard_bind = (RelativeLayout) findViewById(R.id.rl_bankcard_bind);
        rl_bankcard_bind.setOnClickListener(this);
        tv_bankcard_bind_state = (TextView) findViewById(R.id.tv_bankcard_bind_state);

        rl_safe_password = (RelativeLayout) findViewById(R.id.rl_safe_password);
        rl_safe_password.setOnClickListener(this);
        tv_safe_password_state = (TextView) findViewById(R.id.tv_safe_password_state);


        img_available_introduce = (ImageView) findViewById(R.id.img_available_introduce);
        img_available_introduce.setOnClickListener(this);
        img_not_available_introduce = (ImageView) findViewById(R.id.img_not_available_introduce);
        img_not_available_introduce.setOnClickListener(this);
        img_cumulative_introduce = (ImageView) findViewById(R.id.img_cumulative_introduce);
        img_cumulative_introduce.setOnClickListener(this);

        available_balance_money_tv = (TextView) findViewById(R.id.available_balance_money_tv);
        tv_not_available_money = (TextView) findViewById(R.id.tv_not_available_money);
        tv_cumulative_money = (TextView) findViewById(R.id.tv_cumulative_money);

    }

    /**
     * Intentionally empty; all visible values come from the network callbacks.
     */
    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {
        // The two requests run independently and may finish in either order, so the withdraw logic
        // copes with either response still being null.
        getRedPackageNetData();
        getTakeoutSettingNetData();

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the VdsAgent instrumentation before the switch handles it; the
        // dialog listeners below do the same.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.get_balance_bt:
                //账户信息
                //如果没有绑定银行卡
                if (redPackageTakeOutResponse != null && !TextUtils.isEmpty(redPackageTakeOutResponse.isBindBank) &&
                        TextUtils.equals(redPackageTakeOutResponse.isBindBank,"N")) {
                    // The positive button leads to the binding screen, because the response says
                    // no card is bound.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！")
                            .setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int i) {
                                    VdsAgent.onClick(this, dialog, i);
                                    dialog.dismiss();
                                    NoBindBankCardActivity.openActivity(mContext);
                                }
                            }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int i) {
                            VdsAgent.onClick(this, dialog, i);
                            dialog.dismiss();
                        }
                    });
                    // Passes the finished builder to VdsAgent.showAlertDialogBuilder instead of
                    // calling show() on it here.
                    VdsAgent.showAlertDialogBuilder(builder);
                } else if (redPackageTakeOutResponse != null &&
                        !TextUtils.isEmpty(redPackageTakeOutResponse.isBindBank) &&
                        TextUtils.equals(redPackageTakeOutResponse.isBindBank,"Y")) {
                    // Read only when isBindBank is "Y"; a value of exactly "Y" shows the same
                    // upgrade message, but its positive button opens the bound-card info screen
                    // instead of the bind screen.
                    String isOldBindBank = redPackageTakeOutResponse.isOldBindBank;
                    if (!TextUtils.isEmpty(isOldBindBank) && TextUtils.equals(isOldBindBank,"Y")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！")
                                .setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int i) {
                                        VdsAgent.onClick(this, dialog, i);
                                        dialog.dismiss();
                                        AlreadyBindBankCardInfoActivity.openActivity(mContext);
                                    }
                                }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int i) {
                                VdsAgent.onClick(this, dialog, i);
                                dialog.dismiss();
                            }
                        });
                        VdsAgent.showAlertDialogBuilder(builder);
                    } else {
                        // Checks run in a fixed order: both missing, then bank card only, then
                        // password only. For example, with a bound card but no password, the first
                        // two tests fail and the third dialog offers to set the password.
                        if (!mIsBindBank && !mIsSetSafeWord) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("使用取出功能需先绑定储蓄卡并设置安全密码")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int i) {
                                            VdsAgent.onClick(this, dialog, i);
                                            dialog.dismiss();
                                            NoBindBankCardActivity.openActivity(MyRedPackageActivity.this);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int i) {
                                    VdsAgent.onClick(this, dialog, i);
                                    dialog.dismiss();
                                }
                            });
                            VdsAgent.showAlertDialogBuilder(builder);

                        } else if (!mIsBindBank) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("使用取出功能需先绑定一张储蓄卡")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int i) {
                                            VdsAgent.onClick(this, dialog, i);
                                            dialog.dismiss();
                                            NoBindBankCardActivity.openActivity(MyRedPackageActivity.this);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int i) {
                                    VdsAgent.onClick(this, dialog, i);
                                    dialog.dismiss();
                                }
                            });
                            VdsAgent.showAlertDialogBuilder(builder);
                        } else if (!mIsSetSafeWord) {  //没有设置安全密码
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("使用取出功能需先设置安全密码")
                                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int i) {
                                            VdsAgent.onClick(this, dialog, i);
                                            dialog.dismiss();
                                            Intent intent = new Intent(MyRedPackageActivity.this, CapitalAccountManagePasswordActivity.class);
                                            // The mode is handed over by writing the static
                                            // passwordType on the target class before starting it,
                                            // not through an intent extra. It is "set" here and
                                            // "reset" only in the safe-password row when a
                                            // password already exists.
                                            CapitalAccountManagePasswordActivity.passwordType = "set";
                                            MyRedPackageActivity.this.startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int i) {
                                    VdsAgent.onClick(this, dialog, i);
                                    dialog.dismiss();
                                }
                            });
                            VdsAgent.showAlertDialogBuilder(builder);
                        } else { //取现信息
                            // Withdrawal opens only when a balance response has been stored and
                            // ableRedMoney is above zero. It passes that amount and the literal
                            // "1" to BalanceEnchashmentActivity and logs the "My_takeout_click"
                            // event through MobUtil. A zero amount, a negative amount or a missing
                            // response shows the no-balance toast instead.
                            if (myRedPackageMoneyResponse != null && myRedPackageMoneyResponse.ableRedMoney > 0) {
                                BalanceEnchashmentActivity.openActivity(this, myRedPackageMoneyResponse.ableRedMoney, "1");
                                MobUtil.MobStatistics(this, 0, "My_takeout_click", 0);
                            } else {
                                ToastUtils.showToast(this, "没有可用的余额");
                            }
                        }
                    }
                } else {
                    // Reached when there is no settings response or isBindBank is neither "N" nor
                    // "Y". The decision then rests only on the two flags, in the same order and
                    // with the same dialogs as the "Y" branch above.
                    if (!mIsBindBank && !mIsSetSafeWord) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("使用取出功能需先绑定储蓄卡并设置安全密码")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int i) {
                                        VdsAgent.onClick(this, dialog, i);
                                        dialog.dismiss();
                                        NoBindBankCardActivity.openActivity(MyRedPackageActivity.this);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int i) {
                                VdsAgent.onClick(this, dialog, i);
                                dialog.dismiss();
                            }
                        });
                        VdsAgent.showAlertDialogBuilder(builder);

                    } else if (!mIsBindBank) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("使用取出功能需先绑定一张储蓄卡")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int i) {
                                        VdsAgent.onClick(this, dialog, i);
                                        dialog.dismiss();
                                        NoBindBankCardActivity.openActivity(MyRedPackageActivity.this);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int i) {
                                VdsAgent.onClick(this, dialog, i);
                                dialog.dismiss();
                            }
                        });
                        VdsAgent.showAlertDialogBuilder(builder);
                    } else if (!mIsSetSafeWord) {  //没有设置安全密码
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage("使用取出功能需先设置安全密码")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int i) {
                                        VdsAgent.onClick(this, dialog, i);
                                        dialog.dismiss();
                                        Intent intent = new Intent(MyRedPackageActivity.this, CapitalAccountManagePasswordActivity.class);
                                        CapitalAccountManagePasswordActivity.passwordType = "set";
                                        MyRedPackageActivity.this.startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int i) {
                                VdsAgent.onClick(this, dialog, i);
                                dialog.dismiss();
                            }
                        });
                        VdsAgent.showAlertDialogBuilder(builder);
                    } else { //取现信息
                        // Same gate as the "Y" branch: a positive ableRedMoney from a stored
                        // balance response, otherwise the toast.
                        if (myRedPackageMoneyResponse != null && myRedPackageMoneyResponse.ableRedMoney > 0) {
                            BalanceEnchashmentActivity.openActivity(this, myRedPackageMoneyResponse.ableRedMoney, "1");
                            MobUtil.MobStatistics(this, 0, "My_takeout_click", 0);

                        } else {
                            ToastUtils.showToast(this, "没有可用的余额");
                        }
                    }
                }
                break;

            // Opens the income and expenses list; no data is passed along.
            case R.id.rl_redPackage_history:
                Intent intent = new Intent(this, RedPacketIncomeAndExpensesActivity.class);
                startActivity(intent);
                break;
            case R.id.img_available_introduce:
                // Acts as a toggle. If this icon's popup is showing, the tap only hides it and
                // returns, which has the same effect as break. Otherwise a fresh popup is built.
                // The manual dismiss leaves popupWindow1 non-null but not showing, so the next tap
                // builds a new window.
                if (popupWindow1 != null && popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                    return;
                } else {
                    showIntroduce(1, img_available_introduce);
                    // popType is recorded after showIntroduce has created and shown the window.
                    popType = 1;
                }

                break;
            case R.id.img_not_available_introduce:
                // Same toggle as the first icon, for popupWindow2.
                if (popupWindow2 != null && popupWindow2.isShowing()) {
                    popupWindow2.dismiss();
                    return;
                } else {
                    showIntroduce(2, img_not_available_introduce);
                    popType = 2;
                }

                break;
            case R.id.img_cumulative_introduce:
                // Same toggle as the first icon, for popupWindow3.
                if (popupWindow3 != null && popupWindow3.isShowing()) {
                    popupWindow3.dismiss();
                    return;
                } else {
                    showIntroduce(3, img_cumulative_introduce);
                    popType = 3;
                }

                break;

            case R.id.rl_bankcard_bind:
                // Routing depends only on the flag, not on the stored response, so before the
                // settings request succeeds the tap always opens the bind screen.
                if (!mIsBindBank) {
                    NoBindBankCardActivity.openActivity(this);
                } else {
                    AlreadyBindBankCardInfoActivity.openActivity(this);
                }
                break;
            case R.id.rl_safe_password:

                // A safe password can only be set after binding a card. Without a card the dialog
                // routes to binding; otherwise the password screen opens in "set" mode or, when a
                // password exists, in "reset" mode.
                if (!mIsBindBank) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("设置安全密码需先绑定一张储蓄卡")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int i) {
                                    VdsAgent.onClick(this, dialog, i);
                                    dialog.dismiss();
                                    NoBindBankCardActivity.openActivity(MyRedPackageActivity.this);
                                }

                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int i) {
                            VdsAgent.onClick(this, dialog, i);
                            dialog.dismiss();
                        }
                    });
                    VdsAgent.showAlertDialogBuilder(builder);
                } else if (!mIsSetSafeWord) {
                    Intent intentSetPassword = new Intent(this, CapitalAccountManagePasswordActivity.class);
                    CapitalAccountManagePasswordActivity.passwordType = "set";
                    startActivity(intentSetPassword);
                } else {
                    Intent intentSetPassword = new Intent(this, CapitalAccountManagePasswordActivity.class);
                    CapitalAccountManagePasswordActivity.passwordType = "reset";
                    startActivity(intentSetPassword);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds and shows one info popup anchored to the tapped icon. type 1 selects window 1, type 2
     * selects window 2, and any other value uses window 3 with the cumulative background. The
     * popup is measured before it is shown, so its size can be used to centre it on the icon. It
     * is then scheduled to close after 3000 ms.
     */
    private void showIntroduce(final int type, View view) {
        View popContentView = View.inflate(this, R.layout.item_popupwindow_simple, null);
        if (type == 1) {
            popContentView.setBackgroundResource(R.drawable.available_balance_money_pop);
            popupWindow1 = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type == 2) {
            popContentView.setBackgroundResource(R.drawable.not_available_pop);
            popupWindow2 = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popContentView.setBackgroundResource(R.drawable.cumulative_money_pop);
            popupWindow3 = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Hides the text view, so the popup shows only the background drawable chosen above.
        popContentView.findViewById(R.id.tvPopContent).setVisibility(View.GONE);

        // A WRAP_CONTENT popup has no size until it is laid out, so it is measured here first.
        // Passing the UNSPECIFIED mode constant as the whole spec lets the content take its
        // natural size, which popupWidth and popupHeight then read.
        popContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popupWidth = popContentView.getMeasuredWidth();
        int popupHeight = popContentView.getMeasuredHeight();

        int[] location = new int[2];
        if (type == 1) {
            // With a background set, outside touches disabled and no focus, the popup does not
            // take focus from the activity. A second tap on the icon can then still reach onClick
            // to toggle it.
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setOutsideTouchable(false);
            popupWindow1.setFocusable(false);
            view.getLocationOnScreen(location);
            // Horizontally centred on the icon, just below it. For example, an icon at screen x
            // 100 and 40 wide, with a popup 200 wide, gives x = 100 + 20 - 100 = 20 and y = the
            // icon's top plus its height.
            VdsAgent.showAtLocation(popupWindow1, view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] +
                    view.getHeight());
        } else if (type == 2) {
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setOutsideTouchable(false);
            popupWindow2.setFocusable(false);
            view.getLocationOnScreen(location);
            // Same horizontal centring, but y = icon top - popupHeight, so the popup's bottom edge
            // sits on the icon's top edge.
            VdsAgent.showAtLocation(popupWindow2, view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] -
                    popupHeight);
        } else {
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setOutsideTouchable(false);
            popupWindow3.setFocusable(false);
            view.getLocationOnScreen(location);
            // Placed above the icon like type 2; only the background drawable differs.
            VdsAgent.showAtLocation(popupWindow3, view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] -
                    popupHeight);
        }

        //3秒后自动关闭弹窗，页面已结束时不再处理
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips all window work once the activity is finishing. The runnable reads the
                // field when it fires, not when it was posted, so it closes whichever window is
                // current for that type. For example: shown at 0 s, hidden by a tap at 1 s, shown
                // again at 2 s; the timer from 0 s fires at 3 s and closes the newer window after
                // one second.
                if (!((Activity) mContext).isFinishing()) {
                    if (type == 1) {
                        if (popupWindow1 != null && popupWindow1.isShowing()) {
                            popupWindow1.dismiss();
                            // Clearing the field lets the toggle's null check treat this icon as
                            // having no popup.
                            popupWindow1 = null;
                        }
                    } else if (type == 2) {
                        if (popupWindow2 != null && popupWindow2.isShowing()) {
                            popupWindow2.dismiss();
                            popupWindow2 = null;
                        }
                    } else {
                        if (popupWindow3 != null && popupWindow3.isShowing()) {
                            popupWindow3.dismiss();
                            popupWindow3 = null;
                        }

                    }
                }
            }
        }, 3000);
    }


    /**
     * When an intent is delivered to the existing instance, both requests are repeated, so
     * balances and states are refreshed without recreating the screen.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        getRedPackageNetData();
        getTakeoutSettingNetData();
    }

    private void getRedPackageNetData() {
        // Sends nothing when the user is not logged in; labels keep their layout text and
        // myRedPackageMoneyResponse stays as it was.
        if (UserUtil.isLogin()) {
            // The callback is the getMyPackageInfoRequest field, which exists before onCreate
            // because field initializers run when the activity is constructed.
            MyRedPackageController.getMyPackageInfo(mContext, rootView, getMyPackageInfoRequest);
        }
    }

    private void getTakeoutSettingNetData() {
        if (UserUtil.isLogin()) {
            // The cast requires this activity to be a BaseParentActivity, since mContext is always
            // this activity.
            RedPackageTakeOutInfoRequestFilter redPackageTakeOutInfoRequestFilter = new RedPackageTakeOutInfoRequestFilter((BaseParentActivity) mContext);
            redPackageTakeOutInfoRequestFilter.isNeedEncrypt = true;
            redPackageTakeOutInfoRequestFilter.isNeedLoaddingLayout = true;
            redPackageTakeOutInfoRequestFilter.isTransparence = true;
            // Gives the filter rootView, the same layout the balance request receives.
            redPackageTakeOutInfoRequestFilter.offerErrorParams(rootView);
            // The request body is the filter's own redPackageTakeOutInfoRequestBean.
            redPackageTakeOutInfoRequestFilter.upLoaddingJson(redPackageTakeOutInfoRequestFilter.redPackageTakeOutInfoRequestBean);
            redPackageTakeOutInfoRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPackageTakeOutResponse>() {
                @Override
                public void onSuccess(RedPackageTakeOutResponse result) {
                    // respCode is parsed to an int. Code 0 stores the response and updates both
                    // flags. Any other code updates the flags and labels from the same fields but
                    // does not store the response, so onClick's isBindBank checks keep seeing the
                    // previous stored response, or null.
                    switch (Integer.valueOf(result.respCode)) {
                        case 0:
                            redPackageTakeOutResponse = result;
                            // Only an exact "Y" counts as bound; null, empty, "N" or any other
                            // value sets the flag to false and shows no_bind.
                            if (result != null && !TextUtils.isEmpty(result.isBindBank) &&
                                    TextUtils.equals(result.isBindBank, "Y")) {
                                mIsBindBank = true;
                                tv_bankcard_bind_state.setText(ToolBox.getString(R.string.already_bind));

                            } else {
                                mIsBindBank = false;
                                tv_bankcard_bind_state.setText(ToolBox.getString(R.string.no_bind));
                            }

                            // Same rule for the safe password: only "Y" counts as set.
                            if (result != null && !TextUtils.isEmpty(result.isSetSafeWord) &&
                                    TextUtils.equals(result.isSetSafeWord, "Y")) {
                                mIsSetSafeWord = true;
                                tv_safe_password_state.setText(ToolBox.getString(R.string.already_set));
                            } else {
                                mIsSetSafeWord = false;
                                tv_safe_password_state.setText(ToolBox.getString(R.string.no_set));
                            }

                            break;
                        default:
                            // Mirrors the code-0 handling field for field, without replacing
                            // redPackageTakeOutResponse.
                            if (result != null && !TextUtils.isEmpty(result.isBindBank) &&
                                    TextUtils.equals(result.isBindBank, "Y")) {
                                mIsBindBank = true;
                                tv_bankcard_bind_state.setText(ToolBox.getString(R.string.already_bind));

                            } else {
                                mIsBindBank = false;
                                tv_bankcard_bind_state.setText(ToolBox.getString(R.string.no_bind));
                            }

                            if (result != null && !TextUtils.isEmpty(result.isSetSafeWord) &&
                                    TextUtils.equals(result.isSetSafeWord, "Y")) {
                                mIsSetSafeWord = true;
                                tv_safe_password_state.setText(ToolBox.getString(R.string.already_set));
                            } else {
                                mIsSetSafeWord = false;
                                tv_safe_password_state.setText(ToolBox.getString(R.string.no_set));
                            }
                            break;
                    }

                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {

                    // On failure, a flag that is already true is left alone, so a state learned
                    // from an earlier success survives a failed refresh. Only labels whose flag is
                    // false are rewritten to the "not" strings.
                    if (!mIsBindBank) {
                        mIsBindBank = false;
                        tv_bankcard_bind_state.setText(ToolBox.getString(R.string.no_bind));
                    }

                    if (!mIsSetSafeWord) {
                        mIsSetSafeWord = false;
                        tv_safe_password_state.setText(ToolBox.getString(R.string.no_set));
                    }
                }
            });
        }
    }

    /**
     * Balance callback kept as a field and passed to MyRedPackageController. It is declared with
     * the raw AccessResultFromFilter type while the instance is typed for
     * MyRedPackageMoneyResponse.
     */
    BaseRequestFilterLayer.AccessResultFromFilter getMyPackageInfoRequest = new BaseRequestFilterLayer.AccessResultFromFilter<MyRedPackageMoneyResponse>() {
        @Override
        public void onSuccess(MyRedPackageMoneyResponse result) {
            // Stored before respCode is checked, so a response with a nonzero code is still kept,
            // and the withdraw branch then checks its ableRedMoney just the same.
            myRedPackageMoneyResponse = result;

            // Code 0 fills the three labels from the amounts. Any other code shows "0" in all
            // three.
            switch (Integer.valueOf(result.respCode)) {
                case 0:
                    // An amount above zero is shown in its default string form through string
                    // concatenation; zero or a negative amount shows "0".
                    if (result.iceRedMoney > 0) {
                        tv_not_available_money.setText(result.iceRedMoney + "");
                    } else {
                        tv_not_available_money.setText("0");
                    }

                    if (result.ableRedMoney > 0) {
                        available_balance_money_tv.setText(result.ableRedMoney + "");
                    } else {
                        available_balance_money_tv.setText("0");
                    }

                    if (result.totalRedMoney > 0) {
                        tv_cumulative_money.setText(result.totalRedMoney + "");
                    } else {
                        tv_cumulative_money.setText("0");
                    }
                    break;
                default:
                    // Nonzero codes zero the labels even though the stored response may still
                    // carry amounts.
                    available_balance_money_tv.setText("0");
                    tv_not_available_money.setText("0");
                    tv_cumulative_money.setText("0");
                    break;
            }
        }

        @Override
        public void onFailed(View errorLayout, RequestError serverError, int failedType) {

            // A failed request also shows zeros but keeps any earlier myRedPackageMoneyResponse,
            // so withdrawal can still use the last stored ableRedMoney.
            available_balance_money_tv.setText("0");
            tv_not_available_money.setText("0");
            tv_cumulative_money.setText("0");
        }
    };
}
