/*
 * Lets the user pick a delivery point on an AMap 2D map and returns the chosen detail address text
 * and coordinates to the caller through setResult. onCreate reads the city, district, detail
 * address and any saved coordinates from the intent, binds views, wires listeners and starts the
 * map and a one-shot device location. One second later it places an initial point: it
 * reverse-geocodes saved coordinates, or runs a POI search for district plus detail address, or
 * for the district alone. The string flag isFirst stays "Y" until that first point lands. While it
 * is "Y", map clicks and the result list are ignored. Afterwards, typing runs POI searches, and
 * both list picks and map clicks move the single selectable marker. myLatLngLatitude and
 * myLatLngLongitude hold the chosen point and are what the confirm button sends back.
 */
package com.garbedor.zgtxmall.module.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.AddressSearchNoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.AddressSearchResultAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.module.BaseActivity;

import java.util.List;

/**
 * 
 * 地图定位 搜索地址
 */
public class LocateAddressActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,
		PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener, AMapLocationListener, LocationSource {

	/**
	 * Taken from the map fragment once in initMapAndLocation; every marker, camera and
	 * location-layer call relies on it already being set.
	 */
	private AMap aMap;
	private UiSettings mUiSettings;
	/**
	 * myLocationMarker is added for each device fix (setMark type 0); clickMarker is the single
	 * selectable point that markMe replaces.
	 */
	Marker myLocationMarker, clickMarker;
	private MarkerOptions markerOption;
	// 当前经纬度
	private String myLatLngLatitude;
	/**
	 * Kept as a string pair with the latitude above: seeded from the intent, overwritten by
	 * setMark type 1, and sent back on confirm. An empty latitude means no point has been chosen
	 * yet.
	 */
	private String myLatLngLongitude;
	// 查询条
	private EditText etInputAddress;
	private EditText etResult;
	// 确认地址
	private TextView tvConfirmAddress;
	private ListView lvSearchResult;
	private RelativeLayout rlClearSearch;
	// 当前城市信息
	private String mCurrentDetailAddress, mCurrentDistrictName, currentCity = "";

	private ImageView ivBack;
	// poi查询条件类
	private PoiSearch.Query query;
	/**
	 * Rebuilt on each query; only the query stored in the field counts as current when results
	 * arrive.
	 */
	private PoiSearch poiSearch;
	// 关键字
	private String keyWord = "";
	// 当前页面
	private int currentPage = 0;
	private PoiResult poiResult;
	private ProgressDialog progDialog = null;

	/**
	 * Set true only while a list pick writes its title into etInputAddress, so that text change
	 * does not start a new search.
	 */
	private boolean isSearchResult;

	/**
	 * "Y" until the first point is placed. It decides whether results fill the list, whether map
	 * clicks are handled, and whether the camera zooms to a marked point.
	 */
	public String isFirst = "Y";

	private Button btBackMyLocation;

	// 声明AMapLocationClient类对象
	private AMapLocationClient mlocationClient;
	// 声明定位回调监听器
	private LocationSource.OnLocationChangedListener mOnLocationChangedListener;

	// 声明AMapLocationClientOption对象
	private AMapLocationClientOption mLocationOption;

	/**
	 * Order matters: extras must be read before processUI, because the delayed startup search uses
	 * keyWord, currentCity and the passed addresses, and views must be bound before listeners are
	 * set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locate_address);
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
		processUIByNet();
	}

	/**
	 * 
	 * 取得intent对象
	 */
	@Override
	public void getDataFromOtherComponent() {
		// Expects the extras bundle to be present; currentDistrictName must be non-null because
		// equals is called on it below.
		currentCity = getIntent().getExtras().getString("currentCityName");
		myLatLngLatitude = getIntent().getExtras().getString("myLatLngLatitude");
		myLatLngLongitude = getIntent().getExtras().getString("myLatLngLongitude");
		mCurrentDetailAddress = getIntent().getExtras().getString("currentDetailAddress");
		mCurrentDistrictName = getIntent().getExtras().getString("currentDistrictName");

		// When the district comes as the literal "市辖区", the city name replaces it as both the
		// search keyword and the district. For example, district "市辖区" with city "C" gives keyWord
		// "C" and district "C".
		if (mCurrentDistrictName.equals("市辖区")) {
			keyWord = currentCity;
			mCurrentDistrictName = currentCity;
		} else {
			keyWord = mCurrentDistrictName;
		}
	}

	@Override
	public void findViewFromLayout() {
		etInputAddress = (EditText) findViewById(R.id.etInputAddress);
		etResult = (EditText) findViewById(R.id.etResult);
		tvConfirmAddress = (TextView) findViewById(R.id.tvConfirmAddress);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		rlClearSearch = (RelativeLayout) findViewById(R.id.rlClearSearch);
		btBackMyLocation = (Button) findViewById(R.id.btBackMyLocation);
	}

	@Override
	public void processUI() {
		// initMapAndLocation must run before anything that touches aMap or mUiSettings.
		clearFocus();
		initMapAndLocation();
		editTextInputAddress();
		clearEditInput();
		editTextResultAddress();
		confirmAddress();
		backToMyLocationButton();
		back();
	}

	/**
	 * 
	 * 取消键盘弹起
	 */
	private void clearFocus() {

		// Dropping focus from the detail field and hiding the keyboard keeps the keyboard closed
		// when the screen opens.
		etResult.clearFocus();

		// 关闭软键盘
		closeKeybord(etResult);
	}

	private void backToMyLocationButton() {
		btBackMyLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// With a device fix, it only recenters the camera at zoom 19. Without one, it
				// restarts the location client, and that client's callback is what sets myLatlng.
				if (myLatlng != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatlng, 19));
				} else if (mlocationClient != null) {
					mlocationClient.startLocation();
				}

			}
		});
	}

	/**
	 * 
	 * 清空搜索
	 */
	private void clearEditInput() {
		rlClearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Clears only if the trimmed text is non-empty. Clearing fires afterTextChanged,
				// which runs doSearch with an empty keyword, and that hides the result list.
				if (!(StringUtils.isEmpty(etInputAddress.getText().toString().trim()))) {
					etInputAddress.setText("");
				}
			}
		});
	}

	private void back() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	/**
	 * 
	 * 对详细地址进行监听 设置光标在文字后面
	 */
	private void editTextResultAddress() {
		etResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Posting defers the caret move until the text change has been applied, so the
				// caret ends up after the last character.
				etResult.post(new Runnable() {
					@Override
					public void run() {
						etResult.setSelection(etResult.getText().toString().length());
					}
				});
			}
		});
	}

	/**
	 * 
	 * 点击确定
	 */
	private void confirmAddress() {
		tvConfirmAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Checks run in order: the trimmed length must be at most 50, then the raw text
				// must be non-empty, then a latitude must exist. The coordinates go back as the
				// strings stored by setMark, under "currentLat" and "currentLot".
				if (etResult.getText().toString().trim().length() > 50) {
					centerShowPopwindow("详细地址最多50个字");
				} else if (StringUtils.isEmpty(etResult.getText().toString())) {
					centerShowPopwindow("详细地址不能为空");
				} else if (StringUtils.isEmpty(myLatLngLatitude)) {
					centerShowPopwindow("请点击地图添加标记");
				} else {
					Intent intent = new Intent();
					intent.putExtra("currentAddress", etResult.getText().toString().trim());
					intent.putExtra("currentLat", myLatLngLatitude);
					intent.putExtra("currentLot", myLatLngLongitude);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	/**
	 * 
	 * 输入地址
	 */
	private void editTextInputAddress() {

		etInputAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a new search unless a list pick is writing the field.
				if (!isSearchResult) {
					doSearch();
				}
			}
		});

		etInputAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key hides the keyboard, searches and keeps focus on the input. The
				// listener returns true for every action, so all editor actions are consumed here.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 按下搜索按钮
					closeKeybord(etInputAddress);
					doSearch();
					etInputAddress.requestFocus();
				}
				return true;
			}

		});

	}

	/**
	 * 
	 * 即将进行搜索
	 */
	private void doSearch() {
		// 扫描位置列表
		keyWord = etInputAddress.getText().toString().trim();
		// An empty keyword hides the list instead of querying.
		if (StringUtils.isEmpty(keyWord)) {
			lvSearchResult.setVisibility(View.GONE);
		} else {
			doSearchQuery();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {

		Log.i("doSearchQuery", keyWord);
		// Each query restarts at page 0 with up to 10 items and is limited to currentCity. The
		// query object is kept in the field so onPoiSearched can drop responses to older queries.
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", currentCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		query.setCityLimit(true);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * POI搜索结果回调
	 * 返回一页poi结果
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		Log.i("onPoiSearched", rCode + "   " + isFirst);
		// Any code other than 1000, or a null result or query, falls through to the empty-state
		// list.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A response for a query that has since been replaced is ignored silently.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

					if (poiItems != null && poiItems.size() > 0) {
						Log.i("onPoiSearched", "poiItems.size() > 0");
						// In the first phase no list is shown. Type 2 only moves the camera to the
						// first hit; it adds no marker and keeps the stored coordinates, so
						// confirm still needs a later pick or map click.
						if (isFirst.equals("Y")) {
							LatLonPoint l = poiItems.get(0).getLatLonPoint();

							// True only for the startup search built from district plus detail
							// address, so the passed detail address is copied into the result
							// field.
							if (keyWord.equals(mCurrentDistrictName + mCurrentDetailAddress)) {
								etResult.setText(mCurrentDetailAddress);
							}

							setMark(l.getLatitude(), l.getLongitude(), poiItems.get(0).getTitle(), 2, true);

							isFirst = "N";

						} else {
							// keyWord is rechecked because newer typing may have emptied it while
							// the search was pending.
							if (StringUtils.isEmpty(keyWord)) {
								lvSearchResult.setVisibility(View.GONE);
							} else {
								Log.i("onPoiSearched", "showSearchResult");
								showSearchResult(poiItems);
							}
						}
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						Log.i("onPoiSearched", "推荐城市");
						// Cities suggested by the service are not shown; the empty-state list is
						// used instead.
						showSearchResult(null);
					} else {
						Log.i("onPoiSearched", "无结果");

						// On the first pass with no hits, the search is retried with the district
						// name alone. If the district search also finds nothing, it is not retried.
						if (isFirst.equals("Y") && !keyWord.equals(mCurrentDistrictName)) {
							keyWord = mCurrentDistrictName;
							doSearchQuery();
						} else {
							showSearchResult(null);
						}
					}
				}
			} else {
				Log.i("CODE_AMAP_Fail", "noreult");
				showSearchResult(null);
			}
		} else {
			Log.i("CODE_AMAP_Fail", "");
			showSearchResult(null);
		}
	}

	/**
	 * 
	 * 初始化地图 并定位
	 */
	private void initMapAndLocation() {
		// The map and its listeners are set up once; the layout must contain the map fragment with
		// id map.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);

			mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
			mUiSettings.setZoomControlsEnabled(false);
			// 点击地图
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					Log.i("aMap", "用户点击了");
					if (!isFirst.equals("Y")) {
						getAddressFromLatLng(latLng);
					}
				}
			});
		}

		// Runs after the block above because it needs aMap and mUiSettings.
		initLocation();

		// After 1000 ms it picks the initial point. Saved coordinates are reverse-geocoded.
		// Otherwise a detail address makes the keyword district plus address, and failing both,
		// the keyWord from getDataFromOtherComponent (district or city) is searched.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("进入定位判断", isFirst + "");
				Log.i("进入定位判断", isFirst + "");

				if (!(StringUtils.isEmpty(myLatLngLatitude))) { // 用户已经定位过
					// Expects both strings to parse as numbers; parseDouble throws otherwise, and
					// the longitude is taken to be present whenever the latitude is.
					LatLng lng = new LatLng(Double.parseDouble(myLatLngLatitude), Double.parseDouble(myLatLngLongitude));
					getAddressFromLatLng(lng);
				} else if (!(StringUtils.isEmpty(mCurrentDetailAddress))) { // 获取到
																			// 区+地址
																			// 进行搜索
					keyWord = mCurrentDistrictName + mCurrentDetailAddress;
					Log.i("根据地址+区搜索", "" + keyWord);
					doSearchQuery();
				} else { // 当前区搜索
					Log.i("根据区搜索", keyWord + " isFirst: " + isFirst);
					doSearchQuery();
				}
			}
		}, 1000);
	}

	/**
	 * 
	 * 通过坐标获取地址
	 */
	private void getAddressFromLatLng(final LatLng latLng) {

		// Searches within 200 metres of the point using AMap coordinates, with a new searcher on
		// each call, and delivers the answer to the listener below.
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		LatLonPoint ll = new LatLonPoint(latLng.latitude, latLng.longitude);
		RegeocodeQuery query = new RegeocodeQuery(ll, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);

		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
				// On failure the callback returns without changes, so isFirst stays as it was.
				if (i != 1000 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
					return;
				}
				String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();

				// Strips province, city and district names from the formatted address in turn. For
				// example, "P省C市D区X路1号" with those three names becomes "X路1号".
				if (!StringUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getProvince()) && formatAddress.contains(regeocodeResult.getRegeocodeAddress().getProvince())) {
					formatAddress = formatAddress.replaceAll(regeocodeResult.getRegeocodeAddress().getProvince(), "");
				}

				if (!StringUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity()) && formatAddress.contains(regeocodeResult.getRegeocodeAddress().getCity())) {
					formatAddress = formatAddress.replaceAll(regeocodeResult.getRegeocodeAddress().getCity(), "");
				}

				if (!StringUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getDistrict())
						&& formatAddress.contains(regeocodeResult.getRegeocodeAddress().getDistrict())) {
					formatAddress = formatAddress.replaceAll(regeocodeResult.getRegeocodeAddress().getDistrict(), "");
				}

				// The first placement zooms in and prefers the passed detail address. Later map
				// clicks leave the camera alone and show the geocoded text. Both use type 1, which
				// stores the new coordinates.
				if (isFirst.equals("Y")) {
					setMark(latLng.latitude, latLng.longitude, formatAddress, 1, true);
					// 设置详细地址
					if (StringUtils.isEmpty(mCurrentDetailAddress)) {
						etResult.setText(formatAddress);
					} else {
						etResult.setText(mCurrentDetailAddress);
					}

				} else {
					setMark(latLng.latitude, latLng.longitude, formatAddress, 1, false);
					etResult.setText(formatAddress);
				}
				etResult.clearFocus();

				Log.i("getAddressFromLatLng", "isFirst: " + isFirst);
				// From here on, map clicks are handled and search results fill the list.
				isFirst = "N";
				Log.i("getAddressFromLatLng", "isFirst: " + isFirst);

			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {}
		});
	}

	@Override
	public void processUIByNet() {
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// One inflated view is reused for every marker; render only swaps in the marker's snippet.
		if (infoWindow == null) {
			infoWindow = LayoutInflater.from(this).inflate(R.layout.custom_info_window, null);
		}
		render(marker, infoWindow);
		return infoWindow;
	}

	public void render(Marker marker, View view) {

		String snippet = marker.getSnippet();

		TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));
		tvSnippet.setText(snippet);
	}

	// 记录弹出窗
	View infoWindow;

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's own click handling active as well.
		marker.showInfoWindow();

		return false;
	}

	@Override
	public void onGetInputtips(List<Tip> arg0, int arg1) {

	}

	// 我的经纬度，坐标
	LatLng myLatlng;

	private void showSearchResult(final List<PoiItem> poiItems) {
		// Nothing is displayed while isFirst is "Y". A null list shows the no-data adapter with a
		// click handler that does nothing.
		if (!isFirst.equals("Y")) {

			lvSearchResult.setVisibility(View.VISIBLE);

			if (poiItems != null) {

				AddressSearchResultAdapter addressSearchResultAdapter = new AddressSearchResultAdapter(this, poiItems);
				lvSearchResult.setAdapter(addressSearchResultAdapter);

				lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);

						lvSearchResult.setVisibility(View.GONE);

						// Reads from the same final list the adapter was built on, so positions
						// match the rows shown.
						LatLonPoint lp = poiItems.get(position).getLatLonPoint();

						setMark(lp.getLatitude(), lp.getLongitude(), poiItems.get(position).getTitle(), 1, true);

						// The flag brackets the setText so the input watcher skips doSearch;
						// without it, picking a row would search its title and reopen the list.
						isSearchResult = true;
						etResult.setText(poiItems.get(position).getTitle());
						etInputAddress.setText(poiItems.get(position).getTitle());
						isSearchResult = false;

						etResult.clearFocus();
					}
				});

			} else {

				AddressSearchNoDataAdapter addressSearchNoDataAdapter = new AddressSearchNoDataAdapter(this, "");
				lvSearchResult.setAdapter(addressSearchNoDataAdapter);
				lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					@Instrumented
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						VdsAgent.onItemClick(this, parent, view, position, id);
					}
				});
			}

		}
	}

	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rcode) {

	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		Log.e("onLocationChanged", String.valueOf(aMapLocation));

		// Acts only while the map has activated this source. A fix with error code 0 is passed to
		// the map's location layer, stored in myLatlng, and marked with type 0; errors are only
		// logged.
		if (mOnLocationChangedListener != null && aMapLocation != null) {

			double lat, lng;
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				lat = aMapLocation.getLatitude();
				lng = aMapLocation.getLongitude();

				mOnLocationChangedListener.onLocationChanged(aMapLocation);
				myLatlng = new LatLng(lat, lng);

				setMark(lat, lng, aMapLocation.getPoiName(), 0, false);
			} else {
				String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
				Log.e("onLocationChanged", errText);
			}
		}
	}

	/**
	 * 
	 * @param lat
	 * @param lng
	 * @param locationName
	 * @param type
	 * @param isZoom
	 *            是否移动镜头到该点
	 */
	public void setMark(double lat, double lng, String locationName, int type, boolean isZoom) {

		// Type 0 adds a device marker and recenters on the stored chosen point, not on the fix.
		// Type 1 moves the selectable marker and stores the point; for example, lat 30.5 becomes
		// "30.5". Type 2 only moves the camera when isZoom is set. Other values do nothing.
		switch (type) {
		case 0: // 定位
			MarkerOptions myLocationMarkerOption = new MarkerOptions().position(new LatLng(lat, lng)).title("当前位置").snippet(locationName).draggable(false);
			BitmapDescriptor bDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_location_marker_icon));
			myLocationMarkerOption.icon(bDescriptor);

			myLocationMarker = aMap.addMarker(myLocationMarkerOption);

			// Zoom 19 is used here, for type 1 when zooming, and for type 2.
			if (myLatLngLatitude != null && myLatLngLatitude.length() > 0) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(myLatLngLatitude), Double.parseDouble(myLatLngLongitude)), 19));
			}
			break;
		case 1: // 搜索/标记

			markMe(lat, lng, locationName, isZoom);

			// Concatenation turns the double into its Java string form, which confirm later sends
			// back.
			myLatLngLatitude = "" + lat;
			myLatLngLongitude = "" + lng;

			break;
		case 2:
			if (isZoom) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 19));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 标记自己
	 * 
	 * @param lat
	 * @param lng
	 * @param locationName
	 * @param isZoom
	 */
	private void markMe(double lat, double lng, String locationName, boolean isZoom) {
		// Removing the previous marker keeps only one selectable point on the map.
		if (clickMarker != null)
			clickMarker.remove();

		markerOption = new MarkerOptions().position(new LatLng(lat, lng)).title("").snippet(locationName).draggable(true);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.selecte_location_icon));
		markerOption.icon(bitmapDescriptor);
		clickMarker = aMap.addMarker(markerOption);
		// Shows the snippet at once through getInfoWindow, without waiting for a tap.
		clickMarker.showInfoWindow();
		if (isZoom)
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 19));
	}

	/**
	 * The map calls this once setMyLocationEnabled(true) routes its location layer here. The
	 * client is built only when none exists and asks for a single high-accuracy fix with address
	 * data.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mOnLocationChangedListener = onLocationChangedListener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);

			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			mLocationOption.setOnceLocation(true);

			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setNeedAddress(true);

			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
			Log.i("location", "activate startLocation");
		}
	}

	@Override
	public void deactivate() {
		// Stops and destroys the client and nulls it, so the next activate builds a fresh one.
		mOnLocationChangedListener = null;

		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client when the screen goes away.
		deactivate();
	}

	/**
	 * 
	 * 初始化定位
	 */
	private void initLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_lociton_icon));
		myLocationStyle.strokeColor(0xff87cefa);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(80, 135, 206, 250));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// The source must be set before setMyLocationEnabled(true) so activation reaches this
		// class.
		aMap.setLocationSource(this);// 设置定位监听
		mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mUiSettings.setLogoPosition(2);
	}

	/**
	 * 
	 * 提示框
	 * 
	 * @param text
	 */
	private void centerShowPopwindow(String text) {
		// Builds the centered popup with the given text and dismisses it after
		// defaultDissmissTime.
		CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
		CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
		TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
		tvPopContent.setText(text);

		// Clears every pending task on h, including the one-second startup runnable if it has not
		// run yet, before scheduling the dismissal.
		h.removeCallbacksAndMessages(null);
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param v 输入框
	 */
	private void closeKeybord(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Shared by the startup delay in initMapAndLocation and the popup dismissal in
	 * centerShowPopwindow.
	 */
	Handler h = new Handler();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects msg.obj to hold PolylineOptions; any other object makes the cast throw.
			PolylineOptions polylineOption = (PolylineOptions) msg.obj;
			// 添加polyline对象，并设置属性
			aMap.addPolyline(polylineOption);

		}
	};
}
