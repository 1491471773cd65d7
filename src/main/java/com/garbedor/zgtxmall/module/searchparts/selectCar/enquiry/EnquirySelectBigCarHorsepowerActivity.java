/*
 * Shows the horsepower options for a big-car model chosen on earlier screens and passes the user's
 * choice on. onCreate first reads the selection path, brand logo and selection mode from the
 * extras, then binds views, wires back, confirm and pull-to-refresh, and requests the horsepower
 * list. A success with respCode 0 and a non-empty list fills gvContent with one tappable row per
 * option. Anything else shows a message list instead, which can be pulled to retry after a failed
 * request. Tapping a row disables all rows and highlights the tapped one, then after 500 ms opens
 * the driving-form screen; onResume re-enables the rows when the user comes back.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarPower;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarPowerRequestFilter;

import java.util.ArrayList;

/**
 * 马力的界面
 */
public class EnquirySelectBigCarHorsepowerActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTitle;
	private CustRadioGroup gvContent;
	/**
	 * Selections made on earlier screens, in order. The entry at index 2 must exist, because its
	 * id is the model id sent in the request.
	 */
	private ArrayList<SelectCarEntity> data;
	private int judge = 0;
	private TextView tvShowSelect;
	private TextView tvConfirm;
	private PullToRefreshListView lvError;
	private RelativeLayout rootView;
	private ScrollView svShowData;
	private LinearLayout llShowSelectLayout;
	/**
	 * Horsepower entries from the last successful response; each row's tag is an index into this
	 * list.
	 */
	private ArrayList<SearchBigCarPower.BigCarPower> list;
	private String masterBrandLogo;
	/**
	 * Bundle.getInt returns 0 when the extra is absent, so -1 never survives
	 * getDataFromOtherComponent.
	 */
	private int mSelectCarType = -1;// 询价汽车品牌选择方式：1，询价选择车品牌

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_part);
		// Extras must be read first, because skipNext in processUI and the request in
		// processUIByNet both read data.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Bundle bundle = getIntent().getExtras();
		data = (ArrayList<SelectCarEntity>) bundle.getSerializable("data");
		masterBrandLogo = bundle.getString("masterBrandLogo");
		mSelectCarType = bundle.getInt("select_car_type");
	}

	@Override
	public void findViewFromLayout() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		gvContent = (CustRadioGroup) findViewById(R.id.gvContent);
		tvShowSelect = (TextView) findViewById(R.id.tvShowSelect);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		lvError = (PullToRefreshListView) findViewById(R.id.lvError);
		rootView = (RelativeLayout) findViewById(R.id.RootView);
		svShowData = (ScrollView) findViewById(R.id.svShowData);
		llShowSelectLayout = (LinearLayout) findViewById(R.id.llShowSelectLayout);
	}

	@Override
	public void processUI() {
		processBack();
		processTittle("请选择马力");
		skipNext();
		processConfirm();
		pullToFresh();
	}

	/**
	 * Only the start (header) loading layout is configured. A pull-down re-sends the request, and
	 * a pull-up does nothing.
	 */
	private void pullToFresh() {
		// The drawable load is wrapped on its own, so a failure there still lets the labels and
		// listener below be set.
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		lvError.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				processUIByNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	private void processConfirm() {
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 确定时根据情况进行设置询价车辆信息
				if (1 == mSelectCarType) {
					// The enquiry icon is only written when a non-empty logo was passed in.
					if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
						SelectCarUtils.setEnquiryCarIcon(EnquirySelectBigCarHorsepowerActivity.this, masterBrandLogo);
					}

					// carStyle stays null when data is null, and is still sent as the extra.
					SearchCarKeywordAssociation.CarStyle carStyle = null;
					if (data != null) {
						carStyle = SelectCarUtils.setEnquirySelectCar(EnquirySelectBigCarHorsepowerActivity.this, data);
					}

					Intent mIntent = new Intent(EnquirySelectBigCarHorsepowerActivity.this, IMakeEnquiryActivity.class);
					// With CLEAR_TOP and SINGLE_TOP, an IMakeEnquiryActivity already in the task
					// is brought forward with the screens above it removed, and it receives this
					// intent instead of being recreated.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mIntent.putExtra("car_info_big_or_small", carStyle);
					EnquirySelectBigCarHorsepowerActivity.this.startActivity(mIntent);
					EnquirySelectBigCarHorsepowerActivity.this.finish();// 跳到选择的询价车型的之前一个界面
				} else {
					// In any other selection mode, confirm just closes this screen.
					finish();
				}

			}
		});
	}

	private void processTittle(String string) {
		tvTitle.setText(string);
	}

	private void processBack() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				EnquirySelectBigCarHorsepowerActivity.this.finish();
			}
		});
	}

	/**
	 * Removes the third selection from data in place, so the list this activity holds shrinks too,
	 * and bundles what remains with the logo.
	 */
	private Bundle clearData() {
		data.remove(2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putSerializable("masterBrandLogo", masterBrandLogo);
		return bundle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the rows that setClick disabled, so after returning from the driving-form
		// screen another option can be picked.
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			gvContent.getChildAt(i).setEnabled(true);
		}
	}

	public void skipNext() {
		StringBuffer stringBuffer = new StringBuffer();
		// Each name is followed by a space, e.g. names A, B, C give "A B C ".
		for (int i = 0; i < data.size(); i++) {
			stringBuffer.append(data.get(i).name + " ");
		}
		tvShowSelect.setText(stringBuffer);
	}

	/**
	 * 请求网络并获得数据
	 */
	@Override
	public void processUIByNet() {
		SearchBigCarPowerRequestFilter filter = new SearchBigCarPowerRequestFilter(this);
		// Keyed on the third selection's id, so data needs at least three entries here.
		filter.requestBean.paras.bigCarModelId = data.get(2).id;
		filter.isNeedEncrypt = false;
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.setDebug(false);
		filter.upLoaddingJson(filter.requestBean);
		filter.offerErrorParams(rootView);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarPower>() {
			@Override
			public void onSuccess(SearchBigCarPower result) {
				// Pulling is switched off after any response; only a failure switches it back on.
				lvError.setMode(PullToRefreshBase.Mode.DISABLED);
				lvError.onRefreshComplete();
				// Only code 0 leads to initData; any other number shows the no-data message.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					list = (ArrayList<SearchBigCarPower.BigCarPower>) result.bigCars;
					initData();
					break;
				default:
					dataError();
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Pulling from the start is enabled so the user can retry, and the content is
				// swapped for a "noNet" message list.
				lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter adapter = new NoDataAdapter(EnquirySelectBigCarHorsepowerActivity.this, "noNet", "");
				lvError.setAdapter(adapter);
			}
		});

	}

	/**
	 * 当网络回来的数据不正常时则提示没有数据
	 */
	private void dataError() {

		// Leaves the pull mode unchanged, so after a successful response with bad data it stays
		// disabled.
		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		lvError.onRefreshComplete();
		NoDataAdapter adapter = new NoDataAdapter(this, "noData", "没有找到相关马力,返回修改下车系吧");
		lvError.setAdapter(adapter);
	}

	private void setClick() {
		// Disabling every row stops a second tap during the 500 ms delay from starting another
		// screen.
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			gvContent.getChildAt(i).setEnabled(false);
		}
	}

	private void initData() {
		// A null or empty list is treated the same as a bad response code.
		if (list == null || list.size() == 0) {
			dataError();
		} else {
			svShowData.setVisibility(View.VISIBLE);
			llShowSelectLayout.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);
			// Rows are appended to gvContent; nothing here removes rows added earlier.
			for (int i = 0; i < list.size(); i++) {
				// 将多个布局引入后进行编辑
				final View inflate = View.inflate(this, R.layout.item_select_car_radio, null);
				// The index stored here is read back in the delayed task to find the chosen
				// horsepower.
				inflate.setTag(i);
				final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
				final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
				// The check mark stays hidden until its row is tapped.
				ivSelected.setVisibility(View.INVISIBLE);
				rbSelectCarType.setText(list.get(i).horsepowerVal);
				gvContent.addView(inflate);
				inflate.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						setClick();
						View ll = inflate.findViewById(R.id.ll);
						ivSelected.setVisibility(View.VISIBLE);
						ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
						rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
						// The 500 ms delay lets the highlight show before the next screen opens;
						// this activity is not finished, so Back returns here.
						inflate.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(EnquirySelectBigCarHorsepowerActivity.this, EnquirySelectBigCarDrivingFormActivity.class);
								Bundle bd = new Bundle();
								SelectCarEntity bean = new SelectCarEntity();
								// The chosen horsepower is appended to a copy of data with an
								// empty id, and the grown copy is passed on to the driving-form
								// screen.
								bean.name = list.get((Integer) v.getTag()).horsepowerVal;
								bean.id = "";
								// Because data itself is untouched, a screen with three entries
								// passes four on and keeps three, so a later choice starts from
								// the same base.
								ArrayList<SelectCarEntity> nextData = new ArrayList<SelectCarEntity>(data);
								nextData.add(bean);
								bd.putSerializable("data", nextData);
								bd.putString("masterBrandLogo", masterBrandLogo);
								// The selection mode is passed on so the later screens can choose
								// between the same two confirm behaviours.
								bd.putInt("select_car_type", mSelectCarType);
								intent.putExtras(bd);
								startActivity(intent);
							}
						}, 500);
					}
				});

			}
		}

	}
}
