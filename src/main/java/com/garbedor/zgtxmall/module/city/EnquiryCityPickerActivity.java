/*
 * Provides a city picker screen that copies and opens a local city database, lists every city
 * under a header showing the current city, and offers a side letter bar for jumping through the
 * list. While the search box holds text, the list is swapped for database search results. In
 * parallel, a pool thread parses a bundled address XML into province, city and district maps while
 * holding the activity's lock. Tapping a city looks up its province name and id in those maps on
 * another pool thread. The city, province name and id then go back to the caller as RESULT_OK on
 * the UI thread, and the screen finishes.
 */
package com.garbedor.zgtxmall.module.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.EnquiryCityListAdapter;
import com.garbedor.zgtxmall.common.adapter.SearchCityResultListAdapter;
import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.common.util.ThreadPoolUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.view.EnquirySideLetterBar;
import com.garbedor.zgtxmall.db.CityDBManager;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class EnquiryCityPickerActivity extends BaseActivity implements View.OnClickListener {
	private TextView mSelectCityTv;
	private EnquiryCityListAdapter mCityAdapter;
	private List<City> mAllCities;
	private View mCityListHeader; // 定位title
	private String mCurrCityId; 
	private String mCurrCityName;
	public static final String KEY_CURR_CITY_NAME = "key_curr_city_name";
	public static final String KEY_CURR_CITY_ID = "key_curr_city_id";
	private EnquirySideLetterBar mLetterBar; // 右边字母栏
	private ListView mListView;
	public static final String KEY_PICKED_CITY = "picked_city";
	public static final String KEY_PICKED_PROVINCE_NAME = "picked_province_name";
	public static final String KEY_PICKED_PROVINCE_ID = "picked_province_id";

	private EditText searchBox;
	private ImageView clearBtn;
	private ImageView backBtn;
	private TextView titleNameTv;
	private ViewGroup emptyView;
	private ListView mResultListView;
	private SearchCityResultListAdapter mResultAdapter;
	private CityDBManager dbManager;
	public static final int REQUEST_CODE_PICK_CITY = 1333;
	/**
	 * Filled only by initProvinceDatas, index-aligned with mProvinceDatasId: province i has the
	 * name mProvinceDatas[i] and the id mProvinceDatasId[i].
	 */
	protected String mProvinceDatas[];
	protected String mProvinceDatasId[];
	/**
	 * Keyed by province id, each value holds that province's city ids in the same order as its
	 * names in mCitisDatasMap; back() scans this map to find a province id.
	 */
	protected Map<String, String[]> mCitisDatasIdMap = new HashMap<>();
	/**
	 * Keyed by province name, a space and the city name, each value holds that city's district
	 * names.
	 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
	/**
	 * Keyed by province name, each value holds its city names; back() matches a picked city
	 * against these by prefix.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
	protected Map<String, String[]> mDistrictDatasIdMap = new HashMap<>();
	protected Map<String, String> mProvinceIdDatasMap = new HashMap<>();
	protected Map<String, String> mCitisIdDatasMap = new HashMap<>();
	protected Map<String, String> mDistrictIdDatasMap = new HashMap<>();

	/**
	 * The context must be an Activity, because the cast on the next line throws for any other
	 * Context.
	 */
	public static void openActivityForResult(Context context, String curName, String currId, int request) {
		Intent intent = new Intent(context, EnquiryCityPickerActivity.class);
		intent.putExtra(KEY_CURR_CITY_NAME, curName);
		intent.putExtra(KEY_CURR_CITY_ID, currId);
		((Activity) context).startActivityForResult(intent, request);

	}

	/**
	 * The result goes to the fragment's onActivityResult, not the host activity's.
	 */
	public static void openActivityForResult(Context context, Fragment fragment, String curName, String currId, int request) {
		Intent intent = new Intent(context, EnquiryCityPickerActivity.class);
		intent.putExtra(KEY_CURR_CITY_NAME, curName);
		intent.putExtra(KEY_CURR_CITY_ID, currId);
		fragment.startActivityForResult(intent, request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry_city_picker);
		// The order matters: initData builds the adapters that findViewFromLayout attaches, and
		// processUI writes into views that findViewFromLayout looks up.
		initData();
		findViewFromLayout();
		processUI();

	}

	@Override
	public void getDataFromOtherComponent() {

	}

	@Override
	public void findViewFromLayout() {
		// 必须在setContentView之后
		mListView = (ListView) findViewById(R.id.listview_all_city);

		mCityListHeader = LayoutInflater.from(this).inflate(R.layout.view_city_picker_head, null);
		mSelectCityTv = (TextView) mCityListHeader.findViewById(R.id.select_city_tv);

		// The header takes list position 0, so every city sits one list position after its adapter
		// position.
		mListView.addHeaderView(mCityListHeader);
		TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
		mLetterBar = (EnquirySideLetterBar) findViewById(R.id.side_letter_bar);

		mListView.setAdapter(mCityAdapter);
		mLetterBar.setOverlay(overlay);
		mLetterBar.setOnLetterChangedListener(new EnquirySideLetterBar.OnLetterChangedListener() {
			public void onLetterChanged(String letter) {
				int position = mCityAdapter.getLetterPosition(letter);
				// Shifts past the header: a letter whose first city is at adapter position 5 is
				// selected at list position 6.
				position = position + 1;
				mListView.setSelection(position);
			}
		});

		findViewById(R.id.search_layout).setBackgroundColor(ToolBox.getColor(R.color.gray_c9c9ce));
		searchBox = (EditText) findViewById(R.id.et_search);
		// The watcher uses clearBtn, emptyView and mResultListView, which are only assigned
		// further down this method; this works because text changes arrive after the method
		// returns.
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// Clearing the text hides the search views and brings back the full list.
				if (TextUtils.isEmpty(keyword)) {
					clearBtn.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					mResultListView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					// The database is queried on the UI thread on every edit.
					List<City> result = dbManager.searchCity(keyword);
					// A null or empty result shows the empty view instead of the result list.
					if (result == null || result.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						mResultListView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.GONE);
						mResultAdapter.changeData(result);
						mResultListView.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		mResultListView = (ListView) findViewById(R.id.listview_search_result);
		mResultListView.setAdapter(mResultAdapter);
		mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				back(mResultAdapter.getItem(position));
			}
		});
		clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
		backBtn = (ImageView) findViewById(R.id.back);
		titleNameTv = (TextView) findViewById(R.id.title_name_tv);
		titleNameTv.setText(ToolBox.getString(R.string.select_city));
		clearBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
		// it when the keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void processUI() {

		mCurrCityName = getIntent().getStringExtra(KEY_CURR_CITY_NAME);
		mCurrCityId = getIntent().getStringExtra(KEY_CURR_CITY_ID);

		// Drops a trailing 市, so "北京市" is shown as "北京".
		if (!TextUtils.isEmpty(mCurrCityName) && mCurrCityName.endsWith("市")) {
			mCurrCityName = mCurrCityName.substring(0, mCurrCityName.length() - 1);
		}

		// Caller values are used only when both name and id are present; otherwise both are
		// replaced by the saved current city.
		if (!TextUtils.isEmpty(mCurrCityName) && !TextUtils.isEmpty(mCurrCityId)) {
			titleNameTv.setText("当前地区-" + mCurrCityName);
			mSelectCityTv.setText(mCurrCityName);
		}else {
			mCurrCityName = SPCityUtil.getCurrentCityString();
			mCurrCityId = SPCityUtil.getCurrentCityIdString();
			if (!TextUtils.isEmpty(mCurrCityName) && mCurrCityName.endsWith("市")) {
				mCurrCityName = mCurrCityName.substring(0, mCurrCityName.length() - 1);
			}
			// The saved fallback needs only a name to label the title and header.
			if (!TextUtils.isEmpty(mCurrCityName) ) {
				titleNameTv.setText("当前地区-" + mCurrCityName);
				mSelectCityTv.setText(mCurrCityName);
			}
		}
		
		// Parsing runs off the UI thread; back() waits for it through the same lock instead of
		// reading half-filled maps.
		ThreadPoolUtil.execute(new Runnable() {

			@Override
			public void run() {
				initProvinceDatas();
				
			}
		});

	}

	@Override
	public void processUIByNet() {
	}

	private void initData() {
		dbManager = new CityDBManager(this);
		// The database file is copied before the first query reads it.
		dbManager.copyDBFile();

		mAllCities = dbManager.getAllCities();
		if (mAllCities != null) {
			Log.d("citySize", "" + mAllCities.size());
		}
		mCityAdapter = new EnquiryCityListAdapter(this, mAllCities);
		mCityAdapter.setOnCityClickListener(new EnquiryCityListAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(City city) {
				back(city);
			}
		});

		// Starts with no data; afterTextChanged fills it through changeData.
		mResultAdapter = new SearchCityResultListAdapter(this, null);
	}

	// 反馈当前选择城市
	private void back(final City data) {
		// A null city is ignored, and nothing is returned.
		if (data != null) {

			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					// 根据城市查找所属省份的名称和id
					String proVinceName = "";
					String proVinceId = "";

					// Both lookups read maps that initProvinceDatas fills on a pool thread; if
					// that parse has not started or failed, the maps are empty, both strings stay
					// empty and the picker stays open without a result. A parse in progress is
					// waited out through the lock.
					synchronized (EnquiryCityPickerActivity.this) {
					if (!mCitisDatasMap.isEmpty()) {
						for (String key : mCitisDatasMap.keySet()) {
							String[] cityNameArr = mCitisDatasMap.get(key);
							for (String item : cityNameArr) {
								// Matching is by prefix, so a city named "广州" matches a stored
								// "广州市". The first province in HashMap iteration order with any
								// such entry wins.
								if (item.startsWith(data.getName())) {
									proVinceName = key;
									break;
								}
							}
							if (!TextUtils.isEmpty(proVinceName)) {
								break;
							}
						}
					}

					if (!mCitisDatasIdMap.isEmpty()) {
						for (String key : mCitisDatasIdMap.keySet()) {
							String[] cityIdArr = mCitisDatasIdMap.get(key);
							for (String item : cityIdArr) {
								// Ids must match exactly, unlike names.
								if (item.equals(data.getId())) {
									proVinceId = key;
									break;
								}
							}
							if (!TextUtils.isEmpty(proVinceId)) {
								break;
							}
						}
					}
					}

					final String proVinceIdBuffer = proVinceId;
					final String proVinceNameBuffer = proVinceName;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// A result is set only when both the name and the id were found.
							if (!TextUtils.isEmpty(proVinceIdBuffer) && !TextUtils.isEmpty(proVinceNameBuffer)) {
								// The hook runs before the result Intent is built and the screen
								// finishes.
								onCityPicked(data, proVinceNameBuffer, proVinceIdBuffer);
								Intent data2 = new Intent();
								data2.putExtra(KEY_PICKED_CITY, data);
								data2.putExtra(KEY_PICKED_PROVINCE_NAME, proVinceNameBuffer);
								data2.putExtra(KEY_PICKED_PROVINCE_ID, proVinceIdBuffer);
								setResult(RESULT_OK, data2);
								finish();
							}
						}
					});

				}

			});
		}
	}

	/** The city is chosen and its province found, just before it is handed back; for pickers built on this one. */
	protected void onCityPicked(City city, String provinceName, String provinceId) {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.back:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			break;
		case R.id.iv_search_clear:
			// Setting empty text also fires afterTextChanged, which resets the views and shows the
			// full list again; the lines below repeat part of that.
			searchBox.setText("");
			clearBtn.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			mResultListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings({ "unused", "finally" })
	protected synchronized void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("address_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceEntity> provinceList = handler.getDataList();
			// double-check, provinceList not null
			if (provinceList != null && !provinceList.isEmpty()) {
				mProvinceDatas = new String[provinceList.size()];
				mProvinceDatasId = new String[provinceList.size()];
				for (int i = 0; i < provinceList.size(); i++) {
					mProvinceDatas[i] = provinceList.get(i).getName();
					mProvinceDatasId[i] = provinceList.get(i).getId();
					// Lookup maps from province, city and district ids to their names are filled
					// alongside the arrays.
					mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);
					List<CityEntity> cityList = provinceList.get(i).getCityList();
					String[] cityNames = new String[cityList.size()];
					String[] cityId = new String[cityList.size()];
					for (int j = 0; j < cityList.size(); j++) {
						cityNames[j] = cityList.get(j).getName();
						cityId[j] = cityList.get(j).getId();
						List<DistrictEntity> districtList = cityList.get(j).getDistrictList();
						String[] distrinctNameArray = new String[districtList.size()];
						String[] distrinctIdArray = new String[districtList.size()];
						DistrictEntity[] distrinctArray = new DistrictEntity[districtList.size()];
						for (int k = 0; k < districtList.size(); k++) {
							// Each district is copied into a new DistrictEntity, and the arrays
							// are filled from that copy.
							DistrictEntity districtModel = new DistrictEntity(districtList.get(k).getName(), districtList.get(k).getId());
							mDistrictIdDatasMap.put(districtList.get(k).getId(), districtList.get(k).getName());
							distrinctArray[k] = districtModel;
							distrinctNameArray[k] = districtModel.getName();
							distrinctIdArray[k] = districtModel.getId();
						}

						// 区/县 数据
						//key 为 省 市
						mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j], distrinctNameArray);
						// District ids are keyed by city id alone, unlike the names, which are
						// keyed by province and city name.
						mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);

						// 城市数据
						mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
					}
					// A province's name and id entries are added only after all of its cities are
					// processed.
					mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
					mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);

				}

			}
		} catch (Throwable e) {
			// Any failure, including one partway through filling, is only logged, so the maps can
			// be left partly filled.
			e.printStackTrace();
		} finally {
			return;
		}
	}

}
