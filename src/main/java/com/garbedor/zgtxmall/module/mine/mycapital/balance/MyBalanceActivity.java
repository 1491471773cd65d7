/*
 * Shows the logged-in user's available balance and decides what the withdraw button does. When the
 * screen is created or receives a new intent, two independent login-gated requests run: one fills
 * the balance text and currentBalance, the other stores the withdrawal-account settings reply and
 * derives the bank-card and safe-password flags. Because both replies arrive asynchronously,
 * onClick reads whatever those fields hold at click time: null settings, false flags and a zero
 * balance until the replies land. The withdraw handler checks card status first, then password
 * status, then balance, and each failing check shows a dialog that can route to a setup screen.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.balance;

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
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.mine.AlreadyBindBankCardInfoActivity;
import com.garbedor.zgtxmall.module.mine.BalanceEnchashmentActivity;
import com.garbedor.zgtxmall.module.mine.NoBindBankCardActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.password.CapitalAccountManagePasswordActivity;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountBalance;
import com.garbedor.zgtxmall.network.javabean.RedPackageTakeOutResponse;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountBalanceRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.RedPackageTakeOutInfoRequestFilter;

/**
 * One listener instance serves the back icon, the withdraw button and the history row registered
 * in findViewFromLayout, dispatching on view id.
 */
