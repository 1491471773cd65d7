/*
 * Shows the receiver addresses returned for the stored token in a pull-to-refresh list, fetched
 * through AddressListRequestFilter. The list is fetched again after returning from the edit screen
 * and when the adapter reports a cancel. The static Constants.pageCode, copied once at creation,
 * decides both the title and where back navigation goes. A successful load puts entries with
 * defaultFlag 0 first and turns pulling off. A failed load shows a no-network row and turns
 * pull-down on so the user can retry, and a delayed handler message ends the refresh spinner.
 */
package com.garbedor.zgtxmall.module.address;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.AddressListAdapter;
import com.garbedor.zgtxmall.common.adapter.AddressListNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.order.details.OrderDetailActivity;
import com.garbedor.zgtxmall.network.javabean.AddressList;
import com.garbedor.zgtxmall.network.requestfilter.AddressListRequestFilter;

import java.util.List;

public class AddressListActivity extends BaseActivity implements AddressListAdapter.OnCancelAddressListener {
	private ImageView ivBack;
	private TextView tvTittle,tvAddAddress;
	private PullToRefreshListView lvAddressList;
	private AddressListAdapter adapter;
	private Intent intent;
	private Bundle extras;
	/**
	 * Copied from the static Constants.pageCode in getDataFromOtherComponent; 0 and 1 select a
	 * back destination, and 0, 2, 3 and 4 switch the title to the selection wording.
	 */
	private int pageCode;
	public static final int ADDADDRESS_REQUESTCODE =2;
	//基础布局
	private RelativeLayout rlBaseLayout,rlTittle;
	/**
	 * Last list given to the full adapter; the add button reads its size to enforce the
	 * ten-address limit, and it stays null until a load returns a non-null list.
	 */
	private List<AddressList.Address> sortList;
	//一些本地参数
	private AddressListRequestFilter addressListRequestFilter;
    /**
     * Schedules the auto-dismiss of the centered popup; its queue is cleared before each new
     * popup.
     */
    private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		// Order matters: pageCode must be read before processUI sets the title, and views must be
		// bound before any listener or the request touches them.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}
	
	@Override
	public void getDataFromOtherComponent() {
		intent = getIntent();
		extras = intent.getExtras();
		pageCode=Constants.pageCode;
	}
	
