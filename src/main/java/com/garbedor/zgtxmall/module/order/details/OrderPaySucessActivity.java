/*
 * Shows the screen after an order is paid: the paid total, links to the order detail and the order
 * list, and any cash red packets the order earned. onCreate reads the order number and distributor
 * id from the Intent, finds the views, wires the total and the two links, then waits 1.5 s and
 * requests the packets for that order. A successful reply either fills a cover flow of packets,
 * shows a dialog saying the packets were already credited, or hides the packet area. A centred
 * unopened packet opens through a dialog that marks it opened in mRedbags. Time on the page is
 * reported in onPause.
 */
package com.garbedor.zgtxmall.module.order.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.view.coverflow.CoverFlow;
import com.garbedor.zgtxmall.common.view.coverflow.CoverFlowImageAdapter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.PaySucessRedPacket;
import com.garbedor.zgtxmall.network.requestfilter.PaySucessRedPacketRequestFilter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 支付成功页面
 * 
 */
public class OrderPaySucessActivity extends BaseActivity {

	/**
	 * 订单编号
	 */
	private String orderNo;
	/**
	 * 企业id
	 */
	private String distributorId;
	/**
	 * 总金额
	 */
	private TextView tvCost;
	/**
	 * 点击查看详情
	 */
	private TextView tvToDetail;
	/**
	 * 订单列表
	 */
	private TextView tvOrderList;

	/**
	 * Gets its adapter only in processRedPocket, once the server has returned at least one packet.
	 */
	private CoverFlow cf;
	private CoverFlowImageAdapter coverFlowImageAdapter;
	/**
	 * 向左移动
	 */
	private ImageView ivGalleryLeft;
	/**
	 * 向右移动
	 */
	private ImageView ivGalleryRight;
	private RelativeLayout rlRootView;
	private PaySucessRedPacketRequestFilter requestFilter;
	private LinearLayout llRedPocket;
	/** 共获取几个红包 **/
	private TextView tvRedNum;

	/**
	 * Replaced by the server list in getRed and shared with the adapter and every click listener.
	 * An entry's isOpened value of 0 means not yet opened.
	 */
	ArrayList<PaySucessRedPacket.SucessRedPacket> mRedbags = new ArrayList<PaySucessRedPacket.SucessRedPacket>();
	/**
	 * Created on the UI thread, so the delayed request in processUIByNet starts from the main
	 * looper.
	 */
	Handler mHanler = new Handler();
	/** 处理Double 定位小数 **/
	private DecimalFormat decimal = new DecimalFormat("0.00");

