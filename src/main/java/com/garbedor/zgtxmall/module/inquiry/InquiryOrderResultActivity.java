/*
 * Shows the result of submitting an inquiry order. onCreate reads a serializable "OrderCount"
 * extra and a "message" extra from the launching Intent, then picks the success layout when the
 * count is present and the failure layout when it is absent. findViewFromLayout binds the views of
 * the chosen layout, and processUI then wires their clicks, so the two must run in that order.
 * Each step repeats the null check on statusCount, so views that belong to the other layout stay
 * null. Success buttons set shared Constants flags and open HomeActivity, while the back paths
 * send an ACTION broadcast before finishing.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderSubmit;

public class InquiryOrderResultActivity extends BaseActivity{
	private ImageView ivBack;
	/**
	 * Action of the broadcast built by setBroadCast, which is sent when the screen is left by the
	 * back key, the back icon or the failure screen's button; a receiver must register this exact
	 * string to get it.
	 */
	public static final String ACTION = "com.garbedor.zgtxmall.module.enquiry.InquiryOrderResultActivity";
	
	/** 成功界面 */
	private RelativeLayout rl_Payfor,rl_Check;
	private TextView tv_PayforNum,im_Payfor,tv_CheckNum,tv_Check;
	/**
	 * Non-null only when the launcher supplied an "OrderCount" extra; its presence alone selects
	 * success mode for layout, view binding and click wiring.
	 */
	private InquiryOrderSubmit.OrderCount statusCount;
	
	/** 失败界面 */
	private TextView tv_check_order,tv_fileMessage;
	/**
	 * Replaced in onCreate by the "message" extra, which may be null; findViewFromLayout turns
	 * null into an empty string and hides the reason line.
	 */
	private String fileMessage = " ";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras are read before setContentView because the layout choice depends on
		// statusCount.
		this.statusCount = (InquiryOrderSubmit.OrderCount) getIntent().getSerializableExtra("OrderCount");
		this.fileMessage = getIntent().getStringExtra("message");
		
		if(statusCount == null) {
			setContentView(R.layout.activity_inquiry_fail);
		} else {
			setContentView(R.layout.activity_inquiry_success);
		}
		
		// Views must be bound first, because processUI attaches listeners to the fields bound
		// here.
		findViewFromLayout();
		processUI();
	}

	/****	设置点击事件	****/
	private void setOnclick(){
		if( statusCount!=null ){
			im_Payfor.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					MobUtil.MobStatistics(InquiryOrderResultActivity.this,0, "orderCommitSuccs_pay_click",0);
					// Both success buttons set the same static flags (1, 2, true) before opening
					// HomeActivity, so they lead to the same place; only their statistics event
					// names differ.
					Constants.orderFragment=1;
					Constants.judgeToHomeFragment=2;
					Constants.QuitLoginToHome=true;
					Intent intent = new Intent(InquiryOrderResultActivity.this,HomeActivity.class);
					startActivity(intent);
					finish();
				}
			});

			tv_Check.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					MobUtil.MobStatistics(InquiryOrderResultActivity.this,0, "orderCommitSuccs_check_click",0);
					Constants.orderFragment=1;
					Constants.judgeToHomeFragment=2;
					Constants.QuitLoginToHome=true;
					Intent intent = new Intent(InquiryOrderResultActivity.this,HomeActivity.class);
					startActivity(intent);
					finish();
				}
			});

			// A count row is shown only for a non-empty server string; for example, pendingAudit
			// "3" shows rl_Check with text "3", while null or "" hides the row.
			if( !TextUtils.isEmpty(statusCount.pendingAudit) ){
				rl_Check.setVisibility(View.VISIBLE);
				tv_CheckNum.setText(""+statusCount.pendingAudit);
			}else{
				rl_Check.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(statusCount.toBePaid)){
				tv_PayforNum.setText(""+statusCount.toBePaid);
				rl_Payfor.setVisibility(View.VISIBLE);
			}else{
				rl_Payfor.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void getDataFromOtherComponent() {
		
	}

	/****	获取视图	****/
	@Override
	public void findViewFromLayout() {
		if( statusCount!=null ){
			rl_Payfor = (RelativeLayout)findViewById(R.id.rl_Payfor);
			rl_Check = (RelativeLayout)findViewById(R.id.rl_Check);
			tv_PayforNum = (TextView)findViewById(R.id.tv_PayforNum);
			tv_CheckNum = (TextView)findViewById(R.id.tv_CheckNum);
			im_Payfor = (TextView)findViewById(R.id.im_Payfor);
			tv_Check = (TextView)findViewById(R.id.tv_Check);
		}else{
			tv_check_order = (TextView) findViewById(R.id.tv_check_order);
			this.tv_fileMessage = (TextView) this.findViewById(R.id.tv_fileMessage);

			// With no message extra the reason line is hidden; any non-null message, even an empty
			// one, is shown after the prefix "失败原因：".
			if(fileMessage==null) {
				fileMessage = "";
				tv_fileMessage.setVisibility(View.GONE);
			} else {
				tv_fileMessage.setVisibility(View.VISIBLE);
				tv_fileMessage.setText("失败原因："+ fileMessage);
			}
		}
		// ivBack is looked up in both modes, and processUI sets a listener on it unconditionally,
		// so each layout needs a view with this id or a NullPointerException follows.
		ivBack = (ImageView)findViewById(R.id.ivBack);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key broadcasts ACTION first, then passes the event to super, so the usual back
		// handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBroadCast();
		}
		return super.onKeyDown(keyCode, event);
	}

	/****	显示界面	****/
	@Override
	public void processUI() {
		if (statusCount != null) {			
			setOnclick();
		} else {
			// In failure mode the button broadcasts, records the click statistic and closes the
			// screen without opening another one.
			tv_check_order.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					setBroadCast();
					MobUtil.MobStatistics( InquiryOrderResultActivity.this ,0, "orderCommitFaild_back_click",0);
					finish();
				}
			});
		}
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				setBroadCast();
				finish();
			}
		});
	}

	@Override
	public void processUIByNet() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("TAG", getClass().getName());
	}
	
	/**
	 * The "result" extra is a fixed string, so receivers learn only that the result screen was
	 * left, not which way.
	 */
	private void setBroadCast(){
		Intent intent = new Intent();
		intent.setAction(ACTION);
		intent.putExtra("result", "result");
		sendBroadcast(intent);
	}
}
