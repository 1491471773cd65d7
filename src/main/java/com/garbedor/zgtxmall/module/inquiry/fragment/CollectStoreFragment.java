/*
 * Shows the user's collected stores in a pull-to-refresh list that loads pages of 15, and lets the
 * user cancel collections. The first page loads lazily, only after the view exists and the
 * fragment is visible. Pull-down or processUIByNet reloads page 1 and replaces distributorList,
 * while pull-up or reaching the list end appends the next page. distributorList, pageNumInt and
 * isBottom are the state these paths share. Cancel callbacks from the adapter send one request,
 * then drop the matching rows locally, with popups, the empty view and mHandler reporting results.
 */
package com.garbedor.zgtxmall.module.inquiry.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.CollectionStoreAdapter;
import com.garbedor.zgtxmall.common.adapter.CollectionStoreAdapter.ICollectionStroe;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.module.BaseFragment;
import com.garbedor.zgtxmall.module.business.FindMainBusinessActivity;
import com.garbedor.zgtxmall.network.javabean.CancelCollect;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList.CollectedDistributor;
import com.garbedor.zgtxmall.network.requestbean.CancelCollectRequestBean;
import com.garbedor.zgtxmall.network.requestbean.CancelCollectRequestBean.StoreId;
import com.garbedor.zgtxmall.network.requestfilter.CancelCollectRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CollectedDistrlistRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-店铺
 *
 */
public class CollectStoreFragment extends BaseFragment implements OnRefreshListener2<ListView>, ICollectionStroe {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private PullToRefreshListView mPTRListView;
    private ListView mListView;
    private ImageView ivGoShoppingCat;
    private String mParam1;
    private String goodsType;
    /**
     * Set only by a "no more" response to a load-more request, and cleared by a refresh or a
     * pull-up, so it only suppresses the automatic end-of-list loading.
     */
    private boolean isBottom = false;
    /**
     * One-based page counter: initView and processUIByNet set it to 1, and the load-more paths
     * increment it before each request.
     */
    private int pageNumInt = 0;
    private final int PAGE_SIZE = 15;
    private CollectedDistrlistRequestFilter collecedDisterlistRequestFilter;
    /**
     * The fragment mutates this list in place and then calls notifyDataSetChanged; it is not
     * reassigned after initView.
     */
    private List<CollectedDistributor> distributorList;
    private CollectionStoreAdapter mCollectionStoreAdapter;
    private RelativeLayout mRootView;
    private CancelCollectRequestFilter cancleCollectRequestFilter;
    /**
     * Together with isPrepared and isLoad, gates lazyLoad so the first request waits for both a
     * built view and a visible fragment.
     */
    private boolean showToUser = false;
    protected boolean isPrepared = false; // 视图创建结束
    private boolean isLoad = false;


