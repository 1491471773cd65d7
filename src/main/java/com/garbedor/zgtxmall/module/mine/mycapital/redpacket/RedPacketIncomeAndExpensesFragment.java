/*
 * Shows a paged, pull-to-refresh list of red packet records, income when classType is 0 and
 * expenses when it is 1, narrowed by an optional month range and a state code. Resume, lazy load,
 * pull-down, notifyRefreshData, a month pick and a state pick all go through processUIByNet, which
 * resets pageNum to 1 and calls getInList or getOutList. Pull-up and reaching the last row instead
 * raise pageNum and call the same fetcher. A first page goes to setInData/setOutData, which swap
 * the adapter, and later pages go to loadMoreIn/loadMoreOut, which append. classType defaults to
 * 0, so without setClassType the income list is loaded.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.InquiryAdapter;
import com.garbedor.zgtxmall.common.adapter.RedPacketIncomeAndExpensesAdapter;
import com.garbedor.zgtxmall.common.adapter.RedPocketNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.view.timepicker.TimePickerShow;
import com.garbedor.zgtxmall.module.inquiry.InquiryParentFragment;
import com.garbedor.zgtxmall.network.javabean.RedPacketInQueryList;
import com.garbedor.zgtxmall.network.javabean.RedPacketOutQueryList;
import com.garbedor.zgtxmall.network.requestfilter.RedPacketInQueryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.RedPacketOutQueryRequestFilter;

import java.util.List;
import java.util.Map;

/**
 * 红包收支
 */
public final class RedPacketIncomeAndExpensesFragment extends InquiryParentFragment implements TimePickerShow.FilterSelectLisener {
    /**
     * Set once the root view is first inflated; lazyLoad returns early until this and the
     * inherited isVisible flag are both true.
     */
    private boolean isPrepared;

    /**
     * Cached across onCreateView calls so the layout is inflated once and lazyLoad's list setup
     * runs only on that first inflation.
     */
    private View mRootView;

    /**
     * Taken from getActivity in onCreate and cast to BaseParentActivity for every request filter,
     * so the host activity must be of that type.
     */
    private Context mContext;

    /**收支列表*/
    private PullToRefreshListView mListView;

    /**
     * Replaced by setInData/setOutData on each non-empty first page; it is not cleared when a
     * no-data adapter is shown instead.
     */
    private RedPacketIncomeAndExpensesAdapter mAdapter;//收支

    /**
     * 空页面适配器
     */
    private RedPocketNoDataAdapter noDataAdapter;

    /** 收入数据列表 */
    private List<RedPacketInQueryList.RedPacketIn> mInRedList;

    /** 支出数据列表 */
    private List<RedPacketOutQueryList.RedPacketOut> mOutRedList;

    /**
     * 当前选中的是收入还是支出
     */
    private int classType;

