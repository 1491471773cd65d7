/*
 * Runs a two-page search result screen with a product page and a store page, switched by a radio
 * group, plus a right-side drawer of filters. The drawer holds province, city and district wheels
 * loaded from an XML asset, a price range, a goods type, an in-stock checkbox, and up to five
 * brands picked from a recommend grid or a full brand list indexed by pinyin initial. The product
 * fragment reports results back through fromProductFragment, which fills the brand lists, the
 * cached intent car style and the spelling hints. The activity answers by broadcasting intents
 * whose action depends on currentPage. Shared state is partFilterEntity, ownBuyBrandsList_all with
 * its per-brand isSelect flags, the mCurrent* region fields kept in step by the wheel listeners,
 * and static Constants flags.
 */
package com.garbedor.zgtxmall.module.searchparts.searchresault;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.SearchResultRecommendAdapter;
import com.garbedor.zgtxmall.common.adapter.SearchResultRecommendAdapter.addAndSubCallbackInterface;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.LocationMe;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.MySingleViewPager.SingleOnPageChangeListener;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.MyHeaderGridView;
import com.garbedor.zgtxmall.common.view.NoScrollSingleViewPager;
import com.garbedor.zgtxmall.common.view.ResizeLayout;
import com.garbedor.zgtxmall.common.view.SideListBar;
import com.garbedor.zgtxmall.common.view.SideListBar.OnTouchingLetterChangedListener;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.common.widget.OnWheelChangedListener;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.common.widget.adapters.ArrayWheelAdapter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.module.searchparts.GoodsListActivity;
import com.garbedor.zgtxmall.module.searchparts.PartFilterEntity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarActivity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation.CarStyle;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions.IntentCarStyleDetail;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions.OwnBuyBrands;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarGetTypeNum;
import com.garbedor.zgtxmall.network.requestfilter.AddAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.EditAddressRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ShoppingCarGetTypeNumRequestFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Registers as the wheels' change listener so every scroll of the province, city or district wheel
 * lands in onWheelChanged, and as the product fragment's callback target so search results arrive
 * in fromProductFragment.
 */
public class SearchResultActivity extends BaseActivity implements OnWheelChangedListener,SearchResultProductFragment.OnProductHasChanged{

	//获取整个UI分布
	public RelativeLayout rootView;
	// 抽屉
	private DrawerLayout drawerLayout;
	// 搜索区域
	private RelativeLayout rl_right;
	// 所有区域
	private LinearLayout ll_right_bottom;
	// 地址
	private WheelView wvProvince, wvCity, wvDistrict;
	// 输入
	private EditText et_input;
	// 委托配件
	private MyHeaderGridView gv_recomment;
	/**
	 * Back arrow on the full brand list; clicking it only swaps the panels back to the filter
	 * view, without rebuilding the recommend grid as finish_btn does.
	 */
	private ImageView iv_back2filter;
	// 全部品牌
	private TextView tv_allbrand;
	// 搜索区域
	private RelativeLayout ll_right;
	// 返回
	private ImageView iv_back;
	/**
	 * Sets partFilterEntity goodsNum to "1" when checked and "0" when unchecked;
	 * clearSearchCondition unchecks it again.
	 */
	private CheckBox cb_only;
	/**
	 * Bar for up to two spelling suggestions filled by processHint; selecting the store page hides
	 * it.
	 */
	private LinearLayout ll_hint;
	// 提示
	private TextView tv_hint1;
	private TextView tv_hint2;
	// 取消
	private TextView tv_cancel;
	// 确认
	private TextView tv_ok;
	/**
	 * Shows the cached car style's name, or the placeholder "选择车型"; setCarSelectShow picks the
	 * text color from which of the two it is.
	 */
	private TextView tv_selectcar;
	/**
	 * Visible only while a car style is cached; tv_more takes its place otherwise, and the two are
	 * always toggled together.
	 */
	private ImageView iv_select_car_delete;
	// 更多
	private TextView tv_more;
	// 车型选择
	private RelativeLayout rl_select_car;
	// 所有品牌
	private ListView lv_brand;
	// 价格区间输入框
	private EditText et_end_price;
	/**
	 * Price bounds live in the grid header; verifyPrice swaps their texts when the start is larger
	 * than the end.
	 */
	private EditText et_start_price;
	// 完成
	private Button finish_btn;
	// 搜索对象
	private SearchPartsByConditions searchResult;
	// 显示数量
	private TextView tvDetailCount;
	// 其他参数
	private RadioGroup rg_goods_type;
	/**
	 * Goods type radios; initOther maps them by their label text to goodsType "1", "2" or "3".
	 */
	private RadioButton rb_shop_goods;
	private RadioButton rb_zheng_goods;
	private RadioButton rb_all_goods;

	// 购物车图标
	private static ImageView iv_shoppingcar;
	// 购物车数量标记
	private BadgeView bv_count;
	// 购物车数量区域
	private LinearLayout ll_count;
	/**
	 * Static so the static processShopingCarLocation can fill it; it is replaced with a new array
	 * on each call.
	 */
	private static int[] shoppingCarLocation;

	/**
	 * Header inflated on its own with no parent and added to gv_recomment in processUI; the
	 * wheels, price inputs, type radios, checkbox and "all brands" link are looked up inside it.
	 */
	private View search_gridview_head;

	// 品牌数据
	private ArrayList<OwnBuyBrands> ownBuyBrandsList_all;
		/**
		 * Adapter of the recommend grid; processFilterByResult rebuilds it over the first nine
		 * brands and resetAdapter over the selected ones, and both wire callbacks that flip
		 * isSelect in ownBuyBrandsList_all.
		 */
		private SearchResultRecommendAdapter resultRecommendAdapteradapter;
	// 从油品跳转时带入的品牌id
	private String filterBrandId;
	/**
	 * Category id taken from the "carInfo" extra of a GoodsListActivity intent and passed to the
	 * product fragment as its "catId" argument.
	 */
	private String catId;

	private AddAddressRequestFilter addAddressRequestFilter;
	private EditAddressRequestFilter editAddressRequestFilter;

	private LinearLayout llTouch;
	/**
	 * Login state recorded as 1 or 0; onResume compares it with the current state and refreshes
	 * the shown page when they differ, for example after the user logs in from the cart button.
	 */
	public static int recordState;
	/**
	 * Number of rows each of the three region wheels shows at once.
	 */
	private int NUM_OF_VISIBLE_LIST_ROWS = 3;
	private String cityName, provinceName, townName;
	/**
	 * Filter values: goods number, goods type and price range. This instance goes into the product
	 * fragment's arguments, and clearSearchCondition swaps in a new object rather than clearing
	 * this one.
	 */
	private PartFilterEntity partFilterEntity = new PartFilterEntity();

	/**
	 * Chooses where back navigation goes: 1 opens HomeActivity, 0 opens GoodsListActivity when
	 * Constants.goodsJudge is set; both paths then finish this activity.
	 */
	private int GOTAG = 0;

	private ResizeLayout rlBaseLayout;
	// 过滤器是否被确认
	public boolean isConfirmFilter = false;

	/**
	 * One flag per pager page; when a flag is true, FragAdapter.instantiateItem swaps in the
	 * list's fragment for that page and then clears the flag.
	 */
	boolean[] fragmentsUpdateFlag = { false, false };
	/**
	 * Index 0 is the product fragment and index 1 the store fragment, matching the page numbers
	 * used by sendBrocastToFragment and the radio group.
	 */
	public List<Fragment> fragments;

    // 当前Tab的位置  初始是0
    public int currentPage = 0;