    /**
     * The second argument is read back into goodsType in onCreate; both arguments are optional,
     * since onCreate skips them when no Bundle is set.
     */
    public static CollectStoreFragment newInstance(String param1, String param2) {
        CollectStoreFragment fragment = new CollectStoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CollectStoreFragment() {
        // Required empty public constructor
    }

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
        // Inflate the layout for this fragment
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_collect_store, null);
        // initView must run before isPrepared is set and lazyLoad is called, because a load
        // touches mPTRListView, the adapter and distributorList.
        initView();
        isPrepared = true;
        lazyLoad();
        return mRootView;
    }

    /**
     * When the hint arrives before onCreateView, lazyLoad returns because isPrepared is still
     * false, and onCreateView triggers the load later. Whichever of the two calls comes second
     * starts the request.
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

    private void lazyLoad() {
        // Returns early unless the view is built, the fragment is visible and isLoad is false.
        if (!isPrepared || !showToUser || isLoad) {
            return;
        }
        // 这里进行数据加载
        if (CollectionsWrapper.isEmpty(distributorList)) {
            processUIByNet();
        }
    }

    public void initView() {
        mPTRListView = (PullToRefreshListView) mRootView.findViewById(R.id.list_store);
        mListView = mPTRListView.getRefreshableView();
        mPTRListView.setMode(Mode.BOTH);
        // The (false, true) proxy configures the pull-up footer, and the (true, false) proxy below
        // configures the pull-down header.
        mPTRListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPTRListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPTRListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        Drawable reFreshDrawable;
        // A missing drawable resource is caught, so the header keeps the library's default loading
        // icon.
        try {
            reFreshDrawable = ZgMallApplicationContext.application.getResources().getDrawable(R.drawable.refresh_btn_n);
            mPTRListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (NotFoundException e1) {
            e1.printStackTrace();
        }
        mPTRListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        mPTRListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        mPTRListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        mPTRListView.setOnRefreshListener(this);
        pageNumInt = 1;
        mPTRListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view1, View view2, int position, long id2) {
            }
        });


        mPTRListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Automatic load-more when the last row is fully on screen. Example: with 15 items
                // the last position is 14, so this fires once the last visible position is 13 or
                // more. It then checks that the child at that position ends inside the list's
                // bounds.
                if (mCollectionStoreAdapter != null) {
                    int lastItemPosition = mCollectionStoreAdapter.getCount() - 1;
                    int lastVisiblePosition = mListView.getLastVisiblePosition();

                    if (lastVisiblePosition >= lastItemPosition - 1) {
                        final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
                        final int childCount = mListView.getChildCount();
                        // The child index is clamped to the last attached child, so getChildAt
                        // stays in range when the visible position runs past the attached
                        // children.
                        final int index = Math.min(childIndex, childCount - 1);
                        final View lastVisibleChild = mListView.getChildAt(index);
                        if (lastVisibleChild != null && lastVisibleChild.getBottom() <= mListView.getBottom()) {
                            // Fewer rows than one page means the first page already held
                            // everything, so no further page is requested.
                            if (mCollectionStoreAdapter.getCount() < PAGE_SIZE) {
                                return;
                            }
                            if (isBottom) {
                                return;
                            }
                            // The page number is advanced before the request and is rolled back
                            // if the request fails.
                            pageNumInt++;
                            processLoadMore(pageNumInt);
                        }
                    }
                }
            }
        });

        mPTRListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While flinging, the pull gestures are turned off so a fast scroll cannot start a
                // refresh or load-more; when the list comes to rest both directions are enabled
                // again.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        mPTRListView.setMode(Mode.BOTH);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mPTRListView.setMode(Mode.MANUAL_REFRESH_ONLY);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        distributorList = new ArrayList<CollectedDistributor>();
        // The adapter gets this fragment both as a constructor argument and as the store callback,
        // so its cancel actions come back to cancleCollection and cancleAllCollection.
        mCollectionStoreAdapter = new CollectionStoreAdapter(getActivity(), this, distributorList, mRootView);
        mCollectionStoreAdapter.setStoreCallBack(this);
        mPTRListView.setAdapter(mCollectionStoreAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        processUIByNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A manual pull-up always requests the next page and clears isBottom, so the user can
        // retry after a "no more" response.
        pageNumInt += 1;
        isBottom = false;
        processLoadMore(pageNumInt);
    }

    /**
     * Returns this so the setter can be chained after newInstance.
     */
    public CollectStoreFragment setIvGoShoppingCat(ImageView iv) {
        this.ivGoShoppingCat = iv;
        return this;
    }

    /**
     * Requests one page and appends it. It sets no loading or no-net layout, unlike
     * processUIByNet, so the current rows stay visible during the request.
     */
    private void processLoadMore(int pageNum) {
        collecedDisterlistRequestFilter = new CollectedDistrlistRequestFilter((BaseParentActivity) getActivity());
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageNum = pageNum;
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageSize = PAGE_SIZE;
        collecedDisterlistRequestFilter.upLoaddingJson(collecedDisterlistRequestFilter.collectedDistrlistRequestBean);
        collecedDisterlistRequestFilter.offerErrorParams(mRootView);
        collecedDisterlistRequestFilter.isTransparence = true;
        collecedDisterlistRequestFilter.setDebug(false);
        collecedDisterlistRequestFilter.sendRequest(new AccessResultFromFilter<CollectedDistrList>() {
            @Override
            public void onSuccess(CollectedDistrList result) {
                // respCode is parsed with Integer.parseInt, so a non-numeric code throws
                // NumberFormatException. Codes other than 0, 1 and 101 match no case and leave the
                // refresh indicator running.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        mPTRListView.onRefreshComplete();
                        if (!CollectionsWrapper.isEmpty(result.distributors)) {
                            distributorList.addAll(result.distributors);
                        }
                        mCollectionStoreAdapter.notifyDataSetChanged();
                        ((ListView) mPTRListView.getRefreshableView()).smoothScrollBy(ZgMallApplicationContext.application.getResources().getDimensionPixelOffset(R.dimen.y250), 1000);
                        break;
                    case 1:
                        mPTRListView.onRefreshComplete();
                        // Only a null distributors field counts as the end; an empty list with
                        // code 1 just completes the refresh.
                        if (result.distributors == null) {
                            centerShowPopwindow("已经没有更多喽");
                            isBottom = true;
                        }
                        break;
                    case 101:
                        mPTRListView.onRefreshComplete();
                        centerShowPopwindow("加载失败");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Rolls back the page increment made by the caller, so the next attempt asks for
                // the same page again.
                pageNumInt--;
                // With isMore true and "noNet", getBusinessDataByNet leaves both the list and the
                // empty view unchanged.
                getBusinessDataByNet(distributorList, "noNet", true);

                mPTRListView.onRefreshComplete();
                Message msg = new Message();
                msg.what = 0;
                // A second onRefreshComplete runs one second later through mHandler's what-0 case.
                mHandler.sendMessageDelayed(msg, 1000);
            }

        });

    }

    /**
     * Splits the batch by store type. Type "1" items send their storeId in storeIds, and all
     * others send their id in distributorIds. Example: a batch of one type "1" item and one type
     * "2" item fills both lists with one entry each.
     */
    private void canclesetCollectionByNet(final List<CollectedDistributor> business) {
        List<StoreId> idList = new ArrayList<CancelCollectRequestBean.StoreId>();
        List<StoreId> storeIdList = new ArrayList<CancelCollectRequestBean.StoreId>();
        // storeType ends up holding the type of the last item in the batch. Ids are sent as
        // storeIds for type "1" and as distributorIds otherwise.
        String storeType = "1";
        for (final CollectedDistributor item : business) {
            CancelCollectRequestBean bean = new CancelCollectRequestBean();
            StoreId storeId = bean.new StoreId();
            if (TextUtils.equals(item.storeType, "1")) {
                storeId.id = item.storeId;
                storeType = "1";
                storeIdList.add(storeId);
            } else {
                storeId.id = item.id;
                storeType = "2";
                idList.add(storeId);
            }
        }
        cancleCollectRequestFilter = new CancelCollectRequestFilter((BaseParentActivity) getActivity());
        // storeIds is also set, as an empty list, when the batch has no type "2" items, so an
        // empty batch still sends an empty storeIds field.
        if (!storeIdList.isEmpty() || idList.isEmpty()) {
            cancleCollectRequestFilter.cancelCollectRequestBean.paras.storeIds = storeIdList;
        }
        if (!idList.isEmpty()) {
            cancleCollectRequestFilter.cancelCollectRequestBean.paras.distributorIds = idList;
        }
        cancleCollectRequestFilter.upLoaddingJson(cancleCollectRequestFilter.cancelCollectRequestBean);
        cancleCollectRequestFilter.offerErrorParams(mRootView);
        // Unlike the list requests, this one shows the loading layout, because the page must wait
        // for the result before removing rows.
        cancleCollectRequestFilter.isNeedLoaddingLayout = true;
        cancleCollectRequestFilter.isTransparence = true;
        cancleCollectRequestFilter.setDebug(false);
        cancleCollectRequestFilter.sendRequest(new AccessResultFromFilter<CancelCollect>() {
            @Override
            public void onSuccess(CancelCollect result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Rows are removed locally only after the server confirms with code 0; any
                        // other code keeps them and shows a failure popup.
                        setCollectionState(business);
                        break;
                    default:
                        centerShowPopwindow("取消失败");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                CenterAlertViewUtil.dimissDiaglog();
                centerShowPopwindow("取消失败");
            }

        });

    }

    /**
     * Removes every row whose id equals an id in business. The match always uses id, even for type
     * "1" rows whose request sent storeId. Ids in business must be non-null, since equals is
     * called on them.
     */
    private void setCollectionState(final List<CollectedDistributor> business) {
        for (int i = 0; i < distributorList.size(); i++) {
            for (int j = 0; j < business.size(); j++) {
                if (business.get(j).id.equals(distributorList.get(i).id)) {
                    // Example: list [A, B, C] with business [B]. At i = 1 B is removed and i drops
                    // to 0, so the next pass checks C at position 1.
                    distributorList.remove(i);
                    // re-check the element that moved into position i
                    i--;
                    break;
                }
            }
            mPTRListView.setMode(Mode.BOTH);
        }
        // Once nothing is left, the no-data empty view is shown and only pull-down stays enabled,
        // since there is nothing to append after.
        if (distributorList.size() == 0) {
            setEmptyView(false);
            mPTRListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        }
        mCollectionStoreAdapter.notifyDataSetChanged();
        CenterAlertViewUtil.dimissDiaglog();
        // Closes the loading dialog, then queues the success popup on mHandler.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                centerShowPopwindow("取消成功");
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    private void showDialog(Context mcontext) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(mcontext, R.layout.item_alert_collection, false);
        CenterAlertViewUtil.setDiaglogSize(
                (int) mcontext.getResources().getDimension(R.dimen.x552),
                (int) mcontext.getResources().getDimension(R.dimen.y221));
        View serviceAlertView = CenterAlertViewUtil.getParentView();
        TextView tvPhoneCenter = (TextView) serviceAlertView.findViewById(R.id.dialog_content);
        TextView tvNo = (TextView) serviceAlertView.findViewById(R.id.lose);
        TextView tvYes = (TextView) serviceAlertView.findViewById(R.id.confrim);
        tvPhoneCenter.setText("确认删除选中的商家吗？");
        tvYes.setText("确定");
        tvNo.setText("取消");
        tvNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterAlertViewUtil.dimissDiaglog();

            }
        });
        tvYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPTRListView.setMode(Mode.BOTH);
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
    }

    /**
     * Main-thread handler for popup dismissal and delayed refresh completion. Message what 0 ends
     * the pull-to-refresh animation, and other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mPTRListView.onRefreshComplete();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Replaces any open dialog with a small popup showing content. The popup closes itself after
     * CenterAlertViewUtil.defaultDissmissTime.
     */
    private void centerShowPopwindow(String content) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView tvPop = ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent));
        tvPop.setText(content);
        // Clears every pending callback and message on mHandler, so only the newest popup's
        // dismiss timer runs. This also drops a queued what-0 refresh-complete message.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * 处理布局
     */

    public void processUIByNet() {
        // Any full reload restarts paging at page 1 and re-enables the end-of-list loading.
        isBottom = false;
        pageNumInt = 1;
        Log.i("buss", "开始获取");
        collecedDisterlistRequestFilter = new CollectedDistrlistRequestFilter((BaseParentActivity) getActivity());
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageNum = pageNumInt;
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageSize = PAGE_SIZE;
        collecedDisterlistRequestFilter.upLoaddingJson(collecedDisterlistRequestFilter.collectedDistrlistRequestBean);
        collecedDisterlistRequestFilter.offerErrorParams(mRootView);
        collecedDisterlistRequestFilter.isNeedLoaddingLayout = true;
        collecedDisterlistRequestFilter.isTransparence = true;
        // First-page requests enable both the loading and the no-net layouts of the filter, while
        // load-more enables neither.
        collecedDisterlistRequestFilter.isNeedNoNetLayout = true;
        collecedDisterlistRequestFilter.setDebug(false);
        collecedDisterlistRequestFilter.sendRequest(new AccessResultFromFilter<CollectedDistrList>() {
            @Override
            public void onSuccess(CollectedDistrList result) {
                Log.i("buss", "获取结束");
                // Codes 0, 1 and 101 all go through the same replace path, so an empty or missing
                // list in any of them shows the no-data empty view.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        mPTRListView.onRefreshComplete();
                        getBusinessDataByNet(result.distributors, "", false);
                        break;
                    case 1:
                        mPTRListView.onRefreshComplete();
                        getBusinessDataByNet(result.distributors, "", false);
                        break;
                    case 101:
                        mPTRListView.onRefreshComplete();
                        getBusinessDataByNet(result.distributors, "", false);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed reload keeps the rows already held, shows the network empty view, and
                // ends the refresh indicator only after the one-second delayed message.
                getBusinessDataByNet(distributorList, "noNet", false);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }

        });
    }

    /**
     * Merges a response into distributorList. With "noNet", only a first-page call (isMore false)
     * shows the network empty view. Otherwise a non-empty result is appended when isMore is true,
     * or replaces the list when it is false. A null or empty result leaves the list as it is and
     * shows the no-data empty view.
     */
    private void getBusinessDataByNet(List<CollectedDistributor> distributor, String error, boolean isMore) {
        if (error.equals("noNet")) {
            if (!isMore) {
                setEmptyView(true);
            }
        } else {
            if (!CollectionsWrapper.isEmpty(distributor)) {
                if (isMore) {
                    distributorList.addAll(distributor);
                } else {
                    distributorList.clear();
                    distributorList.addAll(distributor);
                }
                mCollectionStoreAdapter.notifyDataSetChanged();
            } else {
                setEmptyView(false);
            }
        }
    }

    /**
     * Reuses the ListView's empty view if one is attached. Otherwise it inflates the shared
     * no-data layout once and attaches it. When net is true it shows the network message without a
     * button; when false it shows the no-data message with a button that opens the merchant
     * search.
     */
    private void setEmptyView(boolean net) {
        View emptyView;
        if (mListView.getEmptyView() != null) {
            emptyView = mListView.getEmptyView();
        } else {
            emptyView = ToolBox.getLayoutInflater(getActivity()).inflate(R.layout.common_empty_no_data, null);
            mListView.setEmptyView(emptyView);
        }
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.msg);
        Button emptyBt = (Button) emptyView.findViewById(R.id.process_bt);
        if (!net) {
            emptyBt.setVisibility(View.VISIBLE);
            emptyBt.setText("去找商家看看");
            // The button's click lands in this fragment's onClick, which matches process_bt.
            emptyBt.setOnClickListener(this);
            emptyTxt.setText("抱歉，没有找到符合条件的店铺");
        } else {
            emptyBt.setVisibility(View.GONE);
            emptyTxt.setText("您的网络不给力，请您检查后重试\n\n下拉刷新重试");
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base fragment's handling runs first; this override only adds the process_bt case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.process_bt:
                Intent toFind = new Intent(getActivity(), FindMainBusinessActivity.class);
                startActivity(toFind);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request code 1 is handled. It passes the activity and the current time in
                // milliseconds to the adapter's callPhoneAfter.
                mCollectionStoreAdapter.callPhoneAfter(getActivity(), System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    @Override
    public void cancleCollection(int postion, List<CollectedDistributor> entities) {
        if (!CollectionsWrapper.isEmpty(distributorList)) {
            canclesetCollectionByNet(entities);
        }
    }

    @Override
    public void cancleAllCollection(List<CollectedDistributor> business) {
        canclesetCollectionByNet(business);
    }
}
