/*
 * A step in an Android car-selection flow where the user picks a drive form for a big car. Earlier
 * selections and a brand logo arrive as intent extras, and their names are shown joined in a
 * header. A request built from the entries at indexes 2 and 3 fetches drive options, which become
 * tappable rows. Tapping a row appends the choice, saves the logo and selection through
 * SelectCarUtils, and opens either the home screen or search results depending on
 * Constants.judgeSelectCar. Back and the hardware back key drop index 3 and return to the
 * horsepower screen; a failed request shows a pull-to-refresh list that re-sends it.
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
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarDrive;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarDriveRequestFilter;

import java.util.ArrayList;

public class SelectBigCarDrivingFormActivity extends BaseActivity{

	private ImageView ivBack;

	private TextView tvTitle,tvShowSelect,tvConfirm;

	private CustRadioGroup gvContent;

	/**
	 * Drive options from the latest successful response; initData reads them, and the delayed tap
	 * handler looks a tapped row up by its index.
	 */
	private ArrayList<SearchBigCarDrive.BigCarDrive> list;

	private int judge = 0;

	private PullToRefreshListView lvError;
	private RelativeLayout rootView;

	/**
	 * Names of the earlier selections, in order; processUIByNet reads index 2 as the model id and
	 * index 3 as the horsepower name, so it needs at least four entries.
	 */
	private ArrayList<SelectCarEntity> data;

	private String masterBrandLogo;

	private ScrollView svShowData;

	private LinearLayout llShowSelectLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_part);	
		// The extras must be read before processUI and processUIByNet, because both index into
		// data; if there are no extras, this throws.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Bundle extras = getIntent().getExtras();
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
		lvError=(PullToRefreshListView) this.findViewById(R.id.lvError);
		rootView=(RelativeLayout) this.findViewById(R.id.RootView);
		svShowData = (ScrollView) findViewById(R.id.svShowData);
		llShowSelectLayout = (LinearLayout) findViewById(R.id.llShowSelectLayout);
	}

	@Override
	public void processUI() {
		processBack();
		processTittle("请选择驱动形式");
		skipNext();
		processConfirm();
		pullToFresh();
	}
	
	private void pullToFresh() {
		// Only the drawable load is guarded, so if it fails the default icon stays and the labels
		// below are still set.
		try {
			Drawable reFreshDrawable=getResources().getDrawable(R.drawable.refresh_btn_n);
			lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		// Only a pull-down re-sends the request; pulling up does nothing.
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
				//保存车标
				if(masterBrandLogo != null && !"".equals(masterBrandLogo)){
					SelectCarUtils.setCarIcon(SelectBigCarDrivingFormActivity.this, masterBrandLogo);
				}
				//保存车型
				if(data != null){
					SelectCarUtils.setSelectCar(SelectBigCarDrivingFormActivity.this, data);
				}
				// A value of 0 goes to the home screen with fragment index 0; any other value goes
				// to search results. Both intents carry this screen's name as their action.
				if(Constants.judgeSelectCar==0){
			    	Intent intent = new Intent(SelectBigCarDrivingFormActivity.this, HomeActivity.class);
			    	Constants.homeActivityCurrentFragment=0;
			    	intent.setAction("SelectBigCarDrivingFormActivity");
			    	startActivity(intent);
			    	finish();
				}else{
					Intent i=new Intent(SelectBigCarDrivingFormActivity.this, SearchResultUpdateActivity.class);
					i.setAction("SelectBigCarDrivingFormActivity");
					startActivity(i);
					finish();
				}
			}
		});
	}


	private void processTittle(String title) {
			tvTitle.setText(title);
	}

	private void processBack() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				Intent  intent = new Intent(SelectBigCarDrivingFormActivity.this, SelectBigCarHorsepowerActivity.class);
				intent.putExtras(clearData());
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Removes index 3 in place, so the field itself shrinks: a four-entry list holding the
	 * horsepower at index 3 goes back as three entries. The horsepower screen receives the trimmed
	 * list.
	 */
	private Bundle clearData(){
		data.remove(3);
		Bundle b = new Bundle();
		b.putSerializable("data", data);
		b.putSerializable("masterBrandLogo", masterBrandLogo);
		return b;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// A repeat count of 0 makes a held key act only once; every other key goes to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(SelectBigCarDrivingFormActivity.this, SelectBigCarHorsepowerActivity.class);
			intent.putExtras(clearData());
			startActivity(intent);
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	public void skipNext() {
		// Each name is followed by a space, so the names "A" and "B" show as "A B " with a
		// trailing space.
		StringBuffer stringBuffer = new StringBuffer();
		for(int i = 0; i < data.size(); i++){
			stringBuffer.append(data.get(i).name + " ");
		}
		tvShowSelect.setText(stringBuffer);
	}

	@Override
	public void processUIByNet() {
		SearchBigCarDriveRequestFilter requestFilter = new SearchBigCarDriveRequestFilter ( this );
		// Index 2 provides the model id and index 3 provides the horsepower name, so the list must
		// hold at least four entries here.
		requestFilter.requestBean.paras.bigCarModelId=data.get(2).id;
		requestFilter.requestBean.paras.bigCarHorsePower=data.get(3).name;

		requestFilter.isNeedEncrypt = false;
		requestFilter.isNeedLoaddingLayout = true;
		requestFilter.isTransparence = true;
		requestFilter.setDebug(false);
		// The flags are set before the JSON is built and the request is sent, so the request goes
		// unencrypted and shows a transparent loading layout.
		requestFilter.upLoaddingJson(requestFilter.requestBean);
		requestFilter.offerErrorParams(rootView);
		requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarDrive>(){

			@Override
			public void onSuccess(SearchBigCarDrive result) {
				//停止刷新动画
				lvError.onRefreshComplete();
				// After any success, pulling is switched off; only onFailed turns it back on.
				lvError.setMode(PullToRefreshBase.Mode.DISABLED);
				
				// respCode is parsed as an int, so a non-numeric code throws here. Code 0 passes
				// the options to initData, and any other code shows the no-data view.
				switch(Integer.parseInt(result.respCode)){
				case 0:
					list = (ArrayList<SearchBigCarDrive.BigCarDrive>) result.bigCars;
					initData();
					break;
				default:
					dataError();
					break;
				}
			}

			@Override
			public void onFailed(View rootView, RequestError jsonError, int type) {
				// Enables pull-from-start so the user can retry through onPullDownToRefresh, and
				// swaps the content for a "noNet" list.
				lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				svShowData.setVisibility(View.GONE);
				llShowSelectLayout.setVisibility(View.GONE);
				tvConfirm.setVisibility(View.GONE);
				lvError.setVisibility(View.VISIBLE);
				lvError.onRefreshComplete();
				NoDataAdapter adapter=new NoDataAdapter(SelectBigCarDrivingFormActivity.this, "noNet", "");
				lvError.setAdapter(adapter);
			}
		});
	}

	private void dataError() {
		svShowData.setVisibility(View.GONE);
		llShowSelectLayout.setVisibility(View.GONE);
		tvConfirm.setVisibility(View.GONE);
		lvError.setVisibility(View.VISIBLE);
		lvError.onRefreshComplete();
		// The message asks the user to go back and change the horsepower, since no drive form
		// matched it.
		NoDataAdapter adapter=new NoDataAdapter(SelectBigCarDrivingFormActivity.this, "noData","没有找到相关驱动,返回修改一下马力吧");
		lvError.setAdapter(adapter);
	}

	/**
	 * Disables every row after the first tap, so further taps cannot append another entry before
	 * the delayed navigation runs.
	 */
	private void setClick() {
		for (int i = 0; i < gvContent.getChildCount(); i++) {
			View view = gvContent.getChildAt(i);
			view.setEnabled(false);
		}
	}
	
	private void initData() {
			// A null or empty option list is treated like a non-zero response code.
			if(list == null || list.size() == 0){
				dataError();
				return;
			}else{
			svShowData.setVisibility(View.VISIBLE);
			llShowSelectLayout.setVisibility(View.VISIBLE);
			tvConfirm.setVisibility(View.VISIBLE);
			lvError.setVisibility(View.GONE);
			for (int i = 0; i < list.size(); i++) {
				final View inflate = View.inflate(this, R.layout.item_select_car_radio, null);
				// The tag holds the row's position in list; the delayed handler reads it to find
				// which option was tapped.
				inflate.setTag(i);
				final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
				ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
				ivSelected.setVisibility(View.INVISIBLE);
				rbSelectCarType.setText(list.get(i).driverVal);
				gvContent.addView(inflate);
				final ImageView ivSelect = ivSelected;
				inflate.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						// The tapped row is highlighted with a green frame, green text and a
						// visible check mark before the delayed save.
						setClick();
						View ll = inflate.findViewById(R.id.ll);
						ivSelect.setVisibility(View.VISIBLE);
						ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
						rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
						//保存选择的值
						inflate.postDelayed(new Runnable() {
							@Override
							public void run() {
								SelectCarEntity selectCarEntity = new SelectCarEntity();
								selectCarEntity.name = list.get((Integer) v.getTag()).driverVal;
								selectCarEntity.id = "";
								// The new entry has an empty id and goes after the horsepower, so
								// with four incoming entries the drive form becomes index 4.
								data.add(selectCarEntity);
								//存储车型
								if(masterBrandLogo != null && !"".equals(masterBrandLogo)){
									SelectCarUtils.setCarIcon(SelectBigCarDrivingFormActivity.this, masterBrandLogo);
								}
								if(data != null){
									SelectCarUtils.setSelectCar(SelectBigCarDrivingFormActivity.this, data);
								}
								// Unlike the confirm button, the home path sets no intent action,
								// and the search path also passes the car style loaded by
								// CarStyleManager.
								if(Constants.judgeSelectCar==0){
							    	Intent intent = new Intent(SelectBigCarDrivingFormActivity.this, HomeActivity.class);
							    	Constants.homeActivityCurrentFragment=0;
							    	startActivity(intent);
							    	finish();
								}else{
						    		Intent i=new Intent(SelectBigCarDrivingFormActivity.this, SearchResultUpdateActivity.class);
						    		i.setAction("SelectBigCarDrivingFormActivity");
									SearchCarKeywordAssociation.CarStyle carStyle = CarStyleManager.loadCarStyle(SelectBigCarDrivingFormActivity.this);
									i.putExtra("carStyle", carStyle);
						    		startActivity(i);
						    		finish();
								}
							}
						}, 500);
					}});
			}
		}
	}
}