    /**
     * 通知刷新数据
     */
    InquiryAdapter.NotifyRefreshData notifyRefreshData = new InquiryAdapter.NotifyRefreshData() {
        @Override
        public void notifyRefreshData(String tag, Map<String, Boolean> hashMap) {
            // The tag "processUIByNet" reloads from page 1; any other tag only redraws the rows
            // already held by mAdapter.
            if (tag.equals("processUIByNet")) {
                processUIByNet();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Inner ListView of mListView, read for first and last visible positions and child views when
     * deciding whether to load the next page.
     */
    private ListView mRefreshListView;
    private boolean isStop = false;
    /**
     * One-based page number sent as pageNo; it is 1 for a fresh load and raised before each paging
     * fetch, so the callbacks compare it with 1 to tell a replacement from an append.
     */
    private int pageNum = 0;
    /**
     * Set when a later page comes back empty or with a non-zero code; it stops the last-item
     * listener from requesting again, and each new fetch clears it.
     */
    private boolean isBottom = false;
    /**
     * Remembers the pull mode in force before a fling so it can be put back when scrolling stops.
     */
    private PullToRefreshBase.Mode modeBeforeFling = PullToRefreshBase.Mode.BOTH;

    /**
     * <p>设置当前是收入还是支出</p>
     * @param classType
     */
    public void setClassType(int classType){
        // Only stores the value; the list shows the chosen type after the next processUIByNet.
        this.classType = classType;
    }
    public static RedPacketIncomeAndExpensesFragment newInstance() {
        RedPacketIncomeAndExpensesFragment f = new RedPacketIncomeAndExpensesFragment();
        return f;
    }

    /*
    * 记录当前选中的时间
    * */
    private long endDate = 0;
    /**
     * Start and end of the selected month as values from MyDateUtils.getStringToDate; startDate 0
     * means no range, and both are sent only when startDate is non-zero.
     */
    private long startDate = 0;
    /*
    * 记录当前选中的状态
    * 0  不可用
    * 1  可用
    * 2  已过期
    * “”  全部
    * */
    private String stateFilter = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before any view exists because the request filters and adapters are all built
        // with this context.
        mContext = getActivity();
    }

    private View rootView;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so extra pages loaded earlier are replaced by the first
        // page.
        processUIByNet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_red_packet_income, null);
            // Marked ready before lazyLoad so that call can pass its check; if the fragment is not
            // visible yet, lazyLoad returns and the views are not bound here.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的mView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个mview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A cached root view may still be attached to the previous container, and returning it
        // unremoved would fail when it is added again.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void lazyLoad() {
        // Both flags are needed: findViewFromLayout reads mRootView, and loading is held back
        // while the fragment is hidden.
        if (!isPrepared || !isVisible) {
            return;
        }
        findViewFromLayout();

        pullToFresh();
        processUIByNet();
    }

    @Override
    protected void nolazyLoad() {

    }

