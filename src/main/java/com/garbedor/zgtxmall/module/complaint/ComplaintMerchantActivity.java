/*
 * Lets the user report a problem with a distributor after a call. The Intent extras supply the
 * distributor id, phone number and call start and end times. A radio group and a detail text field
 * supply the reasons, and the submit button sends everything through
 * CallRecordsRepairRequestFilter. The submit button turns active when a reason is checked or text
 * is entered. Each handled response shows a centered popup that closes the activity after a delay.
 */
package com.garbedor.zgtxmall.module.complaint;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.JudgeNumberLegal;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CallRecords;
import com.garbedor.zgtxmall.network.requestfilter.CallRecordsRepairRequestFilter;

import java.util.ArrayList;

public class ComplaintMerchantActivity extends BaseActivity {

	private TextView tvSubmit, tvDetailCount;
	private RadioGroup rgButton;
	private RadioButton cbNone, cbNumberError, cbNoAnswer, cbServeManner,
			cbPrice, cbOfflineDeal;
	private EditText etDetailContent, etContent, etPhone;
	private TextView tvMerchantName;
	private RelativeLayout rlBase;
	private Spinner sType;
	/**
	 * Holds the six reason buttons in a fixed order so the listeners can scan which one is
	 * checked.
	 */
	private ArrayList<RadioButton> list;
	private ImageView ivBack, iv_BackButton;
	private String distributorId;
	private String distributorTel;
	/**
	 * Reasons sent as failReason. They are rebuilt from the checked button on each radio change,
	 * and the trimmed detail text is appended at submit.
	 */
	ArrayList<String> arrayList = new ArrayList<>();
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private static final int MSG_RESIZE = 1;
	
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper; used for the
	 * delayed popup dismissal and finish.
	 */
	private Handler mHandler=new Handler();
	
