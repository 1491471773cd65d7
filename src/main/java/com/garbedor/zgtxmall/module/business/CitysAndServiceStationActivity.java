/*
 * Lets the user pick a province and then a city, checks that pick with the server, and hands the
 * choice back to the calling screen. onCreate reads the intent, then findViewFromLayout parses the
 * bundled address XML into provinceList and lookup maps before initCitys sorts the provinces by
 * pinyin initial and wires up the lists and the letter side bar. Tapping a province slides in a
 * narrower city list built from that province's cities. Tapping a city stores it in city and
 * cityId and sends the station request. A response code of 0 returns the province, city and city
 * list as an OK result and closes the page, while 1 opens a dialog offering a phone number.
 */
package com.garbedor.zgtxmall.module.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ProvinceAndCityAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.PinyinComparator;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.StationArea;
import com.garbedor.zgtxmall.network.javabean.StationByLogin;
import com.garbedor.zgtxmall.network.requestfilter.MainBusiListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.StationCityLoginRequestFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 该类表示城市和服务站选择页面
 *
 */
public class CitysAndServiceStationActivity extends BaseActivity {
	/**
	 * Province names and ids in XML order, filled together so that index i of one array matches
	 * index i of the other.
	 */
	protected String[] mProvinceDatas;
	protected String[] mProvinceDatasId;
	/**
	 * Lookup tables built by initProvinceDatas: city names keyed by province name, city ids keyed
	 * by province id, and province or city names keyed by their own ids; a repeated key keeps the
	 * last entry read.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
	protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();
	protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();
	/**
	 * Name of the first province and of its first city in the parsed XML, set only when those
	 * lists are non-empty.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentProviceId;
	protected String mCurrentCityId;
	/**
	 * Holds the raw parser list after initProvinceDatas, then initCitys replaces it with the
	 * pinyin-sorted copy that backs the province adapter, so click positions index the sorted
	 * order.
	 */
	private List<ProvinceEntity> provinceList = null;
	private ArrayList<CityEntity> cityList = null;
	/**
	 * Province and city last tapped; processUIByNet reads the province id and setBrocastReceiver
	 * reads the names, so a province must be tapped before a city.
	 */
	private ProvinceEntity procvince;
	private CityEntity city;
	private String cityId;
	private SideListBar slSideListBar;
	private ListView lvProvince;
	private ListView lvCity;
	private TextView tvDialog;
	private int screenWidth;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ProvinceAndCityAdapter mAdapter;
	private ProvinceAndCityAdapter mAdapterCity;
	/**
	 * Kept so width changes reuse the lists' own layout params: the side bar widens the province
	 * list to the full screen, and a province tap sets the city list to a fraction of it.
	 */
	private ViewGroup.MarginLayoutParams provinceLayoutParams, cityLayoutParams;
	private int from;
	private boolean isShowStation = false;
	private RelativeLayout rootView;
	// 服务站列表实体类
	private List<StationArea.ServiceStation> serviceStations;
	// 点击服务站跳转action
	public static final String STATION_ACTION = "com.zgmall.FindBusinessActivity";
	public static final String LOGIN_ACTION = "com.zgmall.BusinessCompanyActivity";

