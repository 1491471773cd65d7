/*
 * Shows the displacement step of a car selection flow. It receives the choices made so far as a
 * "data" list whose third entry is the model, fetches that model's displacements and lists them as
 * tappable rows. Tapping a row appends its model id and engine to the list and forwards everything
 * to SelectCarModelYearActivity. The confirm button saves the current selection through
 * SelectCarUtils and leaves the flow. Back drops the second and third entries and returns to
 * SelectCarSeriesActivity. A failed request shows a pull-to-refresh error list whose pull-down
 * repeats the request.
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
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchSmallDisplacementByModel;
import com.garbedor.zgtxmall.network.requestfilter.SearchSmallDisplacementByModelRequestFilter;

import java.util.ArrayList;

public class SelectCarDisplacementActivity extends BaseActivity {

	private ImageView ivBack;
	private TextView tvTitle;
	private CustRadioGroup gvContent;
	private TextView tvShowSelect;
	private TextView tvConfirm;
	private PullToRefreshListView lvError;
	private RelativeLayout rootView;
	private ScrollView svShowData;
	private LinearLayout llShowSelectLayout;

	private String masterBrandLogo;
	/**
	 * Selection path in order; index 2 must exist because the request reads its id and clearData
	 * removes it, and the list is mutated in place before being passed on.
	 */
	private ArrayList<SelectCarEntity> data;
	/**
	 * Displacements from the last successful response; each row in gvContent reads its entry by
	 * the index stored in its tag.
	 */
	private ArrayList<SearchSmallDisplacementByModel.CarDisplacement> list;

	private int judge = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_part);
		// Extras must be read first, since skipNext in processUI and the request in processUIByNet
		// both read data.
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
		processTittle("请选择排量");
		skipNext();
		processConfirm();
		pullToFresh();
	}

	private void pullToFresh() {
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			// The lookup is wrapped so a failure only leaves the default loading icon while the
			// labels below are still set; (true, false) picks the pull-down layout only.
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		// Only pull-down is handled, and it reruns the request; the gesture is enabled only by
		// onFailed.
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

				// A null or empty logo skips the call.
				if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
					SelectCarUtils.setCarIcon(SelectCarDisplacementActivity.this, masterBrandLogo);
				}

				if (data != null) {
					SelectCarUtils.setSelectCar(SelectCarDisplacementActivity.this, data);
				}

				MobUtil.MobStatistics(SelectCarDisplacementActivity.this, 0, "selectCarTypePage_displacementConfirm_click", 0);

				// Constants.judgeSelectCar picks the exit: 0 opens HomeActivity on fragment 0, and
				// any other value opens the search result screen; both mark the intent with this
				// class's name as its action.
				if (Constants.judgeSelectCar == 0) {
					Intent i = new Intent(SelectCarDisplacementActivity.this, HomeActivity.class);
					Constants.homeActivityCurrentFragment = 0;
					i.setAction("SelectCarDisplacementActivity");
					startActivity(i);
					finish();
				} else {
					Intent i = new Intent(SelectCarDisplacementActivity.this, SearchResultUpdateActivity.class);
					i.setAction("SelectCarDisplacementActivity");
					startActivity(i);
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
				Intent in = new Intent(SelectCarDisplacementActivity.this, SelectCarSeriesActivity.class);
				in.putExtras(clearData());
				startActivity(in);
				finish();
			}
		});
	}

	/**
	 * Handles the hardware back key like ivBack; a repeat count of 0 acts only on the first event
	 * of a held key, and returning true consumes it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent in = new Intent(SelectCarDisplacementActivity.this, SelectCarSeriesActivity.class);
			in.putExtras(clearData());
			startActivity(in);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes index 2 before index 1 so the second removal still hits the original second entry,
	 * e.g. [brand, series, model] becomes [brand, series], then [brand]; the reverse order would
	 * remove the original second and fourth entries.
	 */
	private Bundle clearData() {
		data.remove(2);
		data.remove(1);
		Bundle b = new Bundle();
		b.putSerializable("data", data);
		b.putSerializable("masterBrandLogo", masterBrandLogo);
		return b;
	}

	public void skipNext() {

		StringBuffer stringBuffer = new StringBuffer();
		// Each name is followed by a space, so names A, B, C show as "A B C ".
		for (int i = 0; i < data.size(); i++) {
			stringBuffer.append(data.get(i).name + " ");
		}
		tvShowSelect.setText(stringBuffer);
	}

	@Override
	public void processUIByNet() {
		SearchSmallDisplacementByModelRequestFilter searchSmallDisplacementByModelRequestFilter = new SearchSmallDisplacementByModelRequestFilter(SelectCarDisplacementActivity.this);
		// The model id comes from the third entry of the selection path.
		searchSmallDisplacementByModelRequestFilter.requestBean.paras.modelId = data.get(2).id;
		searchSmallDisplacementByModelRequestFilter.isNeedEncrypt = false;
		searchSmallDisplacementByModelRequestFilter.isNeedLoaddingLayout = true;
		searchSmallDisplacementByModelRequestFilter.isTransparence = true;
		searchSmallDisplacementByModelRequestFilter.setDebug(false);
		searchSmallDisplacementByModelRequestFilter.upLoaddingJson(searchSmallDisplacementByModelRequestFilter.requestBean);
		searchSmallDisplacementByModelRequestFilter.offerErrorParams(rootView);
		searchSmallDisplacementByModelRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchSmallDisplacementByModel>() {

			@Override
			public void onSuccess(SearchSmallDisplacementByModel result) {
				lvError.onRefreshComplete();
				// Any response turns the pull gesture off, so only onFailed re-enables retry.
				lvError.setMode(PullToRefreshBase.Mode.DISABLED);
				// 0 means success; any other code shows the no-data message.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					list = (ArrayList<SearchSmallDisplacementByModel.CarDisplacement>) result.smallCar;
					initData();
					break;
				default:
					dataError();
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// PULL_FROM_START lets a pull-down reach pullToFresh's listener and rerun
				// processUIByNet.
				lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter noDataAdapter = new NoDataAdapter(SelectCarDisplacementActivity.this, "noNet", "");
				lvError.setAdapter(noDataAdapter);
			}
		});
	}

	/**
	 * Hides the selection area and the confirm button and shows one no-data row that asks the user
	 * to change the series.
	 */
	private void dataError() {
		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		lvError.onRefreshComplete();
		NoDataAdapter noDataAdapter = new NoDataAdapter(SelectCarDisplacementActivity.this, "noData", "没有找到相关排量,返回修改一下车系吧");
		lvError.setAdapter(noDataAdapter);
	}

	/**
	 * Disables every row once one is tapped, so taps during the 500 ms delay cannot start a second
	 * navigation.
	 */
	private void setClick() {
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			gvContent.getChildAt(i).setEnabled(false);
		}
	}

	private void initData() {
		// A null or empty list is handled like an error response.
		if (list == null || list.size() == 0) {
			dataError();
			return;
		}
		svShowData.setVisibility(View.VISIBLE);
		llShowSelectLayout.setVisibility(View.VISIBLE);
		tvConfirm.setVisibility(View.VISIBLE);
		lvError.setVisibility(View.GONE);
		for (int i = 0; i < list.size(); i++) {
			final View inflate = View.inflate(
					SelectCarDisplacementActivity.this, R.layout.item_select_car_radio, null);
			// The row's position is kept as its tag and read back in the delayed runnable to pick
			// the list entry.
			inflate.setTag(i);
			final TextView rbSelectCarType = (TextView) inflate
					.findViewById(R.id.rbSelectCarType);
			final ImageView ivSelected = (ImageView) inflate
					.findViewById(R.id.ivSelected);
			ivSelected.setVisibility(View.INVISIBLE);
			rbSelectCarType.setText(list.get(i).engine);
			gvContent.addView(inflate);

			inflate.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(final View v) {
					VdsAgent.onClick(this, v);
					setClick();
					View ll = inflate.findViewById(R.id.ll);
					ivSelected.setVisibility(View.VISIBLE);
					ll.setBackground(getResources().getDrawable(
							R.drawable.item_cornor_green_white_frame));
					rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
					// The highlight shows first and navigation follows 500 ms later; the new
					// entity is appended after the existing entries, so the next screen gets the
					// whole path plus this displacement.
					inflate.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(
									SelectCarDisplacementActivity.this,
									SelectCarModelYearActivity.class);
							Bundle b = new Bundle();
							SelectCarEntity entity = new SelectCarEntity();
							// The entity's id is the displacement's modelId and its name is the
							// engine label shown on the row.
							entity.id = list.get((Integer) v.getTag()).modelId;
							entity.name = list.get((Integer) v.getTag()).engine;
							data.add(entity);
							b.putSerializable("data", data);
							b.putString("masterBrandLogo", masterBrandLogo);
							intent.putExtras(b);
							startActivity(intent);
							finish();
						}
					}, 500);

				}
			});

		}

	}

}
