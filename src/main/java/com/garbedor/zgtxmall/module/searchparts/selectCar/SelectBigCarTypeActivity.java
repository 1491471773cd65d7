/*
 * Runs the step that lists the types under one big-car brand. It reads the selection path `data`
 * and the brand logo from the launching intent, shows the names chosen so far, requests the types
 * for the id of the path's first entry, and builds one tappable row per returned type. Tapping a
 * row appends that type to `data` and forwards the path to SelectBigCarSeriesActivity. Confirm
 * stores the selection through SelectCarUtils. Back drops the first path entry and returns to
 * SelectCarActivity on its big-car tab.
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
import com.garbedor.zgtxmall.network.javabean.SearchBigCarType;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarTypeRequestFilter;

import java.util.ArrayList;

public class SelectBigCarTypeActivity extends BaseActivity {

	private TextView tvShowSelect, tvConfirm, tvTitle;
	private ImageView ivBack;
	private CustRadioGroup gvContent;// 显示单选按钮的控件
	private PullToRefreshListView lvError;// ListView控件，显示错误提示
	private RelativeLayout rootView;

	/**
	 * Ordered selection path: element 0 is the brand whose id is sent in the request, and each
	 * later step appends one entry before handing the list to the next screen.
	 */
	private ArrayList<SelectCarEntity> data;
	private ScrollView svShowData;
	private LinearLayout llShowSelectLayout;

	/**
	 * Types from the last successful response; each row's tag is an index into this list.
	 */
	private ArrayList<SearchBigCarType.BigCarType> list;

	/**
	 * Carried through unchanged to the next and previous screens; confirm saves it only when it is
	 * non-empty.
	 */
	private String masterBrandLogo;

	private int judge = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_car_part);

		// Extras must be read first because skipNext and processUIByNet read `data`, and views
		// must be found before processUI attaches listeners.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Bundle extras = getIntent().getExtras();
		// The caller must supply a non-empty "data" list, since skipNext, processUIByNet and
		// clearData use it without a null or size check.
		data = (ArrayList<SelectCarEntity>) extras.getSerializable("data");
		masterBrandLogo = extras.getString("masterBrandLogo");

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
		processTittle("请选择种类");
		skipNext();
		processConfirm();
		pullToFresh();
	}

	/**
	 * 包装下拉刷新控件
	 */
	private void pullToFresh() {
		Drawable reFreshDrawable;
		// If setting the drawable throws, the trace is printed and the pull labels below are still
		// set.
		try {
			reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

		// Only pull-down is handled, and it reissues the same request. Pull is enabled only after
		// a failed request (onFailed sets PULL_FROM_START, onSuccess disables it).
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

	/**
	 * 正常按钮点击后的确认事件
	 */
	private void processConfirm() {
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
					// 已经选定好车
					SelectCarUtils.setCarIcon(SelectBigCarTypeActivity.this, masterBrandLogo);
				}

				if (data != null) {
					// 这个地方需要设置车辆数据
					SelectCarUtils.setSelectCar(SelectBigCarTypeActivity.this, data);
				}

				// A judgeSelectCar of 0 goes to the home screen with fragment 0 selected; any
				// other value goes to search results. Both intents carry this screen's name as
				// their action, and this screen finishes.
				if (Constants.judgeSelectCar == 0) {
					Intent intent = new Intent(SelectBigCarTypeActivity.this, HomeActivity.class);
					Constants.homeActivityCurrentFragment = 0;
					intent.setAction("SelectBigCarTypeActivity");
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(SelectBigCarTypeActivity.this, SearchResultUpdateActivity.class);
					intent.setAction("SelectBigCarTypeActivity");
					startActivity(intent);
					finish();
				}
			}
		});
	}

	private void processTittle(String string) {
		tvTitle.setText(string);
	}

	/**
	 * 设置返回按钮的事件，主要是跳回选择车型界面，删除本身的
	 */
	private void processBack() {
		// Does the same as a first hardware back press in onKeyDown.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(SelectBigCarTypeActivity.this, SelectCarActivity.class);
				Constants.selectCarFragment = 1;
				intent.putExtras(clearData());
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 移除第一个选定的车款数据，并打包返回选择车型界面所需的参数，主要用在按返回键，或者返回按钮
	 */
	private Bundle clearData() {
		// Removes index 0, the brand, not the last appended entry; for a path [brand] the returned
		// list is empty. An empty `data` makes remove(0) throw IndexOutOfBoundsException.
		data.remove(0);

		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putSerializable("masterBrandLogo", masterBrandLogo);

		return bundle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, so a held key does not launch the selector repeatedly.
		// Setting selectCarFragment to 1 makes SelectCarActivity open its big-car tab. Returning
		// true stops the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, SelectCarActivity.class);
			Constants.selectCarFragment = 1;
			intent.putExtras(clearData());
			startActivity(intent);
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示已选择的内容
	 */
	public void skipNext() {
		// Each name is followed by a space; a path of "A" and "B" shows "A B ".
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			stringBuffer.append(data.get(i).name + " ");
		}

		tvShowSelect.setText(stringBuffer);

	}

	@Override
	public void processUIByNet() {
		SearchBigCarTypeRequestFilter requestFilter = new SearchBigCarTypeRequestFilter(this);
		// The types are always fetched for the path's first entry, whatever was appended after it.
		requestFilter.requestBean.paras.bigCarMasterBrandId = data.get(0).id;

		// 是否加密
		requestFilter.isNeedEncrypt = false;
		// 是否显示等待动画
		requestFilter.isNeedLoaddingLayout = true;
		// 等待动画的样式
		requestFilter.isTransparence = true;
		requestFilter.setDebug(false);
		// 最后一步，准备数据，开始请求
		requestFilter.upLoaddingJson(requestFilter.requestBean);

		// 分离出来所需要的处理参数.
		requestFilter.offerErrorParams(rootView);

		requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarType>() {

			@Override
			public void onSuccess(SearchBigCarType result) {
				// Pull is disabled once data arrives, so the shown rows cannot trigger another
				// request that would add a second set.
				lvError.setMode(PullToRefreshBase.Mode.DISABLED);
				lvError.onRefreshComplete();
				// respCode is parsed as an integer: "0" shows the list, and every other code shows
				// the no-data page.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					list = (ArrayList<SearchBigCarType.BigCarType>) result.bigCars;
					initData();
					break;
				default:
					// 有结果返回，但是数据错误
					dataError();
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Hides the content and shows a "noNet" placeholder; enabling pull-from-start lets
				// the user retry by pulling.
				lvError.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);

				// 停止刷新动画
				lvError.onRefreshComplete();
				NoDataAdapter noDataAdapter = new NoDataAdapter(SelectBigCarTypeActivity.this, "noNet", "");
				lvError.setAdapter(noDataAdapter);
			}

		});
	}

	/**
	 * 网络请求的到最终处理结果，显示错误空白页面
	 */
	private void dataError() {
		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		// 停止刷新动画
		lvError.onRefreshComplete();
		NoDataAdapter noDataAdapter = new NoDataAdapter(this, "noData", "没有找到相关种类,返回修改一下车型吧");
		lvError.setAdapter(noDataAdapter);
	}

	/**
	 * 禁用整个CustRadioGroup内的子控件，防止意外点击
	 */
	private void setClick() {
		// Disables every row after the first tap, so a second tap during the 500 ms delay cannot
		// append another entry or start a second screen.
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			gvContent.getChildAt(i).setEnabled(false);
		}
	}

	/**
	 * 初始化列表数据
	 */
	private void initData() {
		// An empty or missing list is handled the same way as a non-zero respCode.
		if (list == null || list.size() == 0) {

			// 展示空白
			dataError();

			return;
		} else {
			// 成功显示数据
			svShowData.setVisibility(View.VISIBLE);
			llShowSelectLayout.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);
		}

		for (int i = 0; i < list.size(); i++) {
			final View inflate = View.inflate(SelectBigCarTypeActivity.this, R.layout.item_select_car_radio, null);
			// The position is stored as the tag and read back through v.getTag() to index `list`
			// when the row is tapped.
			inflate.setTag(i);
			final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
			final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
			ivSelected.setVisibility(View.INVISIBLE);

			rbSelectCarType.setText(list.get(i).bigCarTypeName);
			gvContent.addView(inflate);

			inflate.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(final View v) {
					VdsAgent.onClick(this, v);
					setClick();
					final View ll = inflate.findViewById(R.id.ll);
					ivSelected.setVisibility(View.VISIBLE);
					ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
					rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
					// The 500 ms delay lets the green highlight show before navigating.
					inflate.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(SelectBigCarTypeActivity.this, SelectBigCarSeriesActivity.class);
							Bundle bundle = new Bundle();

							// 这里设置，下个大车型选择界面需要的参数
							SelectCarEntity selectCarEntity = new SelectCarEntity();
							selectCarEntity.name = list.get((Integer) v.getTag()).bigCarTypeName;
							selectCarEntity.id = list.get((Integer) v.getTag()).bigCarTypeId;
							// Grows the path, for example from [brand] to [brand, type], and this
							// same list object is put in the bundle.
							data.add(selectCarEntity);
							bundle.putSerializable("data", data);

							bundle.putString("masterBrandLogo", masterBrandLogo);

							intent.putExtras(bundle);

							Constants.homeActivityCurrentFragment = 0;
							startActivity(intent);
							finish();
						}
					}, 500);

				}
			});
		}
	}
}
