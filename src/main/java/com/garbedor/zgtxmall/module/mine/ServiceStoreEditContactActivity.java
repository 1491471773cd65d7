/*
 * Lets the user edit a service store's contact phone. openActivity passes the current number as an
 * extra, and onCreate reads it, binds the views and wires the listeners. The commit button
 * validates the trimmed input and hands it to ServiceStoreController with type "4". When
 * CreateServiceStoreRequest gets a zero response code, it toasts, finishes the screen and posts an
 * update event carrying that type; other codes show the server message or a fallback toast.
 * savePhone builds a separate encrypted edit-contact request and reports its result in a centered
 * popup that mHandler closes after 1500 ms.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.controller.ServiceStoreController;
import com.garbedor.zgtxmall.event.UpadteServiceStoreEvent;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CommonResponse;
import com.garbedor.zgtxmall.network.javabean.EditComponyContact;
import com.garbedor.zgtxmall.network.requestfilter.EditComponyContactRequestFilter;

import de.greenrobot.event.EventBus;

/**
 * 类名描述 ：编辑联系电话
 */
public class ServiceStoreEditContactActivity extends BaseActivity {
    private ImageView ivBack;
    /**
     * 清除输入的内容按钮
     **/
    private ImageView ivClearOldPassword;
    /**
     * 提交联系电话按钮
     **/
    private TextView bt_CommitButton;
    /**
     * Built on the main thread with the activity, so its runnables run on the UI thread. It only
     * schedules the popup auto-dismiss.
     */
    private Handler mHandler = new Handler();
    /**
     * 输入的联系电话
     **/
    private EditText etOldPassword;
    /**
     * 传入的联系方式
     **/
    private String phoneNumber;
    private RelativeLayout rl_rootview;
    private Context mContext;

