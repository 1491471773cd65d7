/*
 * Shows the businesses for one chosen city and lets the user change that city. On creation it
 * parses the bundled address XML into a province list and id-to-name maps, then reads the saved
 * province and city ids from shared preferences and turns them into display names. It requests the
 * business list for cityId. The city can change in two ways: a picker activity returns its choice
 * through onActivityResult, or a popup lists the cities of the current province. Either way
 * cityId, procvince, city and cityList are updated and processUIByNet runs again. Setup order
 * matters: the XML maps must be filled before the saved-id lookup, and the views must be bound
 * before the listeners and the lookup use them.
 */
package com.garbedor.zgtxmall.module.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.FindPartsGridAapter;
import com.garbedor.zgtxmall.common.adapter.ProvinceAndCityAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.MainBusiList;
import com.garbedor.zgtxmall.network.javabean.MainBusiList.MainBusiness;
import com.garbedor.zgtxmall.network.requestfilter.AddressListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.MainBusiListRequestFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/*
 * 查找商家（配件商/维修商）界面
 */
public class FindBusinessActivity extends BaseActivity {

	private TextView spCitys;
	private TextView spServiceStation;
	private ListView lvBusiness;
	private RelativeLayout rlCityLayout, rlStationLayout;
	private List<MainBusiness> distributorList;
	private ImageView tvBack;
	private TextView tvCollectionBusiness;
	/**
	 * Rebuilt on each successful response, so it always wraps the latest list.
	 */
	private FindPartsGridAapter mAdapter;// 适配器
	private ProvinceAndCityAdapter mStationAdapter;// 适配器
	private LinearLayout titlelayout;

	/**
	 * City id sent with each business request. It keeps this default value until a saved, picked
	 * or returned id replaces it.
	 */
	private String cityId = "110300";
	private String spProvinceId;
	private String spCityId;
	private ImageView ivServiceStationIcon;
	/**
	 * Display names of the current province and city. A null value leaves the matching label's
	 * text unchanged.
	 */
	private String procvince, city;
	private Handler mHandler = new Handler();
	private View mRootView;
	/**
	 * Holds the default display's height in pixels. It is only used to size a long station popup.
	 */
	private int screenWidth;
	// xml解析出来的所有地区数据
	private List<ProvinceEntity> provinceList;
	/**
	 * Cities of the current province shown in the station popup. It is built lazily from
	 * provinceList, or replaced by the list the picker activity returns.
	 */
	private ArrayList<CityEntity> cityList;
	/**
	 * Row index of the last station picked in the popup, not an id from the data.
	 */
	private int stationID;// 服务站id
	private LinearLayout llNo_shopLayout;

	/** 所有的省名 **/
	protected String[] mProvinceDatas;// 所有省的名字
	/** 所有的省id **/
	protected String[] mProvinceDatasId;// 所有省的id
	/** 存取该省的所有城市名字 **/
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 省id value - 省市各城市id的map **/
	protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
	/** 当前省的名称 **/
	protected String mCurrentProviceName;
	/** 当前省的id **/
	protected String mCurrentProviceId;
	/** 当前市的名称 **/
	protected String mCurrentCityName;
	/** 当前市的id **/
	protected String mCurrentCityId;
	/** key-id, value-province **/
	protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();
	/** 存取所有的id key-城市id，value-城市名称 **/
	protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();

