/*
 * Shows a paged list of the user's collected goods and, on a tap, opens one of two goods screens
 * depending on the item's goodsType. Loading is lazy: onCreateView and setUserVisibleHint both
 * call lazyLoad, and the first request goes out only once the view exists and the page is visible.
 * Each request goes through requestData, whose success callback either replaces or appends to
 * collectionGoodsList and then rebuilds the adapter in setData. Pulling down reloads page 1, and
 * pulling up asks for the next page. pageNumInt, the list and the three load flags are state
 * shared by all of these paths.
 */
package com.garbedor.zgtxmall.module.inquiry.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.MyCollectAdapter;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.module.BaseFragment;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsBusinessActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.MyCollectionListOnBuying;
import com.garbedor.zgtxmall.network.requestfilter.MyCollectionListOnBuyingRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.List;

/**
 * 收藏商品
 */
public class CollectGoodFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Bundle keys used by newInstance and read back in onCreate; the second argument ends up in
     * goodsType.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private ListView mListView;
    private MyCollectAdapter myCollectAdapter;
    private List<MyCollectionListOnBuying.CollectionGoods> collectionGoodsList;
    private PullToRefreshListView mPTRListView;
    private RelativeLayout mRootView;
    private ImageView ivGoShoppingCat;
    /**
     * Current page number; initView, pull-down and processUIByNet reset it to 1, and each pull-up
     * adds one.
     */
    private int pageNumInt = 0;
    /**
     * Rows asked for per request, sent as the text "15".
     */
    private final int PAGE_SIZE = 15;
    /**
     * Taken from the second newInstance argument; it is forwarded as the "goodsType" extra when a
     * goods item is opened.
     */
    private String goodsType;

    // 是否展示给用户
    private boolean showToUser = false;
    // 是否已经准备好
    protected boolean isPrepared = false;
    // 是否已经加载过数据
    private boolean isLoad = false;
    /**
     * Stores both strings in the arguments Bundle so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static CollectGoodFragment newInstance(String param1, String param2) {
        CollectGoodFragment fragment = new CollectGoodFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so any state has to
     * come from the arguments rather than from constructor parameters.
     */
    public CollectGoodFragment() {
    }


    /**
     * If the fragment was built without arguments, mParam1 and goodsType stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            goodsType = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflated root's own layout_ attributes are ignored.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_collect_good, null);
        initView();
        // The flag is set only after initView, because requestData and its callbacks use
        // mPTRListView and mRootView.
        isPrepared = true;
        lazyLoad();
        return mRootView;
    }

    /**
     * This can run before onCreateView. In that case lazyLoad does nothing because isPrepared is
     * still false, and the call from onCreateView starts the load later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            showToUser = true;
            lazyLoad();
        } else {
            showToUser = false;
        }
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // A request is sent only when the view is built, the page is visible, no response has
        // succeeded yet, and the list is null or empty. Once isLoad is true, showing the page
        // again does not refetch.
        if (isPrepared && showToUser && !isLoad && CollectionsWrapper.isEmpty(collectionGoodsList)) {
            processUIByNet();
        }
    }

    public void initView() {
        mPTRListView = (PullToRefreshListView) mRootView.findViewById(R.id.list_good);
        mListView = mPTRListView.getRefreshableView();
        // BOTH turns on pull-down to refresh and pull-up to load more. Proxy (false, true) below
        // sets the labels at the end of the list, and (true, false) sets those at the start.
        mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPTRListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));// 刚上拉时，显示的提示
        mPTRListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));// 刷新时
        mPTRListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));// 上拉达到一定距离时，显示的提示

        //设置刷新样式,显示图标
        try {
            // If the drawable is missing, the exception is only printed and the library's default
            // icon stays; the start labels below are still set.
            Drawable reFreshDrawable = ZgMallApplicationContext.application.getResources().getDrawable(R.drawable.refresh_btn_n);
            mPTRListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mPTRListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        mPTRListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        mPTRListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        mPTRListView.setOnRefreshListener(this);
        pageNumInt = 1;//加载界面是第一页

        mPTRListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO SDK before any navigation.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions count the header row the pull-to-refresh list adds, so position 1
                // reads element 0, hence the position - 1 throughout.
                if (CollectionsWrapper.isEmpty(collectionGoodsList)) {
                    return;
                }
                // Type "1" opens the details screen with the SKU id and dealer id. Type "0" opens
                // the business screen with the fields below. Any other value does nothing.
                if ("1".equals(collectionGoodsList.get(position - 1).goodsType)) {
                    Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    intent.putExtra("goodsId", collectionGoodsList.get(position - 1).goodsSkuId);
                    intent.putExtra("distributorId", collectionGoodsList.get(position - 1).dealersId);
                    startActivity(intent);
                } else if ("0".equals(collectionGoodsList.get(position - 1).goodsType)) {
                    Intent intent = new Intent(getActivity(), GoodsBusinessActivity.class);
                    //用逗号拼接别名，Alias1为空时显示"无"
                    StringBuffer str = new StringBuffer();
                    // Example: alias1 null, alias2 "A", alias3 null gives "无,A". Aliases "X", "Y",
                    // "Z" give "X,Y,Z".
                    if (collectionGoodsList.get(position - 1).goodsAlias1 == null) {
                        str.append("无");
                    } else {
                        str.append(collectionGoodsList.get(position - 1).goodsAlias1);
                    }
                    if (collectionGoodsList.get(position - 1).goodsAlias2 != null) {
                        str.append("," + collectionGoodsList.get(position - 1).goodsAlias2);
                    }
                    if (collectionGoodsList.get(position - 1).goodsAlias3 != null) {
                        str.append("," + collectionGoodsList.get(position - 1).goodsAlias3);
                    }
                    intent.putExtra("goodsAlias", str.toString());
                    // Each null field is sent as "", so the receiving screen always reads a
                    // non-null string.
                    if (collectionGoodsList.get(position - 1).goodsModel == null) {
                        intent.putExtra("goodsModle", "");
                    } else {
                        intent.putExtra("goodsModle", collectionGoodsList.get(position - 1).goodsModel);
                    }
                    if (collectionGoodsList.get(position - 1).goodsModel == null) {
                        intent.putExtra("goodsModle", "");
                    } else {
                        intent.putExtra("goodsModle", collectionGoodsList.get(position - 1).goodsModel);
                    }
                    if (collectionGoodsList.get(position - 1).goodsStandard == null) {
                        intent.putExtra("goodsStandard", "");
                    } else {
                        intent.putExtra("goodsStandard", collectionGoodsList.get(position - 1).goodsStandard);
                    }
                    if (collectionGoodsList.get(position - 1).goodsUrl == null) {
                        intent.putExtra("goodsUrl", "");
                    } else {
                        intent.putExtra("goodsUrl", collectionGoodsList.get(position - 1).goodsUrl);
                    }
                    if (collectionGoodsList.get(position - 1).goodsName == null) {
                        intent.putExtra("goodsName", "");
                    } else {
                        intent.putExtra("goodsName", collectionGoodsList.get(position - 1).goodsName);
                    }
                    if (collectionGoodsList.get(position - 1).price == null) {
                        intent.putExtra("goodPrice", "");
                    } else {
                        intent.putExtra("goodPrice", collectionGoodsList.get(position - 1).price);
                    }

                    if (collectionGoodsList.get(position - 1).goodsSkuId == null) {
                        intent.putExtra("goodsSkuId", "");
                    } else {
                        intent.putExtra("goodsSkuId", collectionGoodsList.get(position - 1).goodsSkuId);
                    }
                    // The item's own goodsType only decides whether "" is sent; otherwise the
                    // value sent is the fragment's goodsType argument.
                    if (collectionGoodsList.get(position - 1).goodsType == null) {
                        intent.putExtra("goodsType", "");
                    } else {
                        intent.putExtra("goodsType", goodsType);
                    }
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Resets to page 1 so the response replaces the list rather than appending to it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNumInt = 1;
        requestData(pageNumInt);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is advanced before the request, and it is not rolled back on failure or on
        // an empty page.
        pageNumInt++;
        requestData(pageNumInt);
    }

    public void requestData(final int pageNum) {
        // The host activity must be a BaseParentActivity, or this cast throws ClassCastException.
        MyCollectionListOnBuyingRequestFilter requestFilter = new MyCollectionListOnBuyingRequestFilter((BaseParentActivity) getActivity());
        // The paging fields are filled in before the bean is passed to upLoaddingJson. Example:
        // the second pull-up sends pageNum "3" and pageSize "15".
        requestFilter.myCollectionListOnBuyingRequestBean.paras.pageNum = pageNum + "";
        requestFilter.myCollectionListOnBuyingRequestBean.paras.pageSize = PAGE_SIZE + "";
        requestFilter.isNeedEncrypt = false;
        requestFilter.isNeedLoaddingLayout = true;
        requestFilter.isTransparence = true;
        requestFilter.setDebug(false);
        requestFilter.upLoaddingJson(requestFilter.myCollectionListOnBuyingRequestBean);
        requestFilter.offerErrorParams(mRootView);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<MyCollectionListOnBuying>() {
            @Override
            public void onSuccess(MyCollectionListOnBuying result) {
                // Any successful response sets isLoad, so lazyLoad will not issue another request,
                // even when the list came back empty.
                isLoad = true;
                mPTRListView.onRefreshComplete();
                // respCode must be numeric text, otherwise parseInt throws NumberFormatException.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Page 1 replaces the list. A null result is left as null, and setData
                        // then shows the no-data adapter.
                        if (pageNum == 1) {
                            CollectGoodFragment.this.collectionGoodsList = result.collecctionGoodsList;
                        } else {
                            // An empty later page only shows a toast; setData still runs and
                            // rebuilds the adapter over the unchanged list.
                            if (result.collecctionGoodsList == null || result.collecctionGoodsList.size() == 0) {
                                ToastUtils.showToast(getActivity(), "没有更多数据了");
                            } else {
                                // Later pages append to the existing list; when page 1 left none,
                                // page 1 is loaded again instead of showing this page alone.
                                if (CollectGoodFragment.this.collectionGoodsList == null) {
                                    processUIByNet();
                                    return;
                                }
                                CollectGoodFragment.this.collectionGoodsList.addAll(result.collecctionGoodsList);
                            }
                        }
                        setData();
                        break;
                    // For a non-zero code, page 1 shows the no-data message. Later pages may
                    // append rows, but unlike case 0, setData is not called here.
                    default:
                        if (pageNum == 1) {
                            NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noData", "您目前还没有任何收藏呦");
                            mPTRListView.setAdapter(noDataAdapter);
                        } else {
                            if (result.collecctionGoodsList == null || result.collecctionGoodsList.size() == 0) {
                                ToastUtils.showToast(getActivity(), "没有更多数据了");
                            } else {
                                if (CollectGoodFragment.this.collectionGoodsList == null) {
                                    processUIByNet();
                                    return;
                                }
                                CollectGoodFragment.this.collectionGoodsList.addAll(result.collecctionGoodsList);
                            }
                        }
                        break;

                }
            }

            // Replaces the list adapter with the "noNet" view on any page, so rows already shown
            // are hidden. isLoad stays false, so a later lazyLoad can try again.
            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                mPTRListView.onRefreshComplete();
                NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noNet", "");
                mPTRListView.setAdapter(noDataAdapter);
            }
        });
    }

    /**
     * Null and empty lists are both treated as empty. Otherwise a new MyCollectAdapter is built on
     * every call and given this fragment, the list, the cart icon and the root view.
     */
    private void setData() {
        if (collectionGoodsList == null || collectionGoodsList.size() == 0) {
            NoDataAdapter noDataAdapter = new NoDataAdapter(getActivity(), "noData", "您目前还没有任何收藏呦");
            mPTRListView.setAdapter(noDataAdapter);
        } else {
            myCollectAdapter = new MyCollectAdapter(getActivity(), this, collectionGoodsList, ivGoShoppingCat, mRootView);
            mPTRListView.setAdapter(myCollectAdapter);
            myCollectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns this so it can be chained after newInstance. It must be called before data arrives,
     * or setData passes a null icon to the adapter.
     */
    public CollectGoodFragment setIvGoShoppingCat(ImageView iv) {
        ivGoShoppingCat = iv;
        return this;
    }

    /**
     * Shared entry for the first load and for reloading page 1 when a later page arrives with no
     * list in place.
     */
    public void processUIByNet() {
        pageNumInt = 1;
        requestData(pageNumInt);
    }

}
