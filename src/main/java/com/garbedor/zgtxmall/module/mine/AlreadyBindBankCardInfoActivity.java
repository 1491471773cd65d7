/*
 * Shows the bank card already bound to the user and lets them go on to the bank-card binding
 * screen. On creation it reads an optional origin code from the launching Intent, binds the views,
 * then requests the account through GetBankAccountRequestFilter. A successful reply fills the card
 * title and a masked number and is kept in bankAccountResponse. The bind button later forwards
 * that kept reply, tagged with the origin code, to BindBankForIdentifyPhoneActivity, so it only
 * proceeds after a request has succeeded.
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
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.GetBankCardInfoResponse;
import com.garbedor.zgtxmall.network.requestfilter.GetBankAccountRequestFilter;

public class AlreadyBindBankCardInfoActivity extends BaseActivity implements View.OnClickListener {
    private Button bind_bankcard_bt;
    private TextView tv_bankcard_type_name_title;
    private TextView tv_bankcard_num;
    /**
     * Set only by a reply with respCode 0; it stays null until then, or if the reply carries no
     * account, and the bind button refuses to go on while it is null.
     */
    private GetBankCardInfoResponse.BankAccountResponse bankAccountResponse;
    /**
     * Origin code from the Intent extra "from"; it is -1 when the screen is opened through
     * openActivity, which puts no extra.
     */
    private int isFrom = -1;
    private RelativeLayout rl_root_view;
    // 来源于余额提现
    public static int FROM_BALANCE_ENCHASHMENT = 2;
    private ImageView backBtn;
    private TextView titleNameTv;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, AlreadyBindBankCardInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * fromCode is stored as the "from" extra, read back in getDataFromOtherComponent and finally
     * copied into mIsFrom of the reply passed on by the bind button.
     */
    public static void openActivityForFrom(Context context, int fromCode) {
        Intent intent = new Intent(context, AlreadyBindBankCardInfoActivity.class);
        intent.putExtra("from", fromCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_bind_bankcard_info);
        // Order matters: the origin code and views must be ready before processUIByNet, whose
        // callbacks write to the text views and whose error handling is given rl_root_view.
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
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_already_bind_Activity);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.bank_card));
        backBtn.setOnClickListener(this);
        tv_bankcard_type_name_title = (TextView) findViewById(R.id.tv_bankcard_type_name_title);
        tv_bankcard_num = (TextView) findViewById(R.id.tv_bankcard_num);

        bind_bankcard_bt = (Button) findViewById(R.id.bind_bankcard_bt);
        bind_bankcard_bt.setOnClickListener(this);
    }

    @Override
    public void processUI() {
    }

    @Override
    public void processUIByNet() {
        GetBankAccountRequestFilter getBankAccountRequestFilter = new GetBankAccountRequestFilter(this);
        getBankAccountRequestFilter.isNeedLoaddingLayout = true;
        getBankAccountRequestFilter.isTransparence = true;
        getBankAccountRequestFilter.isNeedEncrypt = true;
        // The root layout is handed to the filter for its error handling; onFailed receives an
        // error layout but does not use it.
        getBankAccountRequestFilter.offerErrorParams(rl_root_view);
        getBankAccountRequestFilter.upLoaddingJson(getBankAccountRequestFilter.getBankAccountRequestBean);
        getBankAccountRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<GetBankCardInfoResponse>() {
            @Override
            public void onSuccess(GetBankCardInfoResponse result) {
                // Integer.valueOf needs respCode to be numeric text; 0 is success, and any other
                // code shows the server message or a fixed fallback toast.
                switch(Integer.valueOf(result.respCode)) {
                    case 0:
                        bankAccountResponse = result.bankAccountResponse;
                        // bankType "0" marks the electronic account, shown under a fixed bank
                        // title; any other type uses ownerBank as the title.
                        if (bankAccountResponse != null && TextUtils.equals("0", bankAccountResponse.bankType)) {//开通的电子账户
                            tv_bankcard_type_name_title.setText("中国民生银行 电子账户");
                            String number = bankAccountResponse.cardNumber;
                            // Numbers longer than 8 characters keep the first and last four digits
                            // around a fixed masked middle, e.g. 6222021234567890 becomes 6222
                            // **** **** **** 7890; numbers of 1 to 8 characters are shown in full,
                            // and a null or empty number clears the field.
                            if(!TextUtils.isEmpty(number) && number.length() >8) {
                                tv_bankcard_num.setText(number.substring(0, 4) + " **** **** **** " + number.substring(number.length() - 4, number.length()));
                            }else{
                                if(TextUtils.isEmpty(number)){
                                    tv_bankcard_num.setText("");
                                }else{
                                    tv_bankcard_num.setText(number);
                                }
                            }

                        } else if (bankAccountResponse != null) {// 开通的普通账户
                            tv_bankcard_type_name_title.setText(bankAccountResponse.ownerBank);
                            String number = bankAccountResponse.cardNumber;
                            if(!TextUtils.isEmpty(number) && number.length() >8) {
                                tv_bankcard_num.setText(number.substring(0, 4) + " **** **** **** " + number.substring(number.length() - 4, number.length()));
                            }else{
                                if(TextUtils.isEmpty(number)){
                                    tv_bankcard_num.setText("");
                                }else{
                                    tv_bankcard_num.setText(number);
                                }
                            }
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(result.message)) {
                            ToastUtils.showToast(AlreadyBindBankCardInfoActivity.this, result.message);
                        } else {
                            ToastUtils.showToast(AlreadyBindBankCardInfoActivity.this, "获取银行卡信息失败");
                        }
                        break;
                }

            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Every transport failure gets the same toast whatever serverError or failedType
                // say, and bankAccountResponse keeps its earlier value.
                ToastUtils.showToast(AlreadyBindBankCardInfoActivity.this, ToolBox.getString(R.string.net_excption));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the VdsAgent instrumentation before the view id is dispatched.
        VdsAgent.onClick(this, view);
        switch(view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind_bankcard_bt://绑定银行卡
                if (bankAccountResponse == null) {
                    ToastUtils.showToast(this, "获取银行卡信息失败，请稍后再试");
                    break;
                }
                // The origin code is written onto the kept reply so the next screen receives it
                // with the account data; 1 is passed as the second argument.
                bankAccountResponse.mIsFrom = isFrom;
                BindBankForIdentifyPhoneActivity.openActivity(this, 1, bankAccountResponse);
                break;
            default:
                break;
        }
    }
}
