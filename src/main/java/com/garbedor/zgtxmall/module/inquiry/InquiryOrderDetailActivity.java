/*
 * Shows the order-confirmation screen for a quoted inquiry and submits the order. The
 * InquiryOrderConfirm passed in the Intent fills a header (receiver, invoice choice), the total
 * price and the goods list. The address row and an incomplete receiver both open
 * AddressListActivity, whose result replaces currentAddress. Confirming builds an
 * InquiryOrderSubmitRequestBean from the header text, currentAddress and the adapter's quote list,
 * then acts on the response code. mHandler is shared by the popup's auto-dismiss and the delayed
 * navigation steps, so the order in which runnables are posted matters.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.InquiryOrderDetailAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.network.javabean.AddressList;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderConfirm;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderSubmit;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderSubmitRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.InquiryOrderConfirmRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.InquiryOrderSubmitRequestFilter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class InquiryOrderDetailActivity extends BaseActivity {
	public List<InquiryOrderConfirm.InquiryOrder> quoteList;
	public InquiryOrderSubmitRequestBean.ReceiverInfo receiverInfo;
	public String inquiryId;
	public String totalPrice;
	public String totalNum;
	public int[] invoiceTypes;
	private InquiryOrderDetailActivity mContext;
	private InquiryOrderDetailAdapter mAdapter;
	private LinearLayout llHeadView;
	private RelativeLayout mRootView;
	private InquiryOrderConfirm inquiryOrderConfirm;
	private ListView mListView;
	private Button btConfirm;
	private ImageView ivBack;

	private RadioGroup rgInvice; // 发票类型布局
	private RadioButton rbNoInvoice;
	private RadioButton rbNomalInvoice;
	private RadioButton rbSpecialInvoice;
	/**
	 * Address shown in the header and sent on submit. It comes from the picker result or, failing
	 * that, is built by setAddress from the server's receiverInfo, so it is non-null once
	 * setOrderList has run.
	 */
	private AddressList.Address currentAddress;
	private TextView tvName; // 联系人
	private TextView tvPhone; // 手机号
	private TextView tvAddressInfo; // 地址
	private RelativeLayout rlAddressLayout;

	private TextView tvTotalPrice;
	public static final int REQUEST_CODE = 291;
	private DecimalFormat decimal = new DecimalFormat("0.00");
	private InquiryOrderConfirmRequestFilter inquiryRequestFilter;
	private InquiryOrderSubmitRequestBean.Paras paras;
	/**
	 * Invoice type sent on submit: -1 (none), 0 (normal) or 3 (special). It stays -1 until a radio
	 * button is checked.
	 */
	private int invoiceType = -1;
	/**
	 * One handler for every delayed step. centerShowPopwindow clears its whole queue, which
	 * affects any runnable posted before that call.
	 */
	private Handler mHandler = new Handler();
	private TextView tvTotal;

    private View contentView = null;
    private PopupWindow pop = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_order_detail);
		// Must run before processUIByNet, which reads inquiryOrderConfirm. findViewFromLayout must
		// run before processUI, whose listeners use the views it looks up.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		mContext = this;
		inquiryOrderConfirm = (InquiryOrderConfirm) getIntent().getSerializableExtra("InquiryOrderConfirm");
	}

	@Override
	public void findViewFromLayout() {
		findHeadView();
		mRootView = (RelativeLayout) findViewById(R.id.rootView);
		mListView = (ListView) findViewById(R.id.lv_listview);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalPrice);
		btConfirm = (Button) findViewById(R.id.bt_confirm);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// The header is added here, before setGoodsList sets the adapter.
		mListView.addHeaderView(llHeadView);
	}

	@Override
	public void processUI() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobUtil.MobStatistics(InquiryOrderDetailActivity.this, 0, "orderConfirmPage_back_click", 0);
				mContext.finish();
			}
		});

		btConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				MobUtil.MobStatistics(InquiryOrderDetailActivity.this, 0, "quoteConfirmPage_confirmOrder_click", 0);
				// The check reads the header's text views, not currentAddress, so a receiver whose
				// name, phone or address text is empty blocks the submit.
				if(TextUtils.isEmpty(tvName.getText().toString())||TextUtils.isEmpty(tvPhone.getText().toString())||TextUtils.isEmpty(tvAddressInfo.getText().toString())){
					centerShowPopwindow("收货人信息不全,请选取");
					// Posted after centerShowPopwindow returns. Posting it earlier would let that
					// method's removeCallbacksAndMessages drop it. The address list opens once the
					// popup has dismissed itself.
					mHandler.postDelayed(new Runnable() {
				           public void run() {
				        	   Intent intent = new Intent(InquiryOrderDetailActivity.this, AddressListActivity.class);
				   				Constants.pageCode = 3;
				   				startActivityForResult(intent, REQUEST_CODE);
				           }
				        }, CenterAlertViewUtil.defaultDissmissTime);
					return;
				}
				// Disabled to block double submits. onFailed and every non-zero response code
				// enable it again. Success leaves it disabled because the screen finishes.
				btConfirm.setEnabled(false);
				submitOrderDetail();
			}

		});
	}

	/**
	 * 阴影view 的显示
	 */
	public void centerShowPopwindow(String message) {
		// Closes any open popup before building a new one. Later in this method, every pending
		// runnable on mHandler is removed, so callers must post follow-up work after this method
		// returns.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mContext, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(mContext.getResources().getDimensionPixelOffset(R.dimen.x580), mContext.getResources().getDimensionPixelOffset(R.dimen.y140));
		TextView tvContent = ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent));
		tvContent.setText(message);
		// Auto-dismiss the popup after the default delay
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);

	}
	
	@Override
	public void processUIByNet() {
		getInquiryOrderList(inquiryOrderConfirm);
	}

	private void getInquiryOrderList(InquiryOrderConfirm result) {
			setOrderList(result);
	}

	private void setOrderList(InquiryOrderConfirm result) {
		// For example, a total of 12.5 is shown as "¥12.50".
		tvTotalPrice.setText("¥" + decimal.format(Double.valueOf(result.totalPrice)));

		SpannableString sp = new SpannableString(tvTotalPrice.getText().toString());
		// Shrinks the last two characters, the decimal digits ("50" in "¥12.50"), to 95% size.
		sp.setSpan(new RelativeSizeSpan(0.95f),tvTotalPrice.getText().toString().length()-2,tvTotalPrice.getText().toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTotalPrice.setText(sp);
		int[] invoiceTypes = result.invoiceTypes;
		// Any entry of 3 shows the special-invoice button; otherwise it is hidden. For example,
		// [3, 0] and [0, 3] both show it. An empty array leaves the button as it is in the layout.
		for (int i : invoiceTypes) {
			if (i==3){
				rbSpecialInvoice.setVisibility(View.VISIBLE);
				break;
			}else {
				rbSpecialInvoice.setVisibility(View.GONE);
			}
		}

		setAddress(result);
		setGoodsList(result.quoteList);
	}

	private void setGoodsList(List<InquiryOrderConfirm.InquiryOrder> quoteList) {
		mAdapter = new InquiryOrderDetailAdapter(this, quoteList);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The first branch never reads mResutlt, which is why onActivityResult can pass null. Only the
	 * else branch dereferences it.
	 */
	private void setAddress(InquiryOrderConfirm mResutlt) {
		if (currentAddress != null) {
			if (currentAddress.receiverName != null) {
				tvName.setText(currentAddress.receiverName);
			}
			if (currentAddress.mobilePhoneNum != null) {
				tvPhone.setText(currentAddress.mobilePhoneNum);
			}

			// Builds "province city town detail", skipping null parts, and keeps a trailing space
			// when detailedAddress is null. trimToSize only shrinks the buffer's capacity and does
			// not strip whitespace.
			StringBuffer stringBuffer = new StringBuffer();
			if (currentAddress.provinceName != null) {
				stringBuffer.append(currentAddress.provinceName + " ");
			}
			if (currentAddress.cityName != null) {
				stringBuffer.append(currentAddress.cityName + " ");
			}
			if (currentAddress.townName != null) {
				stringBuffer.append(currentAddress.townName + " ");
			}
			if (currentAddress.detailedAddress != null) {
				stringBuffer.append(currentAddress.detailedAddress);
			}
			stringBuffer.trimToSize();
			tvAddressInfo.setText(stringBuffer);
		} else {
			// No address has been picked yet, so one is built from the server's receiverInfo and
			// stored. Later calls then take the first branch, and submitOrderDetail can read the
			// IDs.
			currentAddress = new AddressList().new Address();
			if (mResutlt.receiverInfo != null) {
				if (mResutlt.receiverInfo.receiverName != null) {
					currentAddress.receiverName = mResutlt.receiverInfo.receiverName;
				}
				if (mResutlt.receiverInfo.receiverPhone != null) {
					currentAddress.mobilePhoneNum = mResutlt.receiverInfo.receiverPhone;
				}
				// Index 0 is the province, 1 the city and 2 the town. The town is read only when
				// the array has exactly three entries.
				if (mResutlt.receiverInfo.areaNames != null && mResutlt.receiverInfo.areaNames.length != 0) {
					if (mResutlt.receiverInfo.areaNames[0] != null) {
						currentAddress.provinceName = mResutlt.receiverInfo.areaNames[0];
					}
					if (mResutlt.receiverInfo.areaNames.length >= 2 && mResutlt.receiverInfo.areaNames[1] != null) {
						currentAddress.cityName = mResutlt.receiverInfo.areaNames[1];
					}
					if (mResutlt.receiverInfo.areaNames.length == 3 && mResutlt.receiverInfo.areaNames[2] != null) {
						currentAddress.townName = mResutlt.receiverInfo.areaNames[2];
					}
				}
				if (mResutlt.receiverInfo.areaIds != null && mResutlt.receiverInfo.areaIds.length != 0) {
					if (mResutlt.receiverInfo.areaIds[0] != null) {
						// Integer.parseInt throws NumberFormatException on a non-numeric ID. For
						// example, ["11", "1101"] sets provinceId 11 and cityId 1101 and leaves
						// townId unassigned.
						currentAddress.provinceId = Integer.parseInt(mResutlt.receiverInfo.areaIds[0]);
					}
					if (mResutlt.receiverInfo.areaIds.length >= 2 && mResutlt.receiverInfo.areaIds[1] != null) {
						currentAddress.cityId = Integer.parseInt(mResutlt.receiverInfo.areaIds[1]);
					}
					if (mResutlt.receiverInfo.areaIds.length == 3 && mResutlt.receiverInfo.areaIds[2] != null) {
						currentAddress.townId = Integer.parseInt(mResutlt.receiverInfo.areaIds[2]);
					}
				}
				if (mResutlt.receiverInfo.receiverAddress != null) {
					currentAddress.detailedAddress = mResutlt.receiverInfo.receiverAddress;
				}

			}
			if (currentAddress.receiverName != null) {
				tvName.setText(currentAddress.receiverName);
			}
			if (currentAddress.mobilePhoneNum != null) {
				tvPhone.setText(currentAddress.mobilePhoneNum);
			}

			StringBuffer stringBuffer = new StringBuffer();
			if (currentAddress.provinceName != null) {
				stringBuffer.append(currentAddress.provinceName + " ");
			}
			if (currentAddress.cityName != null) {
				stringBuffer.append(currentAddress.cityName + " ");
			}
			if (currentAddress.townName != null) {
				stringBuffer.append(currentAddress.townName + " ");
			}
			if (currentAddress.detailedAddress != null) {
				stringBuffer.append(currentAddress.detailedAddress);
			}
			stringBuffer.trimToSize();
			tvAddressInfo.setText(stringBuffer);
		}
	}

	private void findHeadView() {
		// Inflated with no parent because the ListView takes it as a header view in
		// findViewFromLayout.
		llHeadView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_inquiry_header, null);
		rlAddressLayout = (RelativeLayout) llHeadView.findViewById(R.id.address_layout);
		tvName = (TextView) llHeadView.findViewById(R.id.tv_name_info);
		tvPhone = (TextView) llHeadView.findViewById(R.id.tv_phone);
		tvAddressInfo = (TextView) llHeadView.findViewById(R.id.tv_address_info);
		rgInvice = (RadioGroup) llHeadView.findViewById(R.id.rg_invoice);
		rbNoInvoice = (RadioButton)llHeadView.findViewById(R.id.rb_noInvoice);
		rbNomalInvoice = (RadioButton)llHeadView.findViewById(R.id.rb_normalInvoice);
		rbSpecialInvoice = (RadioButton)llHeadView.findViewById(R.id.rb_specialInvoice);
		rlAddressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(InquiryOrderDetailActivity.this, AddressListActivity.class);
				// Sets the shared Constants.pageCode to 3 before launching, as the confirm
				// button's delayed path does too.
				Constants.pageCode = 3;
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		rgInvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				VdsAgent.onCheckedChanged(this, radioGroup, checkedId);
				// invoiceType starts at -1 (no invoice); each button assigns its type, and that
				// value is sent as-is on submit.
				switch (checkedId) {
					case R.id.rb_noInvoice:
						invoiceType = -1;
						break;
					case R.id.rb_normalInvoice:
						invoiceType = 0;
						break;
					case R.id.rb_specialInvoice:
						invoiceType = 3;
						break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Neither requestCode nor resultCode is checked. Any returned Intent replaces
		// currentAddress with its "Address" extra and redraws the header.
		if (data != null) {
			currentAddress = (AddressList.Address) data.getSerializableExtra("Address");
			setAddress(null);
		}
	}

	private void submitOrderDetail() {
		paras = new InquiryOrderSubmitRequestBean().new Paras();
		// The list is taken from the adapter, so it is the adapter's current list at submit time.
		paras.quoteList = mAdapter.quoteList;
		paras.inquiryId = inquiryOrderConfirm.inquiryId;
		paras.invoiceType = invoiceType;
		receiverInfo = new InquiryOrderSubmitRequestBean().new ReceiverInfo();
		paras.receiverInfo = receiverInfo;
		// Name, phone and full address are sent as the text views show them, so the address string
		// includes the province, city and town prefix built by setAddress.
		paras.receiverInfo.receiverName = tvName.getText().toString();
		paras.receiverInfo.receiverPhone = tvPhone.getText().toString();
		paras.receiverInfo.receiverAddress = tvAddressInfo.getText().toString();

		// The names are joined with spaces and split again into an array. For example, province
		// "A", city "B" and town "C" give ["A", "B", "C"]. A missing name is left out at the end
		// ("A", "B" and no town give ["A", "B"]) and empty elsewhere, and a name containing a
		// space splits into extra entries.
		paras.receiverInfo.areaNames = (Objects.toString(currentAddress.provinceName, "") + " "
				+ Objects.toString(currentAddress.cityName, "") + " "
				+ Objects.toString(currentAddress.townName, "")).split(" ");
		// The three IDs are joined with spaces and split again. For example, 11, 1101 and 110101
		// give ["11", "1101", "110101"].
		paras.receiverInfo.areaIds = (currentAddress.provinceId + " " + currentAddress.cityId + " " + currentAddress.townId)
				.split(" ");

		// The request bean and the flags are all set before sendRequest is called.
		InquiryOrderSubmitRequestFilter submitFilter=new InquiryOrderSubmitRequestFilter(mContext);
		submitFilter.inquiryOrderSubmitRequestBean.paras = paras;
		submitFilter.upLoaddingJson(submitFilter.inquiryOrderSubmitRequestBean);
		submitFilter.offerErrorParams(mRootView);
		submitFilter.isNeedLoaddingLayout = true;
		submitFilter.isTransparence = true;
		submitFilter.isNeedEncrypt = true;
		submitFilter.setDebug(false);
		submitFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryOrderSubmit>() {
			@Override
			public void onSuccess(InquiryOrderSubmit result) {
				// Integer.valueOf throws on a non-numeric respCode. 0 means success, 5 is handled
				// as insufficient stock, and any other code shows a generic failure.
				switch (Integer.valueOf(result.respCode)) {
				case 0:
					btConfirm.setEnabled(false);
					// 跳转主页整页刷新
					Constants.orderFragment = 1;
					Constants.judgeToHomeFragment = 2;
					Constants.QuitLoginToHome = true;
					Intent intent = new Intent(InquiryOrderDetailActivity.this, HomeActivity.class);
					startActivity(intent);
					InquiryOrderDetailActivity.this.finish();
					break;
				case 5: // 库存不足
					btConfirm.setEnabled(true);
					// Sets the shared QuoteOrderActivity.isOverInventory flag to true before this
					// screen closes.
					QuoteOrderActivity.isOverInventory = true;
					centerShowPopwindow("您购买的商品库存不足，请重新修改商品数量");
					// Posted after centerShowPopwindow, so it survives that method's queue
					// clearing. The screen closes 1.5 seconds after the stock message appears.
					mHandler.postDelayed(new Runnable() {
				           public void run() {
				               finish();
				           }
				        }, 1500L);
					break;
				
				default:
					btConfirm.setEnabled(true);
					InquiryOrderDetailActivity.this.centerShowPopwindow("购买失败，请重试");
					break;
				}
			}
			
			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Any transport or server failure re-enables the button so the user can retry.
				btConfirm.setEnabled(true);
				InquiryOrderDetailActivity.this.centerShowPopwindow("您的网络不给力，请您检查后重试");
			}
			
		});
	}

	/**
	 * onResume and onPause add nothing beyond the base lifecycle calls.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