	/**
	 * Set once when the page is created, so each onPause measures from creation, not from the
	 * latest resume.
	 */
	private long pageStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_result);
		// Must run first: getRed later sends orderNo and distributorId, and processUI needs the
		// views found by findViewFromLayout.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		Intent intent = getIntent();
		// Without extras, orderNo and distributorId stay null and the red packet request is sent
		// with null values.
		if (intent.getExtras() != null) {
			orderNo = intent.getStringExtra("orderNo");
			distributorId = intent.getStringExtra("distributorId");
		}
	}

	@Override
	public void findViewFromLayout() {
		tvCost = (TextView) findViewById(R.id.tvCost);
		tvToDetail = (TextView) findViewById(R.id.tvToDetail);
		tvOrderList = (TextView) findViewById(R.id.tvOrderList);
		cf = (CoverFlow) findViewById(R.id.cf);
		ivGalleryLeft = (ImageView) findViewById(R.id.ivGalleryLeft);
		ivGalleryRight = (ImageView) findViewById(R.id.ivGalleryRight);
		rlRootView = (RelativeLayout) findViewById(R.id.rlRootView);
		llRedPocket = (LinearLayout) findViewById(R.id.llRedPocket);
		tvRedNum = (TextView) findViewById(R.id.tvRedNum);
	}

	@Override
	public void processUI() {
		processTotalFee();
		processToDetail();
		processToList();
	}

	/**
	 * 支付红包
	 */
	private void processRedPocket() {
		tvRedNum.setText("恭喜您获得" + mRedbags.size()+"个现金红包");
		// Index 2 is requested before the adapter is attached.
		cf.setSelection(2, true);
		cf.setAnimationDuration(1000);
		coverFlowImageAdapter = new CoverFlowImageAdapter(
				OrderPaySucessActivity.this, mRedbags);
		cf.setAdapter(coverFlowImageAdapter);
		cf.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// The listener removes itself, so the centre is taken from the first layout only.
				// For example, a cover flow 720 px wide stores 360 in the adapter's static field.
				cf.removeOnLayoutChangeListener(this);
				CoverFlowImageAdapter.mCoveflowCenter = cf.getWidth() / 2;
			}
		});
		ivGalleryLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// The left arrow moves to the next index. With 3 packets and centre 1 it selects
				// 2; at the last index, or with a single packet, nothing happens.
				if (mRedbags.size() > 1
						&& CoverFlow.mCurrentCenterPositon < (mRedbags.size() - 1)) {
					cf.setSelection(CoverFlow.mCurrentCenterPositon + 1);
				}
			}
		});
		ivGalleryRight.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				// The right arrow moves to the previous index and stops at 0.
				if (mRedbags.size() > 1
						&& CoverFlow.mCurrentCenterPositon > 0) {
					cf.setSelection(CoverFlow.mCurrentCenterPositon - 1);
				}
			}
		});
		cf.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, final View redView,
					final int position, long id) {
				VdsAgent.onItemClick(this, parent, redView, position, id);
				int childCenter = getCenterOfView(redView);
				MobUtil.MobStatistics(OrderPaySucessActivity.this, 0,
						"Payment_success_Red_click", 0);

				// A click acts only on the item already near the middle: its centre must lie
				// within half its width of the cover flow's centre. Example: width 720 gives
				// centre 360; an item at left 280, width 200 has centre 380; 20 < 100, so it
				// counts. Opened packets are ignored.
				if (cf.getWidth() / 2 == childCenter
						|| Math.abs(childCenter - (cf.getWidth() / 2)) < (redView
								.getWidth() / 2)) {
					if (mRedbags.get(position).isOpened == 0) {
						centerShowPopwindow(mRedbags.get(position).amount,
								redView, position);
					}
				}
			}
		});
	}

	private void centerShowPopwindow(final String amount, final View redView,
			final int position) {
		// Closes any dialog already shown through CenterAlertViewUtil before building the red
		// packet dialog.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this,
				R.layout.item_alert_red_pocket, false);
		CenterAlertViewUtil.setDiaglogSize(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.y550));
		View parentView = CenterAlertViewUtil.getParentView();
		final GifView gf1 = (GifView) parentView.findViewById(R.id.ivShine);
		// The listener only reports the click to the analytics agent.
		gf1.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
		gf1.setGifImage(R.drawable.pay_sucess_red_pocket_star_bg);
		// 加载方式
		gf1.setGifImageType(GifView.GifImageType.COVER);
		TextView tvRedPrice = (TextView) parentView
				.findViewById(R.id.tvRedPrice);
		// The amount string is parsed and shown with two decimals: "5" becomes "5.00". A
		// non-numeric amount throws NumberFormatException.
		tvRedPrice.setText(decimal.format(Double.parseDouble(amount)));
		ImageView ivGetRed = (ImageView) parentView.findViewById(R.id.ivGetRed);
		// Opening closes the dialog and changes the clicked item in place: opened background,
		// visible amount. Setting isOpened to 1 keeps later clicks from showing the dialog again,
		// and the adapter is refreshed with the updated list.
		ivGetRed.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				CenterAlertViewUtil.dimissDiaglog();
				gf1.clearAnimation();
				ImageView ivRedBackground = (ImageView) redView
						.findViewById(R.id.ivRedBackground);
				ivRedBackground
						.setImageResource(R.drawable.pay_sucess_red_pocket_opened_bg);
				TextView tvOpenedPrice = (TextView) redView
						.findViewById(R.id.tvOpenedPrice);
				tvOpenedPrice.setVisibility(View.VISIBLE);
				tvOpenedPrice.setText(decimal.format(Double.parseDouble(amount)));

				mRedbags.get(position).isOpened = 1;
				coverFlowImageAdapter.upDateList(mRedbags);
			}
		});
	}

	/**
	 * 获取中心点坐标
	 * 
	 * @param view
	 * @return
	 */
	private int getCenterOfView(View view) {
		// Uses the view's left edge in its parent, so the result is comparable with half the cover
		// flow width. Example: left 280, width 200 gives 380.
		return view.getLeft() + view.getWidth() / 2;
	}

	private void processToList() {
		tvOrderList.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				CenterAlertViewUtil.dimissDiaglog();// 移除
				// Static flags are set before HomeActivity starts, so the home screen can read
				// them when it opens.
				Constants.FreshFragmentOnMessageClick = true;
				Constants.judgeToHomeFragment = 1;// 1：跳转到我的订单
				Intent intent = new Intent();
				intent.setClass(OrderPaySucessActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void processToDetail() {
		tvToDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Constants.IsNeedRefreshOrderDetail = true;
				Intent intent = new Intent();
				intent.setClass(OrderPaySucessActivity.this,
						OrderDetailActivity.class);
				// No extras are passed; the detail screen is reached only through these flags and
				// the static refresh flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	private void processTotalFee() {
		String totalFee = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spTotalFee);
		DecimalFormat x = new DecimalFormat("0.00");
		// The total comes from shared preferences as a string: "12.5" shows as "12.50". A missing
		// or non-numeric value makes parseDouble throw.
		tvCost.setText("实付款：" + "￥" + x.format(Double.parseDouble(totalFee)));
	}

	@Override
	public void processUIByNet() {
		// The request waits 1500 ms after the UI is set up.
		mHanler.postDelayed(new Runnable() {
			public void run() {
				getRed();
			}
		}, 1500);
	}

	private void getRed() {
		// The request is sent unencrypted with a transparent loading state. rlRootView is given as
		// the place for error views.
		requestFilter = new PaySucessRedPacketRequestFilter(this);
		requestFilter.paySucessRedPacketRequestBean.paras.orderNo = orderNo;
		requestFilter.paySucessRedPacketRequestBean.paras.corpId = distributorId;

		requestFilter.setDebug(false);
		requestFilter.isNeedEncrypt = false;
		requestFilter.offerErrorParams(rlRootView);
		requestFilter.isTransparence = true;
		requestFilter.upLoaddingJson(requestFilter.paySucessRedPacketRequestBean);
		requestFilter
				.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PaySucessRedPacket>() {
					@Override
					public void onSuccess(PaySucessRedPacket result) {
						// Only respCode 0 is handled; any other code leaves the packet area as the
						// layout defines it.
						int respCode = Integer.parseInt(result.respCode);
						switch (respCode) {
						case 0:
							
							// An amount above 0 with a non-empty list shows the cover flow. An
							// amount above 0 with a null or empty list hides it and shows the
							// credited-packets dialog instead. An amount of 0 or less hides it.
							if (Integer.parseInt(result.redBagAmount)>0) {
								if (result.redbags != null
										&& result.redbags.size() > 0) {
									llRedPocket.setVisibility(View.VISIBLE);
									// The field is pointed at the server's list, which the adapter
									// built in processRedPocket then uses.
									mRedbags.clear();
									mRedbags = null;
									mRedbags = result.redbags;
									processRedPocket();
								}else{
									llRedPocket.setVisibility(View.GONE);
									callTelPhone(OrderPaySucessActivity.this, result.redBagAmount);
								}
								
							}else{
								llRedPocket.setVisibility(View.GONE);
							}
							break;

						default:
							break;
						}

					}

					@Override
					public void onFailed(View errorLayout,
							RequestError serverError, int failedType) {
						// Any failure hides the packet area, so no empty cover flow is left on
						// screen.
						llRedPocket.setVisibility(View.GONE);
					}
				});
	}
	 /**
     * 红包已到账提示框
     * @param mcontext
     * @param redBagAmount
     */
    public void callTelPhone(Context mcontext,String redBagAmount) {
        // Builds a fixed-size dialog whose title is hidden and whose text is padded from the top;
        // its single button only closes it.
        CenterAlertViewUtil.dimissDiaglog();// 移除
        CenterAlertViewUtil.createView(mcontext,
                R.layout.item_alert_tel_dialog, false);
        CenterAlertViewUtil.setDiaglogSize((int) getResources().getDimension(R.dimen.x535), (int) getResources().getDimension(R.dimen.y320));
        View serviceAlertView = CenterAlertViewUtil.getParentView();
        TextView title = (TextView) serviceAlertView.findViewById(R.id.title);
        TextView tvContentWarn = (TextView) serviceAlertView.findViewById(R.id.tvContentWarn);
        Button btSure = (Button) serviceAlertView.findViewById(R.id.bt_sure);
        title.setVisibility(View.GONE);
        tvContentWarn.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.y70), 0, 0);
        tvContentWarn.setText("恭喜您获得"+redBagAmount+"个现金红包，已打入到您的红包账户，您可前往【我的-我的红包】查看获取记录");
        btSure.setText("我知道了");
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CenterAlertViewUtil.dimissDiaglog();// 移除
            }
        });
    }
	@Override
	public void onPause() {
		super.onPause();
		long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		// The duration is the difference of two getStringToDate values, cast to int for MobUtil.
		MobUtil.MobStatistics(this, 1,"Payment_success_duration",(int) (pageEndTime - pageStartTime));
	}
}
