/*
 * Shows one store's header and its goods list, paged by pull-to-refresh, with a tab that swaps the
 * list for an introduction fragment. onCreate reads the intent extras, finds the views, wires the
 * listeners and then asks for page 1. Each loadPage call sends its own request. On success, page 1
 * replaces the goods and refreshes the header, and any other page is appended. mGoods is the one
 * list the adapter reads, so every change is made in place and followed by notifyDataSetChanged.
 * mStore and mPageNo are updated only by successful responses, and the introduction tab reads
 * mStore each time it is shown.
 */
package com.garbedor.zgtxmall.module.searchparts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.StoreSearchResultAdapter;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.searchparts.fragment.StoreIntroduceFragment;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.StoreResponseEntity;
import com.garbedor.zgtxmall.network.requestfilter.StoreGoodListRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺主页: a store's header (name, followers, sales, goods kinds), its goods page by page and its
 * introduction (StoreIntroduceFragment). Opened from a goods detail, a cart row, a store search
 * result or a red-packet page; its search box searches the store's goods.
 */
public class StoreActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Intent extra keys; openSearchActivity writes them and getDataFromOtherComponent reads them
     * back, so the two must stay in step.
     */
    private static final String STORE_ID = "storeId";
    private static final String STORE_NAME = "storeName";
    private static final String STORE_TYPE = "storeType";
    private static final String DISTRIBUTOR_ID = "distributorId";
    private static final String SEARCH_MODE = "searchMode";
    /**
     * Sent as the page size of every request, so a full page holds 15 goods.
     */
    private static final int PAGE_SIZE = 15;

    private String mStoreId, mStoreName, mStoreType, mDistributorId, mSearchMode;
    /**
     * The last page that loaded without error. A failed pull-up leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private int mPageNo = 1;
    /**
     * The same instance is handed to the adapter in processUI. It is final so that clearing and
     * refilling it is always seen by the adapter.
     */
    private final List<StoreResponseEntity.StoreGoodInfo> mGoods = new ArrayList<StoreResponseEntity.StoreGoodInfo>();
    /**
     * The store from the latest successful response, and null until the first one. showIntroduce
     * passes it to the fragment, so opening that tab before any response gives the fragment null.
     */
    private StoreResponseEntity.StoreEnquiry mStore;

    private RelativeLayout rootView;
    private TextView tvStoreName, tvCollectNum, tvSaleNum, tvGoodsKinds, tvSearch, tvEmpty, tvCartCount;
    private ImageView ivBack, ivShoppingCar;
    private RadioGroup rgStoreTab;
    private PullToRefreshListView lvGoods;
    private View flIntroduce;
    private StoreSearchResultAdapter mAdapter;
    private StoreIntroduceFragment mIntroduce;

    /**
     * Opens a store's home page.
     *
     * @param storeType     1: 厂家, 2: 普通商家 (decides whether a goods row opens the dealers or the goods detail)
     * @param distributorId the store's dealer
     */
    public static void openSearchActivity(Context context, String storeId, String storeName, String storeType,
                                          String distributorId) {
        // Passes a null searchMode, which later goes out as a null filterGoodsSource.
        openSearchActivity(context, storeId, storeName, storeType, distributorId, null);
    }

    /**
     * As above, listing only the goods of one source: searchMode "1" 正品商品, "2" 商城商品 (the cart
     * passes it by the row's quality flag when the user goes to make up an order there).
     */
    public static void openSearchActivity(Context context, String storeId, String storeName, String storeType,
                                          String distributorId, String searchMode) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra(STORE_ID, storeId);
        intent.putExtra(STORE_NAME, storeName);
        intent.putExtra(STORE_TYPE, storeType);
        intent.putExtra(DISTRIBUTOR_ID, distributorId);
        intent.putExtra(SEARCH_MODE, searchMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // The order matters: extras must be read before processUI uses mStoreName and mStoreId,
        // and views must be found before any listener or request touches them.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        mStoreId = intent.getStringExtra(STORE_ID);
        mStoreName = intent.getStringExtra(STORE_NAME);
        mStoreType = intent.getStringExtra(STORE_TYPE);
        mDistributorId = intent.getStringExtra(DISTRIBUTOR_ID);
        mSearchMode = intent.getStringExtra(SEARCH_MODE);
    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.rlStoreRoot);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvSearch = (TextView) findViewById(R.id.tvStoreSearch);
        ivShoppingCar = (ImageView) findViewById(R.id.ivStoreShoppingCar);
        tvCartCount = (TextView) findViewById(R.id.tvStoreCartCount);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        tvCollectNum = (TextView) findViewById(R.id.tvStoreCollectNum);
        tvSaleNum = (TextView) findViewById(R.id.tvStoreSaleNum);
        tvGoodsKinds = (TextView) findViewById(R.id.tvStoreGoodsKinds);
        rgStoreTab = (RadioGroup) findViewById(R.id.rgStoreTab);
        lvGoods = (PullToRefreshListView) findViewById(R.id.lvStoreGoods);
        tvEmpty = (TextView) findViewById(R.id.tvStoreEmpty);
        flIntroduce = findViewById(R.id.flStoreIntroduce);
    }

    @Override
    public void processUI() {
        // A missing name shows blank until showStore takes the name from the response.
        tvStoreName.setText(TextUtils.isEmpty(mStoreName) ? "" : mStoreName);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store search page gets only id, name and type; the distributor and search
                // mode are not passed on.
                StoreSearchPageActivity.openSearchActivity(StoreActivity.this, mStoreId, mStoreName, mStoreType);
            }
        });
        ivShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StoreActivity.this, ShoppingCartActivity.class));
            }
        });
        // The adapter shares mGoods and is given the cart icon and root view. Its callback shows
        // whatever count string it reports on the cart badge.
        mAdapter = new StoreSearchResultAdapter(this, mStoreId, mGoods, ivShoppingCar, rootView,
                new StoreSearchResultAdapter.AddShoppingCarInterface() {
                    @Override
                    public void addSuccess(String number) {
                        tvCartCount.setText(number);
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                });
        // The type may still be null here; showStore fills it from the response when the caller
        // gave none.
        mAdapter.setStoreType(mStoreType);
        lvGoods.setAdapter(mAdapter);
        // BOTH enables both gestures, which arrive in onPullDownToRefresh (reload page 1) and
        // onPullUpToRefresh (next page).
        lvGoods.setMode(PullToRefreshBase.Mode.BOTH);
        lvGoods.setOnRefreshListener(this);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's own adapter view rather than from mGoods by
                // index. A position that yields no item is skipped by the null check.
                StoreResponseEntity.StoreGoodInfo good = (StoreResponseEntity.StoreGoodInfo) parent.getItemAtPosition(position);
                if (good != null) {
                    Intent intent = new Intent(StoreActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("goodsId", good.goodsSkuId);
                    // The goods row's own distributor is used when it has one; otherwise the
                    // store's distributor from the intent is used.
                    intent.putExtra("distributorId", TextUtils.isEmpty(good.distributorId) ? mDistributorId : good.distributorId);
                    startActivity(intent);
                }
            }
        });
        rgStoreTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the introduce button shows the fragment; any other checked id shows the
                // goods list.
                showIntroduce(checkedId == R.id.rbStoreIntroduce);
            }
        });
    }

    /** Switches between the goods list and the store's introduction. */
    private void showIntroduce(boolean introduce) {
        lvGoods.setVisibility(introduce ? View.GONE : View.VISIBLE);
        // The empty text shows only on the goods tab and only when no goods are loaded, so it
        // never overlaps the introduction.
        tvEmpty.setVisibility(!introduce && mGoods.isEmpty() ? View.VISIBLE : View.GONE);
        flIntroduce.setVisibility(introduce ? View.VISIBLE : View.GONE);
        if (!introduce) {
            return;
        }
        // The fragment is created and added only once. Later switches reuse it and pass the
        // current mStore. commitAllowingStateLoss lets the add go through even if the activity
        // state has already been saved.
        if (mIntroduce == null) {
            mIntroduce = StoreIntroduceFragment.newInstance(mStoreId);
            mIntroduce.setStoreInfo(mStore);
            getSupportFragmentManager().beginTransaction().add(R.id.flStoreIntroduce, mIntroduce).commitAllowingStateLoss();
        } else {
            mIntroduce.setStoreInfo(mStore);
            // Only the container's visibility is toggled and no transaction hides the fragment, so
            // this call is made directly to signal that it is visible again.
            mIntroduce.onHiddenChanged(false);
        }
    }

    @Override
    public void processUIByNet() {
        loadPage(1);
    }

    /** Loads one page of the store's goods; the first page also brings the store's details. */
    private void loadPage(final int pageNo) {
        StoreGoodListRequestFilter filter = new StoreGoodListRequestFilter(this);
        // A token is attached only when the user is logged in.
        filter.isNeedTokenId = ToolBox.getLoginStatus();
        filter.storeGoodListRequestBean.paras.storeId = mStoreId;
        filter.storeGoodListRequestBean.paras.pageNo = "" + pageNo;
        filter.storeGoodListRequestBean.paras.pageSize = "" + PAGE_SIZE;
        // The sort is fixed at "0" on this page; only the store search result changes it.
        filter.storeGoodListRequestBean.paras.orderBy = "0";
        filter.storeGoodListRequestBean.paras.filterGoodsSource = mSearchMode;
        filter.isNeedEncrypt = false;
        // Only page 1 asks for the loading layout; later pages rely on the pull indicator.
        filter.isNeedLoaddingLayout = pageNo == 1;
        filter.isTransparence = true;
        filter.offerErrorParams(rootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.storeGoodListRequestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity result) {
                // The pull indicator is stopped before any checks, so it ends on error responses
                // too.
                lvGoods.onRefreshComplete();
                // A null result, a respCode other than "0" or a missing store all count as
                // failure. The server's message is shown when there is one; otherwise the fixed
                // text is shown. Goods and mPageNo stay as they were.
                if (result == null || !"0".equals(result.respCode) || result.store == null) {
                    CustomAlarmView.showToast(StoreActivity.this, result == null || result.message == null ? "没有找到该店铺" : result.message);
                    return;
                }
                mStore = result.store;
                // The page is recorded only now, after the response checks have passed.
                mPageNo = pageNo;
                // A pull-down reload lands here, replacing the old goods instead of appending to
                // them and refreshing the header from the new store data.
                if (pageNo == 1) {
                    mGoods.clear();
                    showStore(mStore);
                }
                if (mStore.goodsList != null) {
                    mGoods.addAll(mStore.goodsList);
                }
                // An empty later page still sets mPageNo to that page. For example, if page 3
                // comes back empty, mPageNo becomes 3 and the next pull-up asks for page 4.
                if (pageNo > 1 && (mStore.goodsList == null || mStore.goodsList.isEmpty())) {
                    CustomAlarmView.showToast(StoreActivity.this, "没有更多数据");
                }
                mAdapter.notifyDataSetChanged();
                // The visibility check keeps the empty text hidden while the introduction tab is
                // showing.
                tvEmpty.setVisibility(mGoods.isEmpty() && lvGoods.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(View loadingView, RequestError error, int failDesc) {
                // On failure the list, mStore and mPageNo are left untouched; only the indicator
                // stops and a toast is shown.
                lvGoods.onRefreshComplete();
                CustomAlarmView.showToast(StoreActivity.this, "您当前网络不佳，请稍后重试");
            }
        });
    }

    /**
     * Fills the header from page 1's store. A blank name from the server keeps the name from the
     * intent. The store type is taken from the server only when the caller passed none, and it is
     * pushed to the adapter as well. A null sales count or a null variety count shows as "0".
     */
    private void showStore(StoreResponseEntity.StoreEnquiry store) {
        if (!TextUtils.isEmpty(store.storeName)) {
            mStoreName = store.storeName;
            tvStoreName.setText(mStoreName);
        }
        if (TextUtils.isEmpty(mStoreType)) {
            mStoreType = store.storeType;
            mAdapter.setStoreType(mStoreType);
        }
        tvCollectNum.setText(store.collectedNum + "人关注");
        tvSaleNum.setText("总销量 " + (store.saleNum == null ? "0" : store.saleNum));
        tvGoodsKinds.setText("在售商品 " + (store.totalGoodsVariety == null ? "0" : store.totalGoodsVariety) + " 种");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one that loaded, for example page 2 after page 1.
        loadPage(mPageNo + 1);
    }
}