    /**
     * findViewById
     */
    private void findViewFromLayout() {

        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.pf_inquiryfragment);
        mRefreshListView = mListView.getRefreshableView();
        rootView = mRootView.findViewById(R.id.rl_rootview);
    }

    /**
     * 下拉加载相关
     */
    private void pullToFresh() {
        // BOTH turns on the pull-down header for refresh and the pull-up footer for the next page;
        // the label setters below address the footer with (false, true) and the header with (true,
        // false).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置上拉刷新文本
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        // 设置刷新时的的文本
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        // 设置释放后文本
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));


        // A missing drawable only leaves the header with its default indicator; the exception is
        // caught so the label setup below still runs.
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        // 设置下拉刷新文本
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        // 设置刷新时的的文本
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        // 设置释放后文本
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up clears isBottom and advances the page even after an earlier empty page;
                // a classType other than 0 or 1 raises pageNum but fetches nothing.
                isBottom = false;
                pageNum = pageNum + 1;
                switch (classType) {
                    case 0:
                        getInList();
                        break;
                    case 1:
                        getOutList();
                        break;
                }
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {

                if (mAdapter != null) {
                    // Index of the adapter's last row; the check below also fires when the row
                    // before it is the last visible one, e.g. with 15 rows lastItem is 14 and
                    // positions 13 and up pass.
                    int lastItem = mAdapter.getCount() - 1;

                    int visibleLastIndex = mRefreshListView.getLastVisiblePosition();
                    if (visibleLastIndex >= lastItem - 1) {
                        //获取最后一个可见子项索引序号
                        int visibleIndex = visibleLastIndex - mRefreshListView.getFirstVisiblePosition();
                        //获取最后一个可见子项
                        int itemCount = mRefreshListView.getChildCount();
                        // Clamped so getChildAt never reads past the views actually laid out.
                        visibleIndex = Math.min(visibleIndex, itemCount - 1);
                        View lastVisibleView = mRefreshListView.getChildAt(visibleIndex);
                        // Loading starts only when that child's bottom lies within the list's
                        // bottom edge, that is, when the view is fully on screen.
                        if (null != lastVisibleView && lastVisibleView.getBottom() <= mRefreshListView.getBottom()) {

                            // 15 is the page size sent with each request, so a first page shorter
                            // than 15 means no next page is asked for; isBottom stops repeated
                            // requests after an empty page.
                            if (mAdapter.getCount() >= 15 && !isBottom) {
                                pageNum = pageNum + 1;
                                switch (classType) {
                                    case 0:
                                        getInList();
                                        break;
                                    case 1:
                                        getOutList();
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        });
        // 滚动状态变化时切换刷新模式
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Pull gestures are disabled during a fling, so a fast scroll hitting either edge does
            // not start a refresh; the mode from before the fling is restored when idle.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mListView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            mListView.setMode(modeBeforeFling);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (mListView.getMode() != PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            // Saved only when the mode is not already MANUAL_REFRESH_ONLY, so a
                            // second fling before idle does not overwrite the saved mode with the
                            // disabled one.
                            modeBeforeFling = mListView.getMode();
                        }
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void processUIByNet() {
        // Page 1 tells the success callbacks to replace the list rather than append to it.
        pageNum = 1;
        switch (classType) {
            case 0:
                getInList();
                break;
            case 1:
                getOutList();
                break;
        }
    }

    /**
     * 获取支出列表
     */
    private void getOutList() {
        // A new request clears the end-of-list flag; it is set again only if this page turns out
        // empty.
        isBottom = false;
        RedPacketOutQueryRequestFilter outQueryRequestFilter = new RedPacketOutQueryRequestFilter((BaseParentActivity) mContext);
        // An empty stateFilter sends no moneyState, which asks for all states.
        if (!stateFilter.equals("")) {
            outQueryRequestFilter.redPacketOutQueryRequestBean.paras.moneyState = stateFilter;
        }
        outQueryRequestFilter.redPacketOutQueryRequestBean.paras.pageNo = pageNum;
        // Page size 15 is the same count the last-item listener waits for before paging.
        outQueryRequestFilter.redPacketOutQueryRequestBean.paras.pageSize = 15;
        if (!(startDate == 0)) {
            outQueryRequestFilter.redPacketOutQueryRequestBean.paras.startTime = startDate + "";
            outQueryRequestFilter.redPacketOutQueryRequestBean.paras.endTime = endDate + "";
        }
        // The request is configured with the root view and flags, then its JSON body is set from
        // the request bean; upLoaddingJson runs before sendRequest so the fields filled above go
        // out with it.
        outQueryRequestFilter.offerErrorParams((ViewGroup) mRootView);
        outQueryRequestFilter.isNeedLoaddingLayout = true;
        outQueryRequestFilter.isTransparence = false;
        outQueryRequestFilter.isNeedNoNetLayout = false;
        outQueryRequestFilter.isNeedEncrypt = true;
        outQueryRequestFilter.isNeedKeepLoadingLayout = false;
        outQueryRequestFilter.setDebug(false);
        outQueryRequestFilter.upLoaddingJson(outQueryRequestFilter.redPacketOutQueryRequestBean);
        outQueryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPacketOutQueryList>() {
            @Override
            public void onSuccess(RedPacketOutQueryList result) {
                // Ends any pull-to-refresh animation before the result is applied.
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // respCode must be numeric; Integer.parseInt throws NumberFormatException on any
                // other text. Code 0 means success.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Page 1 replaces the list; on later pages an empty result shows the "no
                        // more" popup and sets isBottom instead of appending.
                        if (pageNum == 1) {
                            setOutData(result.redbagList, "");
                        } else {
                            if (result.redbagList.size() == 0) {
                                centerShowPopwindow("已经没有更多喽", 0);
                                isBottom = true;
                            } else {
                                loadMoreOut(result.redbagList);
                            }
                        }
                        break;
                    default:
                        // A non-zero code on page 1 shows the no-network layout; on a later page
                        // it is treated as the end of the list.
                        if (pageNum == 1) {
                            setOutData(null, "noNet");
                        } else {
                            centerShowPopwindow("已经没有更多喽", 0);
                            isBottom = true;
                        }
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Shows the no-network adapter now and ends the refresh indicator one second later
                // through mHandler's message 0.
                setInData(null, "noNet");
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * 获取收入列表
     */
    private void getInList() {
        isBottom = false;
        RedPacketInQueryRequestFilter inQueryRequestFilter = new RedPacketInQueryRequestFilter((BaseParentActivity) mContext);

        if (!stateFilter.equals("")) {
            // For income the state goes in orderState rather than moneyState; an empty stateFilter
            // again sends none.
            inQueryRequestFilter.redPacketInQueryRequestBean.paras.orderState = stateFilter;
        }
        inQueryRequestFilter.redPacketInQueryRequestBean.paras.pageNo = pageNum;
        inQueryRequestFilter.redPacketInQueryRequestBean.paras.pageSize = 15;
        if (!(startDate == 0)) {
            inQueryRequestFilter.redPacketInQueryRequestBean.paras.startTime = startDate + "";
            inQueryRequestFilter.redPacketInQueryRequestBean.paras.endTime = endDate + "";
        }
        inQueryRequestFilter.offerErrorParams((ViewGroup) mRootView);
        inQueryRequestFilter.isNeedLoaddingLayout = true;
        inQueryRequestFilter.isTransparence = false;
        inQueryRequestFilter.isNeedNoNetLayout = false;
        inQueryRequestFilter.isNeedEncrypt = true;
        inQueryRequestFilter.isNeedKeepLoadingLayout = false;
        inQueryRequestFilter.setDebug(false);
        inQueryRequestFilter.upLoaddingJson(inQueryRequestFilter.redPacketInQueryRequestBean);
        inQueryRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<RedPacketInQueryList>() {
            @Override
            public void onSuccess(RedPacketInQueryList result) {
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // Same handling as the expense callback: code 0 loads or appends, any other code
                // shows the no-network layout on page 1 and ends paging on later pages.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        if (pageNum == 1) {
                            setInData(result.redbagList, "");
                        } else {
                            if (result.redbagList.size() == 0) {
                                centerShowPopwindow("已经没有更多喽", 0);
                                isBottom = true;
                            } else {
                                loadMoreIn(result.redbagList);
                            }
                        }
                        break;
                    default:
                        if (pageNum == 1) {
                            setInData(null, "noNet");
                        } else {
                            centerShowPopwindow("已经没有更多喽", 0);
                            isBottom = true;
                        }
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Failure shows the no-network adapter and posts a delayed message so the refresh
                // indicator stops after 1000 ms.
                setInData(null, "noNet");
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    private void loadMoreIn(List<RedPacketInQueryList.RedPacketIn> redInList) {
        for (int i = 0; i < redInList.size(); i++) {
            // Appends to the list stored by setInData, which is the page-1 list object itself, so
            // the adapter and this field keep sharing one list.
            mInRedList.add(redInList.get(i));
        }

        mAdapter.updateList(mInRedList, null);
        // Scrolls by the y250 dimension over 1000 ms so the newly added rows come into view.
        mListView.getRefreshableView().smoothScrollBy(mContext.getResources().
                getDimensionPixelOffset(R.dimen.y250), 1000);
    }

    private void loadMoreOut(List<RedPacketOutQueryList.RedPacketOut> redOutList) {
        for (int i = 0; i < redOutList.size(); i++) {
            // Appends to the list stored by setOutData, which is the page-1 list object itself, so
            // the adapter and this field keep sharing one list.
            mOutRedList.add(redOutList.get(i));
        }

        mAdapter.updateList(null, mOutRedList);
        mListView.getRefreshableView().smoothScrollBy(mContext.getResources().
                getDimensionPixelOffset(R.dimen.y250), 1000);
    }

    /**
     * Runs on the main thread; any message, here what 0 from the failure callbacks, just stops the
     * refresh indicator if the list exists.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mListView != null) {
                mListView.onRefreshComplete();
            }
        }
    };

    private void centerShowPopwindow(String message, int type) {
        // Any open popup is dismissed first so only one is shown; type 0 sizes it x500 by y120,
        // type 1 x500 by y200, and any other type keeps the default size.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
        switch (type) {
            case 0:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
                break;
            case 1:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y200));
                break;
        }
        TextView textView = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        textView.setText(message);
        Handler handler = new Handler();
        /**
         * 可以记住把之前可能绑定的Callback清除掉
         */
        handler.removeCallbacksAndMessages(null);
        // The popup closes itself after CenterAlertViewUtil.defaultDissmissTime.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }


    /**
     * 更新支出列表
     *
     * @param redList
     * @param error
     */
    private void setOutData(List<RedPacketOutQueryList.RedPacketOut> redList, String error) {
        // Callbacks can arrive before findViewFromLayout has run, in which case there is no list
        // to update.
        if (mListView == null) {
            return;
        }
        // "noNet" is checked before the list; PULL_FROM_START allows only a pull-down retry, with
        // no paging from an error page.
        if (error.equals("noNet")) {
            //代表无网络
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "noNet", "redPocket");

            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setAdapter(noDataAdapter);
        } else if (!(redList == null || redList == null || redList.size() <= 0)) {
            mOutRedList = redList;
            mListView.setMode(PullToRefreshBase.Mode.BOTH);

            // The adapter gets null for the income list and classType as a string, so it knows
            // which of its two lists to render.
            mAdapter = new RedPacketIncomeAndExpensesAdapter(mContext, rootView, null, mOutRedList, classType + "");
            mListView.setAdapter(mAdapter);
        } else {
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "", "redPocket");

            // An empty result allows only pull-down, so there is no pull-up paging from the empty
            // page.
            mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            mListView.setAdapter(noDataAdapter);
        }
    }

    /**
     * 更新收入列表
     *
     * @param redInList
     * @param error
     */
    private void setInData(List<RedPacketInQueryList.RedPacketIn> redInList, String error) {
        // Nothing is done when the views have not been bound yet.
        if (mListView == null) {
            return;
        }
        if (error.equals("noNet")) {
            //代表无网络
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "noNet", "redPocket");

            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setAdapter(noDataAdapter);
        } else if (!(redInList == null || redInList.size() <= 0)) {
            mInRedList = redInList;
            mListView.setMode(PullToRefreshBase.Mode.BOTH);

            // The expense list slot is null here, the mirror of setOutData.
            mAdapter = new RedPacketIncomeAndExpensesAdapter(mContext, rootView, mInRedList, null, classType + "");
            mListView.setAdapter(mAdapter);
        } else {
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "", "redPocket");

            mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            mListView.setAdapter(noDataAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setOnTimeSelect(String result) {
        // result must start with year and month as "yyyy-MM" at characters 0 to 6 and end so that
        // "01 00:00:00" completes a date-time string; startDate is the first moment of that month.
        startDate = MyDateUtils.getStringToDate(result + "01 00:00:00");
        /**
         * 获取当前月
         */
        String month = result.substring(5, 7);
        String year = result.substring(0, 4);
        /**
         * 获取下一个月份
         */
        String endMonth = "";
        // December rolls into month 1 of the next year, e.g. year N month "12" becomes N+1 and
        // "1"; otherwise "05" becomes "6", unpadded, and endDate is the first moment of that
        // following month.
        if (month.equals("12")) {
            endMonth = "1";
            year = (Integer.parseInt(year) + 1) + "";
        } else {
            endMonth = (Integer.parseInt(month) + 1) + "";
        }
        String endDateString = year + "-" + endMonth + "-" + "01 00:00:00";
        endDate = MyDateUtils.getStringToDate(endDateString);
        // The new range applies from page 1 onward.
        processUIByNet();
    }

    @Override
    public void setOnStateSelect(String result) {
        /*
        * 0  不可用
	    * 1  可用
	    * 2  已过期
	    * “”  全部
	    * */
        if (classType == 0) {
            // Income labels map to codes: 全部 to empty (all), 已可用 to 1, 不可用 to 0, 已失效 to 2; any
            // other label keeps the previous filter.
            if (result.equals("全部")) {
                stateFilter = "";
            } else if (result.equals("已可用")) {
                stateFilter = "1";
            } else if (result.equals("不可用")) {
                stateFilter = "0";
            } else if (result.equals("已失效")) {
                stateFilter = "2";
            }
        } else {
            // Expense labels use the same codes with different wording: 已打款 to 1, 处理中 to 0, 支付失败
            // to 2.
            if (result.equals("全部")) {
                stateFilter = "";
            } else if (result.equals("已打款")) {
                stateFilter = "1";
            } else if (result.equals("处理中")) {
                stateFilter = "0";
            } else if (result.equals("支付失败")) {
                stateFilter = "2";
            }
        }

        // The list reloads from page 1 even if the label matched nothing and the filter is
        // unchanged.
        processUIByNet();
    }
}