	//物理Back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key is handled, so holding the key does not
		// navigate repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			MobStatistics("click_addressList_back");
			// pageCode 0 reopens the order detail screen; 1 asks HomeActivity to show fragment 2
			// and brings the existing instance forward; any other value just closes this screen.
			switch(pageCode){
			case 0:
				intent = new Intent(this, OrderDetailActivity.class);
				startActivity(intent);
				break;
			case 1:
				Constants.homeActivityCurrentFragment = 2;
				intent = new Intent(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on every return, whatever the request or result code, so a canceled edit also
		// sends a request.
		processUIByNet();
	}
	@Override
	public void findViewFromLayout() {
		ivBack= (ImageView) findViewById(R.id.ivBack);
		tvTittle= (TextView) findViewById(R.id.tvTittle);
		lvAddressList= (PullToRefreshListView) findViewById(R.id.lvAddressList);
		tvAddAddress = (TextView) findViewById(R.id.tvAddAddress);
        rlBaseLayout = (RelativeLayout) findViewById(R.id.rlBaseLayout);
        rlTittle = (RelativeLayout) findViewById(R.id.rlTittle);
	}

	@Override
	public void processUI() {
		processBackButton();
		//设置标题
		processTitle();
		//添加地址
		processAddAddress();
	}

	private void processAddAddress() {
		tvAddAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MobStatistics("click_addressList_add");
				// With 10 or more addresses only the limit message appears; before the first
				// successful load sortList is null and the edit screen opens.
				if(sortList!=null&&sortList.size()>=10){
					centerShowPopwindow("最多创建10个收货地址");
				}else{
					intent = new Intent(AddressListActivity.this, AddressEditActivity.class);
					// Global flag read by the edit screen; the result comes back through
					// onActivityResult, which reloads the list.
					Constants.functionCode = 9;
					startActivityForResult(intent, ADDADDRESS_REQUESTCODE);
				}
			}
		});
	}
    private void centerShowPopwindow(String content){
        // Closes any popup still showing before building the new one.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (getResources().getDimensionPixelOffset(R.dimen.y102)));
        TextView tv = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        tv.setText(content);

        // Drops the timer of an earlier popup so it cannot close this one before its full display
        // time.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);

    }
	private void processTitle() {
		// pageCode values 0, 2, 3 and 4 show the selection title; every other value shows the
		// management title.
		if (pageCode != 0 && pageCode != 2 && pageCode != 3 && pageCode != 4) {
			tvTittle.setText("地址管理");
		} else {
			tvTittle.setText("地址选取");
		}
	}
	private void MobStatistics(String str) {
		MobclickAgent.onEvent(this, str);
	}
	private void processBackButton() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				MobStatistics("click_addressList_back");
				switch(pageCode){
				case 0:
					intent = new Intent(AddressListActivity.this, OrderDetailActivity.class);
					startActivity(intent);
					break;
				case 1:
					Constants.homeActivityCurrentFragment = 2;
					intent = new Intent(AddressListActivity.this, HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					break;
				}
				finish();
			}
		});
	}
	@Override
	public void processUIByNet() {
		//地址列表
		addressListRequestFilter = new AddressListRequestFilter(AddressListActivity.this);
		// tokenId comes from a static field of the filter class rather than from this screen.
		addressListRequestFilter.requestBean.tokenId = AddressListRequestFilter.tokenId;
		addressListRequestFilter.upLoaddingJson(addressListRequestFilter.requestBean);
		addressListRequestFilter.offerErrorParams(rlBaseLayout);
		addressListRequestFilter.setDebug(false);
		addressListRequestFilter.isTransparence = true;
		// Each call builds a new filter and callback, so overlapping reloads each apply their own
		// result when they finish.
		addressListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<AddressList>() {
			private AddressListNoDataAdapter AddressrNoDataListAdapter;

			@Override
			public void onSuccess(AddressList result) {
				tvAddAddress.setVisibility(View.VISIBLE);
				// A null address list gets the no-data adapter with an empty tag, while onFailed
				// passes "noNet".
				if (result.receiverAddresses == null) {
					//暂无数据
					AddressrNoDataListAdapter = new AddressListNoDataAdapter(
							AddressListActivity.this,"");
					lvAddressList.setAdapter(AddressrNoDataListAdapter);
				} else {
					//有数据
					sortList = sortData(result.receiverAddresses);
					adapter = new AddressListAdapter(
							AddressListActivity.this,sortList, pageCode, AddressListActivity.this,rlBaseLayout); 
					lvAddressList.setAdapter(adapter);
				}
				// Stops any pull spinner and turns pulling off, so pull-down refresh exists only
				// after a failed load.
				lvAddressList.onRefreshComplete();
				lvAddressList.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			@Override
			public void onFailed(View errorLayout, RequestError serverError,
					int failedType) {
				// The add button stays hidden until a later load succeeds.
				tvAddAddress.setVisibility(View.GONE);
				//暂无数据
				AddressrNoDataListAdapter = new AddressListNoDataAdapter(
						AddressListActivity.this,"noNet");
				lvAddressList.setAdapter(AddressrNoDataListAdapter);
				//下拉刷新前置
				pullToFresh();
				Message msg = new Message();
				msg.what = 0;
				// After one second noNethandler calls onRefreshComplete, ending the spinner of a
				// pull that led to this failure.
				noNethandler.sendMessageDelayed(msg, 1000);
			}
		});
	}
	/**
	 * Reorders the given list in place and returns the same list: each entry with defaultFlag 0 is
	 * inserted at index 0, and its old copy, now shifted to i+1, is removed. For A, B, C with
	 * flags 1, 0, 1: at i=1, add gives B, A, B, C and remove(2) gives B, A, C. Several flag-0
	 * entries end up in the reverse of their input order.
	 */
	private List<AddressList.Address> sortData(List<AddressList.Address> receiverAddresses) {
		for (int i = 0; i < receiverAddresses.size(); i++) {
			if (receiverAddresses.get(i).defaultFlag==0) {
				receiverAddresses.add(0, receiverAddresses.get(i));
				receiverAddresses.remove(i+1);
			}
		}
		return receiverAddresses;
	}
	@Override
	public void OnCancelAddress(boolean isCancel) {
		if (isCancel) {
			processUIByNet();
		}
	}
	private void pullToFresh() {
		// A failure loading or setting the drawable is only printed; the labels and listener below
		// are still set.
		try {
			lvAddressList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
			lvAddressList.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lvAddressList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
		lvAddressList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
		lvAddressList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
		lvAddressList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
	 * Built by the thread that constructs the activity, the main thread, so handleMessage may
	 * touch the list view; only what 0 is acted on.
	 */
	Handler noNethandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lvAddressList.onRefreshComplete();
				break;
			}
		};
	};
}
