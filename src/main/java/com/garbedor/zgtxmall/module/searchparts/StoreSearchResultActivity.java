/*
 * Shows a paged list of one store's goods that match a keyword, with overall, sales, price and
 * quality-goods sort and filter controls. onCreate reads the launch extras, binds the views, wires
 * the listeners and the adapter, then asks for page 1. Every search goes through
 * processSearchByNet, which builds a request from mSearchKeyword, mSearchStoreId, the mOrderby and
 * mFilterGoodsType snapshot from collectSearchCondition, and a page number. A page-1 response
 * replaces allGoodsList and may replace the store type, while later pages append to it. pageNumInt
 * and isBottom are shared by the sort clicks, the pull-up gesture and the last-item listener, and
 * empty or failed load-more pages step pageNumInt back.
 */
package com.garbedor.zgtxmall.module.searchparts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.StoreSearchResultAdapter;
import com.garbedor.zgtxmall.common.util.DensityUtil;
import com.garbedor.zgtxmall.common.util.KeyWordUtils;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.MyOnClickListener;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.view.shoppingdetail.BadgeView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsBusinessActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.StoreResponseEntity;
import com.garbedor.zgtxmall.network.requestfilter.StoreGoodListRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pull-up refresh listener for paging, as the click listener for the more button, the
 * input field, the tips text and the popup row, and as the checked-change listener for the two
 * sort radio buttons.
 */