public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order of calls matters: mContext must be set before any request is built because both
     * filters cast it, and rootView must be found before processUIByNet because both filters
     * receive it through offerErrorParams.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        // mContext is this activity; it is used to build dialogs, is cast to BaseParentActivity
        // for requests and is cast to Activity in the delayed popup runnable.
        mContext = this;
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    private ImageView ivBack;
    private Context mContext;
    /**
     * One field per tip type, so the delayed runnable in showIntroduce can find, dismiss and null
     * the window of its own type.
     */
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;

    private TextView available_balance_money_tv;
    private Button get_balance_bt;

    public static void openActivity(Context context){
        Intent intent = new Intent(context,MyBalanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        // rootView is the container the request filters use for their loading and error layouts.
        rootView = (RelativeLayout)findViewById(R.id.rl_MyRedPackageActivity);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        get_balance_bt = (Button)findViewById(R.id.get_balance_bt);
        get_balance_bt.setOnClickListener(this);
        available_balance_money_tv = (TextView)findViewById(R.id.available_balance_money_tv);
        rl_redPackage_history = (RelativeLayout) findViewById(R.id.rl_redPackage_history);
        rl_redPackage_history.setOnClickListener(this);
    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {
        getMyBalanceNetData();
        getTakeoutSettingNetData();
    }
    private RelativeLayout rootView;
    /**
     * Both flags stay false until a settings reply arrives, so a withdraw click before then falls
     * into the "bind card and set password" dialog.
     */
    private boolean mIsSetSafeWord = false;
    private boolean mIsBindBank = false;
    /**
     * Set only when the settings reply has respCode 0; the first two withdraw checks depend on it
     * and are skipped while it is null.
     */
    private RedPackageTakeOutResponse redPackageTakeOutResponse;
    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is handed to the analytics agent before the app's own handling.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The checks run in a fixed order, and each branch that shows a dialog breaks out. For
            // example, with isBindBank "Y", isOldBindBank "N" and isSetSafeWord "N", the first two
            // checks pass, mIsBindBank is true and mIsSetSafeWord is false, so the password dialog
            // is shown.
            case R.id.get_balance_bt:

                //判断有无正常绑卡数据
                if(redPackageTakeOutResponse != null && !TextUtils.isEmpty(redPackageTakeOutResponse.isBindBank) && TextUtils.equals(redPackageTakeOutResponse.isBindBank,"N")){
                    //对话框提示绑卡提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！").setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            // The positive button leads to the unbound-card screen, since the
                            // reply says no card is bound.
                            NoBindBankCardActivity.openActivity(mContext);
                        }
                    }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    // For this declared type the instanceof test holds whenever builder is
                    // non-null, so the dialog is shown through VdsAgent.showAlertDialogBuilder.
                    if(builder instanceof AlertDialog.Builder){
                        VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
                    }else{
                        builder.show();
                    }
                    // Leaving the switch here stops the flag and balance checks from also running,
                    // so only one dialog appears per click.
                    break;
                }
                // This check is reached only when isBindBank is not "N". It catches a card that is
                // bound but marked isOldBindBank "Y", and such a card must be re-bound before
                // withdrawing.
                if(redPackageTakeOutResponse != null && !TextUtils.isEmpty(redPackageTakeOutResponse.isBindBank) && TextUtils.equals(redPackageTakeOutResponse.isBindBank,"Y")){
                    String isOldBindBank = redPackageTakeOutResponse.isOldBindBank;
                    if(!TextUtils.isEmpty(isOldBindBank) && TextUtils.equals(isOldBindBank,"Y")) {
                        //对话框提示绑卡提示
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("绑卡新升级\n提现到账银行卡支持18家储蓄卡啦！\n原民生银行电子银行（直销银行）暂停使用\n快去绑定新的银行卡吧！").setPositiveButton("绑定银行卡", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                // Unlike the first dialog, this one opens the bound-card info
                                // screen because a card already exists.
                                AlreadyBindBankCardInfoActivity.openActivity(mContext);
                            }
                        }).setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
                        if(builder instanceof AlertDialog.Builder){
                            VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
                        }else{
                            builder.show();
                        }
                        break;
                    }
                }
                //判断是否绑卡和设置密码
                if(!mIsBindBank && !mIsSetSafeWord){
                    //对话框提示绑卡和设置安全密码
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("使用取出功能需先绑定储蓄卡并设置安全密码").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            // MyBalanceActivity.this and mContext refer to the same activity;
                            // either works as the launch context.
                            NoBindBankCardActivity.openActivity(MyBalanceActivity.this);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    if(builder instanceof AlertDialog.Builder){
                        VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
                    }else{
                        builder.show();
                    }
                    break;
                }else if(!mIsBindBank){
                    //对话框提示绑卡
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("使用取出功能需先绑定一张储蓄卡").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            NoBindBankCardActivity.openActivity(MyBalanceActivity.this);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    if(builder instanceof AlertDialog.Builder){
                        VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
                    }else{
                        builder.show();
                    }
                    break;
                }else if(!mIsSetSafeWord){
                    //对话框提示设置安全密码
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("使用取出功能需先设置安全密码").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            Intent intent = new Intent(MyBalanceActivity.this,CapitalAccountManagePasswordActivity.class);
                            // The password mode is handed over through a static field rather than
                            // an intent extra. It must be assigned before startActivity, and it
                            // keeps the last value written.
                            CapitalAccountManagePasswordActivity.passwordType = "set";
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    if(builder instanceof AlertDialog.Builder){
                        VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
                    }else{
                        builder.show();
                    }
                    break;
                }
                //判断是否有余额;
                if(currentBalance > 0){
                    BalanceEnchashmentActivity.openActivity(this,currentBalance,"2");
                    // The statistics event is recorded only when the withdraw screen is actually
                    // opened.
                    MobUtil.MobStatistics(this, 0, "My_takeout_click", 0);
                }else{
                    ToastUtils.showToast(this,"没有可用的余额");
                }
                break;
            case R.id.rl_redPackage_history:
                // The history screen is opened with no extras.
                Intent intent = new Intent(this,MyBalanceIncomeAndExpensesActivity.class);
                startActivity(intent);
                break;
            // The destination depends only on mIsBindBank, so before the settings reply arrives
            // this opens the unbound-card screen.
            case R.id.rl_bankcard_bind:
                if(!mIsBindBank){
                    NoBindBankCardActivity.openActivity(this);
                }else{
                    AlreadyBindBankCardInfoActivity.openActivity(this);
                }
                break;
            // Setting a password requires a bound card first; once a card is bound, the mode
            // passed on is "set" when no password exists and "reset" otherwise.
            case R.id.rl_safe_password:
                //判断是否绑卡
                if(!mIsBindBank){
                    //对话框提示绑卡
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("设置安全密码需先绑定一张储蓄卡").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            NoBindBankCardActivity.openActivity(MyBalanceActivity.this);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    if(builder instanceof AlertDialog.Builder){
                        VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
                    }else{
                        builder.show();
                    }
                    break;
                }
                if(!mIsSetSafeWord){
                    Intent intentSetPassword = new Intent(this,CapitalAccountManagePasswordActivity.class);
                    CapitalAccountManagePasswordActivity.passwordType = "set";
                    startActivity(intentSetPassword);
                }else{
                    Intent intentSetPassword = new Intent(this,CapitalAccountManagePasswordActivity.class);
                    CapitalAccountManagePasswordActivity.passwordType = "reset";
                    startActivity(intentSetPassword);
                }
                break;
        }
    }

    private RelativeLayout rl_redPackage_history;

    /**
     * 在锚点视图旁显示提示弹窗，3秒后自动关闭
     */
        private void showIntroduce(final int type, View view) {
        // type 1 picks the first background and window, type 2 the second, and any other value the
        // third; the same value picks the position and the window to dismiss later.
        View popupWindowView = View.inflate(this, R.layout.item_popupwindow_simple, null);
        if (type == 1) {
            popupWindowView.setBackgroundResource(R.drawable.available_balance_money_pop);
            popupWindow1 = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type == 2) {
            popupWindowView.setBackgroundResource(R.drawable.not_available_pop);
            popupWindow2 = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindowView.setBackgroundResource(R.drawable.cumulative_money_pop);
            popupWindow3 = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        View tvPopContent = popupWindowView.findViewById(R.id.tvPopContent);
        // Hides the text child so that the popup shows only its background image.
        tvPopContent.setVisibility(View.GONE);

        // A zero measure spec is UNSPECIFIED, so the view measures at its natural size; that width
        // and height are needed to center the popup before it is on screen.
        popupWindowView.measure(0, 0);

        int measuredWidth = popupWindowView.getMeasuredWidth();
        int measuredHeight = popupWindowView.getMeasuredHeight();

        int[] location = new int[2];
        if (type == 1) {
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setOutsideTouchable(false);
            popupWindow1.setFocusable(false);
            view.getLocationOnScreen(location);
            PopupWindow popupWindow = popupWindow1;
            View anchor = view;
            int gravity = Gravity.NO_GRAVITY;
            // Centers the popup horizontally under the anchor. For an anchor at x 100 and width
            // 200 with a popup width of 120, x = 100 + 100 - 60 = 140, and y is the anchor's
            // bottom edge.
            int x = location[0] + view.getWidth() / 2 - measuredWidth / 2;
            int y = (location[1] + view.getHeight());
            if(popupWindow instanceof PopupWindow){
            VdsAgent.showAtLocation((PopupWindow) popupWindow, anchor, gravity, x,y);
            }else {    popupWindow.showAtLocation(anchor, gravity, x,y); }
        } else if (type == 2) {
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setOutsideTouchable(false);
            popupWindow2.setFocusable(false);
            view.getLocationOnScreen(location);
            PopupWindow popupWindow = popupWindow2;
            View anchor = view;
            int gravity = Gravity.NO_GRAVITY;
            int x = location[0] + view.getWidth() / 2 - measuredWidth / 2;
            // Same horizontal centering, but the popup's bottom edge is placed on the anchor's top
            // edge by subtracting its height.
            int y = location[1] - measuredHeight;
            if(popupWindow instanceof PopupWindow){
            VdsAgent.showAtLocation((PopupWindow) popupWindow, anchor, gravity, x,y);
            }else {    popupWindow.showAtLocation(anchor, gravity, x,y); }
        } else {
            popupWindow3.setBackgroundDrawable(new BitmapDrawable());
            popupWindow3.setOutsideTouchable(false);
            popupWindow3.setFocusable(false);
            view.getLocationOnScreen(location);
            PopupWindow popupWindow = popupWindow3;
            View anchor = view;
            int gravity = Gravity.NO_GRAVITY;
            int x = location[0] + view.getWidth() / 2 - measuredWidth / 2;
            int y = location[1] - measuredHeight;
            if(popupWindow instanceof PopupWindow){
            VdsAgent.showAtLocation((PopupWindow) popupWindow, anchor, gravity, x,y);
            }else {    popupWindow.showAtLocation(anchor, gravity, x,y); }
        }

        // After 3000 ms the window of this type is dismissed and its field nulled, unless the
        // activity is finishing. A window that is no longer showing by then keeps its field set.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) mContext).isFinishing()) {
                    if (type == 1) {
                        if (popupWindow1 != null) {
                            if (popupWindow1.isShowing()) {
                                popupWindow1.dismiss();
                                popupWindow1 = null;
                            }
                        }
                    } else if (type == 2) {
                        if (popupWindow2 != null) {
                            if (popupWindow2.isShowing()) {
                                popupWindow2.dismiss();
                                popupWindow2 = null;
                            }
                        }
                    } else {
                        if (popupWindow3 != null) {
                            if (popupWindow3.isShowing()) {
                                popupWindow3.dismiss();
                                popupWindow3 = null;
                            }
                        }
                    }

                }
            }
        }, 3000);
    }

    /**
     * Created during field initialization on the main thread, so posted runnables run on the UI
     * thread where popups can be dismissed.
     */
    private Handler mHandler = new Handler();
    int popType = -1;

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The analytics agent receives the new intent before the superclass call.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        //请求网络数据
        getMyBalanceNetData();
        getTakeoutSettingNetData();
    }
    /**
     * 请求查询余额网络数据
     */
    private void getMyBalanceNetData() {
        // When the user is not logged in, no request is sent and currentBalance keeps its default
        // of 0.0.
        if (UserUtil.isLogin()) {
            //请求查询余额接口
            getMyBalance();
        }
    }

    private double currentBalance ;

    /**
     * 查询用户余额接口
     */
    private void getMyBalance() {
        // The filter needs a BaseParentActivity, so mContext, which is this activity, is cast to
        // it.
        CapitalAccountBalanceRequestFilter inQueryRequestFilter = new CapitalAccountBalanceRequestFilter((BaseParentActivity) mContext);
        //设置有网络错误的参数界面
        inQueryRequestFilter.offerErrorParams(rootView);
        //是否需要加载布局
        inQueryRequestFilter.isNeedLoaddingLayout = true;
        //是否半透明
        inQueryRequestFilter.isTransparence = false;
        //是否需要显示无网络提示框
        inQueryRequestFilter.isNeedNoNetLayout = true;
        //是否对这个请求进行加密
        inQueryRequestFilter.isNeedEncrypt = true;
        //是否让数据保持加载状态
        inQueryRequestFilter.isNeedKeepLoadingLayout = false;
        inQueryRequestFilter.setDebug(false);
        // The filter's own request bean is uploaded as the JSON body before the request is sent.
        inQueryRequestFilter.upLoaddingJson(inQueryRequestFilter.capitalAccountBalanceRequestBean);
        inQueryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountBalance>() {
            @Override
            public void onSuccess(CapitalAccountBalance result) {
                // respCode is expected to be a decimal integer string; Integer.parseInt throws
                // NumberFormatException for anything else, including null.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // The text is built by double-to-string concatenation, so 100 shows as
                        // "100.0". Zero or negative amounts are displayed as "0" and stored as 0.
                        if(result.availMoney > 0){
                            available_balance_money_tv.setText(result.availMoney+"");
                            currentBalance = result.availMoney;
                        }else {
                            available_balance_money_tv.setText("0");
                            currentBalance = 0.00;
                        }
                        break;
                    default:
                        // Any non-zero respCode is treated as no usable balance, so a withdraw
                        // click only shows the toast.
                        available_balance_money_tv.setText("0");
                        currentBalance = 0.00;
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed request also zeroes the balance, so withdrawal stays blocked until a
                // later successful reply.
                available_balance_money_tv.setText("0");
                currentBalance = 0.00;
            }
        });
    }

    /**
     * 请求提现账户设置接口
     */
    private void getTakeoutSettingNetData() {
        // The request is skipped when the user is not logged in, so the flags stay false and the
        // response stays null.
        if (UserUtil.isLogin()) {
            RedPackageTakeOutInfoRequestFilter redPackageTakeOutInfoRequestFilter = new RedPackageTakeOutInfoRequestFilter((BaseParentActivity) mContext);
            redPackageTakeOutInfoRequestFilter.isNeedEncrypt = true;
            // Unlike the balance request, this one shows no loading layout and uses a transparent
            // style.
            redPackageTakeOutInfoRequestFilter.isNeedLoaddingLayout = false;
            redPackageTakeOutInfoRequestFilter.isTransparence = true;
            redPackageTakeOutInfoRequestFilter.isNeedKeepLoadingLayout = false;
            redPackageTakeOutInfoRequestFilter.offerErrorParams(rootView);
            redPackageTakeOutInfoRequestFilter.upLoaddingJson(redPackageTakeOutInfoRequestFilter.redPackageTakeOutInfoRequestBean);
            redPackageTakeOutInfoRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPackageTakeOutResponse>() {
                @Override
                public void onSuccess(RedPackageTakeOutResponse result) {
                    // Integer.valueOf parses respCode the same way as in the balance reply and
                    // throws on a non-numeric value.
                    switch (Integer.valueOf(result.respCode)) {
                        case 0:
                            MyBalanceActivity.this.redPackageTakeOutResponse = result;
                            // A flag is set only for the exact value "Y"; null, empty or any other
                            // string sets it to false.
                            if (result != null && !TextUtils.isEmpty(result.isBindBank) && TextUtils.equals(result.isBindBank,"Y")) {
                                mIsBindBank = true;
                            }else{
                                mIsBindBank = false;
                            }
                            if (result != null && !TextUtils.isEmpty(result.isSetSafeWord) && TextUtils.equals(result.isSetSafeWord, "Y")) {
                                mIsSetSafeWord = true;
                            }else{
                                mIsSetSafeWord = false;
                            }
                            break;
                        default:
                            // On a non-zero respCode the flags are still derived from the reply,
                            // but the response object is not stored, so the withdraw handler's
                            // first two checks are skipped.
                            if (result != null && !TextUtils.isEmpty(result.isBindBank) && TextUtils.equals(result.isBindBank,"Y")) {
                                mIsBindBank = true;
                            }else{
                                mIsBindBank = false;
                            }
                            if (result != null && !TextUtils.isEmpty(result.isSetSafeWord) && TextUtils.equals(result.isSetSafeWord, "Y")) {
                                mIsSetSafeWord = true;
                            }else{
                                mIsSetSafeWord = false;
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    // Each assignment only runs when the flag is already false, so a failure
                    // leaves both flags as the last successful reply set them.
                    if(!mIsBindBank){
                        mIsBindBank = false;
                    }
                    if(!mIsSetSafeWord){
                        mIsSetSafeWord = false;
                    }
                }
            });
        }
    }
}
