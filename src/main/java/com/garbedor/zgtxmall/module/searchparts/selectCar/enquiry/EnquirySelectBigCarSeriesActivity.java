/*
 * Lets the user pick a car series for an enquiry, building on the brand and type already chosen on
 * earlier screens. Those earlier choices arrive as a serializable list in the intent extras.
 * onCreate reads them, binds the views and wires the handlers, then requests the series list for
 * the brand id at index 0 and the type id at index 1. A response code of 0 with a non-empty list
 * fills the radio group with one inflated row per series. Any other code, an empty list or a
 * network failure swaps the content for an error list. Tapping a row opens the horsepower screen
 * with the extended selection path, and the confirm button either returns that path to the enquiry
 * screen or just closes.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarModel;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation.CarStyle;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarModelRequestFilter;

import java.util.ArrayList;

public class EnquirySelectBigCarSeriesActivity extends BaseActivity {

	private ImageView ivBack;
	
	private TextView tvTitle;
	
	private CustRadioGroup gvContent;
	
	private TextView tvShowSelect;
	
	private TextView tvConfirm;
	
	/**
	 * Series from the last successful response; it stays null until one arrives, which is what
	 * onRestart checks before rebuilding rows.
	 */
	private ArrayList<SearchBigCarModel.BigCarModel> list;
	
	private int judge = 0;
	
	/**
	 * Selections made so far, in order; processUIByNet reads entries 0 and 1, so it must hold at
	 * least two items.
	 */
	private ArrayList<SelectCarEntity> data;
	
	private PullToRefreshListView lvError;
	
	private RelativeLayout rootView;

	private ScrollView svShowData;
	
	private LinearLayout llShowSelectLayout;

	private String masterBrandLogo;
	
	/**
	 * Overwritten in getDataFromOtherComponent; Bundle.getInt yields 0 when the key is absent, and
	 * only the value 1 sends the user back to the enquiry screen on confirm.
	 */
	private int mSelectCarType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_part);
		// Must run first, because skipNext inside processUI and the request in processUIByNet both
		// read data.
		this.getDataFromOtherComponent();
		this.findViewFromLayout();
		this.processUI();
		this.processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Bundle bundle = this.getIntent().getExtras();
		data = (ArrayList<SelectCarEntity>) bundle.getSerializable("data");
		masterBrandLogo = bundle.getString("masterBrandLogo");
		mSelectCarType = bundle.getInt("select_car_type");
	}

	@Override
	public void findViewFromLayout() {
		this.ivBack = (ImageView)this.findViewById(R.id.ivBack);
		this.tvTitle = (TextView)this.findViewById(R.id.tvTitle);
		this.gvContent = (CustRadioGroup)this.findViewById(R.id.gvContent);
		this.tvShowSelect = (TextView)this.findViewById(R.id.tvShowSelect);
		this.tvConfirm = (TextView)this.findViewById(R.id.tvConfirm);
		this.lvError = (PullToRefreshListView)this.findViewById(R.id.lvError);
		this.rootView = (RelativeLayout)this.findViewById(R.id.RootView);
		this.svShowData = (ScrollView)findViewById(R.id.svShowData);
		this.llShowSelectLayout = (LinearLayout)findViewById(R.id.llShowSelectLayout);
	}

	@Override
	public void processUI() {
		this.processBack();
		this.processTittle("请选择车系");
		this.skipNext();
		this.processConfirm();
		this.pullToFresh();
	}
	
	private void pullToFresh(){
		try{
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			// The (true, false) proxy targets only the pull-down header, which is the one the
			// error list uses.
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		// Pull-down re-sends the whole request; pull-up is left empty because the error list is
		// only switched to PULL_FROM_START.
		lvError.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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
	
	private void processConfirm(){
		tvConfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Type 1 hands the current brand/type path straight back to the enquiry screen
				// without choosing a series; every other type just closes this screen.
				if(1 == mSelectCarType){
					// The logo is stored only when it is non-null and non-empty, so an empty extra
					// does not replace an earlier icon.
					if(null != masterBrandLogo && !"".equals(masterBrandLogo)){
						SelectCarUtils.setEnquiryCarIcon(EnquirySelectBigCarSeriesActivity.this,
								masterBrandLogo);
					}
					CarStyle mCarStyle = null;
					if (data !=null) {
						// The selection list is turned into the CarStyle sent as the extra; if
						// data is null, the extra is null.
						mCarStyle = SelectCarUtils.setEnquirySelectCar(
								EnquirySelectBigCarSeriesActivity.this, data);
					}
					Intent mIntent = new Intent(EnquirySelectBigCarSeriesActivity.this,
							IMakeEnquiryActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an existing enquiry activity and closes the
					// selection screens stacked above it, instead of adding a new copy.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mIntent.putExtra("car_info_big_or_small", mCarStyle);
					startActivity(mIntent);
					finish();
				}else{
					finish();
				}
			}
		});
	}
	
	private void processTittle(String string){
		this.tvTitle.setText(string);
	}
	
	private void processBack(){
		this.ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				EnquirySelectBigCarSeriesActivity.this.finish();
			}
		});
	}
	
	private Bundle clearData() {
		data.remove(1);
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
	protected void onRestart() {
		super.onRestart();
		// Rebuild the options so they are enabled and unhighlighted when the user comes back.
		if (null != list) {
			// initData only appends rows, so the old ones must be removed first or every series
			// would appear twice.
			gvContent.removeAllViews();
			initData();
		}
	}
	
	public void skipNext(){
		StringBuffer stringBuffer = new StringBuffer();
		// Joins the names with a trailing space each, for example brand "A" and type "B" give "A B
		// ".
		for(int i = 0 ;i<data.size();i++){
			stringBuffer.append(data.get(i).name+" ");
		}
		tvShowSelect.setText(stringBuffer);		
	}

	@Override
	public void processUIByNet() {
		SearchBigCarModelRequestFilter request = 
				new SearchBigCarModelRequestFilter(EnquirySelectBigCarSeriesActivity.this);
		request.requestBean.paras.bigCarMasterBrandId = data.get(0).id;
		request.requestBean.paras.bigCarTypeId = data.get(1).id;
		request.isNeedEncrypt = false;
		request.isNeedLoaddingLayout = true;
		request.isTransparence = true;
		request.setDebug(false);
		request.upLoaddingJson(request.requestBean);
		request.offerErrorParams(rootView);
		request.sendRequest(new AccessResultFromFilter<SearchBigCarModel>() {

			@Override
			public void onSuccess(SearchBigCarModel obj) {
				// On any parsed response the spinner stops and pulling is disabled, so the no-data
				// state reached through dataError cannot be pulled to retry.
				lvError.onRefreshComplete();
				lvError.setMode(Mode.DISABLED);
				// respCode must be numeric text; a non-numeric value makes parseInt throw before
				// either branch runs.
				switch (Integer.parseInt(obj.respCode)) {
				case 0:
					list = (ArrayList<SearchBigCarModel.BigCarModel>) obj.bigCars;
					initData();
					break;
				default:
					dataError();
					break;
				}
				
			}

			@Override
			public void onFailed(View errorView, RequestError error,
					int errorType) {
				// Only a network failure re-enables pull-down, which is how the user retries
				// through the refresh listener.
				lvError.setMode(Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter adapter = new NoDataAdapter(EnquirySelectBigCarSeriesActivity.this, 
						"noNet", "");
				lvError.setAdapter(adapter);
			}
		});
	}
	
	/**
	 * Hides the content, the selection bar and the confirm button, and shows a message telling the
	 * user to go back and change the type; it leaves the pull mode as it is.
	 */
	private void dataError(){
		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		lvError.onRefreshComplete();
		NoDataAdapter adapter = new NoDataAdapter(EnquirySelectBigCarSeriesActivity.this, 
				"noData", "没有找到相关车系,返回修改一下种类吧");
		lvError.setAdapter(adapter);
	}
	
	/**
	 * Disables every row after a tap, so no second tap can start another navigation in the 500 ms
	 * window; onRestart rebuilds the rows to undo this.
	 */
	private void setClick(){
		for(int i = 0;i < gvContent.getChildCount();i++){
			gvContent.getChildAt(i).setEnabled(false);
		}
	}
	
	private void initData(){
		// A null or empty list counts as no data, so a success response with zero series shows the
		// same message as an error code.
		if(null == list || 0 == list.size()){
			dataError();
		}else{
			svShowData.setVisibility(View.VISIBLE);
			llShowSelectLayout.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);
			for(int i = 0 ;i<list.size();i++){
				final View  inflate = View.inflate(this, R.layout.item_select_car_radio, null);
				// The tag stores the row's index, which the delayed task reads back through v (the
				// same view) to find the matching series.
				inflate.setTag(i);
				final TextView rbSelectCarType = (TextView)inflate.findViewById(R.id.rbSelectCarType);
				final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
				ivSelected.setVisibility(View.INVISIBLE);
				rbSelectCarType.setText(list.get(i).bigCarModelName);
				gvContent.addView(inflate);
				inflate.setOnClickListener(new  OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						setClick();
						View ll = inflate.findViewById(R.id.ll);
						ivSelected.setVisibility(View.VISIBLE);
						ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
						rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
						// The 500 ms delay lets the green highlight and tick show before the next
						// screen opens.
						inflate.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								Intent intent = new Intent(EnquirySelectBigCarSeriesActivity.this,
										EnquirySelectBigCarHorsepowerActivity.class);
								Bundle bundle = new Bundle();
								SelectCarEntity selectCarEntity = new SelectCarEntity();
								// For example, tapping the third row gives tag 2, so the name and
								// id both come from list.get(2).
								selectCarEntity.name = list.get((Integer)v.getTag()).bigCarModelName;
								selectCarEntity.id = list.get((Integer)v.getTag()).bigCarModelId;
								// The chosen series is appended after brand and type in a copy of
								// data, so the next screen gets the path in selection order.
								ArrayList<SelectCarEntity> nextData = new ArrayList<SelectCarEntity>(data);
								nextData.add(selectCarEntity);
								bundle.putSerializable("data", nextData);
								bundle.putString("masterBrandLogo", masterBrandLogo);
								// The type flag is passed on so later screens can make the same
								// confirm choice as this one.
								bundle.putInt("select_car_type", mSelectCarType);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}, 500);
					}
				});
			}
		}
	}

}