public class StoreSearchResultActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnClickListener,
        OnCheckedChangeListener {
    /**
     * Extra keys used by both open methods, and read again from the data returned to
     * onActivityResult.
     */
    private static final String SEARCH_STORE_ID = "search_store_id";
    private static final String SEARCH_STORE_NAME = "search_store_name";
    private static final String SEARCH_STORE_TYPE = "search_store_type";
    private static final String SEARCH_STORE_KEYWORD = "search_store_keyword";
    private static final String TAG = "StoreSearchResultActivity";
    /**
     * Store type values compared with mSearchStoreType. FACTORY_STORE's "1" is also reused as the
     * mFilterGoodsType value sent as filterGoodsSource.
     */
    public static final String FACTORY_STORE = "1";
    public static final String ORDINARY_STORE = "2";
    private String mSearchStoreId;
    private String mSearchStoreType;
    private String mSearchStoreName;
    /**
     * Page number of the last request, counting from 1. It is raised before a load-more request
     * and lowered again when that page comes back empty or fails, so the next attempt asks for the
     * same page. Example: page 2 is shown, a pull-up makes it 3, an empty reply brings it back to
     * 2.
     */
    private int pageNumInt = 0;
    private PopupWindow shoppingCarWindow;
    /**
     * Sent as pageSize. The last-item listener only loads more once the adapter holds at least
     * this many rows.
     */
    private final int PAGE_SIZE = 15;
    /**
     * Set true when a load-more or null reply has no goods. It stops the last-item listener from
     * loading until the next request resets it to false.
     */
    private boolean isBottom = false;
    /**
     * input 输入框内容
     */
    private TextView et_input;
    /**
     * 更多按钮
     */
    protected ImageView goodsMore;
    /**
     * A null or empty keyword makes every search stop at a toast. It is replaced from the launch
     * intent and from onActivityResult.
     */
    private String mSearchKeyword = "";
    /**
     * Rows handed to the adapter in processUI. A page-1 success clears and refills it, later pages
     * append, and each change is followed by notifyDataSetChanged.
     */
    private List<StoreResponseEntity.StoreGoodInfo> allGoodsList;
    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    private StoreSearchResultAdapter searchResultAdapter;
    /**
     * Sent as orderBy: "0" by default and for overall sort, "6" for sales first, and "3" and "4"
     * alternating on price clicks.
     */
    private String mOrderby = "0";
    /**
     * Sent as filterGoodsSource: "1" for factory or unknown store types, "" for ordinary stores
     * until the quality filter is turned on.
     */
    private String mFilterGoodsType = "1";
    /**
     * Store block from the latest success that had one. Factory item clicks read distributorNum
     * from it.
     */
    private StoreResponseEntity.StoreEnquiry mStoreEnquiry;
    private LinearLayout ll_noresult;
    private TextView tv_alarm;
    private TextView tv_cover;
    private ImageView iv_shoppingcar;
    private BadgeView bv_count;
    private ImageView iv_back;
    private RelativeLayout rootView;
    // 用于删除搜索文本
    private Button mBtnClearSearchText;
    // 用于删除搜索文本时的父控件
    private LinearLayout mLayoutClearSearchText;

    private RadioGroup rgTopSecondMenu;
    private RadioButton rb_overall_sort, rb_sales_first;
    private LinearLayout ll_price_sort, ll_quality_goods;
    private TextView tv_price_sort, tv_quality_goods;
    private ImageView iv_price_sort, iv_quality_goods;
    private TextView tips_tv;
    private View rgTopFirstMenuLine;
    /**
     * Main-thread handler used to delay onRefreshComplete after a failed request.
     */
    private Handler mHandler = new Handler();

    /**
     * Picks the next price order: false sends "3", true sends "4". resetPriceView sets it back to
     * false.
     */
    private boolean lastIsPricebtSelf = false;// 双向排序记忆
    /**
     * Whether the quality-goods filter is on. It is flipped after each click on that button.
     */
    private boolean lastQuality_goods = false;// 正品商品相反状态

    /**
     * Stays true until the first page-1 success that carries a store block. That success re-runs
     * setFirstMenuAndFilter with the server's store type. onResume also reads this flag.
     */
    private boolean firstStroeInfo = true;

    // 记录登录状态，登录后重新搜索
    private boolean recordState = false;

    private final String tips_1 = "为您显示的是正品商品，是否搜索商城商品";
    private final String tips_2 = "为您显示的是商城商品，是否搜索正品商品";

    /**
     * 打开搜索页面(弃)
     *
     * @param context         当前环境
     * @param searchStoreId   进入商家的ID
     * @param searchStoreName 进入商家的名称
     * @param searchStoreType 商家类型： 1：厂家，2：普通商家
     */
    @Deprecated
    public static void openSearchActivity(Context context, String searchStoreId, String searchStoreName,
                                          String searchStoreType) {
        // No keyword extra is put, so getDataFromOtherComponent reads null and the first search
        // stops at the keyword toast.
        Intent openSearchActivityintent = new Intent(context, StoreSearchResultActivity.class);
        openSearchActivityintent.putExtra(SEARCH_STORE_ID, searchStoreId);
        openSearchActivityintent.putExtra(SEARCH_STORE_NAME, searchStoreName);
        openSearchActivityintent.putExtra(SEARCH_STORE_TYPE, searchStoreType);
        context.startActivity(openSearchActivityintent);
    }
    /**
     * 带着搜索关键字打开搜索页面
     *
     * @param context         当前环境
     * @param searchStoreId   进入商家的ID
     * @param searchStoreName 进入商家的名称
     * @param searchStoreType 商家类型： 1：厂家，2：普通商家
     */
    public static void openSearchActivityWithKeyWord(Context context, String searchStoreId, String searchStoreName,
                                                     String searchStoreType, String keywod) {
        // The keyword must be non-empty for the search started in onCreate to be sent.
        Intent openSearchActivityintent = new Intent(context, StoreSearchResultActivity.class);
        openSearchActivityintent.putExtra(SEARCH_STORE_ID, searchStoreId);
        openSearchActivityintent.putExtra(SEARCH_STORE_NAME, searchStoreName);
        openSearchActivityintent.putExtra(SEARCH_STORE_TYPE, searchStoreType);
        openSearchActivityintent.putExtra(SEARCH_STORE_KEYWORD, keywod);
        context.startActivity(openSearchActivityintent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras must be read before processUI, which passes the store id, list and type to the
        // adapter. Views must be bound before listeners are set on them. Each processUIByNet call
        // resets to page 1 and sends a request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
        et_input.setText(mSearchKeyword);
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // Missing extras come back as null. A null store type falls into the "other" branches,
        // which behave like a factory store for filters and like an ordinary store for item
        // clicks.
        Intent openSearchActivityIntent = getIntent();
        mSearchStoreId = openSearchActivityIntent.getStringExtra(SEARCH_STORE_ID);
        mSearchStoreType = openSearchActivityIntent.getStringExtra(SEARCH_STORE_TYPE);
        mSearchStoreName = openSearchActivityIntent.getStringExtra(SEARCH_STORE_NAME);
        mSearchKeyword = openSearchActivityIntent.getStringExtra(SEARCH_STORE_KEYWORD);

        // Created here so that it exists before processUI hands it to the adapter.
        allGoodsList = new ArrayList<StoreResponseEntity.StoreGoodInfo>();
    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.root_search_store);
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);

        rgTopFirstMenuLine = findViewById(R.id.rgTopFirstMenuLine);
        rgTopSecondMenu = (RadioGroup) findViewById(R.id.rgTopSecondMenu);

        mPTRListView = (PullToRefreshListView) findViewById(R.id.pf_store_list);
        // Inner list view. Item clicks, setSelection and the adapter reset after page 1 all act on
        // it.
        mListView = mPTRListView.getRefreshableView();
        // 只支持上拉加载
        mPTRListView.setMode(Mode.PULL_UP_TO_REFRESH);
        // The (false, true) proxy targets the end (footer) loading layout, and the (true, false)
        // calls below target the start (header).
        mPTRListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPTRListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPTRListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        // 设置下拉区域的图标和文字
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            mPTRListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mPTRListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        mPTRListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        mPTRListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        // 设置刷新监听
        mPTRListView.setOnRefreshListener(this);

        bv_count = (BadgeView) findViewById(R.id.bv_count);

        iv_shoppingcar = (ImageView) findViewById(R.id.iv_shoppingcar);

        tv_alarm = (TextView) findViewById(R.id.tv_alarm);
        ll_noresult = (LinearLayout) findViewById(R.id.ll_noresult);
        tv_cover = (TextView) findViewById(R.id.tv_cover);

        iv_back = (ImageView) findViewById(R.id.ivBack);

        goodsMore = (ImageView) findViewById(R.id.goodsMore);
        et_input = (TextView) findViewById(R.id.et_input);
        tips_tv = (TextView) findViewById(R.id.tips_tv);

        rb_overall_sort = (RadioButton) findViewById(R.id.rb_overall_sort);
        rb_sales_first = (RadioButton) findViewById(R.id.rb_sales_first);

        ll_price_sort = (LinearLayout) findViewById(R.id.ll_price_sort);
        tv_price_sort = (TextView) findViewById(R.id.tv_price_sort);
        iv_price_sort = (ImageView) findViewById(R.id.iv_price_sort);

        ll_quality_goods = (LinearLayout) findViewById(R.id.ll_quality_goods);
        tv_quality_goods = (TextView) findViewById(R.id.tv_quality_goods);
        iv_quality_goods = (ImageView) findViewById(R.id.iv_quality_goods);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // isBottom is cleared so a manual pull can retry even after the end was reached. The page
        // is raised before sending, so with page 1 shown this asks for page 2.
        isBottom = false;
        processSearchByNet(++pageNumInt);
    }

    @Override
    public void processUI() {
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sets the shared Constants.searchResultCancelFresh flag before finishing, as the
                // back key does in onKeyDown.
                Constants.searchResultCancelFresh = true;
                finish();
            }
        });

        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobUtil.MobStatistics(StoreSearchResultActivity.this, 0, "shop_search_commodity_click", 0);
                // A null row is ignored. The store type picks the target screen.
                StoreResponseEntity.StoreGoodInfo searchGood = (StoreResponseEntity.StoreGoodInfo) parent
                        .getItemAtPosition(position);
                if (searchGood != null) {
                    // 如果为厂家
                    if (TextUtils.equals(mSearchStoreType, FACTORY_STORE)) {
                        Intent goodsBusinessIntent = new Intent(StoreSearchResultActivity.this,
                                GoodsBusinessActivity.class);
                        // 常年往来分销商
                        if (mStoreEnquiry != null && !TextUtils.isEmpty(mStoreEnquiry.distributorNum)) {
                            goodsBusinessIntent.putExtra("goodsDealersNum", mStoreEnquiry.distributorNum);
                        } else {
                            goodsBusinessIntent.putExtra("goodsDealersNum", " ");
                        }
                        // 商品主图
                        goodsBusinessIntent.putExtra("mainPicUrl", searchGood.picture);
                        // 商品名称
                        goodsBusinessIntent.putExtra("goodsName", searchGood.goodsName);
                        // 商品型号
                        if (TextUtils.isEmpty(searchGood.goodsModel)) {
                            goodsBusinessIntent.putExtra("goodsModle", " ");
                        } else {
                            goodsBusinessIntent.putExtra("goodsModle", searchGood.goodsModel);
                        }
                        // 经销商ID
                        goodsBusinessIntent.putExtra("distributorId", searchGood.distributorId);
                        // 商品价格
                        goodsBusinessIntent.putExtra("goodPrice", searchGood.price);
                        // 商品skuID
                        goodsBusinessIntent.putExtra("goodsSkuId", searchGood.goodsSkuId);
                        goodsBusinessIntent.putExtra("goodsType", searchGood.goodsType);
                        startActivity(goodsBusinessIntent);
                    }
                    // 普通商家
                    else if (TextUtils.equals(mSearchStoreType, ORDINARY_STORE)) {
                        Intent goodsDetailIntent = new Intent(StoreSearchResultActivity.this, GoodsDetailsActivity.class);
                        goodsDetailIntent.putExtra("goodsId", searchGood.goodsSkuId);
                        goodsDetailIntent.putExtra("distributorId", searchGood.distributorId);
                        startActivity(goodsDetailIntent);
                    } else {
                        Intent goodsDetailIntent = new Intent(StoreSearchResultActivity.this, GoodsDetailsActivity.class);
                        goodsDetailIntent.putExtra("goodsId", searchGood.goodsSkuId);
                        goodsDetailIntent.putExtra("distributorId", searchGood.distributorId);
                        startActivity(goodsDetailIntent);
                    }

                }

            }
        });

        mPTRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // size is the last row index. Example: 15 rows, first visible 8, last visible 14
                // gives size 14, and 14 >= 13 passes. The child index is 14 - 8 = 6, capped at
                // childCount - 1. If that child's bottom is within the list's bottom, a 15-row
                // list that has not hit the end moves from page 1 to 2.
                if (searchResultAdapter != null) {
                    int size = searchResultAdapter.getCount() - 1;
                    // 第一个可见位置
                    int firstVisibleItemPosition = ((ListView) mPTRListView.getRefreshableView())
                            .getFirstVisiblePosition();
                    // 最后一个可见位置
                    int lastVisibleItemPositon = ((ListView) mPTRListView.getRefreshableView())
                            .getLastVisiblePosition();
                    if (lastVisibleItemPositon >= size - 1) {
                        final int lastVisiblePosition = lastVisibleItemPositon - firstVisibleItemPosition;
                        int lastVisiblePositionY = Math.min(lastVisiblePosition,
                                ((ListView) mPTRListView.getRefreshableView()).getChildCount() - 1);
                        View lastVisibleChild = ((ListView) mPTRListView.getRefreshableView())
                                .getChildAt(lastVisiblePositionY);
                        if (lastVisibleChild != null
                                && lastVisibleChild.getBottom() <= ((ListView) mPTRListView.getRefreshableView())
                                .getBottom()) {
                            // A first page with fewer than PAGE_SIZE rows never auto-loads more.
                            // Only a pull-up can then ask for the next page.
                            if (searchResultAdapter.getCount() >= PAGE_SIZE && !isBottom) {
                                pageNumInt += 1;
                                processSearchByNet(pageNumInt);
                            }
                        }
                    }
                }
            }
        });

        mPTRListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling the pull gesture is disabled, so reaching the end by momentum
                // does not start the pull-up loader. Idle restores pull-up.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        mPTRListView.setMode(Mode.MANUAL_REFRESH_ONLY);
                        break;
                    case SCROLL_STATE_IDLE:
                        mPTRListView.setMode(Mode.PULL_UP_TO_REFRESH);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // 创建搜索结果adapter
        searchResultAdapter = new StoreSearchResultAdapter(this, mSearchStoreId, allGoodsList, iv_shoppingcar,
                rootView, new StoreSearchResultAdapter.AddShoppingCarInterface() {

            @Override
            public void addSuccess(String number) {
                // 更新购物车角标
                bv_count.setText(number);
                MobUtil.MobStatistics(StoreSearchResultActivity.this, 0,
                        "shop_search_joinCart_click", 0);
            }
        });

        mPTRListView.setAdapter(searchResultAdapter);
        // 设置商家类型
        searchResultAdapter.setStoreType(mSearchStoreType);
        // 设置购物车点击
        processGoShoppingcar();
        // 设置一级筛选
        setFirstMenuAndFilter();
        // 设置监听
        goodsMore.setOnClickListener(this);
        et_input.setOnClickListener(this);
        tips_tv.setOnClickListener(this);

        // 正品商品筛选
        ll_quality_goods.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Turning the filter on sends "1", and turning it off sends "". Both restart from
                // page 1. The flag flips only after the request is sent.
                if (!lastQuality_goods) {
                    v.setSelected(true);
                    tv_quality_goods.setSelected(true);
                    tv_quality_goods.setTextColor(ToolBox.getColor(R.color.zg_green));
                    iv_quality_goods.setVisibility(View.VISIBLE);
                    pageNumInt = 1;
                    mFilterGoodsType = FACTORY_STORE;
                    processSearchByNet(pageNumInt);
                } else {
                    v.setSelected(false);
                    tv_quality_goods.setSelected(false);
                    tv_quality_goods.setTextColor(ToolBox.getColor(R.color.text_grey_9));

                    iv_quality_goods.setVisibility(View.GONE);
                    pageNumInt = 1;
                    mFilterGoodsType = "";
                    processSearchByNet(pageNumInt);
                }
                lastQuality_goods = !lastQuality_goods;
            }
        });

        // 价格双向排序
        ll_price_sort.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every price click marks the price button and clears the radio group. The cleared
                // radio reports isChecked false, which onCheckedChanged ignores.
                v.setSelected(true);
                tv_price_sort.setSelected(true);
                tv_price_sort.setTextColor(ToolBox.getColor(R.color.zg_green));
                rgTopSecondMenu.clearCheck();

                // Price order alternates: the first click sends "3" with one arrow icon, the next
                // sends "4" with the other, and so on until resetPriceView.
                if (!lastIsPricebtSelf) {
                    iv_price_sort.setImageResource(R.drawable.price_choose_sheng);
                    mOrderby = "3";
                    pageNumInt = 1;
                    // Factory stores always have the filter forced to "1". Other types keep their
                    // current filter.
                    if (TextUtils.equals(mSearchStoreType, FACTORY_STORE)) {
                        mFilterGoodsType = FACTORY_STORE;
                    }
                    processSearchByNet(pageNumInt);
                } else {
                    iv_price_sort.setImageResource(R.drawable.price_choose_jiang);
                    mOrderby = "4";
                    pageNumInt = 1;
                    if (TextUtils.equals(mSearchStoreType, FACTORY_STORE)) {
                        mFilterGoodsType = FACTORY_STORE;
                    }
                    processSearchByNet(pageNumInt);
                }
                // Flipped after the request so the next click sends the other order.
                lastIsPricebtSelf = !lastIsPricebtSelf;

            }
        });

        // Both radios share onCheckedChanged, which switches on the view id.
        rb_overall_sort.setOnCheckedChangeListener(this);
        rb_sales_first.setOnCheckedChangeListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The por_all_view id belongs to the popup row that showMoreWindow registers with this
        // listener.
        if (v.getId() == R.id.goodsMore) {
            MobUtil.MobStatistics(this, 0, "shop_search_More_click", 0);
            showMoreWindow();
        } else if (v.getId() == R.id.por_all_view) {
            // Dismisses the popup, sets three Constants flags, then opens HomeActivity.
            shoppingCarWindow.dismiss();
            Intent toHomeIntent = new Intent(StoreSearchResultActivity.this, HomeActivity.class);
            Constants.QuitLoginToHome = true;
            Constants.ForceToHome = true;
            Constants.judgeToHomeFragment = 1;
            startActivity(toHomeIntent);

            // 跳转到商品搜索页
        } else if (v.getId() == R.id.et_input) {
            // Request code 501 is matched in onActivityResult, which re-runs the search with the
            // returned keyword and store.
            StoreSearchPageActivity.openSearchActivityFromResult(this, mSearchStoreId, mSearchStoreName,
                    mSearchStoreType, mSearchKeyword, 501);
        } else if (v.getId() == R.id.tips_tv) {
        }
    }

    private void showMoreWindow() {
        // The popup view is inflated on every call, and its collection entry is hidden.
        View moreView = LayoutInflater.from(this).inflate(R.layout.store_more_popwindow, null);
        moreView.findViewById(R.id.goCollection).setVisibility(View.GONE);
        moreView.findViewById(R.id.goCollection).setVisibility(View.GONE);
        LinearLayout por_all_view = (LinearLayout) moreView.findViewById(R.id.por_all_view);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) por_all_view.getLayoutParams();
        // The single row is fixed at 55dp, converted to pixels by DensityUtil.
        linearParams.height = DensityUtil.dip2px(this, 55);
        por_all_view.setLayoutParams(linearParams);
        por_all_view.setBackgroundResource(R.drawable.more_popwindow_bg_n_one);
        por_all_view.setOnClickListener(this);
        // A new focusable window replaces the field on each call.
        shoppingCarWindow = new PopupWindow(moreView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        if (shoppingCarWindow.isShowing()) {
            shoppingCarWindow.dismiss();
        }
        // The transparent background is set together with outside-touchable, touchable and
        // focusable.
        shoppingCarWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        shoppingCarWindow.setOutsideTouchable(true);
        shoppingCarWindow.setTouchable(true);
        shoppingCarWindow.setFocusable(true);
        PopupWindow shoppingCarWindow2 = shoppingCarWindow;
        View anchor = goodsMore;
        // The popup is anchored under the more button and shifted right by half its width.
        // Example: a 48px button gives a 24px offset.
        int xoff = goodsMore.getWidth() / 2;
        if (!(shoppingCarWindow2 instanceof PopupWindow)) {
            shoppingCarWindow2.showAsDropDown(anchor, xoff, 0);
        } else {
            // The window is shown through VdsAgent.showAsDropDown with the same anchor and
            // offsets.
            VdsAgent.showAsDropDown((PopupWindow) shoppingCarWindow2, anchor, xoff, 0);
        }
    }
    /**
     * 一级筛选（正品筛选和筛选按钮）
     */
    private void setFirstMenuAndFilter() {
        // Hides tips_tv. Factory and unknown types send "1" and hide the quality button. Ordinary
        // stores send "" and show it. Called during setup and once more after the first store info
        // arrives.
        tips_tv.setVisibility(View.GONE);
        if (TextUtils.equals(mSearchStoreType, FACTORY_STORE)) {
            mFilterGoodsType = "1";
            ll_quality_goods.setVisibility(View.GONE);
        } else if (TextUtils.equals(mSearchStoreType, ORDINARY_STORE)) {
            mFilterGoodsType = "";
            ll_quality_goods.setVisibility(View.VISIBLE);
        } else {
            mFilterGoodsType = "1";
            ll_quality_goods.setVisibility(View.GONE);
        }
    }

    private void processGoShoppingcar() {
        iv_shoppingcar.setOnClickListener(new MyOnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The check from MyOnClickListener must pass first. Logged-in users open the cart.
                // Others get a toast and the login screen, and onResume re-searches after they log
                // in.
                if (check(StoreSearchResultActivity.this, true)) {
                    if (ToolBox.getLoginStatus()) {
                        MobUtil.MobStatistics(StoreSearchResultActivity.this, 0,
                                "shop_search_ShoppingCart_click", 0);
                        Intent intent = new Intent(StoreSearchResultActivity.this, ShoppingCartActivity.class);
                        startActivity(intent);
                    } else {
                        CustomAlarmView.showToast(StoreSearchResultActivity.this, "请先登录");
                        startActivity(new Intent(StoreSearchResultActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    @Override
    public void processUIByNet() {
        // Always restarts from page 1. Later pages come only from pull-up and the last-item
        // listener.
        pageNumInt = 1;
        processSearchByNet(pageNumInt);
    }

    /**
     * An empty argument shows the default no-result message. The list and the cover text are
     * hidden.
     */
    private void showNoResult(String putStr) {
        // 此时移除别的布局显示无结果的布局
        if (TextUtils.isEmpty(putStr)) {
            tv_alarm.setText("没有找到相关的商品，请您更改条件重新搜索");
        } else {
            tv_alarm.setText(putStr);
        }
        ll_noresult.setVisibility(View.VISIBLE);
        mPTRListView.setVisibility(View.GONE);
        tv_cover.setVisibility(View.GONE);
    }

    /**
     * Uses the same empty layout as showNoResult, with a network message.
     */
    private void showNoNetPage() {
        tv_alarm.setText("网络不佳，请重试");
        ll_noresult.setVisibility(View.VISIBLE);
        mPTRListView.setVisibility(View.GONE);
        tv_cover.setVisibility(View.GONE);
    }

    /**
     * Shows the list again but does not change tv_cover.
     */
    private void hideNoResult() {
        ll_noresult.setVisibility(View.GONE);
        mPTRListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard first. The back button and the back key both finish through
        // here.
        KeyWordUtils.hideSoftKeyBoard(StoreSearchResultActivity.this);
        super.finish();
    }

    /**
     * pageNum is final so the callbacks compare against the page this request asked for, while
     * pageNumInt may already have moved.
     */
    private void processSearchByNet(final int pageNum) {

        // Without a keyword nothing is sent and pageNumInt keeps whatever value the caller set.
        if (TextUtils.isEmpty(mSearchKeyword)) {
            Toast toast = Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
            return;
        } else {
            // Every request that is sent clears isBottom.
            isBottom = false;
            Log.d("BBB", "正在加载第" + pageNum + "页数据---------");
            // 构建请求
            StoreGoodListRequestFilter storeGoodListRequestFilter = new StoreGoodListRequestFilter(this);
            // The token is sent only when the user is logged in.
            if (ToolBox.getLoginStatus()) {
                storeGoodListRequestFilter.isNeedTokenId = true;
            } else {
                storeGoodListRequestFilter.isNeedTokenId = false;
            }

            StoreSearchConditionEntity storeEntity = collectSearchCondition();

            // The keyword is trimmed, and page number and size are sent as strings. Example: page
            // 3 of 15 sends "3" and "15".
            storeGoodListRequestFilter.storeGoodListRequestBean.paras.goodsName = mSearchKeyword.trim();
            storeGoodListRequestFilter.storeGoodListRequestBean.paras.storeId = mSearchStoreId;
            storeGoodListRequestFilter.storeGoodListRequestBean.paras.orderBy = storeEntity.getOrderBy();
            storeGoodListRequestFilter.storeGoodListRequestBean.paras.filterGoodsSource = storeEntity
                    .getFilterGoodsType();
            storeGoodListRequestFilter.storeGoodListRequestBean.paras.pageNo = "" + pageNum;
            storeGoodListRequestFilter.storeGoodListRequestBean.paras.pageSize = "" + PAGE_SIZE;

            // No encryption, and a transparent loading layout. Error views are placed in rootView.
            storeGoodListRequestFilter.isNeedEncrypt = false;
            storeGoodListRequestFilter.isNeedLoaddingLayout = true;
            storeGoodListRequestFilter.isTransparence = true;

            storeGoodListRequestFilter.offerErrorParams(rootView);
            storeGoodListRequestFilter.setDebug(false);
            // The request bean must be uploaded before sendRequest.
            storeGoodListRequestFilter.upLoaddingJson(storeGoodListRequestFilter.storeGoodListRequestBean);
            Log.d("BBB", "准备发送------");
            storeGoodListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<StoreResponseEntity>() {

                @Override
                public void onSuccess(StoreResponseEntity result) {
                    // The refresh indicator is stopped first. Then there are three branches: a
                    // null result, a load-more page (pageNum above 1), and page 1.
                    mPTRListView.onRefreshComplete();
                    StoreResponseEntity.StoreEnquiry storeEnquiry = null;
                    // 返回结果为空的时候
                    if (result == null) {
                        if (pageNum > 1) {
                            pageNumInt--;
                        }
                        Toast toast = Toast.makeText(StoreSearchResultActivity.this, "没有更多数据", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }
                        // 显示空布局
                        showNoResult("");
                        isBottom = true;
                    } else if (pageNum > 1) {
                        // 加载更多
                        switch (Integer.parseInt(result.respCode)) {
                            case 0:
                                // A missing store block on a load-more page is handled like the
                                // end of the data.
                                if (result.store == null) {
                                    if (pageNum > 1) {
                                        pageNumInt--;
                                    }
                                    Toast toast = Toast.makeText(StoreSearchResultActivity.this, "没有更多数据",
                                            Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast((Toast) toast);
                                    }
                                    isBottom = true;
                                    break;
                                }
                                storeEnquiry = result.store;
                                mStoreEnquiry = storeEnquiry;
                                if (!TextUtils.isEmpty(mStoreEnquiry.storeName)) {
                                    // The store name from the server replaces the one passed on to
                                    // the keyword page.
                                    mSearchStoreName = mStoreEnquiry.storeName;
                                }

                                if (storeEnquiry.goodsList != null && storeEnquiry.goodsList.size() > 0) {
                                    allGoodsList.addAll(storeEnquiry.goodsList);
                                    searchResultAdapter.notifyDataSetChanged();
                                    ((ListView) mPTRListView.getRefreshableView())
                                            .smoothScrollBy(
                                                    getResources().getDimensionPixelOffset(
                                                            R.dimen.y200), 1000);
                                } else {
                                    // An empty goods list on a load-more page marks the end.
                                    // Example: page 3 returns nothing, pageNumInt goes back to 2
                                    // and isBottom is set.
                                    pageNumInt--;
                                    Toast toast = Toast.makeText(StoreSearchResultActivity.this, "没有更多数据",
                                            Toast.LENGTH_SHORT);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast((Toast) toast);
                                    }
                                    isBottom = true;
                                }
                                break;
                            default:
                                // Any code other than 0 on a load-more page also steps back, shows
                                // a toast and marks the end.
                                pageNumInt--;
                                Toast toast = Toast.makeText(StoreSearchResultActivity.this, "没有更多数据",
                                        Toast.LENGTH_SHORT);
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast((Toast) toast);
                                }
                                isBottom = true;
                                mPTRListView.onRefreshComplete();
                                break;
                        }
                    } else {
                        // 第一页
                        switch (Integer.parseInt(result.respCode)) {
                            case 0:
                                // 判断商品实体是否为空
                                if (result == null) {
                                    // 显示没有数据
                                    showNoResult("");
                                } else {
                                    storeEnquiry = result.store;
                                    if (storeEnquiry == null) {
                                        // 显示没有数据
                                        showNoResult("");
                                    } else {
                                        // 隐藏没有数据
                                        hideNoResult();
                                    }

                                }

                                // The store fields only overwrite local state when they are
                                // non-empty.
                                if (storeEnquiry != null) {
                                    mStoreEnquiry = storeEnquiry;
                                    Log.d("BBB", "onSuccess result-----RefreshRequest");
                                    if (!TextUtils.isEmpty(mStoreEnquiry.storeName)) {
                                        mSearchStoreName = mStoreEnquiry.storeName;
                                    }
                                    if (!TextUtils.isEmpty(mStoreEnquiry.storeType)) {
                                        // The server's storeType replaces the intent's type and is
                                        // pushed to the adapter, which changes item-click routing
                                        // and the forced factory filter.
                                        mSearchStoreType = mStoreEnquiry.storeType;
                                        searchResultAdapter.setStoreType(mSearchStoreType);
                                    }

                                    // 设置是否显示充值红包
                                    if (!TextUtils.isEmpty(mStoreEnquiry.isShowRedbag)) {
                                        searchResultAdapter.setStoreIsShowRedbag(mStoreEnquiry.isShowRedbag);
                                    }
                                    // 设置商家ID
                                    if (!TextUtils.isEmpty(mStoreEnquiry.distributorId)) {
                                        searchResultAdapter.setStoreDistributorId(mStoreEnquiry.distributorId);
                                    }

                                    // Runs only on the first store info: the filter menu is
                                    // rebuilt for the server's type and distributorNum goes to the
                                    // adapter. The new filter applies to the next request, not to
                                    // this one.
                                    if (firstStroeInfo) {
                                        setFirstMenuAndFilter();
                                        firstStroeInfo = false;
                                        searchResultAdapter.setDistributorNum(mStoreEnquiry.distributorNum);
                                    }


                                    if (storeEnquiry.goodsList != null && storeEnquiry.goodsList.size() > 0) {
                                        // Page 1 replaces the rows. Setting the adapter again and
                                        // selecting 0 puts the new result at the top.
                                        allGoodsList.clear();
                                        allGoodsList.addAll(storeEnquiry.goodsList);
                                        searchResultAdapter.notifyDataSetChanged();
                                        mListView.setAdapter(searchResultAdapter);
                                        mListView.setSelection(0);
                                    } else {
                                        showNoResult("");
                                    }
                                }
                                break;
                            // Code 1 on page 1 shows the empty layout, whether or not a store
                            // block came back.
                            case 1:
                                mPTRListView.onRefreshComplete();
                                // 无商店
                                if (result.store == null) {
                                    showNoResult("");
                                } else {// 无商品
                                    if (pageNum > 1) {
                                        CustomAlarmView.showToast(StoreSearchResultActivity.this, "已经没有更多喽");
                                        hideNoResult();
                                    } else {
                                        showNoResult("");
                                    }
                                }
                                break;
                        }
                    }

                }

                @Override
                public void onFailed(View errorContentView, RequestError errorInfo, int errorCode) {
                    // The refresh indicator stops 100 ms later through the handler.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mPTRListView.onRefreshComplete();
                        }
                    }, 100);
                    // Reads pageNumInt, not pageNum. On page 1 the no-network page is shown.
                    // Otherwise the page steps back: a failed page 2 returns to 1, so the next
                    // pull-up asks for 2 again.
                    if (pageNumInt <= 1) {
                        showNoNetPage();
                    } else {
                        pageNumInt--;
                        Toast toast = Toast.makeText(StoreSearchResultActivity.this, "网络不佳，请稍后重试",
                                Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }
                    }
                }
            });

        }

    }

    /**
     * Snapshots the current order and filter fields into one object for the request.
     */
    private StoreSearchConditionEntity collectSearchCondition() {
        StoreSearchConditionEntity storeEntity = new StoreSearchConditionEntity();

        // 排序条件
        storeEntity.setOrderBy(mOrderby);

        // 商品过滤条件
        storeEntity.setFilterGoodsType(mFilterGoodsType);

        Log.d("StoreListRequestEntity", "====" + storeEntity.toString());
        return storeEntity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before any store info, a logged-in state is only recorded. After it, the first resume
        // that sees a login not yet recorded re-searches page 1 with a token. A logged-out resume
        // clears recordState so a later login triggers the re-search again.
        boolean hasLoginStatus = ToolBox.getLoginStatus();
        if (firstStroeInfo && hasLoginStatus) {
            recordState = true;
        }
        else if (!recordState && !firstStroeInfo & hasLoginStatus) {
            recordState = true;
            // 登录后重新搜索
            pageNumInt = 1;
            processSearchByNet(pageNumInt);
        } else {
            if (!hasLoginStatus) {
                recordState = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从搜索页返回后用新的条件重新搜索
        if (requestCode == 501 && resultCode == RESULT_OK) {
            if (data != null) {
                mSearchStoreId = data.getStringExtra(SEARCH_STORE_ID);
                mSearchStoreType = data.getStringExtra(SEARCH_STORE_TYPE);

                mSearchStoreName = data.getStringExtra(SEARCH_STORE_NAME);
                mSearchKeyword = data.getStringExtra(SEARCH_STORE_KEYWORD);
                et_input.setText(mSearchKeyword);
                pageNumInt = 1;
                processSearchByNet(pageNumInt);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // The back key sets the same flag as the back icon and is consumed. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constants.searchResultCancelFresh = true;
            finish();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 从第15个字符起加粗显示
     *
     * @param codeStr
     */

    private SpannableString getSpananle(String codeStr) {

        // Bolds from index 15 to the end. Example: a 20-character string gets 15 to 20 bold. A
        // string shorter than 15 makes setSpan throw, the exception is caught and the text comes
        // back unstyled.
        SpannableString builder = new SpannableString(codeStr);

        int start = 15;

        try {
            int end = codeStr.length();
            int typeface = Typeface.BOLD;
            builder.setSpan(new StyleSpan(typeface), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked radio acts. Both radios reset the price button, restart from page
        // 1 and force the factory filter for factory stores.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);

        // 总排序和销量
        switch (buttonView.getId()) {
            case R.id.rb_overall_sort:
                // 选中重写排序
                if (isChecked) {
                    resetPriceView();
                    // Overall sort sends "0". The sales radio below sends "6".
                    mOrderby = "0";
                    pageNumInt = 1;
                    if (TextUtils.equals(mSearchStoreType, FACTORY_STORE)) {
                        mFilterGoodsType = FACTORY_STORE;
                    }
                    processSearchByNet(pageNumInt);
                }
                break;
            case R.id.rb_sales_first:
                // 选中重写排序
                if (isChecked) {
                    resetPriceView();
                    mOrderby = "6";
                    pageNumInt = 1;
                    if (TextUtils.equals(mSearchStoreType, FACTORY_STORE)) {
                        mFilterGoodsType = FACTORY_STORE;
                    }
                    processSearchByNet(pageNumInt);
                }
                break;
        }
    }

    /**
     * 重置价格和双向排序
     */
    private void resetPriceView() {
        // Restores the price button's unselected look and default icon, and sets lastIsPricebtSelf
        // to false so the next price click sends "3".
        ll_price_sort.setSelected(false);
        tv_price_sort.setSelected(false);
        tv_price_sort.setTextColor(ToolBox.getColor(R.color.text_grey_s));
        iv_price_sort.setImageResource(R.drawable.price_choose_default);
        lastIsPricebtSelf = false;
    }
}
