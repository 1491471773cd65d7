/*
 * Edits the company contact phone number. The current number arrives in the phoneNumber extra and
 * is prefilled into the input. Saving is enabled only while the trimmed text is non-empty, and the
 * trimmed number is sent to the server. Each result appears in a centered popup for 1.5 seconds.
 * On success the screen returns to CompanyAndServiceStoreActivity with fresh "0", which reloads
 * the company page there, and then finishes.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.EditComponyContact;
import com.garbedor.zgtxmall.network.requestfilter.EditComponyContactRequestFilter;

public class EditContactActivity extends BaseActivity {
	private String phoneNumber;// 电话

	private RelativeLayout rl_rootview;
	private ImageView ivBack;//返回按钮
	private ImageView ivClearOldPassword;//清空输入

	private EditText etOldPassword;//手机号码
	private TextView bt_CommitButton;//保存
	/**
	 * Runs the delayed popup dismissal; centerShowPopwindow keeps at most one dismissal pending.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_contact);

		getDataFromOtherComponent();

		findViewFromLayout();

		processUI();

		processUIByNet();

	}

	@Override
	public void getDataFromOtherComponent() {
		phoneNumber = getIntent().getStringExtra("phoneNumber");// 电话

	}

	@Override
	public void findViewFromLayout() {
		ivBack = (ImageView) findViewById(R.id.ivBack);//返回按钮
		ivClearOldPassword = (ImageView) findViewById(R.id.ivClearOldPassword);

		rl_rootview = (RelativeLayout) findViewById(R.id.rlParent);
		etOldPassword = (EditText) findViewById(R.id.etOldPassword);
		bt_CommitButton = (TextView) findViewById(R.id.bt_CommitButton);

	}

	@Override
	public void processUI() {
		back();

		// The number is prefilled before the text watcher is attached, so the watcher does not run
		// for the initial text, and the save button starts in its layout-defined state.
		initPhone();
		clickSavePhone();
		editText();
	}

	private void editText() {
		etOldPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Trimming makes whitespace-only input count as empty: "  " trims to length 0 and
				// disables the save button.
				if (etOldPassword.getText().toString().trim().length() > 0) {

					bt_CommitButton.setEnabled(true);// 启用
					bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_selector);
				} else {
					bt_CommitButton.setEnabled(false);// 禁用
					bt_CommitButton.setBackgroundResource(R.drawable.confirm_btn_d);

				}
			}
		});
		ivClearOldPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				etOldPassword.setText("");
			}
		});

	}

	/**
	 * 点击保存电话
	 */
	private void clickSavePhone() {
		bt_CommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				savePhone();
			}
		});
	}

	private void initPhone() {
		etOldPassword.setText(phoneNumber);
		// Posting defers moving the cursor to a later pass of the UI thread. The cursor goes to
		// the end, so an 11-digit number gets selection 11.
		etOldPassword.post(new Runnable() {
			@Override
			public void run() {
				etOldPassword.setSelection(etOldPassword.getText().toString().length());
			}
		});

	}

	/**
	 * 返回
	 */
	private void back() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	@Override
	public void processUIByNet() {
	}

	/**
	 * 保存电话
	 */
	private void savePhone() {
		EditComponyContactRequestFilter filter = new EditComponyContactRequestFilter(this);
		// The number is trimmed the same way as in the enable rule, so the value sent is the one
		// that enabled the button.
		filter.editComponyContactRequestBean.paras.mobilePhone = etOldPassword.getText().toString().trim();
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.isNeedEncrypt = true;
		filter.offerErrorParams(rl_rootview);
		filter.upLoaddingJson(filter.editComponyContactRequestBean);
		filter.setDebug(false);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<EditComponyContact>() {

			@Override
			public void onSuccess(EditComponyContact result) {

				// Only code 0 counts as success and closes the screen; any other code shows the
				// server's message and keeps the screen open for another try.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					centerShowPopwindow("修改成功", true);
					break;
				default:
					centerShowPopwindow(result.message, false);
					break;
				}

			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// A transport or request failure shows a generic retry message and keeps the
				// screen open.
				centerShowPopwindow("提交失败，请重试", false);// 修改失败提示

			}
		});
	}

	/**
	 * 弹框显示
	 * @param text
	 *            要显示的文字
	 * @param ifClose
	 *            是否关闭当前页面并刷新公司信息
	 */
	private void centerShowPopwindow(String text, final boolean ifClose) {
		// Any popup already showing is dismissed first, so only one is visible.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(EditContactActivity.this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(text);
		// Pending timers are cleared so that an earlier popup's timer cannot dismiss this popup
		// early. For example, a failure followed quickly by a success would otherwise dismiss the
		// success popup too soon.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
				if (ifClose) {// true表示修改成功，返回并刷新公司信息
					Intent toCompanyAndServiceStore = new Intent(EditContactActivity.this, CompanyAndServiceStoreActivity.class);
					toCompanyAndServiceStore.putExtra("fresh", "0");
					// With CLEAR_TOP and SINGLE_TOP, an existing CompanyAndServiceStoreActivity in
					// the task has the activities above it removed and receives this intent in
					// onNewIntent.
					toCompanyAndServiceStore.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					toCompanyAndServiceStore.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(toCompanyAndServiceStore);
					// This screen is finished after the company page has been brought forward.
					finish();
				}
			}
		}, 1500);
	}

}