	private RelativeLayout titleLayout;
	private ImageView tvBack;
	private Handler mHandler = new Handler();
	private MainBusiListRequestFilter mainBusiListRequestFilter;
	private StationCityLoginRequestFilter filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_service_station);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
	}

	@Override
	public void getDataFromOtherComponent() {
		// The "from" extra is 0 when the caller sent none.
		from = getIntent().getIntExtra("from", 0);
	}

	@Override
	public void findViewFromLayout() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		lvProvince = (ListView) findViewById(R.id.add_province);
		rootView = (RelativeLayout) findViewById(R.id.mRootView);
		lvCity = (ListView) findViewById(R.id.add_city);
		slSideListBar = (SideListBar) findViewById(R.id.sidrbar);
		tvDialog = (TextView) findViewById(R.id.dialog);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		tvBack = (ImageView) findViewById(R.id.back);
		provinceLayoutParams = (ViewGroup.MarginLayoutParams) lvProvince.getLayoutParams();
		cityLayoutParams = (ViewGroup.MarginLayoutParams) lvCity.getLayoutParams();

		slSideListBar.setVisibility(View.VISIBLE);
		slSideListBar.setTextView(tvDialog);
		titleLayout.setVisibility(View.VISIBLE);
		// Must run before initCitys, which reads the provinceList this fills.
		initProvinceDatas();
		initCitys();

	}

	private void initCitys() {
		// The parser must exist before filledData, which calls it for each province name.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		provinceList = filledData(provinceList);
		Collections.sort(provinceList, pinyinComparator);
		mAdapter = new ProvinceAndCityAdapter(provinceList, this, 0);
		lvProvince.setAdapter(mAdapter);
		addItemClick();
		addSideBarClick();
	}

	private void addSideBarClick() {
		slSideListBar.setOnTouchingLetterChangedListener(new SideListBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Touching a letter collapses the city list and gives the province list the whole
				// width again before jumping.
				provinceLayoutParams.width = screenWidth;
				lvProvince.setLayoutParams(provinceLayoutParams);
				lvCity.setVisibility(View.GONE);
				// Jumps to the first province whose sort letter matches the touched letter; -1 is
				// treated as no match, and the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvProvince.setSelection(position);
				}
			}
		});
	}

	private void addItemClick() {
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelectedPositionProcince(position);
				isShowStation = false;
				// Slides the city list in from one parent width to the right to its resting place,
				// over 100 ms.
				TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				anim.setDuration(100);// 设置动画持续时间
				lvCity.startAnimation(anim);
				procvince = provinceList.get(position);
				// The city list comes straight from the tapped province and is shared with the
				// city click handler and the result intent.
				cityList = (ArrayList<CityEntity>) procvince.getCityList();
				mAdapterCity = new ProvinceAndCityAdapter(cityList, CitysAndServiceStationActivity.this, 1);
				lvCity.setAdapter(mAdapterCity);
				// The city list takes screenWidth / 1.8 pixels, e.g. 1080 / 1.8 = 600 on a screen
				// 1080 pixels wide.
				cityLayoutParams.width = (int) (screenWidth / 1.8);
				lvCity.setLayoutParams(cityLayoutParams);
				lvCity.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapterCity.setSelectedPositionCity(position);
				mAdapterCity.notifyDataSetChanged();
				city = cityList.get(position);
				// The station check runs on every city tap, using this id and the id of the
				// province tapped before it.
				cityId = city.getId();
				processUIByNet();
			}
		});
	}

	@Override
	public void processUI() {
		// 1.处理返回
		processBack();
	}

	private void processBack() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CitysAndServiceStationActivity.this.finish();
			}
		});
	}

	/**
	 * 获取全部省份的名称
	 */
	protected void initProvinceDatas() {
		List<ProvinceEntity> provinceList = null;
		AssetManager asset = this.getAssets();
		try {
			// Parses the bundled asset with SAX; the handler collects provinces, each carrying its
			// own city list.
			InputStream input = asset.open("address_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
			// Stored in the field before the loops, so initCitys still sees the list if building
			// the lookup tables fails part way.
			this.provinceList = provinceList;
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityEntity> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
				}
			}
			mProvinceDatas = new String[provinceList.size()];
			mProvinceDatasId = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				mProvinceDatasId[i] = provinceList.get(i).getId();
				mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);
				List<CityEntity> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				String[] cityId = new String[cityList.size()];

				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					cityId[j] = cityList.get(j).getId();
					mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
				}
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
				mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Description:为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private List<ProvinceEntity> filledData(List<ProvinceEntity> list) {
		// Builds new ProvinceEntity objects carrying the source name, id and city list, and adds a
		// sort letter taken from the pinyin of the name.
		List<ProvinceEntity> mSortList = new ArrayList<>();

		for (int i = 0; i < list.size(); i++) {
			ProvinceEntity pe = new ProvinceEntity();
			pe.setName(list.get(i).getName());
			pe.setId(list.get(i).getId());
			pe.setCityList(list.get(i).getCityList());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getName());
			String sortString;

			// A pinyin that starts with "zhong" is treated as if it began with "chong", so such a
			// name sorts under C rather than Z.
			if (pinyin.startsWith("zhong")) {
				sortString = pinyin.replace("zhong", "chong").substring(0, 1).toUpperCase();
			} else {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				pe.setSortLetters(sortString.toUpperCase());
			} else {
				pe.setSortLetters("#");
			}

			mSortList.add(pe);
		}
		return mSortList;

	}

	/**
	 * 服务站不存在提示电话
	 * 
	 * @param mcontext
	 */
	public void callPhoneAfter(final Context mcontext) {
		// Any dialog already open is dismissed before this one is built and sized.
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(mcontext, R.layout.item_alert_no_station, false);
		View serviceAlertView = CenterAlertViewUtil.getParentView();
		CenterAlertViewUtil.setDiaglogSize((int) mcontext.getResources().getDimension(R.dimen.x629),
				(int) mcontext.getResources().getDimension(R.dimen.y500));
		final TextView tvPhone = (TextView) serviceAlertView.findViewById(R.id.content);
		TextView tvConfrim = (TextView) serviceAlertView.findViewById(R.id.confrim);
		TextView tvCancle = (TextView) serviceAlertView.findViewById(R.id.cancleIcon);
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the number shown in the dialog; if a direct call is refused with a
				// SecurityException, the same tel: URI opens the dialer instead, and the dialog
				// closes either way.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse(new StringBuilder("tel:").append(tvPhone.getText().toString()).toString()));
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
				}
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		tvConfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CenterAlertViewUtil.dimissDiaglog();
			}
		});
	}

	@Override
	public void processUIByNet() {
		// A new filter is built for each request; the city and province ids go into the request
		// bean before it is passed to upLoaddingJson and sent, with the loading and error views
		// placed in rootView.
		filter = new StationCityLoginRequestFilter(this);
		filter.stationAreaLoginRequestBean.paras.cityId = cityId;
		filter.stationAreaLoginRequestBean.paras.provinceId = procvince.getId();
		filter.upLoaddingJson(filter.stationAreaLoginRequestBean);
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.offerErrorParams(rootView);
		filter.setDebug(false);
		filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<StationByLogin>() {

			@Override
			public void onFailed(View errorLayout, RequestError serverError, int failedType) {

			}

			@Override
			public void onSuccess(StationByLogin result) {
				Log.e("TAG", "" + result.message);
				// respCode is a string parsed to an int: 0 returns the selection to the caller, 1
				// shows the no-station phone dialog, and any other code leaves the page as it is.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					setBrocastReceiver();
					break;
				case 1:
					callPhoneAfter(CitysAndServiceStationActivity.this);
					break;
				}
			}

		});
	}

	/**
	 * 居中弹出提示框，显示后自动关闭
	 * 
	 * @param text
	 */
	private void centerShowPopwindow(String text) {
		CenterAlertViewUtil.dimissDiaglog();
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
				getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvContent.setText(text);
		// 要把之前排在队列中未执行的任务给清除掉
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	private void setBrocastReceiver() {
		Intent intent = new Intent();
		intent.putExtra("procvince", procvince.getName());
		// City fields are added only when a city was tapped; the province name is always sent.
		if (city != null) {
			intent.putExtra("city", city.getName());
			intent.putExtra("cityId", city.getId());
			// putParcelableArrayListExtra requires cityList's elements to be Parcelable; the
			// caller receives the full city list of the chosen province.
			intent.putParcelableArrayListExtra("cityList", cityList);
		}
		// The choice goes back through setResult with RESULT_OK, so the caller receives it only if
		// it started this page for a result.
		CitysAndServiceStationActivity.this.setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