	/**
	 * A new request filter is created for each request, so this field refers only to the most
	 * recent one.
	 */
	private MainBusiListRequestFilter mainBusiListRequestFilter;
	private AddressListRequestFilter addressListRequestFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in a fixed order: initProvinceDatas fills the maps that
		// getProvinceCityName searches, and findViewFromLayout binds the views the later steps
		// use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find_parts);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		getProvinceCityName();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取文件中省市名称
	 */
	private void getProvinceCityName() {
		// A missing saved province id leaves cityId at its default. Both branches below then
		// request data, so a request is always sent.
		spProvinceId = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spProvinceId);
		spCityId = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spCityId);

		if (!TextUtils.isEmpty(spProvinceId)) {
			cityId = spCityId;
			// HashMap keys are unique, so at most one entry matches. The scan goes through the
			// whole map instead of calling get().
			for (Entry<String, String> entry : mProvinceIdDatasMap.entrySet()) {
				if (spProvinceId.equals(entry.getKey())) {
					procvince = entry.getValue();
				}
			}
			for (Entry<String, String> entry : mCitisIdDatasMap.entrySet()) {
				if (spCityId.equals(entry.getKey())) {
					city = entry.getValue();
				}
			}
			processUIByNet();
		} else {
			processUIByNet();
		}

		// Labels are only set when a name was found. A saved id missing from the XML keeps the
		// layout's default text.
		if (!TextUtils.isEmpty(procvince)) {
			spCitys.setText(procvince);
		}

		if (!TextUtils.isEmpty(city)) {
			spServiceStation.setText(city);
		}
	}

	private void addListener() {
		rlCityLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindBusinessActivity.this,
						CitysAndServiceStationActivity.class);
				intent.putExtra("from", 0);
				// 0xffff is only a request code. onActivityResult accepts any request code that
				// comes back with RESULT_OK.
				startActivityForResult(intent, 0xffff);
			}
		});

		rlStationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示所有站点
				showAllStation();

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 显示服务站
	 */

	private void showAllStation() {
		// Switches the arrow to its "up" image while the popup is open. The dismiss listener set
		// in setStationData switches it back.
		ivServiceStationIcon.setImageResource(R.drawable.business_station_up_bg_n);
		PopupWindow pop;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_all_stations, null);
		ImageView pull_icon = (ImageView) contentView.findViewById(R.id.pull_icon);
		if(!TextUtils.isEmpty(procvince)){
			// The list is built only once. Later province changes arrive through onActivityResult,
			// which replaces cityList directly.
			if(cityList == null){
				cityList = new ArrayList<CityEntity>();
				for (int i = 0; i < provinceList.size(); i++) {
					if(procvince.equals(provinceList.get(i).getName())){
						for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
							CityEntity city =  provinceList.get(i).getCityList().get(j);
							city.setName(city.getName());
							city.setId(city.getId());
							cityList.add(city);
						}
					}
				}
			}
		}
		if(cityList!=null){
			// Long lists get a fixed height with a pull hint. For example, a display height of
			// 1920 gives a popup 1920 / 2.5 = 768 px tall. Lists of five or fewer cities wrap
			// their content.
			if (cityList.size() > 5) {
				pull_icon.setVisibility(View.VISIBLE);
				pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
						(int) (screenWidth / 2.5), true);
			} else {
				pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT, true);
				pull_icon.setVisibility(View.GONE);
			}
		}else{
			pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
		}
		
		// A background drawable is set along with outside-touchable so that a touch outside the
		// popup dismisses it.
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.white));
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		setStationData(contentView, pop);
		pop.showAsDropDown(spServiceStation);
	}

	/**
	 * Fills the popup list. Picking a row updates the label and cityId, asks for businesses again,
	 * and then closes the popup.
	 */
	private void setStationData(View view, final PopupWindow pop) {
		final ListView lvCitys;
		lvCitys = (ListView) view.findViewById(R.id.poplist);

		// With no province context, the adapter falls back to the list from
		// StationActivity.setList().
		if (cityList == null) {
			mStationAdapter = new ProvinceAndCityAdapter(
					StationActivity.setList(), this, 2);
		} else {
			mStationAdapter = new ProvinceAndCityAdapter(cityList, this, 2);
		}
		lvCitys.setAdapter(mStationAdapter);
		lvCitys.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,// 城市ID的设置
					View view, int position, long id) {
				ivServiceStationIcon.setImageResource(R.drawable.business_station_down_bg_n);
				// position indexes cityList directly because the adapter was built from that same
				// list.
				stationID = position;
				if (cityList!=null) {
					spServiceStation.setText(cityList.get(position).getName());
					cityId = cityList.get(position).getId();
				} else {
					spServiceStation.setText("北京市");
					cityId = cityId;
				}

				// The request goes out before dismissing, so the onDismiss handler resets the
				// arrow after the new load has started.
				processUIByNet();// 重新请求商家数据
				pop.dismiss();

			}
		});
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				ivServiceStationIcon.setImageResource(R.drawable.business_station_down_bg_n);
				
			}
		});
	}

	@Override
	public void processUIByNet() { // 解析配件商数据
		mainBusiListRequestFilter = new MainBusiListRequestFilter(this);
		// The city id has to be set in the request bean before upLoaddingJson serializes that
		// bean.
		mainBusiListRequestFilter.mainBusiListRequestBean.paras.cityId = cityId;
		mainBusiListRequestFilter.upLoaddingJson(mainBusiListRequestFilter.mainBusiListRequestBean);
		// Passes the root view so the filter can show its loading and error layouts inside it.
		mainBusiListRequestFilter.offerErrorParams((ViewGroup) mRootView);
		mainBusiListRequestFilter.isNeedLoaddingLayout = true;// 是否需要加载动画
		mainBusiListRequestFilter.isTransparence = true;
		mainBusiListRequestFilter.setDebug(false);
		mainBusiListRequestFilter.sendRequest(new AccessResultFromFilter<MainBusiList>() {

			@Override
			public void onSuccess(MainBusiList result) {
				/**
				 * 返回状态码0：成功；1：非法参数；101：找不到商家
				 */
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					getBusinessDataByNet(result.busiGroups);
					break;
				case 1:
				case 101:
					llNo_shopLayout.setVisibility(View.VISIBLE);
					lvBusiness.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}

			@Override
			public void onFailed(View errorLayout, RequestError serverError,
					int failedType) {
				// A network or server failure is shown the same way as "no businesses".
				llNo_shopLayout.setVisibility(View.VISIBLE);
				lvBusiness.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * A null list shows the empty layout, and a non-null list replaces the adapter. The cast means
	 * the response list must be an ArrayList. cityId is handed to the adapter along with the list.
	 */
	private void getBusinessDataByNet(List<MainBusiness> distributorList) {
		this.distributorList = distributorList;
		if (this.distributorList != null) {
			mAdapter = new FindPartsGridAapter(
					(ArrayList<MainBusiness>) this.distributorList, this,
					cityId);
			lvBusiness.setAdapter(mAdapter);
			lvBusiness.setVisibility(View.VISIBLE);
			llNo_shopLayout.setVisibility(View.GONE);
		} else {
			llNo_shopLayout.setVisibility(View.VISIBLE);
			lvBusiness.setVisibility(View.GONE);
		}

	}

	@Override
	public void getDataFromOtherComponent() {
		initProvinceDatas();
	}

	@Override
	public void findViewFromLayout() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Uses the display height, which is read at this point for sizing the station popup later.
		screenWidth = wm.getDefaultDisplay().getHeight();
		mRootView = (RelativeLayout) findViewById(R.id.rootView);
		titlelayout = (LinearLayout) findViewById(R.id.titlelayout);
		spCitys = (TextView) findViewById(R.id.spCitys);
		spServiceStation = (TextView) findViewById(R.id.spServiceStation);
		lvBusiness = (ListView) findViewById(R.id.lv_listview);
		rlCityLayout = (RelativeLayout) findViewById(R.id.spCitysLayout);
		tvBack = (ImageView) findViewById(R.id.back);
		tvCollectionBusiness = (TextView) findViewById(R.id.tvCollectionBusiness);
		rlStationLayout = (RelativeLayout) findViewById(R.id.spServiceStationLayout);
		ivServiceStationIcon = (ImageView) findViewById(R.id.spServiceStationIcon);
		llNo_shopLayout = (LinearLayout) findViewById(R.id.no_shopLayout);
	}

	@Override
	public void processUI() {
		addListener();
		processByCollection();
		procssBack();
	}

	/**
	 * 返回按钮
	 */
	private void procssBack() {
		tvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FindBusinessActivity.this.finish();
			}
		});
	}

	/**
	 * 响应点击商家收藏
	 */
	private void processByCollection() {
		tvCollectionBusiness.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindBusinessActivity.this,
						CollectionBusinessActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Takes the province name, city name, that province's city list and the chosen city id from
	 * the picker. It then hides both the list and the empty view until the new response decides
	 * which one to show.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {

			procvince = intent.getStringExtra("procvince");
			city = intent.getStringExtra("city");
			// Replaces any cityList that showAllStation built, so the next popup lists the
			// returned province's cities.
			cityList = intent.getParcelableArrayListExtra("cityList");
			cityId = intent.getStringExtra("cityId");
			
			spServiceStation.setText(city);
			spCitys.setText(procvince);
			mRootView.invalidate();
			lvBusiness.setVisibility(View.GONE);
			llNo_shopLayout.setVisibility(View.GONE);
			processUIByNet();
		}
	}

	/**
	 * 居中弹出PopupWindow
	 * 
	 * @param content
	 *            显示内容
	 */
	@SuppressWarnings("deprecation")
	private void centerShowPopwindow(String content) {
		// Closes any dialog that is still showing before building a new one, so only one is
		// visible at a time.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,
				true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent = (TextView) CenterAlertViewUtil
				.getParentView().findViewById(R.id.tvPopContent);
		tvPopContent.setText(content);
		// Clears any pending auto-dismiss first, so an earlier timer cannot close this new dialog
		// early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * 解析地址文件
	 */
	protected void initProvinceDatas() {
		// Parses the address XML from assets with SAX. It fills provinceList and the name and id
		// arrays and maps that getProvinceCityName and showAllStation read.
		AssetManager asset = this.getAssets();
		try {
			InputStream input = asset.open("addressData.xml");
			// 创建一个解析XML的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser(); // 创建一个SAXParser对象
			XmlParserHandler handler = new XmlParserHandler(); 
			parser.parse(input, handler); // 开始解析
			input.close();
			provinceList = handler.getDataList(); // 获取到的数据存放在list集合中
		
			// 初始化默认选中的省、市
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityEntity> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
				}
			}
			mProvinceDatas = new String[provinceList.size()];// 省的名字
			mProvinceDatasId = new String[provinceList.size()];// 省的id
			// Index i lines up across mProvinceDatas and mProvinceDatasId. For example, province i
			// has name mProvinceDatas[i] and id mProvinceDatasId[i].
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getName();
				mProvinceDatasId[i] = provinceList.get(i).getId();
				mProvinceIdDatasMap.put(provinceList.get(i).getId(),// 每个id 配套每个省的名字
						mProvinceDatas[i]);
				List<CityEntity> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				// This local array hides the field of the same name, so the request city id is not
				// changed here.
				String[] cityId = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getName();
					cityId[j] = cityList.get(j).getId();
					// City ids from all provinces share one map. A duplicate id keeps the name of
					// the last city parsed with it.
					mCitisIdDatasMap.put(provinceList.get(i).getCityList()// 城市与各省市的id对应
							.get(j).getId(),
							cityNames[j]);
				}

				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);// 省份名字与其城市集合的对应
				mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);// 省份集合id与其城市id集合相对应
			}
		} catch (Throwable e) {
			// Any failure, such as a missing asset or bad XML, is only printed. The maps may then
			// be empty or partly filled, and later lookups find no names.
			e.printStackTrace();
		}

	}

}