    /**
     * The extra is added only for a non-empty number. getDataFromOtherComponent turns a missing
     * extra into "", so null and "" both open with an empty field.
     */
    public static void openActivity(Context mContext, String phoneNumber) {
        Intent intent = new Intent(mContext, ServiceStoreEditContactActivity.class);
        if (!TextUtils.isEmpty(phoneNumber)) {
            intent.putExtra("phoneNumber", phoneNumber);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_store_edit_contact);
        // Set before processUI because every click listener and the request callbacks use
        // mContext.
        mContext = this;
        // The order matters: phoneNumber and the views must both exist before processUI pre-fills
        // the field.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        if (phoneNumber == null) {
            phoneNumber = "";
        }
    }

    @Override
    public void findViewFromLayout() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivClearOldPassword = (ImageView) findViewById(R.id.ivClearOldPassword);
        rl_rootview = (RelativeLayout) findViewById(R.id.rl_rootview);

        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        bt_CommitButton = (TextView) findViewById(R.id.bt_CommitButton);
    }

    @Override
    public void processUI() {
        back();
        // initPhone runs before editText registers the watcher, so the pre-filled text does not
        // trigger afterTextChanged. The button's first state comes from the layout.
        initPhone();
        clickSavePhone();
        editText();
    }

    private void editText() {
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty. For example, "   " trims to length 0, so the button
                // is disabled with the confirm_btn_d background. Any visible character enables it
                // with the selector background.
                if (etOldPassword.getText().toString().trim().length() > 0) {
                    bt_CommitButton.setEnabled(true);
                    bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_selector);
                } else {
                    bt_CommitButton.setEnabled(false);
                    bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_d);
                }
            }
        });

        ivClearOldPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which disables the commit button.
                etOldPassword.setText("");
            }
        });
    }

    /**
     * 保存手机号码
     */
    private void clickSavePhone() {
        bt_CommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {//输入的联系电话是否合法
                    // "4" goes both to the callback, which echoes it in the update event, and to
                    // the controller. The trimmed input is passed as the last argument.
                    ServiceStoreController.updateServiceStoreInfoByType(mContext, rl_rootview, new CreateServiceStoreRequest("4"), "4", "", null, null, etOldPassword.getText().toString().trim());

                }
            }
        });
    }

    /**
     * 检测联系方式是否为空及格式是否正确
     */
    private boolean checkData() {
        // For empty input the toast is shown and the result is set to false, but the method still
        // goes on to the format check below.
        boolean checkResult = true;
        if (TextUtils.isEmpty(etOldPassword.getText().toString().trim())) {
            ToastUtils.showToast("请输入联系电话");
            checkResult = false;
        }

        String trimTemp = etOldPassword.getText().toString().trim();
        // The non-short-circuit | runs all three JudgeNumberLegal checks. The input is accepted if
        // any one of them returns true.
        if (!(JudgeNumberLegal.isMobileNum(trimTemp)
                | JudgeNumberLegal.isFixPhoneNumAndExt(trimTemp)
                | JudgeNumberLegal.is400Or800PhoneNum(trimTemp))) {
            CustomAlarmView.showToast(mContext, "联系电话格式不正确哦，重新填写吧");
            return false;
        }

        return checkResult;
    }

    /**
     * 初始化手机号码
     */
    private void initPhone() {
        etOldPassword.setText(phoneNumber);
        // post defers setSelection to a later message on the UI queue, after setText is applied.
        // The cursor lands at the end, so an 11-character number gets selection index 11.
        etOldPassword.post(new Runnable() {
            @Override
            public void run() {
                etOldPassword.setSelection(etOldPassword.getText().toString().length());
            }
        });
    }

    private void back() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void processUIByNet() {
    }

    /**
     * 编辑机构联系方式
     */
    private void savePhone() {
        // The request sends the phoneNumber field as mobilePhone. It shows a transparent loading
        // layout, asks for encryption, and uses rl_rootview as the error layout.
        EditComponyContactRequestFilter editComponyContactRequestFilter = new EditComponyContactRequestFilter(this);
        editComponyContactRequestFilter.editComponyContactRequestBean.paras.mobilePhone = phoneNumber;
        //设置请求参数
        editComponyContactRequestFilter.isNeedLoaddingLayout = true;
        editComponyContactRequestFilter.isTransparence = true;
        editComponyContactRequestFilter.isNeedEncrypt = true;
        editComponyContactRequestFilter.offerErrorParams(rl_rootview);
        editComponyContactRequestFilter.upLoaddingJson(editComponyContactRequestFilter.editComponyContactRequestBean);
        editComponyContactRequestFilter.setDebug(false);
        editComponyContactRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<EditComponyContact>() {
            @Override
            public void onSuccess(EditComponyContact result) {
                // respCode is parsed as an int, so a non-numeric value throws
                // NumberFormatException. Code 0 shows the fixed success text; any other code shows
                // the server's message.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        centerShowPopwindow("修改成功");//显示弹出框
                        break;
                    default:
                        centerShowPopwindow(result.message);//显示弹出框
                        break;
                }
            }

            @Override
            public void onFailed(View viewLayout, RequestError error, int responseCode) {
                centerShowPopwindow("提交失败，请重试");//显示弹出框
            }
        });
    }

    /** 居中显示提示弹出框，1.5秒后自动关闭 **/
    private void centerShowPopwindow(String string) {
        // Any open popup is dismissed first, so only one popup is on screen at a time.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources()
                .getDimensionPixelOffset(R.dimen.x500), getResources()
                .getDimensionPixelOffset(R.dimen.y120));//设置弹出框大小
        TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView()
                .findViewById(R.id.tvPopContent);//弹出框结果
        tvPopContent.setText(string);
        // This drops any pending dismiss, so each new popup gets its full 1500 ms. For example,
        // popup A shown at t=0 and popup B at t=1000 would otherwise have B closed by A's timer at
        // 1500. With the reset, B closes at 2500.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 1500);
    }

    /**
     * Callback for the controller's update request. It keeps the type string so it can put it in
     * the broadcast event.
     */
    private class CreateServiceStoreRequest implements BaseRequestFilterLayer.AccessResultFromFilter<CommonResponse> {
        private String type;

        public CreateServiceStoreRequest(String type) {
            this.type = type;
        }

        @Override
        public void onSuccess(CommonResponse result) {
            // Integer.valueOf is auto-unboxed for the switch, so a null or non-numeric respCode
            // throws instead of reaching default.
            switch (Integer.valueOf(result.respCode)) {
                case 0:
                    ToastUtils.showToast("修改联系电话成功");
                    // finish only schedules the activity's close, so the event below is still
                    // posted from this callback.
                    finish();
                    UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent changeEvent = new UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent();
                    changeEvent.type = type;
                    EventBus.getDefault().post(changeEvent);
                    break;
                default:
                    // A null or empty server message falls back to the fixed failure text.
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtils.showToast(ServiceStoreEditContactActivity.this, result.message);
                    } else {
                        ToastUtils.showToast("修改联系电话失败");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(View viewLayout, RequestError error, int responseCode) {
            // Every transport-level failure shows the same net_excption string, whatever the error
            // or response code.
            ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
        }
    }
}
