/*
 * Shows one category of point products in a pull-to-refresh list and reports the user's available
 * points to the host activity. Loading is lazy: onCreateView inflates the layout once and sets
 * isPrepared, and lazyLoad, driven by the parent's visibility hint, binds the views, configures
 * pulling and posts runnable to fetch page 1. Pulling down fetches page 1 again and replaces the
 * adapter through setData, while pulling up increments pageNum and appends that page through
 * loadMore. One shared mHandler carries the first-load runnable, the delayed messages that end the
 * refresh animation and the popup dismissal.
 */
package com.garbedor.zgtxmall.module.integralmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.IntegarlMallAdapter;
import com.garbedor.zgtxmall.common.adapter.IntegarlMallNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.network.javabean.PointProductList;
import com.garbedor.zgtxmall.network.requestfilter.PointProductListRequestFilter;

import java.util.List;

public class IntegarlMallFragment extends IntegarlMallParentFragment {
    public static final String TAG = "IntegarlMallFragment";
    /**
     * Static, so every instance shares it; only processUIByNet reads it, when deciding whether
     * page-1 requests show the loading layout.
     */
    public static int TYPE = 0;
    private View mRootView;
    private ProgressBar pg_Progress;
    private PullToRefreshListView mListView;
    private PointProductList mProductList = null;
    private IntegarlMallAdapter mIntegarlMallAdapter;
    private IntegarlMallNoDataAdapter mIntegarlMallNoDateAdapter;
    private int type;
    private Context mContext;
    private String classType;
    private TextView tvNoData;
    /**
     * Page last requested; processUIByNet resets it to 1 and each pull-up pre-increments it, so
     * the first pull-up asks for page 2.
     */
    private int pageNum = 0;
    private boolean isStop = false;
   

    /**
     * Set in onAttach from the host activity; it receives availPoint from every non-empty result
     * that setData shows.
     */
    public IntegarlMallInterface inegarlMall;

    private boolean mHasLoadedOnce;
    /**
     * Becomes true once mRootView exists, and it is one of the two conditions lazyLoad checks.
     */
    private boolean isPrepared;
    private boolean isLoad;

    public interface IntegarlMallInterface {
        void getIntegarl(String point);
    }

    /**
     * Returns a bare fragment with no arguments; the category id has to be supplied afterwards
     * through setClassType.
     */
    public static IntegarlMallFragment newInstance() {
        IntegarlMallFragment fragment = new IntegarlMallFragment();
        


        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement IntegarlMallInterface; otherwise the cast fails and is
            // rethrown with the activity's description added to the message.
            inegarlMall = (IntegarlMallInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "没有实现IntegarlMallInterface接口 ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Drops anything still queued on the shared handler before this instance starts loading.
        mHandler.removeCallbacksAndMessages(null);
        
        getDataFromOtherComponent();

        
        // Cached for the adapters built in setData.
        mContext = getActivity();
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflation and the first lazyLoad attempt happen only once per instance; later calls
        // reuse the same view. If the fragment is not yet visible, lazyLoad returns here and runs
        // later from setUserVisibleHint(true).
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_integarl_mall_content,
                    null);

            isPrepared = true;
            lazyLoad();


        }

        // A reused view may still belong to an earlier container, and Android rejects adding a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }
    

    /**
     * Sent as catId in every page request, so it must be set before the first request runs;
     * otherwise catId stays null.
     */
    public void setClassType(String classTypeId) {
        classType = classTypeId;
    }