	/**
	 * Pager adapter over fragments; built once in processSearchResultViewPager.
	 */
	private FragAdapter localFragAdapter;
	/**
	 * Pages change only through setCurrentItem calls driven by rgResultTitle.
	 */
	private NoScrollSingleViewPager vwSearchResult;
	/**
	 * Its children at index 0 and 1 are taken to be the product and store buttons, in page order.
	 */
	private RadioGroup rgResultTitle;
	/**
	 * Side letter bar; AllBrandAdapter's constructor sets its letters, and LetterListViewListener
	 * handles touches on it.
	 */
	private SideListBar sl_letter;

	/**
	 * When several brands share a letter, only the first brand in that run is recorded, so each
	 * letter maps to where its group starts.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Sized to the whole brand list and indexed by list position, so only positions that start a
	 * new letter hold a value and the rest stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	/**
	 * Created in prepareAllBrandData; it delays hiding the overlay, and onDestroy removes any
	 * pending hide.
	 */
	private Handler handler;
	/**
	 * A Runnable posted to handler, not a thread of its own; it only hides the overlay.
	 */
	private OverlayThread overlayThread;// 显示首字母对话框
	/**
	 * Added straight to the WindowManager by initOverlay, so onDestroy has to remove it by hand or
	 * the window outlives the activity.
	 */
	private TextView overlay;// 首字母对话框
	private AllBrandAdapter allBrandAdapter;
	/**
	 * Distinct initials in list order, copied into an array for the side bar.
	 */
	private ArrayList<String> letterArr;

	// 页面进入时间
	private long pageStartTime;


