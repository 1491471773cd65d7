/*
 * Shows the last step of a car picker. It reads the earlier choices and a brand logo from the
 * intent, then asks the server for model years using the model id at index 2 and the engine name
 * at index 3. The years are shown as tappable items. Picking a year, or pressing confirm, stores
 * the selection through SelectCarUtils. It then opens the home screen or the search results,
 * depending on Constants.judgeSelectCar. Back, from the button or the key, removes index 3 and
 * reopens the displacement screen. Failures swap the content for an error list that
 * pull-to-refresh can retry.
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
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchSmallModelYear;
import com.garbedor.zgtxmall.network.requestfilter.SearchSmallModelYearRequestFilter;

import java.util.ArrayList;

public class SelectCarModelYearActivity extends BaseActivity {

	private PullToRefreshListView lvError;
	private RelativeLayout rootView;

	private ImageView ivBack;

	private ScrollView svShowData;
	private LinearLayout llShowSelectLayout;
	private TextView tvConfirm;
	private int judge = 0;
	private TextView tvTitle;
	/**
	 * Ordered choices from the earlier steps. Index 2 supplies the model id, index 3 the engine
	 * name, and a picked year is appended at the end.
	 */
	private ArrayList<SelectCarEntity> data;
	private CustRadioGroup gvContent;
	/**
	 * Model years from the last successful response. Each item's tag is an index into this list.
	 */
	private ArrayList<SearchSmallModelYear.ModelYear> list;
	private String masterBrandLogo;
	private TextView tvShowSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_part);
		// The order matters: skipNext in processUI and the request in processUIByNet both read
		// data, so the extras must be loaded first.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Bundle extras = getIntent().getExtras();
		// The intent must carry extras holding "data" with at least four entries, because later
		// steps read indices 2 and 3.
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

		processTittle("请选择年款");
		skipNext();
		processConfirm();
		pullToFresh();

	}

	private void pullToFresh() {
		// Only the icon change is guarded, so the pull labels below are still set if loading the
		// drawable throws.
		try {
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		// Pulling down resends the year request. Pulling up does nothing.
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
				// The logo is saved only when it is non-empty. The list is saved as it stands,
				// without a year appended on this path.
				if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
					SelectCarUtils.setCarIcon(SelectCarModelYearActivity.this, masterBrandLogo);
				}
				if(data != null){
					SelectCarUtils.setSelectCar(SelectCarModelYearActivity.this, data);
				}
				MobUtil.MobStatistics(SelectCarModelYearActivity.this, 0, "selectCarTypePage_yearConfirm_click", 0);
				// judgeSelectCar 0 means the picker was opened from home, so home is reopened on
				// fragment 0. Any other value opens the search results. Both intents carry this
				// activity's name as the action.
				if(Constants.judgeSelectCar == 0){
					Intent intent = new Intent(SelectCarModelYearActivity.this, HomeActivity.class);
					Constants.homeActivityCurrentFragment = 0;
					intent.setAction("SelectCarModelYearActivity");
					startActivity(intent);
					SelectCarModelYearActivity.this.finish();
				}else{
					Intent intent = new Intent(SelectCarModelYearActivity.this, SearchResultUpdateActivity.class);
					intent.setAction("SelectCarModelYearActivity");
					startActivity(intent);
					SelectCarModelYearActivity.this.finish();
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
				// The back button rebuilds the displacement screen with the trimmed choices,
				// rather than returning to an existing instance.
				Intent intent = new Intent(SelectCarModelYearActivity.this, SelectCarDisplacementActivity.class);
				intent.putExtras(clearData());
				startActivity(intent);
				SelectCarModelYearActivity.this.finish();
			}
		});
	}

	// Drops the displacement entry so the previous step can be chosen again
	private Bundle clearData() {
		// This needs at least four entries and changes the shared list in place. For example, [a,
		// b, c, d] becomes [a, b, c], which the displacement screen then receives.
		data.remove(3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putString("masterBrandLogo", masterBrandLogo);
		return bundle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first key event. A held back key therefore cannot
		// trim the list or launch the screen more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, SelectCarDisplacementActivity.class);
			intent.putExtras(clearData());
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public String string;

	/**
	 * Joins every chosen name with a space after each. For example, names A, B and C give "A B C
	 * ", including the trailing space.
	 */
	public void skipNext() {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.size(); i++) {
			sb.append(data.get(i).name + " ");
		}
		tvShowSelect.setText(sb);

	}

	@Override
	public void processUIByNet() {
		SearchSmallModelYearRequestFilter requestFilter = new SearchSmallModelYearRequestFilter(
				this);
		// These index reads throw if data has fewer than four entries.
		requestFilter.requestBean.paras.modelId = (data.get(2).id);
		requestFilter.requestBean.paras.engine =  data.get(3).name;
		requestFilter.isNeedEncrypt = false;
		requestFilter.isNeedLoaddingLayout = (true);
		requestFilter.isTransparence = (true);
		requestFilter.setDebug(false);
		// Called only after the paras fields above are filled in.
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.offerErrorParams(rootView);
		requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchSmallModelYear>() {

			@Override
			public void onSuccess(SearchSmallModelYear result) {
				// Every server answer ends the refresh and turns pulling off. A respCode of 0
				// builds the list, and any other number shows the no-data message. A respCode that
				// is not a number makes parseInt throw.
				lvError.onRefreshComplete();
				lvError.setMode(PullToRefreshBase.Mode.DISABLED);
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					list = (ArrayList<SearchSmallModelYear.ModelYear>) result.smallCar;
					initData();
					break;

				default:
					dataError();
					break;
				}

			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {
				// Pulling is turned back on after a failure, so the user can retry with a pull
				// down.
				lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter noDataAdapter = new NoDataAdapter(SelectCarModelYearActivity.this,
						"noNet", "");
				lvError.setAdapter(noDataAdapter);
			}
		});

	}

	/**
	 * Shows the "no data" entry, which asks the user to go back and change the displacement.
	 * Unlike onFailed, it leaves the pull mode unchanged, so after a non-zero respCode pulling
	 * stays disabled.
	 */
	private void dataError() {
		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		lvError.onRefreshComplete();
		NoDataAdapter noDataAdapter = new NoDataAdapter(SelectCarModelYearActivity.this, "noData",
				"没有找到相关驱动,返回修改一下排量吧");
		lvError.setAdapter(noDataAdapter);
	}

	/**
	 * Disables every year item once one is tapped. This stops a second tap during the 500 ms delay
	 * from appending another year or starting a second screen.
	 */
	private void setClick() {
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			gvContent.getChildAt(i).setEnabled(false);
		}
	}

	private void initData() {
		// A null or empty list is treated the same as a server error.
		if (list != null && list.size() != 0) {
			svShowData.setVisibility(View.VISIBLE);
			llShowSelectLayout.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);
			// Items are added without clearing gvContent. The request runs again only when a
			// failure has turned pulling back on, and failures add no items.
			for (int i = 0; i < list.size(); i++) {
				final View inflate = View.inflate(SelectCarModelYearActivity.this, R.layout.item_select_car_radio,
						null);
				// The tag stores the list index, which the delayed task reads back through v.
				inflate.setTag(i);
				final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
				final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
				ivSelected.setVisibility(View.INVISIBLE);
				rbSelectCarType.setText(list.get(i).modelYear);
				gvContent.addView(inflate);
				inflate.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						setClick();
						View ll = inflate.findViewById(R.id.ll);
						ivSelected.setVisibility(View.VISIBLE);
						ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
						rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
						// The 500 ms delay lets the green highlight show before the screen leaves.
						inflate.postDelayed(new Runnable() {

							@Override
							public void run() {
								SelectCarEntity selectCarEntity = new SelectCarEntity();
								selectCarEntity.name = list.get((Integer) v.getTag()).modelYear;
								// With the usual four earlier choices, the year becomes the fifth
								// entry of the saved list.
								data.add(selectCarEntity);
								
								if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
									SelectCarUtils.setCarIcon(SelectCarModelYearActivity.this, masterBrandLogo);
								}
								if (data != null) {
									SelectCarUtils.setSelectCar(SelectCarModelYearActivity.this, data);
								}
								
								
								// Unlike confirm, this home intent sets no action. The search
								// intent also carries the car style loaded from CarStyleManager.
								if(Constants.judgeSelectCar == 0){
									Intent intent = new Intent(SelectCarModelYearActivity.this, HomeActivity.class);
									Constants.homeActivityCurrentFragment = 0;
									startActivity(intent);
									SelectCarModelYearActivity.this.finish();
								}else{
									Intent intent = new Intent(SelectCarModelYearActivity.this, SearchResultUpdateActivity.class);
									intent.setAction("SelectCarModelYearActivity");
									SearchCarKeywordAssociation.CarStyle carStyle = CarStyleManager.loadCarStyle(SelectCarModelYearActivity.this);
									intent.putExtra("carStyle", carStyle);
									startActivity(intent);
									SelectCarModelYearActivity.this.finish();
								}

							}
						}, 500);

					}

				});

			}
		} else {
			dataError();
		}
	}

}
