/*
 * Lets the user report a failed call to a distributor by choosing a reason from a radio group
 * and/or writing a note counted against 100 characters. The reasons are sent to the server with
 * the distributor and call times taken from the launching intent. arrayList is rebuilt on each
 * radio change and gets the trimmed note appended only at submit time. The submit button is
 * enabled by a radio choice or non-empty text, and disabled again only when the text is emptied
 * with nothing checked. Any popup shown after the request closes the screen when it
 * auto-dismisses.
 */
package com.garbedor.zgtxmall.module.business;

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
	private ImageView ivBack,iv_BackButton;
	private Spinner sType;
	private TextView tvSubmit,tvDetailCount;
	/**
	 * Failure reasons, assigned directly rather than copied to the request's failReason.
	 */
	ArrayList<String> arrayList = new ArrayList<String>();
	private RadioGroup rgButton;
	private EditText etPhone,etContent,etDetailContent;
	private RadioButton cbNone,cbNumberError,cbNoAnswer,cbServeManner,cbPrice,cbOfflineDeal;
	private RelativeLayout rlBase;
	private String distributorId;
	private String distributorTel;
	private Handler mHandler = new Handler();
	/**
	 * Call start and end times from the extras, 0 when the extras lack them.
	 */
	private long telStartTime = 0L;
	private long telEndTime = 0L;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_new);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}
	@Override
	public void getDataFromOtherComponent() {
		Bundle extras = getIntent().getExtras();
		// A missing key gives null, which is turned into an empty string below so the request
		// never carries null for these two fields.
		distributorId = (String) extras.get("distributorId");
		distributorTel = (String) extras.get("distributorTel");
		telStartTime = extras.getLong("telStartTime",0l);
		telEndTime = extras.getLong("telEndTime",0l);
		if (distributorId==null) {
			distributorId="";
		}
		if (distributorTel==null) {
			distributorTel="";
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
		iv_BackButton = (ImageView) findViewById(R.id.iv_BackButton);
	}

	@Override
	public void processUI() {
		processButton();
		processSubmit();
		edittextCount();
		processBack();
	}

	private void processBack() {
		iv_BackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				finish();
			}
		});
		
	}

	/**
	 * Filled by processButton, which processUI runs before edittextCount, so isAnyoneChecked never
	 * sees it null.
	 */
	private ArrayList<RadioButton> list;
	private void processButton() {
		list = new ArrayList<RadioButton>();
		list.add(cbNone);
		list.add(cbNumberError);
		list.add(cbNoAnswer);
		list.add(cbServeManner);
		list.add(cbPrice);
		list.add(cbOfflineDeal);
		rgButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				VdsAgent.onCheckedChanged(this, group, checkedId);
				// Rebuilt from scratch on each change, holding the texts of the currently checked
				// buttons.
				arrayList.clear();
					for(int i=0;i<list.size();i++){
						if (list.get(i).isChecked()) {
							arrayList.add(list.get(i).getText().toString());
						}
					}
					// Any selection change enables submit; nothing in this listener disables it
					// again.
					tvSubmit.setBackground(getResources().getDrawable(R.drawable.confirm_btn_n));
					tvSubmit.setTextColor(getResources().getColor(R.color.white));
					tvSubmit.setEnabled(true);
			}
		});
		
	}
	private void processSubmit() {
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// The trimmed note is validated first; only when it passes is it added to the
				// reasons and the request built.
				if(verifyData(etDetailContent.getText().toString().trim())){
					addText2arrayList();
					CallRecordsRepairRequestFilter callRecordsRepairRequestFilter = new CallRecordsRepairRequestFilter(ComplaintMerchantActivity.this);
					// dialStatus is fixed to "1" for every report sent from this screen.
					callRecordsRepairRequestFilter.callRecordsRequestBean.paras.dialStatus = "1";
					callRecordsRepairRequestFilter.callRecordsRequestBean.paras.distributorId = distributorId;
					callRecordsRepairRequestFilter.callRecordsRequestBean.paras.distributorTel = distributorTel;
					callRecordsRepairRequestFilter.callRecordsRequestBean.paras.failReason = arrayList;
					callRecordsRepairRequestFilter.callRecordsRequestBean.paras.telStartTime = telStartTime;
					callRecordsRepairRequestFilter.callRecordsRequestBean.paras.telEndTime = telEndTime;
					callRecordsRepairRequestFilter.upLoaddingJson(callRecordsRepairRequestFilter.callRecordsRequestBean);
					callRecordsRepairRequestFilter.offerErrorParams(rlBase);
					callRecordsRepairRequestFilter.setDebug(false);
					callRecordsRepairRequestFilter.isTransparence = true;
					callRecordsRepairRequestFilter.isNeedEncrypt = true;
					callRecordsRepairRequestFilter.isNeedLoaddingLayout = true;
					callRecordsRepairRequestFilter.isRepeat = true;
					callRecordsRepairRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CallRecords>() {

						@Override
						public void onSuccess(CallRecords result) {
							// Code 0 reports success and 3, 200 and 101 report failure; any other
							// code shows no popup, so the screen stays open and submit can be
							// pressed again.
							switch (result.respCode) {
							case 0:
								centerShowPopwindow("提交成功");
								break;
							case 3:
							case 200:
							case 101:
								centerShowPopwindow("提交失败");
								break;
							}
						}

						@Override
						public void onFailed(View errorLayout,
								RequestError serverError, int failedType) {
							centerShowPopwindow("网络异常，提交失败");
						}
					});
				}
			}
		});
	}
	private void centerShowPopwindow(String content){
        CenterAlertViewUtil.createView(ComplaintMerchantActivity.this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tv = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tv.setText(content);

        // Cancels a pending dismiss-and-finish from an earlier popup so it cannot cut this one
        // short.
        mHandler.removeCallbacksAndMessages(null);
        // When the popup times out it is dismissed and the activity finishes, so every result that
        // shows a popup ends this screen.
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
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private static final int MSG_RESIZE = 1;
	private void edittextCount() {
		// Stops the parent from intercepting touches on the note field so long text can scroll
		// inside it; returning false still lets the EditText handle the event.
		etDetailContent.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        etDetailContent.getParent().requestDisallowInterceptTouchEvent(true);
		        return false;
		    }
		});
		etDetailContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The counter shows the raw length, spaces included, e.g. "12/100".
				tvDetailCount.setText(etDetailContent.getText().toString().length()+"/100");
				// Empty text disables submit only if no reason is checked; any text enables it,
				// even spaces-only text that verifyData later treats as empty.
				if (etDetailContent.getText().toString().length()==0) {
					if (!isAnyoneChecked()) {
						tvSubmit.setBackground(getResources().getDrawable(R.drawable.confirm_btn_d));
						tvSubmit.setTextColor(getResources().getColor(R.color.text_ash));
						tvSubmit.setEnabled(false);
					}
				}else{
					tvSubmit.setBackground(getResources().getDrawable(R.drawable.confirm_btn_n));
					tvSubmit.setTextColor(getResources().getColor(R.color.white));
					tvSubmit.setEnabled(true);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	private void addText2arrayList() {
		// Whitespace-only notes are not added, so the reasons may hold only the radio choice.
		if (etDetailContent.getText().toString().trim().length()>0) {
			arrayList.add(etDetailContent.getText().toString().trim());
		}
	}
	private boolean isAnyoneChecked() {
		for(int i=0;i<list.size();i++){
			if(list.get(i).isChecked()){
				return true;
			}
		}
		return false;
	}

	/**
	 * 验证数据,是否为空或者格式不正确
	 */
	private boolean verifyData(String address) {
		// Returns true when the trimmed note is empty but a reason is already in arrayList, or
		// when it has at least 5 characters of any kind and passes JudgeNumberLegal.isRemarkLegal;
		// lengths 1 to 4 fail with the minimum-length toast. Example: "abc" has length 3 and
		// fails, while "" with one reason checked passes. The null branch returns true.
		boolean flag = false;
		if (address != null) {
				if (address.length() >= 5) {
					if (!JudgeNumberLegal.isRemarkLegal(address)) {
						CustomAlarmView.showToast(ComplaintMerchantActivity.this, "格式不正确，请重新输入");
					} else {
						flag = true;
					}
				} else if (address.length() ==0) {
					if (arrayList.size()==0) {
						CustomAlarmView.showToast(ComplaintMerchantActivity.this, "最少输入5个汉字");
					}else{
						flag = true;
					}
				}else {
					CustomAlarmView.showToast(ComplaintMerchantActivity.this, "最少输入5个汉字");
				}
		}else{
			flag = true;
		}
		return flag;
	}

}