	private long telStartTime=0;
	private long telEndTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_new);
		// Extras are read first so the ids are set before any submit. Views are bound before
		// processUI attaches listeners to them.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Bundle bundle = getIntent().getExtras();
		distributorId = (String) bundle.get("distributorId");
		distributorTel = (String) bundle.get("distributorTel");
		
		// A missing time defaults to 0 and is forwarded unchanged in the request.
		telStartTime=bundle.getLong("telStartTime", 0);
		telEndTime=bundle.getLong("telEndTime", 0);
		
		// A missing id or number becomes an empty string, so the request never carries null for
		// these fields.
		if (distributorId == null) {
			distributorId = "";
		}
		if (distributorTel == null) {
			distributorTel = "";
		}
	}

	@Override
	public void findViewFromLayout() {
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		rgButton = (RadioGroup) findViewById(R.id.rgButton);
		cbNone = (RadioButton) findViewById(R.id.cbNone);
		cbNumberError = (RadioButton) findViewById(R.id.cbNumberError);
		cbNoAnswer = (RadioButton) findViewById(R.id.cbNoAnswer);
		cbServeManner = (RadioButton) findViewById(R.id.cbServeManner);
		cbPrice = (RadioButton) findViewById(R.id.cbPrice);
		cbOfflineDeal = (RadioButton) findViewById(R.id.cbOfflineDeal);
		rlBase = (RelativeLayout) findViewById(R.id.rlBase);
		tvDetailCount = (TextView) findViewById(R.id.tvDetailCount);
		etDetailContent = (EditText) findViewById(R.id.etDetailAddress);
		iv_BackButton=(ImageView) findViewById(R.id.iv_BackButton);
	}

	@Override
	public void processUI() {
		processButton();
		processSubmit();
		edittextCount();
		processBack();
	}
	
	private void processBack(){
		iv_BackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	private void processButton() {
		list = new ArrayList<>();
		list.add(cbNone);
		list.add(cbNumberError);
		list.add(cbNoAnswer);
		list.add(cbServeManner);
		list.add(cbPrice);
		list.add(cbOfflineDeal);
		rgButton
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						VdsAgent.onCheckedChanged(this, group, checkedId);
						// Clearing first drops the previous reason and any text appended by an
						// earlier submit, so the list reflects only the currently checked button.
						arrayList.clear();
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isChecked())
								arrayList.add(list.get(i).getText().toString());
						}
						tvSubmit.setBackground(getResources().getDrawable(
								R.drawable.confirm_btn_n));
						tvSubmit.setTextColor(getResources().getColor(
								R.color.white));
						
						// A checked reason alone enables submit, even with empty text.
						tvSubmit.setEnabled(true);
					}
				});
	}

	private void processSubmit() {
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// verifyData looks at both the trimmed text and arrayList, so the reason must
				// already be collected here; the text is appended only after the check passes.
				if (verifyData(etDetailContent.getText().toString().trim())) {
					addText2arrayList();
					CallRecordsRepairRequestFilter filter = new CallRecordsRepairRequestFilter(
							ComplaintMerchantActivity.this);
					filter.callRecordsRequestBean.paras.dialStatus = "1";
					filter.callRecordsRequestBean.paras.distributorId = distributorId;
					filter.callRecordsRequestBean.paras.distributorTel = distributorTel;
					filter.callRecordsRequestBean.paras.failReason = arrayList;
					
					filter.callRecordsRequestBean.paras.telStartTime=telStartTime;
					filter.callRecordsRequestBean.paras.telEndTime=telEndTime;
					filter.upLoaddingJson(filter.callRecordsRequestBean);
					filter.offerErrorParams(rlBase);
					filter.setDebug(false);
					filter.isTransparence = true;
					filter.isNeedEncrypt = true;
					filter.isNeedLoaddingLayout = true;
					filter.isRepeat = true;
					filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CallRecords>() {

						@Override
						public void onSuccess(CallRecords t) {
							// Codes 0, 3, 101 and 200 each show a popup that later closes the
							// screen. Any other code shows nothing and leaves the activity open.
							switch (t.respCode) {
							case 0:// 提交成功
								centerShowPopwindow("提交成功");
								break;
							case 3:
								centerShowPopwindow("提交失败");
								break;
							case 101:
								centerShowPopwindow("提交失败");
								break;
							case 200:
								centerShowPopwindow("提交失败");
								break;
							}
						}

						@Override
						public void onFailed(View rootLayout,
								RequestError error, int errorType) {
							// A network failure also closes the activity after the popup, so
							// retrying means reopening this screen.
							centerShowPopwindow("网络异常，提交失败");

						}

					});
				}
			}
		});
	}
	
	
	private void centerShowPopwindow(String content){
		CenterAlertViewUtil.createView(this,R.layout.item_popupwindow_simple,true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvText=(TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvText.setText(content);
		// Removing pending callbacks first means at most one dismiss-and-finish stays queued when
		// popups are shown in quick succession.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
				finish();
				
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	@Override
	public void processUIByNet() {
	}

	private void edittextCount() {
		etDetailContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting the touch stream, so dragging inside the
				// field scrolls its text rather than the container. Returning false lets the
				// EditText still handle the event.
				etDetailContent.getParent().requestDisallowInterceptTouchEvent(
						true);
				return false;

			}

		});

		etDetailContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against 100, e.g. 12 characters shows "12/100". This
				// listener does not limit the length itself.
				tvDetailCount.setText((etDetailContent.getText().toString()
						.length())
						+ "/100");
				// Submit is disabled only when the text is empty and no reason is checked; any
				// text enables it.
				if (etDetailContent.getText().toString().length() == 0) {
					if (!isAnyoneChecked()) {
						tvSubmit.setBackground(getResources().getDrawable(
								R.drawable.confirm_btn_d));
						tvSubmit.setTextColor(getResources().getColor(
								R.color.text_ash));
						tvSubmit.setEnabled(false);

					}
				} else {
					tvSubmit.setBackground(getResources().getDrawable(
							R.drawable.confirm_btn_n));
					tvSubmit.setTextColor(getResources().getColor(
							R.color.white));
					tvSubmit.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	private void addText2arrayList() {
		// Whitespace-only text adds nothing to the reasons.
		if (etDetailContent.getText().toString().trim().length() > 0) {
			arrayList.add(etDetailContent.getText().toString().trim());
		}
	}

	/**
	 * Reads the buttons directly rather than arrayList, which may also hold appended text.
	 */
	private boolean isAnyoneChecked() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isChecked())
				return true;
		}
		return false;
	}

	/**
	 * 验证数据
	 * 
	 * @param content
	 */
	private boolean verifyData(String content) {
		// Trimmed length 0 passes only when arrayList already holds a reason. A length of 1 to 4
		// always fails, e.g. "abc" has length 3 and shows the toast. Five or more characters must
		// also pass isRemarkLegal. A null string passes.
		if (content != null) {
			if (content.length() < 5) {
				if (content.length() == 0) {
					if (arrayList.size() == 0) {
						CustomAlarmView.showToast(ComplaintMerchantActivity.this,
								"最少输入5个汉字");
					} else {
						return true;
					}
				} else {
					CustomAlarmView.showToast(ComplaintMerchantActivity.this,
							"最少输入5个汉字");
				}

			} else {
				if (JudgeNumberLegal.isRemarkLegal(content)) {
					return true;
				} else {
					CustomAlarmView.showToast(ComplaintMerchantActivity.this,
							"格式不正确，请重新输入");
				}
			}
		} else {
			return true;
		}
		return false;
	}

}