	/**
	 * Order matters: views are found first, then the intent extras fill catId and filterBrandId,
	 * so processUI can put them into the product fragment's arguments when it builds the pager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		findViewFromLayout();
		getDataFromOtherComponent();
		processUI();
		processUIByNet();

	}

	//加载UI
	@Override
	public void findViewFromLayout() {
		// Views in the inflated header are looked up on search_gridview_head and all others on the
		// activity layout; the header is only attached later, when processUI adds it to the grid.
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		search_gridview_head = View.inflate(this, R.layout.search_gridview_head, null);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);


        wvProvince = (WheelView) search_gridview_head.findViewById(R.id.wvProvince);
		wvCity = (WheelView) search_gridview_head.findViewById(R.id.wvCity);
		wvDistrict = (WheelView) search_gridview_head.findViewById(R.id.wvDistrict);

		gv_recomment = (MyHeaderGridView) findViewById(R.id.gv_recommend);
		tv_allbrand = (TextView) search_gridview_head.findViewById(R.id.tv_allbrand);

		ll_right = (RelativeLayout) findViewById(R.id.ll_right);
		ll_right_bottom = (LinearLayout) findViewById(R.id.ll_right_bottom);

		et_input = (EditText) findViewById(R.id.et_input);
		iv_back = (ImageView) findViewById(R.id.ivBack);
		lv_brand = (ListView) findViewById(R.id.lv_brand);
		iv_back2filter = (ImageView) findViewById(R.id.iv_back2filter);
		rl_select_car = (RelativeLayout) findViewById(R.id.rl_select_car);

		iv_shoppingcar = (ImageView) findViewById(R.id.iv_shoppingcar);

		ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
		tv_hint1 = (TextView) findViewById(R.id.tv_hint1);
		tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
        et_start_price = (EditText) search_gridview_head.findViewById(R.id.et_start_price);
        et_end_price = (EditText) search_gridview_head.findViewById(R.id.et_end_price);
        rg_goods_type = (RadioGroup) search_gridview_head.findViewById(R.id.rg_goods_type);
        rb_zheng_goods = (RadioButton) search_gridview_head.findViewById(R.id.rb_zheng_goods);
        rb_shop_goods = (RadioButton) search_gridview_head.findViewById(R.id.rb_shop_goods);
        rb_all_goods = (RadioButton) search_gridview_head.findViewById(R.id.rb_all_goods);
        cb_only = (CheckBox) search_gridview_head.findViewById(R.id.cb_only);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		tv_selectcar = (TextView) findViewById(R.id.tv_selectcar);
		iv_select_car_delete = (ImageView) findViewById(R.id.iv_select_car_delete);
		tv_more = (TextView) findViewById(R.id.tv_more);
		bv_count = (BadgeView) findViewById(R.id.bv_count);
		ll_count = (LinearLayout) findViewById(R.id.ll_count);
		sl_letter = (SideListBar) findViewById(R.id.sl_letter);
		//获取tab的id
		vwSearchResult = (NoScrollSingleViewPager)findViewById(R.id.vwSearchResult);
		rgResultTitle = (RadioGroup) findViewById(R.id.rgResultTitle);

	}

	//数据处理
	@Override
	public void getDataFromOtherComponent() {

		// Records the baseline login state that onResume compares against.
		if (!getLoginStatus()) {
			recordState = 0;
		} else {
			recordState = 1;
		}
		// Start of the stay on this page; it is set only here, so onPause measures each duration
		// from creation.
		pageStartTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());


		Log.i("searchresult", "getDataFromOtherComponent");
		// 获取输入框，和筛选
		GOTAG = 0;
		// Only the SearchPageActivity and GoodsListActivity actions are read on first launch; a
		// missing action or any other action leaves the fields unchanged.
		Intent intent = getIntent();
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("SearchPageActivity")) {// 添加输入搜索的数据
				isConfirmFilter = false;
				// A "VIN" extra of "0" puts the carInfo text into the input, or an empty string
				// when that extra is absent.
				if (intent.getStringExtra("VIN").equals("0")) {
					et_input.setText(intent.getStringExtra("carInfo") == null ? "" : intent.getStringExtra("carInfo"));
				} else {
					CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				}
				// A new keyword search starts from default filters, no region, and an empty brand
				// list.
				clearSearchCondition();
			}else if (intent.getAction().equals("GoodsListActivity")) {
				// GoodsListActivity passes a category id as "carInfo" and a brand id as
				// "carInfo_oil"; each is kept only when present.
				if (intent.getStringExtra("carInfo") != null) {
					catId = intent.getStringExtra("carInfo");
				}
				if (intent.getStringExtra("carInfo_oil") != null) {
					filterBrandId = intent.getStringExtra("carInfo_oil");

				}
				GOTAG = 0;
			}
		}

	}

	// 每次有新的数据的传入
	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when the existing instance is reused. The fragments already exist, so instead of
		// new arguments each recognised action broadcasts a refresh to the page on screen: a new
		// keyword sends "reset" after clearing filters, and the other actions send "noreset".
		super.onNewIntent(intent);
		Log.i("searchresult", "onNewIntent");
		// Re-applied so the tab bar's visibility follows the current value of
		// Constants.isFromPartClassToSearchResult.
		processSearchResultRadioGroup();
		// 获取输入框，和筛选
		GOTAG = 0;
		if (intent != null && intent.getAction() != null) {
			if (intent.getAction().equals("SearchPageActivity")) {// 添加输入搜索的数据
				isConfirmFilter = false;
				if (intent.getStringExtra("VIN").equals("0")) {
					et_input.setText(intent.getStringExtra("carInfo") == null ? "" : intent.getStringExtra("carInfo"));
				} else {
					CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				}
				clearSearchCondition();
				Log.i("currentPage","" + currentPage);
				sendBrocastToFragment(currentPage, "fresh","reset");
			} else if (intent.getAction().equals("GoodsListActivity")) {
				// Unlike the first-launch path, catId is overwritten even when the extra is
				// absent, which leaves it null.
				catId = intent.getStringExtra("carInfo");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SearchCarsPageActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SelectBigCarDrivingFormActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
				// This action alone also toasts the chosen style's displayName.
				CustomAlarmView.showToast(this, carStyle.displayName);
			} else if (intent.getAction().equals("SelectCarModelYearActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SelectBigCarHorsepowerActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SelectBigCarSeriesActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SelectBigCarTypeActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SelectCarDisplacementActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			} else if (intent.getAction().equals("SelectCarSeriesActivity")) {
				CarStyle carStyle = (CarStyle) intent.getSerializableExtra("carStyle");
				sendBrocastToFragment(currentPage, "fresh","noreset");
			}
		}

	}

	//处理UI的点击
	@Override
	public void processUI() {
		// The drawer is locked closed, so the user cannot swipe it open; it opens only through
		// openDrawer in showPartOption.
		gv_recomment.addHeaderView(search_gridview_head);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// 初始化城市
		processCitys();
		// 全部品牌跳转
		jump2AllBrandPage();
		// 进行搜索
		processSearch();
		// 返回
		processBack();
		// 进行筛选界面
		processBack2Filter();
		// 进行选车
		processCarSelect();
		// 进入购物车
		processGoShoppingcar();
		// 取消
		processCancel();
		// 确认
		processOk();
		// 其他初始化
		initOther();
		// 初始化筛选
		initPartFilterData();
		/** 处理品牌完成 */
		processBrandSelectFinish();
		//处理选车选车按钮
		processSeleteCarDelete();
		// 处理提示
		processHint1();
		processHint2();
		// 基本位置判断
		obtainLocation();
		//对编辑框进行处理
		processEditText();
		//对ViewPager进行处理
		processSearchResultViewPager();
		//对单选框的选项处理
		processSearchResultRadioGroup();

	}

	//获取购物车图标在窗口中的位置
	public static int[] processShopingCarLocation() {
		// Returns a new [x, y] array in window coordinates; it reads the static iv_shoppingcar,
		// which the latest created instance set in findViewFromLayout.
		shoppingCarLocation = new int[2];
		iv_shoppingcar.getLocationInWindow(shoppingCarLocation);
		return shoppingCarLocation;
	}

	/**
	 * When the static flag is set the tab bar is hidden and no listener is attached, so the page
	 * stays at currentPage. Otherwise each button moves the pager without animation and updates
	 * currentPage, which decides the broadcast action.
	 */
	private void processSearchResultRadioGroup() {
		if (Constants.isFromPartClassToSearchResult) {
			rgResultTitle.setVisibility(View.GONE);
		}else {
			rgResultTitle.setVisibility(View.VISIBLE);
			rgResultTitle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						case R.id.rbResultProduct:
							vwSearchResult.setCurrentItem(0,false);
							currentPage = 0;
							break;
						case R.id.rbResultStore:
							vwSearchResult.setCurrentItem(1,false);
							currentPage = 1;
							break;
					}
				}
			});
		}

	}

	//对ViewPager的所有UI处理
	private void processSearchResultViewPager() {
		// The product fragment gets catId, filterBrandId and partFilterEntity as arguments; the
		// store fragment gets an empty bundle.
		fragments = new ArrayList<Fragment>();
		SearchResultProductFragment searchResultProductFragment = new SearchResultProductFragment();
		Bundle productBundle = new Bundle();
		productBundle.putString("catId", catId);
		productBundle.putString("filterBrandId", filterBrandId);
		productBundle.putSerializable("partFilterEntity",partFilterEntity);
		searchResultProductFragment.setArguments(productBundle);

		SearchResultStoreFragment searchResultStoreFragment = new SearchResultStoreFragment();
		Bundle storeBundle = new Bundle();
		searchResultStoreFragment.setArguments(storeBundle);

		fragments.add(searchResultProductFragment);
		fragments.add(searchResultStoreFragment);

		//加载适配器
		localFragAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
		vwSearchResult.setAdapter(localFragAdapter);
		Log.i("searchresult", "" + vwSearchResult.getOffscreenPageLimit());
		// Opens on currentPage, which is 0 on first creation, and checks the radio child at the
		// same index so the tab matches the page.
		vwSearchResult.setCurrentItem(currentPage);
		((RadioButton) rgResultTitle.getChildAt(currentPage)).setChecked(true);
		// 滑动事件监听
		vwSearchResult.setOnPageChangeListener(new SingleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				// The store page hides the car selector and the spelling hints. Going back to the
				// product page shows the car selector again, but the hints stay hidden until
				// processHint runs again.
				switch (arg0) {
					case 0:
						rl_select_car.setVisibility(View.VISIBLE);
						break;
					case 1:
						rl_select_car.setVisibility(View.GONE);
						//隐藏纠错
						ll_hint.setVisibility(View.GONE);
						break;
					default:
						break;
				}

			}
		});
	}

	//处理网络
	public void processUIByNet(){
		
	}

	//重写库OnResume方法
	@Override
	protected void onResume(){
		// Reloads the cached car style on every resume, so a style picked in SelectCarActivity
		// shows once the user returns here.
		super.onResume();
		//获得缓存的选车
		CarStyle carStyle = CarStyleManager.loadCarStyle(this);
		//判断缓存
		if (carStyle != null) {
			setCarSelectShow(carStyle.displayName.toString());
			iv_select_car_delete.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
		} else {
			iv_select_car_delete.setVisibility(View.GONE);
			tv_more.setVisibility(View.VISIBLE);
		}
		//判断用户是否登陆
		int l = 0;
		// l is the current login state as 0 or 1, in the same encoding as recordState.
		if (!getLoginStatus()){
			l = 0;
		}else{
			l = 1;
		}
        //比较来自界面的数据和数据缓存的状态的不同，如果不同，发送广播给fragment
		if (recordState != l ) {
			Log.i("onResume", "登录状态更改");
			recordState = l;
			sendBrocastToFragment(currentPage, "fresh","noreset");
		}

	}

	//对 onPause数据处理
	@Override
	public void onPause() {
		super.onPause();
		// Duration is end minus start, both parsed from MyDateUtils date strings, narrowed to int
		// before being reported under "searchResultPage_duration".
		long pageEndTime = MyDateUtils.getStringToDate(MyDateUtils.getCurrentDate());
		MobUtil.MobStatistics(this, 1, "searchResultPage_duration", (int)(pageEndTime - pageStartTime));
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending overlay hide and removes the overlay window before the activity goes
		// away.
		if (handler != null) {
			handler.removeCallbacks(overlayThread);
		}
		if (overlay != null) {
			getWindowManager().removeView(overlay);
			overlay = null;
		}
		super.onDestroy();
	}

	//对物理返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back pass straight to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Same navigation as the back arrow in processBack: home for GOTAG 1, or the goods list
		// for GOTAG 0 when Constants.goodsJudge is set.
		if (GOTAG == 1) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.layout_pre_in, R.anim.layout_pre_out);
		}
		if (GOTAG == 0) {
			if (Constants.goodsJudge) {
				Intent intent = new Intent(this, GoodsListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.layout_pre_in, R.anim.layout_pre_out);
			}
		}
		// The activity finishes either way; a first press (repeat count 0) is consumed by
		// returning true, and repeats are also handed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	//对编辑框进行处理
	private void processEditText() {
    // Both price fields share one delete-key handler, and with it one press counter.
    editTextDelete(et_start_price);
    editTextDelete(et_end_price);
	}

	//车型选择删除
	private void processSeleteCarDelete(){
		// Clears the cached style, shows the black placeholder, swaps the delete icon for tv_more,
		// and tells the shown page with key "carStyle" and value "delete".
		iv_select_car_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除缓存
				CarStyleManager.clearHistory(SearchResultActivity.this);
				//恢复默认图
				setCarSelectShow("选择车型");
				//设置删除按钮不可见
				iv_select_car_delete.setVisibility(View.GONE);
				tv_more.setVisibility(View.VISIBLE);
				sendBrocastToFragment(currentPage,"carStyle", "delete");
			}
		});
	}

	//给fragment发送广播，可附带省市区id和筛选确认状态
	public void sendBrocastToFragment(int currentPage,String key, String value,String... locations){

		Intent searchResultClickIntent = null;
		switch (currentPage) {
			case 0:
				searchResultClickIntent = new Intent("com.garbedor.zgtxmall.module.searchparts.searchresultclick");
				break;
			case 1:
				searchResultClickIntent = new Intent("com.garbedor.zgtxmall.module.searchparts.searchresultclickstore");
				break;
			default:
				break;
		}

		if (locations.length != 0) {
			searchResultClickIntent.putExtra("mCurrentProviceId", locations[0]);
			searchResultClickIntent.putExtra("mCurrentCityId", locations[1]);
			searchResultClickIntent.putExtra("mCurrentDistrictId", locations[2]);
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other
			// string gives false.
			searchResultClickIntent.putExtra("isConfirmFilter", Boolean.parseBoolean(locations[3]));
		}
			searchResultClickIntent.putExtra(key, value);
			sendBroadcast(searchResultClickIntent);
	}
	//意图件的标记
	private void processIntentBrand(SearchPartsByConditions result) {
		// Marks as selected every brand in the full list whose id equals the server's intent brand
		// id; ownBuyBrandsList_all must already be set, which processFilterByResult does just
		// before calling this.
		Log.d("BBB", "准备处理意图品牌");
		if (result != null && result.intentBrand != null) {
			Log.d("BBB", "命中意图品牌:" + result.intentBrand.bname);
			for(OwnBuyBrands brandEntity:ownBuyBrandsList_all){
				if (brandEntity.id.equals(result.intentBrand.bid)) {
					brandEntity.isSelect = true;
				}
			}
		}
	}
	
	/**
	 * Same marking, driven by the brand id that came from GoodsListActivity's "carInfo_oil" extra.
	 */
	private void processIntentBrandAuto(String brandId) {
		Log.d("BBB", "根据油品，准备处理意图品牌");
		for(OwnBuyBrands brandEntity:ownBuyBrandsList_all){
			if (brandEntity.id.equals(brandId)) {
				brandEntity.isSelect = true;
			}
		}
	}

	private void clearBrandData() {
	}


	// 准备其中显示数据
	private void prepareAllBrandData(List<OwnBuyBrands> myList) {
		// Sorting has to happen before setAdapter: the adapter builds its letter index from runs
		// of equal initials, and an unsorted list would split a letter into several runs.
		// converList returns the same list, so the list is sorted in place. Collections.sort is
		// stable, so brands with the same initial keep the server's order.
		sl_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// Replaces any earlier overlay window, so repeated calls do not stack windows.
		initOverlay();
		Collections.sort(converList(myList), new PinyinComparator());
		setAdapter(myList);
	}

	private String getInitial(String mString) {
		String content = CharacterParser.getSelling(mString);
		// Upper-cased first letter of the pinyin spelling; for example, a spelling of "baoma"
		// gives "B". An empty spelling would make substring throw.
		return content.substring(0, 1).toUpperCase();
	}

	// 拼音排序转变
	private List<OwnBuyBrands> converList(List<OwnBuyBrands> myList) {
		// Writes nameSort into each brand object; both the comparator's ordering and the adapter's
		// letter headers depend on these values.
		for (OwnBuyBrands brandEntity : myList) {
			brandEntity.nameSort = getInitial(brandEntity.name);
		}
		return myList;
	}

	// 处理选择车型
	private void processCarSelect() {
		// Sets the two Constants flags to 1 before opening SelectCarActivity; whatever style is
		// cached on return is shown by onResume.
		rl_select_car.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.searchCarsTag = 1; 
				Constants.judgeSelectCar = 1;
				MobUtil.MobStatistics(SearchResultActivity.this, 0, "searchResultPage_changeCarType_click", 0);
				Intent intent = new Intent(SearchResultActivity.this, SelectCarActivity.class);
				startActivity(intent);
			}
		});
	}

	// 所有品牌选择完毕
	private void processBrandSelectFinish() {

		// Leaving the full brand list rebuilds the recommend grid so that it shows only the
		// selected brands.
		finish_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_right.setVisibility(View.VISIBLE);
				ll_right_bottom.setVisibility(View.GONE);
				resetAdapter(ownBuyBrandsList_all);
			}
		});
	}

	// 加载取消品牌提示的调整后的adapter
	private void resetAdapter(ArrayList<OwnBuyBrands> ownBuyBrandsList) {
		// Collects the selected brands. When there are any, a new grid adapter over just them
		// replaces the old one, with callbacks that flip isSelect on the brand with the same id in
		// the full list. For example, 12 brands with 2 selected give a grid of 2. With none
		// selected, the previous adapter stays on the grid.
		ArrayList<OwnBuyBrands> children = new ArrayList<OwnBuyBrands>();
		for (int i = 0; i < ownBuyBrandsList.size(); i++) {
			OwnBuyBrands ownBuyBrands = ownBuyBrandsList.get(i);
			if (ownBuyBrands.isSelect) {
				children.add(ownBuyBrands);
			}
		}
		if (!children.isEmpty()) {
			resultRecommendAdapteradapter = new SearchResultRecommendAdapter(SearchResultActivity.this, children, new addAndSubCallbackInterface() {

				// 删除一个品牌
				@Override
				public void subCallback(OwnBuyBrands ownBuyBrands) {
					for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
						if (brandEntity.id.equals(ownBuyBrands.id)) {
							brandEntity.isSelect = false;
						}
					}
					resultRecommendAdapteradapter.notifyDataSetChanged();


				}

				// 增加一个品牌
				@Override
				public void addCallback(OwnBuyBrands ownBuyBrands) {
					for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
						if (brandEntity.id.equals(ownBuyBrands.id)) {
							brandEntity.isSelect = true;
						}
					}
					resultRecommendAdapteradapter.notifyDataSetChanged();

				}
			});

			gv_recomment.setAdapter(resultRecommendAdapteradapter);
		}
		resultRecommendAdapteradapter.notifyDataSetChanged();
	}

	// 初始化筛选参数
	private void initPartFilterData() {
		// Defaults are goodsNum "0", meaning the in-stock checkbox is off, goodsType "3", the
		// value the "全部商品" radio maps to, and empty price fields.
		partFilterEntity.setGoodsNum("0");
		partFilterEntity.setGoodsType("3");
		et_start_price.setText("");
		et_end_price.setText("");
	}

	private void clearSearchCondition() {
		// A new object is created, so anything still holding the previous instance, such as the
		// product fragment's arguments, keeps the old values.
		partFilterEntity = new PartFilterEntity();
		mCurrentProviceId = "";
		mCurrentCityId = "";
		mCurrentDistrictId = "";
		// Checking this radio fires the goods type listener, which also sets goodsType "3" on the
		// new entity.
		rb_all_goods.setChecked(true);
		partFilterEntity.setGoodsType("3");
        cb_only.setChecked(false);
		partFilterEntity.setGoodsNum("0");
		// Cleared in place, so any adapter built over this same list sees it empty once notified.
		if (ownBuyBrandsList_all != null) {
			ownBuyBrandsList_all.clear();
		}
		
	}

	// 确认默认地址
	private void obtainLocation() {
		// Logged-in users start from the region ids saved in SharedPreferences; others start from
		// LocationMe's located region.
		int p = 0, c = 0, a = 0;
		String spProvinceId;
		String spCityId;
		String spDistinctId;
		 if (SharedPreferencesUtil.getBooleanValue(this, Constants.spXmlName, Constants.spLoginStatus)){
			spProvinceId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spProvinceId);
			spCityId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spCityId);
			spDistinctId = SharedPreferencesUtil.getStringValue(this, Constants.spXmlName, Constants.spDistinctId);
		}else {
			spProvinceId = LocationMe.mLocation.province;
			spCityId = LocationMe.mLocation.city;
			spDistinctId = LocationMe.mLocation.district;
        }
		 //获取文件信息
		 List<ProvinceEntity> provinceList = getDataFromAssets();
		 // Scans the whole asset tree. p is the index of the matching province; c and a are the
		 // indexes of a matching city or district within its own parent's list, wherever in the
		 // tree it is found. The last match wins, and all three stay 0 when nothing matches. For
		 // example, a province at index 3 and a city at index 2 of its list give wheel positions 3
		 // and 2.
		 for (int i = 0; i < provinceList.size(); i++) {
			if (provinceList.get(i).getId().equals(spProvinceId)) {
				p = i;
			}
			 List<CityEntity> cityList = provinceList.get(i).getCityList();
			 for (int j = 0; j < cityList.size(); j++) {
				 CityEntity cityEntity = cityList.get(j);
				if (cityEntity.getId().equals(spCityId)) {
					c = j;
				}
				 List<DistrictEntity> districtList = cityEntity.getDistrictList();
				 for (int k = 0; k < districtList.size(); k++) {
					 DistrictEntity districtEntity = districtList.get(k);
					if (districtEntity.getId().equals(spDistinctId)) {
						a = k;
					}
				}
			}
		}
		// 预处理地址
		setDefualAddress(p, c, a);

	}

	// 其余参数
	private void initOther() {
		//处理只显示有配件的单选按钮的事件监听
		cb_only.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
               if (cb_only.isChecked()){
					partFilterEntity.setGoodsNum("1");
				}else {
					partFilterEntity.setGoodsNum("0");
				}
			}
		});

		// Goes by the button's visible label, so changing a label's text changes which code is
		// written; a label that matches none leaves goodsType unchanged.
		rg_goods_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton bt = (RadioButton) findViewById(checkedId);
				if (bt.getText().toString().equals("正品商品")) {
					partFilterEntity.setGoodsType("1");
				} else if (bt.getText().toString().equals("商城商品")) {
					partFilterEntity.setGoodsType("2");
				} else if (bt.getText().toString().equals("全部商品")) {
					partFilterEntity.setGoodsType("3");
				}

			}
		});

	}

	//处理取消筛选按钮的事件监听
	private void processCancel() {
		// Closes the drawer without collecting prices, and tells the page "filter"/"close".
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(SearchResultActivity.this, 0, "searchResultPage_filterCancel_click", 0);
				drawerLayout.closeDrawer(rl_right);
				sendBrocastToFragment(currentPage,"filter", "close");
			}
		});
	}

	//处理确定筛选按钮的事件监听
	private void processOk() {
		// Prices are collected into partFilterEntity first; then the current region ids and "true"
		// go out with "fresh"/"noreset".
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(SearchResultActivity.this, 0, "searchResultPage_filterConfirm_click", 0);
				drawerLayout.closeDrawer(rl_right);
				collectPartFilter();
                sendBrocastToFragment(currentPage,"fresh", "noreset", mCurrentProviceId,mCurrentCityId,mCurrentDistrictId,"true");
			}
		});
	}

	// 对最低价和最高价处理
	private void collectPartFilter() {
		// verifyPrice runs first, so the stored start is never above the end. For example, a start
		// of "500" and an end of "100" swap their texts, and the entity gets "100" and "500". An
		// empty field is stored as "".
		verifyPrice();
		String str_start = et_start_price.getText().toString().trim();
		String str_end = et_end_price.getText().toString().trim();
		partFilterEntity.setStartPrice(str_start);
		partFilterEntity.setEndPrice(str_end);
	}

	private void verifyPrice() {
		// Acts only when both fields are non-empty; text that is not a whole number makes
		// Long.valueOf throw.
		Long start = (long) 0, end = (long) 0;
		if (!et_start_price.getText().toString().trim().equals("") && !et_end_price.getText().toString().trim().equals("")) {
			if (et_start_price.getText().toString().trim() != null && !et_start_price.getText().toString().trim().equals(""))
				start = Long.valueOf(et_start_price.getText().toString().trim());
			if (et_end_price.getText().toString().trim() != null && !et_end_price.getText().toString().trim().equals(""))
				end = Long.valueOf(et_end_price.getText().toString().trim());
			if (start > end) {
				et_start_price.setText("" + end);
				et_end_price.setText("" + start);
			}
		}

	}

	//处理返回按钮的事件监听
	private void processBack() {
		// Logs the close event, then follows the same GOTAG navigation as the hardware back key,
		// and always finishes.
		iv_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobUtil.MobStatistics(SearchResultActivity.this, 0, "searchResultPage_close_click", 0);
				if (GOTAG == 1) {
					Intent intent = new Intent(SearchResultActivity.this, HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.layout_pre_in, R.anim.layout_pre_out);
				}
				if (GOTAG == 0) {
					if (Constants.goodsJudge) {
						Intent intent = new Intent(SearchResultActivity.this, GoodsListActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.layout_pre_in, R.anim.layout_pre_out);
					}
				}
				finish();
			}
		});
	}

	//处理返回筛选按钮的事件监听
	private void processBack2Filter() {
		iv_back2filter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_right.setVisibility(View.VISIBLE);
				ll_right_bottom.setVisibility(View.GONE);
			}
		});
	}

	// 置所有品牌的二级界面
	private void jump2AllBrandPage() {
		// Swaps the filter panel for the full brand list and refreshes its check marks, which the
		// recommend grid may have changed; the adapter is null until prepareAllBrandData has run.
		tv_allbrand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_right.setVisibility(View.GONE);
				ll_right_bottom.setVisibility(View.VISIBLE);
				if (allBrandAdapter != null) {
					allBrandAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//处理搜索
	private void processSearch() {
		// The input is not edited in place; tapping it opens SearchPageActivity and passes the
		// current text as "carInfo".
		et_input.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchResultActivity.this, SearchPageActivity.class);
				intent.putExtra("carInfo", et_input.getText().toString());
				startActivity(intent);
			}
		});

	}

	/**
	 * When the server recognised a car style in the query, its fields are copied into a CarStyle,
	 * stored as the cached style and shown. Constants.isIntentCarStyle records whether that
	 * happened. result must not be null.
	 */
	private void processIntentCarStyle(SearchPartsByConditions result) {
		Log.d("BBB","准备判断命中车型否？");
		if (result.intentCarStyle != null) {
			Constants.isIntentCarStyle = true;
			Log.d("BBB", "命中车型，车类型为:" + result.intentCarStyle.carStyle.carFlag);
			IntentCarStyleDetail carStyle = result.intentCarStyle.carStyle;
			// 设置View
			CarStyle carStyle_style = (new SearchCarKeywordAssociation()).new CarStyle();
			carStyle_style.displayName = result.intentCarStyle.carmodename;
			carStyle_style.brandId = carStyle.brandId;
			carStyle_style.modelId = carStyle.modelId;
			carStyle_style.modelYear = carStyle.modelYear;
			carStyle_style.carBrandLogo = result.intentCarStyle.carmodelogo;
			carStyle_style.carFlag = carStyle.carFlag;
			carStyle_style.carStyleId = carStyle.carStyleId;
			carStyle_style.engine = carStyle.engine;
			carStyle_style.bigCarMasterBrandId = carStyle.bigCarMasterBrandId;
			carStyle_style.bigCarModelId = carStyle.bigCarModelId;
			carStyle_style.bigCarTypeId = carStyle.bigCarTypeId;
			carStyle_style.driverVal = carStyle.driverVal;
			carStyle_style.horsepowerVal = carStyle.horsepowerVal;
			carStyle_style.masterBrandId = carStyle.masterBrandId;
			//缓存车
			CarStyleManager.clearHistory(this);
			CarStyleManager.storeCarStyle(this, carStyle_style);
			//设置View
			setCarSelectShow(carStyle_style.displayName);
			iv_select_car_delete.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);

		}else {
			Constants.isIntentCarStyle = false;
		}
	}

	//设置车型选择的界面
	private void setCarSelectShow(String name) {
		// Only the exact placeholder text gets opaque black, 0xFF000000 in ARGB; any other name
		// gets zg_green.
		if (name.equals("选择车型")) {
			tv_selectcar.setTextColor(0xFF000000);
		}else {
			tv_selectcar.setTextColor(getResources().getColor(R.color.zg_green));
		}
		tv_selectcar.setText(name);
	}

	//判断用户的登录状态
	private boolean getLoginStatus(){
		return SharedPreferencesUtil.getBooleanValue(this, Constants.spXmlName, Constants.spLoginStatus);
	}

	// 从所有品牌中选出九个品牌
	private List<OwnBuyBrands> chooseNineBrandFromAll(List<OwnBuyBrands> allBrands) {
		// Takes the first min(9, size) brands in the given order; for example, 4 brands give 4 and
		// 20 give the first 9. These are the same objects, so isSelect changes show in the full
		// list as well.
		List<OwnBuyBrands> children = new ArrayList<OwnBuyBrands>();
		for (int i = 0; i < (allBrands.size() > 9 ? 9 : allBrands.size()); i++) {
			children.add(allBrands.get(i));
		}
		return children;
	}

	/**
	 * A null or empty suggestion list hides the bar. One suggestion fills tv_hint1 and hides
	 * tv_hint2; two fill both texts.
	 */
	private void processHint(SearchPartsByConditions result) {
		Log.d("BBB", "准备处理纠错提示");
		if (result.spellSuggest != null) {
			if (result.spellSuggest.size() > 0) {
				ll_hint.setVisibility(View.VISIBLE);
				Log.d("BBB", "处理纠错，有纠错提示");
				if (result.spellSuggest.size() == 1) {
					Log.d("BBB", "处理纠错，有一个");
					tv_hint1.setVisibility(View.VISIBLE);
					tv_hint1.setText(result.spellSuggest.get(0).keyword);
					tv_hint2.setVisibility(View.GONE);
				} else if (result.spellSuggest.size() == 2) {
					Log.d("BBB", "处理纠错，有两个");
					tv_hint2.setVisibility(View.VISIBLE);
					tv_hint2.setVisibility(View.VISIBLE);
					tv_hint1.setText(result.spellSuggest.get(0).keyword);
					tv_hint2.setText(result.spellSuggest.get(1).keyword);
				}
			} else {
				Log.d("BBB", "处理纠错，没有纠错");
				ll_hint.setVisibility(View.GONE);
			}
		} else {
			Log.d("BBB", "处理纠错，没有纠错");
			ll_hint.setVisibility(View.GONE);
		}
	}

	/**
	 * Accepting a suggestion puts it in the input, hides the bar, resets all filters, stores the
	 * keyword in the static Constants.searchKeyword, and sends "fresh"/"reset" to the shown page.
	 */
	private void processHint1() {
		tv_hint1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_input.setText(tv_hint1.getText().toString().trim());
				ll_hint.setVisibility(View.GONE);
				clearSearchCondition();
				Constants.searchKeyword = tv_hint1.getText().toString();
				sendBrocastToFragment(currentPage, "fresh", "reset");
			}
		});
	}

	private void processHint2() {
		tv_hint2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				et_input.setText(tv_hint2.getText().toString().trim());
				ll_hint.setVisibility(View.GONE);
				clearSearchCondition();
				Constants.searchKeyword = tv_hint2.getText().toString();
                sendBrocastToFragment(currentPage, "fresh", "reset");
            }
		});
	}

	//处理进入购物车的按钮事件监听
	private void processGoShoppingcar() {
		// Gated by MyOnClickListener.check. Without a login the user is sent to LoginActivity, and
		// a login made there is picked up by onResume's recordState comparison.
		iv_shoppingcar.setOnClickListener(new MyOnClickListener() {
			@Override
			public void onClick(View v) {
				if (super.check(SearchResultActivity.this, true)){
					if (getLoginStatus()){
						Intent intent = new Intent(SearchResultActivity.this, ShoppingCartActivity.class);
						startActivity(intent);
					}else {
						CustomAlarmView.showToast(SearchResultActivity.this, "请先登录");
						startActivity(new Intent(SearchResultActivity.this,
									LoginActivity.class));
					}
				}
			}
		});
	}

	// 初始化区域信息
	private void showPartOption() {
		// Reloads region data and default positions on each opening, so the wheels follow the
		// latest login state and location before the drawer slides in.
		processCitys();
		obtainLocation();
		drawerLayout.openDrawer(rl_right);

	}

	/**
	 * Names and ids of the current wheel selection; updateCities, updateAreas and onWheelChanged
	 * keep them in step, and processOk sends the ids.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";

	protected String mCurrentZipCode = "";

	protected String mCurrentProviceId;
	protected String mCurrentCityId;
	protected String mCurrentDistrictId = "";

	/**
	 * Province name to city names, and "province city" names joined by one space to district
	 * names.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

	/**
	 * Province id to city ids, and city id to district ids, each lined up by index with the
	 * matching name array.
	 */
	protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasIdMap = new HashMap<String, String[]>();

	// 对应的ID
	protected String[] mProvinceDatas;
	/**
	 * Lined up by index with mProvinceDatas, so a wheel index gives both the name and the id.
	 */
	protected String[] mProvinceDatasId;

	/**
	 * Reverse lookups from id to name for provinces, cities and districts.
	 */
	protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();
	protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();
	protected Map<String, String> mDistrictIdDatasMap = new HashMap<String, String>();

	/**
	 * Parses the asset, takes the first province, city and district as defaults, then fills the
	 * arrays and maps. The maps are fields that are never cleared, so a repeated call from
	 * showPartOption overwrites the same keys.
	 */
	protected void initProvinceDatas() {
		List<ProvinceEntity> provinceList = getDataFromAssets();

		if (provinceList != null && !provinceList.isEmpty()) {
			mCurrentProviceName = provinceList.get(0).getName();
			List<CityEntity> cityList = provinceList.get(0).getCityList();
			if (cityList != null && !cityList.isEmpty()) {
				mCurrentCityName = cityList.get(0).getName();
				List<DistrictEntity> districtList = cityList.get(0).getDistrictList();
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
			mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);
			List<CityEntity> cityList = provinceList.get(i).getCityList();
			String[] cityNames = new String[cityList.size()];
			String[] cityId = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				// 遍历省下面的所有市的数据
				cityNames[j] = cityList.get(j).getName();
				cityId[j] = cityList.get(j).getId();

				List<DistrictEntity> districtList = cityList.get(j).getDistrictList();
				String[] distrinctNameArray = new String[districtList.size()];
				String[] distrinctIdArray = new String[districtList.size()];
				// 区域匹配
				DistrictEntity[] distrinctArray = new DistrictEntity[districtList.size()];
				for (int k = 0; k < districtList.size(); k++) {
					// 遍历市下面所有区/县的数据
					DistrictEntity districtModel = new DistrictEntity(districtList.get(k).getName(), districtList.get(k).getId());
					mDistrictIdDatasMap.put(districtList.get(k).getId(), districtList.get(k).getName());
					distrinctArray[k] = districtModel;
					distrinctNameArray[k] = districtModel.getName();
					distrinctIdArray[k] = districtModel.getId();
				}

				// 市-区/县的数据，保存到mDistrictDatasMap
				mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j], distrinctNameArray);
				mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);
				mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
			}
			// 省-市的数据，保存到mCitisDatasMap
			mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
		}
	}

	/**
	 * 解析省市区的XML数据
	 */
	private List<ProvinceEntity> getDataFromAssets() {
		// Parses assets/address_data1.xml with SAX through XmlParserHandler; any Throwable is
		// printed and null is returned.
		List<ProvinceEntity> provinceList = null;
		InputStream input = null;
		try {
			input = getAssets().open("address_data1.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return provinceList;
	}

	/**
	 * Registers this activity on all three wheels, then loads their data.
	 */
	private void processCitys() {
		wvProvince.addChangingListener(this);
		wvCity.addChangingListener(this);
		wvDistrict.addChangingListener(this);
		setUpData();
	}

	/**
	 * 设置数据
	 */
	private void setUpData() {
		// Fills the province wheel and shows three rows on each wheel; updateCities already calls
		// updateAreas, so updateAreas runs twice here.
		initProvinceDatas();
		ArrayWheelAdapter<String> provinceAdaper = new ArrayWheelAdapter<String>(this, mProvinceDatas);
		wvProvince.setViewAdapter(provinceAdaper);
		wvProvince.setVisibleItems(NUM_OF_VISIBLE_LIST_ROWS);
		wvCity.setVisibleItems(NUM_OF_VISIBLE_LIST_ROWS);
		wvDistrict.setVisibleItems(NUM_OF_VISIBLE_LIST_ROWS);
		updateCities();
		updateAreas();
		
	}

	/**
	 * 监听三个wheel的滚动
	 */
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		
		// Changes cascade downward. A new province reloads the cities at index 0 and then the
		// districts; a new city reloads only the districts; a new district only updates the
		// current district name and id from index newValue.
		if (wheel == wvProvince) {
			updateCities();
		} else if (wheel == wvCity) {
			updateAreas();
		} else if (wheel == wvDistrict) {
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentProviceName + " " + mCurrentCityName)[newValue];
			mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[newValue];
		}
	}

	private void setDefualAddress(int p, int c, int a) {
		// Set from the top down, because each wheel's contents depend on the selection in the
		// wheel above.
		wvProvince.setCurrentItem(p);
		wvCity.setCurrentItem(c);
		wvDistrict.setCurrentItem(a);
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// The city name and id come from the current province's arrays at the wheel index.
		// Districts are looked up by the "province city" key; when none are found, the wheel gets
		// one blank entry and both district fields become "". Otherwise the first district is
		// current.
		int pCurrent = wvCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		mCurrentCityId = mCitisDatasIdMap.get(mCurrentProviceId)[pCurrent];

		String[] areas = mDistrictDatasMap.get(mCurrentProviceName + " " + mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
			mCurrentDistrictName = "";
			mCurrentDistrictId = "";
		} else {
			mCurrentDistrictName = areas[0];
			mCurrentDistrictId = mDistrictDatasIdMap.get(mCurrentCityId)[0];
		}
		wvDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		wvDistrict.setCurrentItem(0);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The province wheel index picks both the name and the id; a province with no cities gets
		// one blank entry.
		int pCurrent = wvProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProviceId = mProvinceDatasId[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		wvCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		wvCity.setCurrentItem(0);
		updateAreas();
	}

	private void setAdapter(List<OwnBuyBrands> list) {
		// The adapter's constructor also builds the letter index and the side bar. A click on an
		// unselected brand marks it only while fewer than five are selected in the full list,
		// otherwise it shows a toast; a click on a selected brand unmarks it.
		if (list != null) {
			allBrandAdapter = new AllBrandAdapter(this, list);
			lv_brand.setAdapter(allBrandAdapter);
			// 事件监听
			lv_brand.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					OwnBuyBrands brandEntity = list.get(position);
					if (!brandEntity.isSelect) {
						if (isCanAddBrand(ownBuyBrandsList_all)) {
							brandEntity.isSelect = true;
						} else {
							CustomAlarmView.showToast(getApplicationContext(), "太多了，最多只能选取5个品牌哦");
						}
					} else {
						brandEntity.isSelect = false;
					}
					allBrandAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	// 已选品牌达到5个时不能再添加
	private boolean isCanAddBrand(ArrayList<OwnBuyBrands> selectedList) {
		// Stops as soon as a fifth selected brand is counted. For example, 4 selected give true,
		// so one more may be added, and 5 give false.
		boolean result = true;
		int selectedCount = 0;
		for (OwnBuyBrands brand : selectedList) {
			if (brand.isSelect) {
				selectedCount++;
			}
			if (selectedCount > 4) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Orders only by the upper-cased first pinyin letter, so brands with the same initial compare
	 * equal. Brands whose spelling trims to empty sort first. For example, "A" against "C" gives a
	 * negative result, so the "A" brand comes first.
	 */
	public class PinyinComparator implements Comparator<OwnBuyBrands> {
		@Override
		public int compare(OwnBuyBrands o1, OwnBuyBrands o2) {
			int flag = 0;
			String str_1 = CharacterParser.getSelling(o1.name);
			String str_2 = CharacterParser.getSelling(o2.name);
			if (isEmpty(str_1) && isEmpty(str_2)) {
				flag = 0;
			} else if (isEmpty(str_1)) {
				flag = -1;
			} else if (isEmpty(str_2)) {
				flag = 1;
			} else {
				String str1 = "", str2 = "";
				try {
					str1 = CharacterParser.getSelling(o1.name).toUpperCase().substring(0, 1);
					str2 = CharacterParser.getSelling(o2.name).toUpperCase().substring(0, 1);
				} catch (Exception e) {
					System.out.println("某个str为\" \" 空");
				}
				flag = str1.compareTo(str2);
			}
			return flag;
		}

		private boolean isEmpty(String str) {
			return "".equals(str.trim());
		}
	}

	public class AllBrandAdapter extends BaseAdapter {

		private List<OwnBuyBrands> ownBuyBrands;
		private Context context;
		private ViewHolder holder;

		/**
		 * Resets the activity's alphaIndexer, sections and letterArr and pushes new letters to the
		 * side bar. For example, initials A, A, B, D, D give alphaIndexer {A:0, B:2, D:3},
		 * sections [A, null, B, D, null], and side letters A, B, D.
		 */
		public AllBrandAdapter(Context context, List<OwnBuyBrands> ownBuyBrands2) {
			this.ownBuyBrands = ownBuyBrands2;
			this.context = context;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[ownBuyBrands2.size()];
			letterArr = new ArrayList<String>();
			for (int i = 0; i < ownBuyBrands2.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = ownBuyBrands2.get(i).nameSort;
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? ownBuyBrands2.get(i - 1).nameSort : " ";
				if (!previewStr.equals(currentStr)) {
					String name = ownBuyBrands2.get(i).nameSort;
					alphaIndexer.put(name, i);
					sections[i] = name;
					letterArr.add(name);
				}
			}
			String[] temp = new String[letterArr.size()];
			for (int i = 0; i < letterArr.size(); i++) {
				temp[i] = letterArr.get(i);
			}
			sl_letter.setSideList(temp);

		}

		@Override
		public int getCount() {
			return ownBuyBrands.size();
		}

		@Override
		public Object getItem(int position) {
			return ownBuyBrands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses row views through the tag holder. A letter header shows only on the first
			// brand of each letter, by the same rule as the constructor, so headers line up with
			// the side bar's jump positions.
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.item_all_brand, null);
				holder = new ViewHolder();

				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv_checked_child);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OwnBuyBrands brandEntity = ownBuyBrands.get(position);

			holder.name.setText(brandEntity.name);
			String currentStr = brandEntity.nameSort;
			String previewStr = (position - 1) >= 0 ? ownBuyBrands.get(position - 1).nameSort : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			// The check mark follows isSelect, which the recommend grid's callbacks also change.
			if (brandEntity.isSelect) {
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			ImageView imageView;
			TextView name;
		}

	}

	/************************* 显示出首字母 ***************************/
	private class LetterListViewListener implements OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters missing from the index are ignored. Otherwise the list jumps to where that
			// letter's group starts and the letter shows in the overlay; removing the old callback
			// before posting a new 1500 ms hide keeps the overlay up while the finger slides.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				lv_brand.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				// 延迟一段时间后 overlay 窗口消失
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	/**
	 * Runs on the looper of handler rather than on a thread of its own.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the previous overlay before adding a new one. The new overlay is a content-sized
	 * translucent application window that takes neither focus nor touches, so the list below stays
	 * usable; it starts invisible.
	 */
	private void initOverlay() {
		if (overlay != null) {
			getWindowManager().removeView(overlay);
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(R.layout.all_brand_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		windowManager.addView(overlay, lp);
	}

	/**
	 * Serves the fixed fragment list. Returning POSITION_NONE makes the pager treat every page as
	 * changed whenever notifyDataSetChanged is called.
	 */
	public class FragAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;
		FragmentManager fm;

		public FragAdapter(FragmentManager fm, List<Fragment> mFragments) {
			super(fm);
			this.fm = fm;
			fragments = mFragments;
		}

		@Override
		public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
			super.destroyItem(paramViewGroup, paramInt, paramObject);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int paramInt) {
			return fragments.get(paramInt);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter returns the fragment the FragmentManager already holds for this
			// slot, or creates one through getItem. When the slot's update flag is set, that
			// fragment is removed and the list's fragment is added under the same tag, and then
			// the flag is cleared.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			String fragmentTag = fragment.getTag();
			// The position modulo the flag count keeps the index within the two flags.
			if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(fragment);
				fragment = fragments.get(position % fragmentsUpdateFlag.length);
				ft.add(container.getId(), fragment, fragmentTag);
				ft.attach(fragment);
				ft.commit();
				fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
			}

			return fragment;
		}
	}


	//SearchResultProductFragment的ProductList一开始加载
	@Override
	public void fromProductFragment(int datatype, Object obj) {
		// Codes from the product fragment: 0 opens the filter drawer; 1 is a full result that
		// rebuilds the brand state; 2 is a new brand list shown as selected brands; 3 is a result
		// after filtering, which shows hints and rebuilds the full brand list from the list
		// already held; 4 only shows hints. obj must be the type each code expects, or the cast
		// throws.
		switch (datatype) {
			// 配件搜索
			case 0:
				showPartOption();
				break;
			case 1:
				searchResult = (SearchPartsByConditions) obj;
				processFilterByResult();
				break;
			case 2:
				ownBuyBrandsList_all = (ArrayList<OwnBuyBrands>) obj;
				resetAdapter(ownBuyBrandsList_all);
				break;
			// 点后过滤
			case 3:
				searchResult = (SearchPartsByConditions) obj;
				processHint(searchResult);
				clearBrandData();
				prepareAllBrandData(ownBuyBrandsList_all);
				break;
				// 筛选之后的纠错提示
			case 4:
				searchResult = (SearchPartsByConditions) obj;
				processHint(searchResult);
				break;
			default:
				break;
		}

	}

	
	//加载购物车
	private void requestShoppingCarCount() {
		ShoppingCarGetTypeNumRequestFilter searchRequestFilter = new ShoppingCarGetTypeNumRequestFilter(this);

		if (getLoginStatus()){
			searchRequestFilter.isNeedEncrypt = true;
			searchRequestFilter.isNeedLoaddingLayout = false;
			searchRequestFilter.isTransparence = false;
			searchRequestFilter.offerErrorParams(rootView);
			searchRequestFilter.setDebug(false);
			searchRequestFilter.upLoaddingJson(searchRequestFilter.requestBean);
			searchRequestFilter.sendRequest(new AccessResultFromFilter<ShoppingCarGetTypeNum>() {
				@Override
				public void onSuccess(ShoppingCarGetTypeNum result) {
					switch (Integer.valueOf(result.respCode)) {
						case 0:
							if (result.goodsTypeNum != null) {
								ll_count.setVisibility(View.VISIBLE);
								bv_count.setText(result.goodsTypeNum);
							}
							break;
						default:
							ll_count.setVisibility(View.VISIBLE);
							bv_count.setText("0");
							break;
					}
				}

				@Override
				public void onFailed(View errorLayout, RequestError serverError, int failedType) {
					ll_count.setVisibility(View.VISIBLE);
					bv_count.setText("0");
				}
			});
		}else {
			bv_count.setText("0");
		}
	}


	// 删除键事件计数
	private int num = 0;

	/**
	 * Each press of the delete key reaches onKey twice, once for key down and once for key up, so
	 * only odd counts delete. For example, down gives num 1 and removes the last character, up
	 * gives num 2 and is ignored. Returning true consumes the event, so the field's own delete
	 * does not remove a second character. The counter is shared by both price fields, and since
	 * each press adds two, the parity holds across them.
	 */
	public void editTextDelete(final EditText et) {
		et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean keyFlag = false;
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					num++;

					if (num % 2 != 0) {
						String s = et.getText().toString();
						if (TextUtils.isEmpty(s)) {
							keyFlag = true;
						} else {
							// Drops the last character and puts the cursor at the end, wherever it
							// was before.
							et.setText("" + s.substring(0, s.length() - 1));
							et.setSelection(et.getText().length());
							keyFlag = true;
						}
					} else {
						keyFlag = true;
					}
				}
				return keyFlag;
			}
		});
	}

	/**
	 * Order matters: the brand list is taken from the result, then the intent car style is cached,
	 * and then the intent brand and the brand passed in from GoodsListActivity are marked. These
	 * marks must be in place before the grid adapter is built over the first nine brands so that
	 * they show.
	 */
	public void processFilterByResult() {

		// 品牌选择
		ownBuyBrandsList_all = (ArrayList<OwnBuyBrands>) searchResult.ownBuyBrands;
		processIntentCarStyle(searchResult);
		// 选定意图的品牌
		processIntentBrand(searchResult);
		// 从油品跳转的
		if (filterBrandId != null) {
			processIntentBrandAuto(filterBrandId);
		}
		initPartFilterData();
		// 选出前九个品牌
		ArrayList<OwnBuyBrands> children = (ArrayList<OwnBuyBrands>) chooseNineBrandFromAll(ownBuyBrandsList_all);
		//头布局添加下拉框加载
		resultRecommendAdapteradapter = new SearchResultRecommendAdapter(SearchResultActivity.this, children, new addAndSubCallbackInterface() {

			// 删除一个品牌
			@Override
			public void subCallback(OwnBuyBrands ownBuyBrands) {
				for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
					if (brandEntity.id.equals(ownBuyBrands.id)) {
						brandEntity.isSelect = false;
					}
				}
				for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
				}
				// 删除brand的id
				filterBrandId = null;
				resultRecommendAdapteradapter.notifyDataSetChanged();

			}

			// 增加一个品牌
			@Override
			public void addCallback(OwnBuyBrands ownBuyBrands) {
				// Adding is checked before marking. For example, with 4 selected the brand becomes
				// the fifth; with 5 selected it stays unselected and a toast explains the limit.
				if (isCanAddBrand(ownBuyBrandsList_all)) {
					for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
						if (brandEntity.id.equals(ownBuyBrands.id)) {
							brandEntity.isSelect = true;
						}
					}
				}else{
					for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
						if (brandEntity.id.equals(ownBuyBrands.id)) {
							brandEntity.isSelect = false;
						}
					}
					CustomAlarmView.showToast(getApplicationContext(), "太多了，最多只能选取5个品牌哦");
				}

				for (OwnBuyBrands brandEntity : ownBuyBrandsList_all) {
				}
				resultRecommendAdapteradapter.notifyDataSetChanged();

			}
		});

		gv_recomment.setAdapter(resultRecommendAdapteradapter);
	
	}

}
