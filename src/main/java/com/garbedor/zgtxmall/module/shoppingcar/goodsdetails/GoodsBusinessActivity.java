/*
 * Shows one product's header (picture, name with a leading icon, alias, model, specification and
 * price) and the list of dealers that sell it, filtered by a delivery address and, optionally, by
 * stock status. Intent extras seed the header fields. Each onResume re-reads login and audit
 * state, redraws the price and requests the dealer list. A successful reply can overwrite alias,
 * specification, price and model, and it feeds the list adapter. An address popup with three
 * linked wheels (province, city, district) reads name and id tables that are parsed from a bundled
 * XML asset during onCreate. Confirming the popup stores the chosen ids in provinceId, cityId and
 * areaId and requests the list again.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.GoodsBusinessAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.common.widget.OnWheelChangedListener;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.common.widget.adapters.ArrayWheelAdapter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.network.javabean.ProductVenderList;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarGetTypeNum;
import com.garbedor.zgtxmall.network.requestfilter.ProductVenderListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarGetTypeNumRequestFilter;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 找相同商家---用户选择商品配件地址
 * 
 */
public class GoodsBusinessActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	/**
	 * Handed to each new GoodsBusinessAdapter and, on click, opens the shopping cart.
	 */
	protected ImageView shopCart;
	public RelativeLayout rlTitle;
	private TextView tvTittle;
	private LinearLayout noAddressLayout;
	private ImageView productBussinessImage;
	private TextView productName, productAlias,productModel, productPrice,
			productSpecifications, productDelivery;
	private ImageView productDeliveryIcon;
	private CheckBox productHaveCheck;
	private TextView productHaveBusiness;
	private LinearLayout llProductAddress;
	protected ListView productBusinessList;
	private ListView productBusinessListView;
	private ImageView ivBack;
	private String goodsDealersNum, mainPicUrl, goodsName, goodsModle,
			goodsStandard, goodsPrice, distributorId,goodsType,goodsAlias,isShowPrice;
	public String goodsSkuId;
	/**
	 * Sent with the dealer request only while isChecked is true; checking the box resets it to
	 * "0".
	 */
	public String stockStatus = "0";
	private GoodsBusinessAdapter mAdapter;
	public RelativeLayout rootview;
	/**
	 * Always two decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00".
	 */
	private DecimalFormat decimal = new DecimalFormat("0.00");
	/**
	 * Mirrors the stock checkbox and decides whether stockStatus is put into the request.
	 */
	private boolean isChecked = false;
	private boolean isLogin = false;
	/**
	 * Stays "-1" until onResume reads the stored value; updateData shows a real price only for
	 * "0".
	 */
	private String spAccountAudit = "-1";
	/**
	 * Replaced by a new PopupWindow every time the address popup opens; the confirm and close
	 * handlers dismiss whichever one is current.
	 */
	PopupWindow pop = null;
	private WheelView wvProvince,wvCity, wvDistrict;
	/**
	 * Parallel arrays, so index i in both refers to the same province; the province wheel shows
	 * the names in this order.
	 */
	private String[] mProvinceDatas, mProvinceDatasId;
	/**
	 * Keyed by province name; each value holds city names in file order.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<>();
	/**
	 * Keyed by "province city", joined with one space; updateAreas and setInitial must build the
	 * key the same way.
	 */
	private Map<String, String[]> mDistrictDatasMap = new HashMap<>();
	private Map<String, String> mCitisIdDatasMap = new HashMap<>();
	private String mCurrentProviceName, mCurrentProviceId,mCurrentCityName, mCurrentCityId, 
			mCurrentDistrictName = "",mCurrentDistrictId = "";
	/**
	 * Keyed by province id; each value holds city ids in the same order as the names in
	 * mCitisDatasMap, so one wheel index picks both.
	 */
	private Map<String, String[]> mCitisDatasIdMap = new HashMap<>();
	/**
	 * Keyed by city id; each value holds district ids in the same order as the names in
	 * mDistrictDatasMap.
	 */
	private Map<String, String[]> mDistrictDatasIdMap = new HashMap<>();
	/**
	 * District id to name; the district wheel turns its index into an id and then uses this map to
	 * get the name.
	 */
	private Map<String, String> mDistrictIdDatasMap = new HashMap<>();
	private Map<String, String> mProvinceIdDatasMap = new HashMap<>();
	/**
	 * Province, city and district names that setInitial tries to select on the wheels.
	 */
	private String[] initialCity;
	private LinearLayout llForms;
	private TextView tvFormsClose, tvFormsFinish,tvFormsBackground;
	private RelativeLayout rlFormsButton;
	/**
	 * The last confirmed name triple; it stays null until the first confirm, and until then
	 * setInitial falls back to a fixed default.
	 */
	private String[] addressInfo;
	private ProductVenderListRequestFilter productVenderListRequestFilter;
	/**
	 * Null until the user confirms an address, and each request sends whatever they hold.
	 */
	public String provinceId, cityId, areaId;
	private int goodsTypeNum;
	private BadgeView buyNumView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_goods_business);
		// The extras must be read first, because findViewFromLayout writes them straight into the
		// views.
		getDataFromOtherComponent();
		findViewFromLayout();
		processUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login state is read on every resume, so returning from the login screen changes the
		// price display and reloads the list.
		isLogin = UserUtil.isLogin();
		spAccountAudit = SharedPreferencesUtil.getStringValue(this,
				Constants.spXmlName, Constants.spAccountAudit);
		// The price text is refreshed before the request, so it matches the login state before any
		// reply arrives.
		updateData();
		processUIByNet();
	}

	@Override
	public void getDataFromOtherComponent() {
		Intent intent = getIntent();
		goodsDealersNum = intent.getStringExtra("goodsDealersNum");
		mainPicUrl = intent.getStringExtra("mainPicUrl");
		goodsName = intent.getStringExtra("goodsName");
		goodsModle = intent.getStringExtra("goodsModle");
		goodsStandard = intent.getStringExtra("goodsStandard");
		goodsPrice = intent.getStringExtra("goodPrice");
		goodsSkuId = intent.getStringExtra("goodsSkuId");
		distributorId = intent.getStringExtra("distributorId");
		goodsType = intent.getStringExtra("goodsType");
		goodsAlias = intent.getStringExtra("goodsAlias");
		isShowPrice = intent.getStringExtra("isShowPrice");
		// Empty alias or specification becomes "暂无", so the labels never end with nothing after
		// the colon.
		if(TextUtils.isEmpty(goodsAlias)){
			goodsAlias = "暂无";
		}
		if(TextUtils.isEmpty(goodsStandard)){
			goodsStandard = "暂无";
		}
		// Called from onCreate on the main thread, so the Runnable runs at once and the wheel
		// tables are filled before onCreate returns.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initProvinceDatas();
			}
		});
	}

	@Override
	public void findViewFromLayout() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		tvTittle = (TextView) findViewById(R.id.tvTittle);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);

		productBussinessImage = (ImageView) findViewById(R.id.product_bussiness_image);
		productName = (TextView) findViewById(R.id.product_name);
		productAlias = (TextView) findViewById(R.id.product_alias);
		productModel = (TextView) findViewById(R.id.product_model);
		productPrice = (TextView) findViewById(R.id.product_price);
		productSpecifications = (TextView) findViewById(R.id.product_specifications);
		productDelivery = (TextView) findViewById(R.id.product_delivery);
		productDelivery.setOnClickListener(this);
		productHaveCheck = (CheckBox) findViewById(R.id.product_have_check);
		productHaveBusiness = (TextView) findViewById(R.id.product_have_business);
		llProductAddress = (LinearLayout) findViewById(R.id.ll_productAddress);
		productBusinessListView = (ListView) findViewById(R.id.product_business_list);
		rootview = (RelativeLayout) findViewById(R.id.rootview);
		shopCart = (ImageView) findViewById(R.id.shopCart);
		noAddressLayout = (LinearLayout) findViewById(R.id.noAddressLayout);
		productDeliveryIcon = (ImageView) findViewById(R.id.product_delivery_icon);

		buyNumView = (BadgeView) findViewById(R.id.badgeView);
		buyNumView.setVisibility(View.GONE);

		// 用图标替换商品名前的两个占位字
		Drawable drawable = getResources().getDrawable(R.drawable.quality_icon_d);
		// The drawable needs bounds before an ImageSpan can size it within the line.
		drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.x32),getResources().getDimensionPixelOffset(R.dimen.x36));
		ImageSpan imgSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
		// A null goodsName is concatenated as the text "null" after the two characters that the
		// span covers.
		SpannableString spanString = new SpannableString("替换"+ goodsName);
		spanString.setSpan(imgSpan, 0, 2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		productName.setText(spanString);
		productModel.setText("型号:"+ goodsModle);
		productSpecifications.setText("规格:"+goodsStandard);

		Picasso.with(this).load(mainPicUrl).error(R.drawable.placeholder_figure_icon_n).placeholder(R.drawable.placeholder_figure_icon_n) .into(productBussinessImage);

		// Shows the dealer count from the intent until a reply arrives; showProductVender then
		// replaces it with the real list size.
		productHaveBusiness.setText(goodsDealersNum);
		productAlias.setText("别名:"+goodsAlias);
	}
	
	/**
	 * A price shows only when logged in and the audit value is "0". For example, "12.5" is shown
	 * as "¥12.50". A null price gives "暂无", and a value that will not parse gives empty text.
	 * showProductVender treats both cases as gaps to fill from the first dealer.
	 */
	public void updateData() {
		if (isLogin && spAccountAudit.equals("0")) {
			if( goodsPrice == null){
				productPrice.setText("暂无");
			}else{
				try {
					productPrice.setText("\u00a5" + decimal.format(Double.parseDouble(goodsPrice)));
				} catch (Exception e) {
					e.printStackTrace();
					productPrice.setText("");
				}
			}
		} else {
			productPrice.setText("价格会员可见");
		}
	}

	@Override
	public void processUI() {
		// Every toggle sends a new dealer request. Unchecking leaves stockStatus as it is, but it
		// is not sent while isChecked is false.
		productHaveCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
						VdsAgent.onCheckedChanged(this, buttonView, isCheck);
						if (isCheck) {
							isChecked = true;
							stockStatus = "0";
							processUIByNet();
						} else {
							isChecked = false;
							processUIByNet();
						}
					}
				});

		shopCart.setOnClickListener(new MyOnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The statistics event and the move to the cart happen only when the inherited
				// check returns true.
				if (super.check(GoodsBusinessActivity.this, true)) {
					MobUtil.MobStatistics(GoodsBusinessActivity.this, 0, "productDetailPage_shoppingCar_click", 0);
					Intent intentShop = new Intent(GoodsBusinessActivity.this, ShoppingCartActivity.class);
					GoodsBusinessActivity.this.startActivity(intentShop);
				}
			}
		});
	}

	/**
	 * Asks the server how many kinds of goods are in the cart and writes that number into the
	 * badge text. It does nothing on failure, and it ignores any response code other than 0.
	 */
	private void getShoppingCarCount() {
		ShoppingCarGetTypeNumRequestFilter shoppingCarGetTypeNumRequestFilter = new ShoppingCarGetTypeNumRequestFilter(this);
		shoppingCarGetTypeNumRequestFilter.offerErrorParams(rootview);
		shoppingCarGetTypeNumRequestFilter.isNeedLoaddingLayout = false;
		shoppingCarGetTypeNumRequestFilter.isTransparence = true;
		// Unlike the dealer-list request, this body is sent encrypted and without a loading
		// layout.
		shoppingCarGetTypeNumRequestFilter.isNeedEncrypt = true;
		shoppingCarGetTypeNumRequestFilter.upLoaddingJson(shoppingCarGetTypeNumRequestFilter.requestBean);
		shoppingCarGetTypeNumRequestFilter.setDebug(false);
		shoppingCarGetTypeNumRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ShoppingCarGetTypeNum>() {
			@Override
			public void onSuccess(ShoppingCarGetTypeNum result) {
				// respCode and goodsTypeNum must be numeric strings, because parseInt throws on
				// anything else.
				switch (Integer.parseInt(result.respCode)) {
				case 0:
					goodsTypeNum = Integer.parseInt(result.goodsTypeNum);
					if (goodsTypeNum > 0) {
						buyNumView.setText(""+ goodsTypeNum);
						buyNumView.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onFailed(View errorLayout, RequestError serverError,
					int failedType) {
				
			}
		});
	}
	
	@Override
	public void processUIByNet() {
		// A new filter is built for each call, so every request takes the address, SKU and stock
		// fields as they are at that moment.
		productVenderListRequestFilter = new ProductVenderListRequestFilter(this);
		productVenderListRequestFilter.requestBean.paras.areaId = areaId;
		productVenderListRequestFilter.requestBean.paras.provinceId = provinceId;
		productVenderListRequestFilter.requestBean.paras.cityId = cityId;
		productVenderListRequestFilter.requestBean.paras.goodsSkuId = goodsSkuId;
		if (isChecked) productVenderListRequestFilter.requestBean.paras.stockStatus = stockStatus;
		productVenderListRequestFilter.offerErrorParams(rootview);
		// Shows the loading layout, unlike the cart-count request; the body is not encrypted.
		productVenderListRequestFilter.isNeedLoaddingLayout = true;
		productVenderListRequestFilter.isTransparence = true;
		productVenderListRequestFilter.isNeedEncrypt = false;
		productVenderListRequestFilter.upLoaddingJson(productVenderListRequestFilter.requestBean);
		productVenderListRequestFilter.setDebug(false);
		productVenderListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductVenderList>() {
					@Override
					public void onSuccess(ProductVenderList result) {
						// A null result is handled like an empty list: the count shows "0" and the
						// no-address layout appears.
						if (result == null) {
							showProductVender(null);
							return;
						}
						switch (Integer.parseInt(result.respCode)) {
						case 0:
							if (result.goodsDetail != null) {
								ProductVenderList.ProductDetail goodsDetail = result.goodsDetail;
								// Each detail field replaces the intent value only when the server
								// sends it non-empty, so a blank field keeps what is already
								// shown.
								if (!TextUtils.isEmpty(goodsDetail.goodsAlias1)) {
									goodsAlias = goodsDetail.goodsAlias1;
									productAlias.setText("别名:"+goodsAlias);
								}
								if (!TextUtils.isEmpty(goodsDetail.goodsStandard)) {
									goodsStandard = goodsDetail.goodsStandard;
									productSpecifications.setText("规格:"+goodsStandard);
								}
								if( !TextUtils.isEmpty(goodsDetail.goodsPrice)){
									goodsPrice = goodsDetail.goodsPrice;
									// updateData runs again so the new price is formatted under
									// the current login and audit rules.
									updateData();
								}
								if(!TextUtils.isEmpty(goodsDetail.goodsModel)){
									goodsModle = goodsDetail.goodsModel;
									productModel.setText("型号:"+goodsModle);
								}
							}
							showProductVender(result.dealersGoods);
							break;
						default:
							// Any non-zero response code shows the empty state without a message.
							showProductVender(null);
							break;
						}
					}
					@Override
					public void onFailed(View errorLayout, RequestError serverError, int failedType) {
						// A network failure empties the list and shows the taller type-1 message
						// popup.
						showProductVender(null);
						centerShowPopwindow("您当前网络不佳，请稍后重试", 1);
					}
				});
	}

	/**
	 * A non-empty list sets the count to its size, builds a fresh adapter and shows the list. A
	 * null or empty list sets the count to "0", hides the list and shows the no-address layout.
	 */
	private void showProductVender(List<ProductVenderList.ProductVender> dealersGoods) {
		if (dealersGoods != null && dealersGoods.size() > 0) {
			productHaveBusiness.setText(dealersGoods.size() +"");
			// The adapter gets the cart icon and the badge, presumably so rows can update them; a
			// new adapter is made on every reply.
			mAdapter = new GoodsBusinessAdapter(this, dealersGoods,shopCart, distributorId,goodsType,buyNumView);
			productBusinessListView.setAdapter(mAdapter);
			noAddressLayout.setVisibility(View.GONE);
			productBusinessListView.setVisibility(View.VISIBLE);
			// The first dealer's price is used only while the header shows nothing (an unparseable
			// price), the member-only text with no price known yet, or "暂无". A price from the intent or from goodsDetail is
			// never overwritten. These literals must stay identical to the ones set in updateData.
			if( !TextUtils.isEmpty(dealersGoods.get(0).price) && (TextUtils.isEmpty(productPrice.getText().toString()) || 
					(TextUtils.equals(productPrice.getText().toString(), "价格会员可见") && TextUtils.isEmpty(goodsPrice)) || TextUtils.equals(productPrice.getText().toString(), "暂无"))){
				goodsPrice = dealersGoods.get(0).price;
				updateData();
			}
		} else {
			productHaveBusiness.setText("0");
			noAddressLayout.setVisibility(View.VISIBLE);
			productBusinessListView.setVisibility(View.GONE);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.product_delivery) {// 配送地址选择
			showAddressWindow();
		} else if (v.getId() == R.id.ivBack) {// 返回
			MobUtil.MobStatistics(this, 0, "productDetailPage_othersDealerBack_click", 0);
			// Both back paths, this button and the hardware back key, set the same flag and send
			// the same event before finishing.
			Constants.searchResultCancelFresh = true;
			finish();
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The back key is consumed and true is returned; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Constants.searchResultCancelFresh = true;
			MobUtil.MobStatistics(this, 0, "productDetailPage_othersDealerBack_click", 0);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Builds a new popup on each opening. initView must run first, because processCitys and
	 * setInitial use the wheels and buttons that it looks up. setInitial runs after processCitys
	 * so the adapters exist when positions are set.
	 */
	private void showAddressWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_deliver_product_layout, null);
		int w = ViewGroup.LayoutParams.FILL_PARENT;
		int h = ViewGroup.LayoutParams.FILL_PARENT;
		// The last argument makes the popup focusable, so it receives key and touch input while it
		// is shown.
		pop = new PopupWindow(contentView, w, h, true);
		if (pop.isShowing()) {
			pop.dismiss();
		}
		initView(contentView);
		processCitys();
		setInitial();
		// A translucent black backdrop dims the activity behind the full-screen popup.
		ColorDrawable dw = new ColorDrawable(0x55000000);
		pop.setBackgroundDrawable(dw);
		pop.setOutsideTouchable(true);
		pop.setTouchable(true);
		VdsAgent.showAtLocation(pop, rootview, Gravity.CENTER, 0, 0);
		
		//恢复ICON
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				productDeliveryIcon.setImageResource(R.drawable.popup_top_btn_n);
			}
		});
		productDeliveryIcon.setImageResource(R.drawable.goods_pop_bottom_n);
	}

	private void initView(View contentView) {
		wvProvince = (WheelView) contentView.findViewById(R.id.wvProvince);
		wvCity = (WheelView) contentView.findViewById(R.id.wvCity);
		wvDistrict = (WheelView) contentView.findViewById(R.id.wvDistrict);
		llForms = (LinearLayout) contentView.findViewById(R.id.llForms);
		tvFormsBackground = (TextView) contentView.findViewById(R.id.tvFormsBackground);
		wvProvince.addChangingListener(this);
		wvCity.addChangingListener(this);
		wvDistrict.addChangingListener(this);

		tvFormsClose = (TextView) contentView.findViewById(R.id.tvFormsClose);
		tvFormsFinish = (TextView) contentView.findViewById(R.id.tvFormsFinish);
		rlFormsButton = (RelativeLayout) contentView.findViewById(R.id.rlFormsButton);
	}

	/**
	 * Parses the address asset with SAX into a province list, then fills the name and id arrays
	 * and maps used by the wheels. Current names start at the first province, city and district.
	 * Any throwable is printed and swallowed, which leaves the arrays as far as they got.
	 */
	private void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("address_data1.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceEntity> provinceList = handler.getDataList();
			// These defaults exist only for the names; the province and city ids are set later by
			// updateCities and updateAreas.
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();

				List<CityEntity> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
					List<DistrictEntity> districtList = cityList.get(0)
							.getDistrictList();
					mCurrentDistrictName = districtList.get(0).getName();
					mCurrentDistrictId = districtList.get(0).getId();

				}
			}
			mProvinceDatas = new String[provinceList.size()];
			mProvinceDatasId = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				mProvinceDatasId[i] = provinceList.get(i).getId();
				// Later duplicate ids overwrite earlier entries in the id-keyed maps.
				mProvinceIdDatasMap.put(provinceList.get(i).getId(),mProvinceDatas[i]);
				List<CityEntity> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				String[] cityId = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					cityId[j] = cityList.get(j).getId();
					List<DistrictEntity> districtList = cityList.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districtList.size()];
					String[] distrinctIdArray = new String[districtList.size()];
					DistrictEntity[] distrinctArray = new DistrictEntity[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						DistrictEntity districtModel = new DistrictEntity(
								districtList.get(k).getName(), districtList
										.get(k).getId());
						mDistrictIdDatasMap.put(districtList.get(k).getId(),
								districtList.get(k).getName());
						distrinctArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
						distrinctIdArray[k] = districtModel.getId();
					}
					// With a province named "北京市" and a city named "北京市", the key is "北京市 北京市".
					mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j],distrinctNameArray);
					mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);
					mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);

				}
				// A province with no cities still gets an entry holding an empty array.
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
				mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the wheels, then wires the two buttons. Confirm copies the current selection into the
	 * request fields and reloads; close only dismisses.
	 */
	private void processCitys() {
		setUpData();
		tvFormsFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Saved so that the next opening of the popup preselects the same address through
				// setInitial.
				addressInfo = new String[] { mCurrentProviceName,
						mCurrentCityName, mCurrentDistrictName };
				// When the province is "全国", only that word is shown as the delivery text, without
				// city or district.
				if(mCurrentProviceName.equals("全国")){
					productDelivery.setText("全国");
				}else{
					productDelivery.setText(mCurrentProviceName + " "+ mCurrentCityName + " " + mCurrentDistrictName);
				}
				
				goodsSkuId = goodsSkuId;
				// The ids come from the fields that the wheel callbacks keep up to date, not from
				// the names just shown.
				provinceId = mCurrentProviceId;
				cityId = mCurrentCityId;
				areaId = mCurrentDistrictId;
				processUIByNet();
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		tvFormsClose.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
	}

	/**
	 * Sets the province adapter and seven visible rows per wheel, then cascades from the province
	 * wheel's current item (0 on a fresh popup) to fill the city and district wheels.
	 */
	private void setUpData() {
		ArrayWheelAdapter<String> madapter = new ArrayWheelAdapter<String>(
				this, mProvinceDatas);
		wvProvince.setViewAdapter(madapter);
		wvProvince.setVisibleItems(7);
		wvCity.setVisibleItems(7);
		wvDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * Splits the saved or default triple on single spaces. Each wheel is reset to 0 and then moved
	 * to the index whose name matches, so an unmatched name leaves that wheel at 0.
	 */
	private void setInitial() {
		if (addressInfo == null) {
			initialCity = "北京市 北京市 东城区".split(" ");
		} else {
			initialCity = (addressInfo[0] + " " + addressInfo[1] + " " + addressInfo[2])
					.split(" ");
		}
		wvProvince.setCurrentItem(0);
		wvCity.setCurrentItem(0);
		wvDistrict.setCurrentItem(0);
		for (int i = 0; i < mProvinceDatas.length; i++) {
			if (mProvinceDatas[i].equals((initialCity[0]))) {
				wvProvince.setCurrentItem(i);
			}
		}
		// When the saved province name has no city entry, the ids fall back to the first province,
		// its first city and that city's first district.
		if(mCitisDatasMap.get(initialCity[0]) == null){
			mCurrentProviceId = mProvinceDatasId[0];
			mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[0];
			mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
		}else{
			for (int i = 0; i < mCitisDatasMap.get(initialCity[0]).length; i++) {
				if (mCitisDatasMap.get(initialCity[0])[i].equals((initialCity[1]))) {
					wvCity.setCurrentItem(i);
				}
			}	
		}
		// The same fallback applies when no district list exists for the "province city" key.
		if(mDistrictDatasMap.get(initialCity[0] + " " + initialCity[1]) == null){
			mCurrentProviceId = mProvinceDatasId[0];
			mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[0];
			mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
		}else{
			for (int i = 0; i < mDistrictDatasMap.get(initialCity[0] + " "+ initialCity[1]).length; i++) {
				if (mDistrictDatasMap.get(initialCity[0] + " " + initialCity[1])[i]
						.equals((initialCity[2]))) {
					wvDistrict.setCurrentItem(i);
				}
			}
		}
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wvProvince) {
			updateCities();
		} else if (wheel == wvCity) {
			updateAreas();
		} else if (wheel == wvDistrict) {
			mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[newValue];
			mCurrentDistrictName = mDistrictIdDatasMap.get(mCurrentDistrictId);
		}
	}

	/**
	 * Uses the city wheel's index for both the name and the id. For example, index 2 takes
	 * cities[2] and cityIds[2] of the current province. A missing district list gives one blank
	 * item and empty district name and id.
	 */
	private void updateAreas() {
		int pCurrent = wvCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[pCurrent];
		String[] areas = mDistrictDatasMap
				.get(mCurrentProviceName + " " + mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
			mCurrentDistrictName = "";
			mCurrentDistrictId = "";
		} else {
			mCurrentDistrictName = areas[0];
			mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
		}
		wvDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// The district wheel is set back to its first row, which matches the district name and id
		// chosen just above.
		wvDistrict.setCurrentItem(0);
	}

	private void updateCities() {
		// Reads the province at the wheel's index from the parallel arrays, then rebuilds the city
		// wheel at row 0 and the districts after it.
		int pCurrent = wvProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceId = mProvinceDatasId[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			// One blank row keeps the wheel populated when a province has no city entry.
			cities = new String[] { "" };
		}
		wvCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		wvCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Created while the activity is constructed, so its callbacks run on the main thread; it only
	 * drives the message auto-dismiss.
	 */
	Handler mHandler = new Handler();

	/**仿IOS的Toast
	 * @param content
	 * @param type 0、1 对应不同的弹框高度
	 */
	private void centerShowPopwindow(String content,int type){
		View parentView = null;
		switch (type) {
		case 0:
			CenterAlertViewUtil.createView(this,R.layout.item_popupwindow_simple, true);
			CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
			parentView = CenterAlertViewUtil.getParentView();
			break;
		case 1:
			CenterAlertViewUtil.createView(this,R.layout.item_popupwindow_simple, true);
			CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y200));
			parentView = CenterAlertViewUtil.getParentView();
			break;
		default:
			break;
		}
		TextView tvPopContent = (TextView) parentView.findViewById(R.id.tvPopContent);
		tvPopContent.setText(content);
		// Clears any earlier pending dismiss, so a new message stays up for the full default time
		// instead of closing early.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CenterAlertViewUtil.dimissDiaglog();
			}
		}, CenterAlertViewUtil.defaultDissmissTime);
	}
	//跳转到登录界面
	public static void goToLoginActivity(Context context) {
		// Starts the login screen only when no user is logged in; otherwise it does nothing.
		boolean isLogin = UserUtil.isLogin();
		if (!isLogin) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

}