    public void processUI() {
        pullToFresh();
        setOnIntegarlItemCileck();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Relies on mRootView already being inflated, which lazyLoad guarantees through isPrepared.
     */
    private void findViewFromLayout() {
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.pf_listview);
        pg_Progress = (ProgressBar) mRootView.findViewById(R.id.pg_progress);
        tvNoData = (TextView) mRootView.findViewById(R.id.tv_no_data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
    }

    public void getDataFromOtherComponent() {
    }

    /**
     * Every message it receives only ends the refresh animation; the failure and pull-up paths use
     * it as a one-second fallback. It assumes findViewFromLayout has already bound mListView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListView.onRefreshComplete();
        }

    };

    /**
     * Posted by lazyLoad and removed by nolazyLoad, so a first fetch that is still queued is
     * cancelled when the fragment becomes invisible.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            processUIByNet();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setOnIntegarlItemCileck() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Passes the click to the VdsAgent hook; the rest of the listener performs no
                // action.
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (mProductList != null && mProductList.giftList.get(position - 1) != null) {
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Both conditions are required, for example when the visibility hint arrives before
        // onCreateView, or when the view exists but its page is not shown. Each later visible hint
        // repeats the binding and the fetch.
        if (!isPrepared || !isVisible) {
            return;
        }
        findViewFromLayout();
        processUI();
        // A zero delay still defers the fetch until the current main-thread work has finished.
        mHandler.postDelayed(runnable, 0);
    }

    @Override
    protected void nolazyLoad() {
        // Only a fetch that is still queued is cancelled; a request already sent still calls back
        // into setData.
        mHandler.removeCallbacks(runnable);
    }

    private void setData(final PointProductList productList, String error) {
        // A null or empty result shows the no-data adapter with the error text ("" or "noNet"),
        // and pull-up is disabled so an empty list cannot page.
        if (productList == null || productList.giftList.size() <= 0) {
            IntegarlMallNoDataAdapter mIntegarlMallNoDateAdapter = new IntegarlMallNoDataAdapter(mContext, error);
            mListView.setAdapter(mIntegarlMallNoDateAdapter);
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // The host receives the points before the list is rebuilt.
            inegarlMall.getIntegarl(productList.availPoint);
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mListView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            // Replacing mProductList and building a new adapter discards any pages that loadMore
            // appended earlier.
            mProductList = productList;
            mIntegarlMallAdapter = new IntegarlMallAdapter(mContext, mProductList.giftList, productList.availPoint);
            mListView.setAdapter(mIntegarlMallAdapter);
        }
    }


    /**
     * Requests the page held in pageNum, which equals page because the caller passes ++pageNum.
     */
    private void processLoadMore(int page) { //加载更多
        PointProductListRequestFilter pointProductListRequestFilter = new PointProductListRequestFilter((BaseParentActivity) getActivity());
        pointProductListRequestFilter.pointProductListRequestBean.paras.catId = classType;
        pointProductListRequestFilter.pointProductListRequestBean.paras.pageNo = String.valueOf(pageNum);
        // Uses the same page size as processUIByNet, so page n covers items 15(n-1)+1 to 15n.
        pointProductListRequestFilter.pointProductListRequestBean.paras.pageSize = "15";
        pointProductListRequestFilter.offerErrorParams((ViewGroup) mRootView);
        // The library's loading and no-network layouts are turned off, so only the list's own
        // footer shows progress while more items load.
        pointProductListRequestFilter.isNeedLoaddingLayout = false;
        pointProductListRequestFilter.isTransparence = false;
        pointProductListRequestFilter.isNeedNoNetLayout = false;
        pointProductListRequestFilter.isNeedEncrypt = false;
        pointProductListRequestFilter.setDebug(false);
        pointProductListRequestFilter.upLoaddingJson(pointProductListRequestFilter.pointProductListRequestBean);
        pointProductListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PointProductList>() {
            @Override
            public void onSuccess(PointProductList result) {
                mListView.onRefreshComplete();
                // respCode is parsed as an int, and a non-numeric code throws
                // NumberFormatException. Only code 0 with items appends them; an empty page, 101
                // and every other code show the same popup.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (result.giftList.size() == 0) {
                            centerShowPopwindow("没有更多商品了哦", 0);
                        } else {
                            loadMore(result.giftList);
                        }
                        break;
                    case 101:
                        centerShowPopwindow("没有更多商品了哦", 0);
                        break;
                    default:
                        centerShowPopwindow("没有更多商品了哦", 0);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed extra page swaps the whole list for the no-data view, and the delayed
                // message ends the footer animation.
                setData(null, "noNet");
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    private void loadMore(final List<PointProductList.PointProduct> giftList) {
        if (mProductList == null || mIntegarlMallAdapter == null) {
            return;
        }
        // For example, 15 items already shown plus a full extra page give 30 items, and that grown
        // list is handed to the adapter.
        for (int i = 0; i < giftList.size(); i++) {
            // Appends into the list held by mProductList, which is set by a successful refresh;
            // before that, extra pages are ignored.
            mProductList.giftList.add(giftList.get(i));
        }
        mIntegarlMallAdapter.updateList(mProductList.giftList);
    }

    private void centerShowPopwindow(String content, int type) {
        // Any existing dialog is closed before a new one is created, so at most one popup is
        // shown.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
        // Type 0 uses the shorter height and type 1 the taller one; any other value leaves the
        // size unset. Every caller here passes 0.
        switch (type) {
            case 0:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
                break;
            case 1:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y200));
                break;
        }
        ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(content);
        // Clears every pending message and callback on the shared handler, including a queued
        // runnable or refresh-complete message, so only the dismissal stays scheduled.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     *  已上滑到底部         加载更多
     *  下拉到顶部           刷新数据
     */
    private void pullToFresh() {

        // BOTH allows pulling from the start and from the end. getLoadingLayoutProxy(false, true)
        // labels the end (footer), and (true, false) labels the start (header).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pull_to_load));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));

        Drawable reFreshDrawable = null;
        // A missing drawable is only logged, and the header keeps the library's default icon.
        try {
            reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pull_to_fresh));
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.freshing));
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_fresh));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Because the flag is static and nothing here resets it, every later page-1
                // request in any instance shows the loading layout.
                ISLOAD = true;
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The message ends the footer animation after one second even if the response has
                // not arrived yet.
                processLoadMore(++pageNum);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    /**
     *         下拉时的加载框
     */
    public static boolean ISLOAD = false;

    /**
     * Always restarts from page 1, so pageNum goes back to 1 and the next pull-up requests page 2.
     */
    public void processUIByNet() {
        // 刷新更多功能的代码
        pageNum = 1;
        Log.i("interger", "开始获取");
        PointProductListRequestFilter pointProductListRequestFilter = new PointProductListRequestFilter((BaseParentActivity) getActivity());
        pointProductListRequestFilter.pointProductListRequestBean.paras.catId = classType;
        pointProductListRequestFilter.pointProductListRequestBean.paras.pageNo = "1";
        pointProductListRequestFilter.pointProductListRequestBean.paras.pageSize = "15";
        pointProductListRequestFilter.offerErrorParams((ViewGroup) mRootView);
        // For example, the first load with TYPE 0 and ISLOAD false shows no loading layout, while
        // every load after a pull-down shows one. Transparence is false in every case.
        if (TYPE == 0 && ISLOAD == false) {
            pointProductListRequestFilter.isNeedLoaddingLayout = false;
            pointProductListRequestFilter.isTransparence = false;
        } else {
            if (ISLOAD) {
                pointProductListRequestFilter.isNeedLoaddingLayout = true;
            } else {
                pointProductListRequestFilter.isNeedLoaddingLayout = false;
            }
            pointProductListRequestFilter.isTransparence = false;
        }
        pointProductListRequestFilter.isNeedNoNetLayout = false;
        pointProductListRequestFilter.isNeedEncrypt = false;
        pointProductListRequestFilter.isNeedKeepLoadingLayout = false;
        pointProductListRequestFilter.setDebug(false);
        pointProductListRequestFilter.upLoaddingJson(pointProductListRequestFilter.pointProductListRequestBean);
        pointProductListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<PointProductList>() {
            @Override
            public void onSuccess(PointProductList result) {
                Log.i("interger", "获取结束");
                mListView.onRefreshComplete();
                // Each response code reaches setData, which decides between the product list and
                // the no-data view based only on giftList.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        setData(result, "");
                        break;
                    case 101:
                        setData(result, "");
                        break;
                    default:
                        setData(result, "");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure the no-data view gets the "noNet" text, and the delayed message stops
                // the header animation.
                setData(null, "noNet");
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
