/*
 * Lets a logged-in user pick the service types of a service store and submit them. A previous
 * selection arrives as a Serializable list extra through openActivity. On create, the full type
 * list is fetched through ServiceStoreController, and a map from type id string to checked flag is
 * built and shared with the list adapter; tapping a row toggles its entry. The complete button in
 * the list footer submits the map once at least one entry is true. A successful reply closes the
 * screen and posts an event on EventBus. processUI must run before processUIByNet, because the
 * request callback fills the map it creates.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ServiceStoreServiceTypeListViewAdapter;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.controller.ServiceStoreController;
import com.garbedor.zgtxmall.event.UpadteServiceStoreEvent;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CommonResponse;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreServiceTypeResponse;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreServiceTypeResponse.ServiceStoreServiceType;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 描述：服务类型
 */
public class RepairServiceStoreTypeActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext;
	private ImageView backBtn;
	private TextView titleNameTv;
	private RelativeLayout rootView;
	private Button complete_bt;
	private ListView listViewMainProductsClassify;
	private View mListFooter;
	/**
	 * Keys are serviceTypeId converted to String. The same instance is given to the adapter and
	 * later submitted, so toggling an entry and calling notifyDataSetChanged is enough to redraw
	 * the checks.
	 */
	private Map<String,Boolean> selectedServiceTypesMap;
	private ServiceStoreServiceTypeListViewAdapter serviceStoreServiceTypeInfoAdapter;
	List<ServiceStoreServiceType> lastServiceTypeDataList;

	BaseRequestFilterLayer.AccessResultFromFilter getServiceStoreServiceTypeRequest = 
			new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreServiceTypeResponse>() {
		
		@Override
		public void onSuccess(ServiceStoreServiceTypeResponse result) {
			// Only respCode 0 builds the list; any other code leaves the ListView without an
			// adapter.
			switch (Integer.valueOf(result.respCode)) {
			case 0:
				List<ServiceStoreServiceType> serviceTypeList = result.serviceTypeList;
				// Every server type is put as false first, then each previous pick is set true; in
				// the reverse order the earlier picks would be reset. Ids from the previous list
				// that the server did not return are still added as true, and checkData counts
				// them.
				for (int i = 0; i < serviceTypeList.size(); i++) {
					selectedServiceTypesMap.put(serviceTypeList.get(i).serviceTypeId+"", false);
				}
				if (!CollectionsWrapper.isEmpty(lastServiceTypeDataList)) {
					for (int i = 0; i < lastServiceTypeDataList.size(); i++) {
						selectedServiceTypesMap.put(lastServiceTypeDataList.get(i).serviceTypeId+"", true);
					}
				}
				serviceStoreServiceTypeInfoAdapter = new ServiceStoreServiceTypeListViewAdapter(serviceTypeList, RepairServiceStoreTypeActivity.this, selectedServiceTypesMap);
				listViewMainProductsClassify.setAdapter(serviceStoreServiceTypeInfoAdapter);
				listViewMainProductsClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
						// Because the list has a footer, its adapter is a HeaderViewListAdapter,
						// which returns the footer's data for the footer row. That data is null
						// here since the footer was added without data, so the null check skips
						// footer taps.
						ServiceStoreServiceTypeResponse.ServiceStoreServiceType itemCleary = (ServiceStoreServiceType) parent.getAdapter().getItem(position);
						if (itemCleary!=null) {
							// Unboxing is sound for list rows, because the loop above put every
							// returned id into the map.
							boolean checkedItem = selectedServiceTypesMap.get(itemCleary.serviceTypeId+"");
							selectedServiceTypesMap.put(itemCleary.serviceTypeId+"", !checkedItem);
							serviceStoreServiceTypeInfoAdapter.notifyDataSetChanged();
						}
					}
				});

				break;
			default:
				break;
			}
		}
		
		@Override
		public void onFailed(View errorLayout, RequestError serverError, int failedType) {
			ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
		}
	};

	public static void openActivity(Context context,List<ServiceStoreServiceType> lastServiceTypeDataList) {
		Intent intent = new Intent(context, RepairServiceStoreTypeActivity.class);
		// When the list is not put, getSerializableExtra later returns null and
		// lastServiceTypeDataList stays null.
		if (!CollectionsWrapper.isEmpty(lastServiceTypeDataList)) {
			intent.putExtra("serviceTypeDataList", (Serializable)lastServiceTypeDataList);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_service_store_type);
		mContext = this;
		
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}
	@SuppressWarnings("unchecked")
	@Override
	public void getDataFromOtherComponent() {
		Intent intent = getIntent();
		// The unchecked cast relies on openActivity having stored a Serializable List of
		// ServiceStoreServiceType.
		lastServiceTypeDataList = (List<ServiceStoreServiceType>) intent.getSerializableExtra("serviceTypeDataList");
	}

	@Override
	public void findViewFromLayout() {
		rootView = (RelativeLayout)findViewById(R.id.rl_repair_service_store_type);
		backBtn = (ImageView)findViewById(R.id.back);
		titleNameTv = (TextView)findViewById(R.id.title_name_tv);
		titleNameTv.setText("修改服务类型");
		backBtn.setOnClickListener(this);
		
		listViewMainProductsClassify = (ListView) findViewById(R.id.listViewMainProductsClassify);

		mListFooter = LayoutInflater.from(mContext)
				.inflate(R.layout.view_service_store_type_footer, null);
		// The footer is added here, before the request callback sets the adapter, which ListView
		// requires on Android versions before API 19.
		listViewMainProductsClassify.addFooterView(mListFooter);
		
		complete_bt = (Button)mListFooter.findViewById(R.id.complete_bt);
		complete_bt.setOnClickListener(this);
	}

	@Override
	public void processUI() {
		selectedServiceTypesMap = new HashMap<String, Boolean>();
	}

	@Override
	public void processUIByNet() {
		repairInfoMethod();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.complete_bt:
			//将选中的服务类型id提交至服务器
			if (checkData()) {
				// The whole map is passed, including entries that are false.
				ServiceStoreController.updateServiceStoreInfoByType(mContext, rootView, new CreateServiceStoreRequest("1"), "1", "", selectedServiceTypesMap,null,"");
			}
			break;
	    case R.id.back:
	    	finish();
			break;
		}
	}

	/**
	 * 校验是否至少选择了一个服务类型
	 */
	private boolean checkData() {
		// True only if at least one entry is true. For example, {"3":false,"7":true} collects
		// ["7"] and passes, while {"3":false} or an empty or null map shows the toast and returns
		// false.
		boolean checked = true;
		if (selectedServiceTypesMap!=null && selectedServiceTypesMap.size()>0) {
			Set<Entry<String, Boolean>> set = selectedServiceTypesMap.entrySet();
			Iterator<Entry<String, Boolean>> entries = set.iterator();
			List<String> selectedServiceTypeIdsList = new ArrayList<String>();
			while (entries.hasNext()) {
				Entry<String, Boolean> entry = entries.next();
				if (entry.getValue()) {
					String keyId = entry.getKey();
					selectedServiceTypeIdsList.add(keyId);
				}
			}
			if (CollectionsWrapper.isEmpty(selectedServiceTypeIdsList)) {
				checked = false;
				ToastUtils.showToast("请选择服务类型");
			}
		}else{
			checked = false;
			ToastUtils.showToast("请选择服务类型");
		}
		
		return checked;
	}
	
	/**
	 * 获取服务类型列表
	 */
	private void repairInfoMethod() {
		getServiceStoreQueryType();
	}
	
	/**
	 * 已登录时查询服务类型
	 */
	private void getServiceStoreQueryType() {
		// When not logged in, no request is made, so the map stays empty and checkData always
		// fails.
		if (UserUtil.isLogin()) {
			ServiceStoreController.getQueryServiceTypeInfo(mContext, rootView, getServiceStoreServiceTypeRequest);
		}
	}
	
	
	/**
	 * 修改服务类型的请求回调
	 */
	private class CreateServiceStoreRequest implements
			BaseRequestFilterLayer.AccessResultFromFilter<CommonResponse> {
		/**
		 * The value given at construction is copied into the posted event.
		 */
		private String type;
		public CreateServiceStoreRequest(String type){
			this.type = type;
		}
		
		@Override
		public void onSuccess(CommonResponse result) {
			switch (Integer.valueOf(result.respCode)) {
			case 0:
				ToastUtils.showToast("修改服务类型成功");
				// finish only schedules destruction, so the event below is still posted.
				RepairServiceStoreTypeActivity.this.finish();
				UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent changeEvent = new UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent();
				changeEvent.type = type;
				EventBus.getDefault().post(changeEvent);
				break;

			default:
				// For a nonzero code, the server's message is shown when present, otherwise a
				// fixed failure text.
				if (!TextUtils.isEmpty(result.message)) {
					ToastUtils.showToast(RepairServiceStoreTypeActivity.this, result.message);
				} else {
					ToastUtils.showToast("修改服务类型失败");
				}
				break;
			}
		}

		@Override
		public void onFailed(View errorLayout, RequestError serverError,
				int failedType) {
			ToastUtils.showToast(ToolBox.getString(R.string.net_excption));
		}
	}
}
