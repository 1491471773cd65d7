/*
 * Screen in a multi-step car picker that takes the choices made so far (brand at index 0, type at
 * index 1) and a brand logo, requests the matching series and lists each as a tappable option.
 * Tapping an option adds that series to the choices and opens the horsepower screen. Confirm saves
 * the current choices and goes to the home or search-result screen. Back drops the type and
 * reopens the type screen. A failed request, a nonzero code or an empty list replaces the options
 * with a message row, and only after a failed request can that row be pulled to retry.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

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
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarModel;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarModelRequestFilter;

import java.util.ArrayList;

public class SelectBigCarSeriesActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvTitle;
	private CustRadioGroup gvContent;
	private TextView tvShowSelect;
	private TextView tvConfirm;
	private PullToRefreshListView lvError;
	private RelativeLayout rootView;
	/**
	 * Choices passed in from earlier screens; the request reads the ids at index 0 and 1, a series
	 * tap appends to it and clearData removes index 1, so the same list object changes in place.
	 */
	private ArrayList<SelectCarEntity> data;
	/**
	 * Series from the last successful response; each option view's tag is an index into this list.
	 */
	private ArrayList<SearchBigCarModel.BigCarModel> list;
	private ScrollView svShowData;
	private LinearLayout llShowSelectLayout;
	private int judge = 0;
	private String masterBrandLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_part);
		// Must run before processUI and processUIByNet, because skipNext and the request both read
		// data; the views must be bound before processUI uses them.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {

		Bundle b = getIntent().getExtras();
		// The unchecked cast relies on the intent storing an ArrayList of SelectCarEntity under
		// "data".
		data = (ArrayList<SelectCarEntity>) b.getSerializable("data");
        masterBrandLogo= b.getString("masterBrandLogo");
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
		processTittle("请选择车系");
		skipNext();
		processConfirm();
		pullToFresh();
	}

	private void pullToFresh() {
		try {
			// Loading the drawable is wrapped so a failure only prints the trace and the refresh
			// labels below are still set.
			Drawable reFreshDrawable = getResources().getDrawable(
					R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(
					reFreshDrawable);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.release_to_fresh));
		// Only pull-down is handled and it reruns processUIByNet; pulling is possible only after
		// onFailed sets PULL_FROM_START, since onSuccess disables it.
		lvError
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						processUIByNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		
	}
	/**
	 * 确定按钮跳转
	 */
	private void processConfirm() {
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// An empty or null logo skips the call.
				if(masterBrandLogo!=null&&!"".equals(masterBrandLogo)){
					SelectCarUtils.setCarIcon(SelectBigCarSeriesActivity.this, masterBrandLogo);
				}
				if(data!=null){
					SelectCarUtils.setSelectCar(SelectBigCarSeriesActivity.this, data);
				}
				// A judgeSelectCar value of 0 returns to the home screen with fragment index 0;
				// any other value opens the search results. Both intents carry this class's name
				// as the action, and this screen finishes either way.
				if(Constants.judgeSelectCar == 0 ){
					Intent intent = new Intent(SelectBigCarSeriesActivity.this,HomeActivity.class);
					Constants.homeActivityCurrentFragment=0;
					intent.setAction("SelectBigCarSeriesActivity");
					startActivity(intent);
					finish();					
				}else{
					Intent intent = new Intent(SelectBigCarSeriesActivity.this,SearchResultUpdateActivity.class);	
					intent.setAction("SelectBigCarSeriesActivity");
					startActivity(intent);
					finish();					
				}				
			}
		});
		
	}

	/**
	 * 设置标题文本
	 */
	private void processTittle(String string) {

		tvTitle.setText(string);
	}

	/**
	 * 返回键
	 * 
	 */
	private void processBack() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				// Back opens the type screen again instead of only finishing, and sends it the
				// choices with the type removed.
				Intent intent = new Intent(SelectBigCarSeriesActivity.this,
						SelectBigCarTypeActivity.class);
				// 清空上一个传输过来的类型数据
				intent.putExtras(clearData());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 这用于清除data中的类型数据
	 * 
	 */
	private Bundle clearData() {
		// Removes the type entry, so [brand, type] becomes [brand]; throws if data holds fewer
		// than two entries. The field itself is changed, not a copy.
		data.remove(1);
		Bundle b = new Bundle();
		b.putSerializable("data", data);
		b.putSerializable("masterBrandLogo", masterBrandLogo);
		return b;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isDown = false;
		// Only the first back press is handled here; repeated key events go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(SelectBigCarSeriesActivity.this,
					SelectBigCarTypeActivity.class);
			// 清空上一个传输过来的类型数据
			intent.putExtras(clearData());
			startActivity(intent);
			finish();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}

	/**
	 * 拼接传输过来的关键字
	 * 
	 */
	public void skipNext() {

		// Joins every choice name with a trailing space, e.g. names "A" and "B" show as "A B ".
		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			bf.append(data.get(i).name + " ");
		}
		tvShowSelect.setText(bf);
	}

	@Override
	public void processUIByNet() {
		SearchBigCarModelRequestFilter filter = new SearchBigCarModelRequestFilter(this);
		// Needs at least two entries in data, the brand id at index 0 and the type id at index 1.
		filter.requestBean.paras.bigCarMasterBrandId = data.get(0).id;
		filter.requestBean.paras.bigCarTypeId=data.get(1).id;
		filter.isNeedEncrypt = false;// 不需要加密
		filter.isNeedLoaddingLayout = true;// 需要默认加载框
		filter.isTransparence = true;
		filter.setDebug(false);// 数据测试
		// The paras are filled before requestBean is passed here.
		filter.upLoaddingJson(filter.requestBean);
		// 设置错误回调
		filter.offerErrorParams(rootView);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarModel>() {
			@Override
			public void onSuccess(SearchBigCarModel searchBigCarModel) {
				// Any response ends the refresh and turns pulling off. A respCode of "0" shows the
				// series; any other number shows the no-data message.
				lvError.onRefreshComplete();
				lvError.setMode(PullToRefreshBase.Mode.DISABLED);
				switch (Integer.parseInt(searchBigCarModel.respCode)) {
				case 0:
					list = (ArrayList<SearchBigCarModel.BigCarModel>) searchBigCarModel.bigCars;	
					initData();
					break;
				default:
					dataError();
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError,
					int failedType) {
				//设置允许下拉刷新
				lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter adapter = new NoDataAdapter(
						SelectBigCarSeriesActivity.this, "noNet",
						"");
				lvError.setAdapter(adapter);
			}
		});
	}

	/**
	 * Reached for a nonzero respCode or an empty list. Unlike onFailed, it leaves pulling
	 * disabled, so this message cannot be refreshed away.
	 */
	private void dataError() {

		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		lvError.onRefreshComplete();
		NoDataAdapter adapter = new NoDataAdapter(
				SelectBigCarSeriesActivity.this, "noData",
				"没有找到相关车系,返回修改一下种类吧");
		lvError.setAdapter(adapter);
	}

	/**
	 * 禁用所有选项,防止重复点击
	 */
	private void setClick() {

		// Runs on the first tap so no other option can start a second delayed navigation.
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			gvContent.getChildAt(i).setEnabled(false);
		}
	}

	/**
	 * 根据车系列表添加选项
	 */
	private void initData() {
		// A null or empty list is handled the same as an error code.
		if (list != null && list.size() != 0) {
			svShowData.setVisibility(View.VISIBLE);
			llShowSelectLayout.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);			
			
			// 给view添加Tag,论序点
			for (int i = 0; i < list.size(); i++) {
				
				final View inflate = View.inflate(this,
						R.layout.item_select_car_radio, null);
				// The position is stored as the tag and read back in the delayed task to find the
				// chosen series in list.
				inflate.setTag(i);
				final TextView rbSelectCarType = (TextView) inflate
						.findViewById(R.id.rbSelectCarType);
				final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
				ivSelected.setVisibility(View.INVISIBLE);
				rbSelectCarType.setText(list.get(i).bigCarModelName);
				// Options are appended to gvContent without clearing the views already in it.
				gvContent.addView(inflate);
				inflate.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						setClick();
						//这只是全体的背景
						View ll = inflate.findViewById(R.id.ll);
						ivSelected.setVisibility(View.VISIBLE);//只是右侧的标识
						ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
						rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
						// The 500 ms delay lets the green highlight and check mark show before
						// leaving. The task appends the series, e.g. [brand, type] becomes [brand,
						// type, series], and sends it with the logo to the horsepower screen.
						inflate.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(
										SelectBigCarSeriesActivity.this,
										SelectBigCarHorsepowerActivity.class);					
								Bundle b = new Bundle();
								SelectCarEntity selectCar = new SelectCarEntity();
								selectCar.name = list.get(
										(Integer) v.getTag()).bigCarModelName;
								selectCar.id=list.get(
										(Integer) v.getTag()).bigCarModelId;	
								data.add(selectCar);
								b.putSerializable("data", data);
								b.putString("masterBrandLogo", masterBrandLogo);
								intent.putExtras(b);
								Constants.homeActivityCurrentFragment=0;
								startActivity(intent);
								finish();
							}
						}, 500 );
					}
				});

			}
		}else{
			dataError();
		}
	}
}
