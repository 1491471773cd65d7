/*
 * Collects a bank card number and account holder name, checks them when the next button is tapped,
 * and hands the trimmed values to BindBankCardBankInfoActivity. Callers start it through one of
 * two openActivity overloads, which put a type and, in one of them, a serialized bank account into
 * the intent. onCreate reads those extras before wiring the views, and onClick later uses them to
 * choose how to open the next screen. findViewFromLayout fixes the card kind to the savings card
 * label with mBankCardType set to 1. processUI and processUIByNet do nothing here.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CommonResponse;
import com.garbedor.zgtxmall.network.javabean.GetBankCardInfoResponse;
import com.garbedor.zgtxmall.network.requestfilter.SetBankAccountRequestFilter;

public class BindBankCardUserInfoActivity  extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_root_view;
    private ImageView backBtn;
    private TextView titleNameTv;
    private Button next_bt;

    /**
     * Starts at -1 and is set to 1 in findViewFromLayout. onClick compares it with 1 to decide how
     * the entered data is passed on.
     */
    private int mBankCardType=-1;
    private final int BANK_CARD_TYPE_REQUEST_CODE=100;

    private RelativeLayout rl_verify_card_type;
    private TextView verify_card_type;
    private EditText bank_card_number_et,bank_card_user_et;
    /**
     * Read from the "type" extra and 0 when that extra is absent. onClick forwards without an
     * account for 0, and with the account for 1.
     */
    private int type;

    /**
     * Null when the activity was started through the overload without an account, because
     * getSerializableExtra returns null for a missing key.
     */
    private GetBankCardInfoResponse.BankAccountResponse bankAccountResponse;

    /**
     * Starts the screen with no account extra. The "type" key must match the one read in
     * getDataFromOtherComponent.
     */
    public static void openActivity(Context context,int type){
        Intent intent=new Intent(context,BindBankCardUserInfoActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * The account goes in through the Serializable putExtra overload. The cast in
     * getDataFromOtherComponent relies on this when it reads "bankAccount" back.
     */
    public static void openActivity(Context context,int type,GetBankCardInfoResponse.BankAccountResponse bankAccountResponse){
        Intent intent=new Intent(context,BindBankCardUserInfoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("bankAccount",bankAccountResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewFromLayout runs. Otherwise its findViewById calls
        // return null and the setText and setOnClickListener calls there throw.
        setContentView(R.layout.activity_bind_bankcard_userinfo);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Example: openActivity(context, 1, account) gives type 1, and an intent without the extra
        // gives 0.
        type=getIntent().getIntExtra("type",0);
        bankAccountResponse= (GetBankCardInfoResponse.BankAccountResponse) getIntent().getSerializableExtra("bankAccount");

    }

    @Override
    public void findViewFromLayout() {
        rl_root_view=(RelativeLayout)findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText(ToolBox.getString(R.string.bind_bank_card));
        backBtn.setOnClickListener(this);

        next_bt=(Button)findViewById(R.id.next_bt);
        next_bt.setOnClickListener(this);

        rl_verify_card_type=(RelativeLayout)findViewById(R.id.rl_verify_card_type);

        verify_card_type=(TextView)findViewById(R.id.verify_card_type);
        bank_card_number_et=(EditText)findViewById(R.id.bank_card_number_et);
        bank_card_user_et=(EditText)findViewById(R.id.bank_card_user_et);

        // Set together with the fixed label on the next line, so the card kind onClick branches on
        // matches the one the screen shows.
        mBankCardType=1;


        verify_card_type.setText("储蓄卡");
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
        // The click is passed to the GrowingIO agent first, then handled by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.back:{
                finish();
                break;
            }
            case R.id.next_bt:{
                String bank_card_number=bank_card_number_et.getText().toString();
                // The checks run in order. Each failure shows one message and breaks out of the
                // switch, so a tap produces at most one message and opens nothing.
                if(TextUtils.isEmpty(bank_card_number)){
                    ToastUtils.showToast(BindBankCardUserInfoActivity.this, "请选择银行卡号");
                    break;
                }

                // Length is measured on the untrimmed text: a 10-character entry is rejected and
                // an 11-character entry passes.
                if(bank_card_number.length()<11){
                    ToastUtils.showToast(BindBankCardUserInfoActivity.this, "银行卡号必须大于11位");
                    break;
                }

                // The holder name is checked for emptiness before its format, so an empty field
                // gets this toast rather than the format alarm.
                if(TextUtils.isEmpty(bank_card_user_et.getText().toString())){
                    ToastUtils.showToast(BindBankCardUserInfoActivity.this, "请输入开户人");
                    break;
                }

                // The holder name must also pass JudgeNumberLegal.isCarPartRemarkLegal. This
                // failure is shown through CustomAlarmView rather than ToastUtils.
                if(!JudgeNumberLegal.isCarPartRemarkLegal(bank_card_user_et.getText().toString())){
                    CustomAlarmView.showToast(BindBankCardUserInfoActivity.this,"开户人格式不正确哦，重新填写吧");
                    break;
                }

                        if (mBankCardType == 1) {
                            // The values are trimmed only here, after validation. The checks above
                            // therefore count surrounding spaces, but the next screen receives the
                            // values without them.
                            String carNumber = bank_card_number_et.getText().toString().trim();
                            String userName = bank_card_user_et.getText().toString().trim();
                            // Type 0 opens the bank info step with only the card kind, number and
                            // name. Type 1 also passes the type and the account. Any other
                            // combination, including type 1 with a null account, opens nothing and
                            // leaves the user on this screen.
                            if (type == 0) {
                                BindBankCardBankInfoActivity.openActivity(BindBankCardUserInfoActivity.this, mBankCardType, carNumber, userName);
                            } else if (type == 1 && bankAccountResponse != null) {
                                BindBankCardBankInfoActivity.openActivity(BindBankCardUserInfoActivity.this, mBankCardType, carNumber, userName, type, bankAccountResponse);
                            }
                        } else {
                            final SetBankAccountRequestFilter setBankAccountFilter = new SetBankAccountRequestFilter(this, type);
                            //上传参数
                            setBankAccountFilter.setBankAccountRequestBean.paras.carNumber = bank_card_number_et.getText().toString().trim();
                            setBankAccountFilter.setBankAccountRequestBean.paras.bankType = "0";
                            setBankAccountFilter.setBankAccountRequestBean.paras.ownerName = bank_card_user_et.getText().toString().trim();
                            if (type == 1 && bankAccountResponse != null) {
                                setBankAccountFilter.setBankAccountRequestBean.paras.id = bankAccountResponse.id;
                            }

                            setBankAccountFilter.isNeedLoaddingLayout = true;
                            setBankAccountFilter.isTransparence = true;
                            setBankAccountFilter.isNeedEncrypt = true;
                            setBankAccountFilter.offerErrorParams(rl_root_view);
                            setBankAccountFilter.upLoaddingJson(setBankAccountFilter.setBankAccountRequestBean);
                            setBankAccountFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CommonResponse>() {
                                @Override
                                public void onSuccess(CommonResponse result) {
                                    switch (Integer.valueOf(result.respCode)) {
                                        case 0:               //成功
                                            //绑定银行卡成功跳转到绑定成功提示页面
                                            BindBankCardCompleteActivity.openActivity(BindBankCardUserInfoActivity.this);
                                            break;
                                        default:
                                            if (!TextUtils.isEmpty(result.message)) {
                                                ToastUtils.showToast(BindBankCardUserInfoActivity.this, result.message);
                                            } else {
                                                ToastUtils.showToast(BindBankCardUserInfoActivity.this, "绑定失败");
                                            }
                                            break;


                                    }
                                }

                                @Override
                                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                                    ToastUtils.showToast(BindBankCardUserInfoActivity.this, ToolBox.getString(R.string.net_excption));

                                }
                            });

                        }


                break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
