/*
 * Shows the balance account's paged history as a pull-to-refresh list, fetching either incoming
 * records (classType 0) or withdrawals (classType 1) in pages of 15. Loading starts from lazyLoad
 * once the view exists and is visible, and every reload goes through processUIByNet, which resets
 * pageNum to 1; pull-up and reaching the last item raise pageNum and fetch the next page. Page-1
 * responses replace the adapter through setInData or setOutData, while later pages are appended by
 * loadMoreIn or loadMoreOut. The month picker and state filter callbacks store startDate, endDate
 * and stateFilter, which the request builders read, and then reload page 1.
 */
package com.garbedor.zgtxmall.module.mine.mycapital.balance;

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
import com.garbedor.zgtxmall.common.adapter.CapitalIncomeAndExpensesAdapter;
import com.garbedor.zgtxmall.common.adapter.InquiryAdapter;
import com.garbedor.zgtxmall.common.adapter.RedPocketNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.view.timepicker.TimePickerShow;
import com.garbedor.zgtxmall.module.inquiry.InquiryParentFragment;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountIncomingList;
import com.garbedor.zgtxmall.network.javabean.CapitalAccountWithdrawList;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountIncomingListRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CapitalAccountWithdrawListRequestFilter;

import java.util.List;
import java.util.Map;

/**
 * 我的资金--Balance--收入支出
 */
public final class MyBalanceIncomeAndExpensesFragment extends InquiryParentFragment
        implements TimePickerShow.FilterSelectLisener{
    /**
     * Taken from getActivity in onCreate and cast to BaseParentActivity for every request, so the
     * fragment has to be attached to such an activity before any load.
     */
    private Context mContext;
    /**
     * Set only after the root view is inflated; until then lazyLoad returns early, so view lookups
     * never run against a missing layout.
     */
    private boolean isPrepared;
    /**
     * The pull-to-refresh wrapper; mRefreshListView below is its inner ListView, whose positions
     * and children the last-item check reads.
     */
    private PullToRefreshListView mListView;
    private ListView mRefreshListView;
    private View mRootView;
    private CapitalIncomeAndExpensesAdapter mAdapter;
    /**
     * Non-null while the empty or no-network placeholder is shown; the scroll listener uses it to
     * decide which mode to restore when scrolling stops.
     */
    private RedPocketNoDataAdapter noDataAdapter;
    private boolean isStop = false;
    /**
     * Sent as pageNo; processUIByNet sets it to 1 and each pull-up or last-item load adds one
     * before requesting.
     */
    private int pageNum = 0;
    /**
     * Set true when a later page comes back empty or with a non-zero code, which stops the
     * last-item listener from asking for more; each new request clears it again.
     */
    private boolean isBottom = false;
    /**
     * Rows for classType 0; set to the page-1 response list and then grown in place by loadMoreIn.
     */
    private List<CapitalAccountIncomingList.CapitalAccountIncoming> mInRedList;
    /**
     * Rows for classType 1; set to the page-1 response list and then grown in place by
     * loadMoreOut.
     */
    private List<CapitalAccountWithdrawList.CapitalAccountWithdraw> mOutRedList;

    /**
     * Found by id in the layout and passed to every CapitalIncomeAndExpensesAdapter that is
     * created.
     */
    private View rootView;
    /**
     * 0 selects the incoming list and 1 the withdrawal list in every request switch; any other
     * value sends no request at all.
     */
    private int classType;
    /**
     * Millisecond bounds filled by setOnTimeSelect; while startDate is 0 neither bound is put on a
     * request.
     */
    private long endDate = 0;
    private long startDate = 0;
    /**
     * incomingType code used only by the incoming request; an empty string means no type filter is
     * sent.
     */
    private String stateFilter = "";

    /**
     * No arguments are stored, so setClassType has to be called before the first load or the
     * income list (0) is shown.
     */
    public static MyBalanceIncomeAndExpensesFragment newInstance() {
        MyBalanceIncomeAndExpensesFragment fragment = new MyBalanceIncomeAndExpensesFragment();
        return fragment;
    }

    public void setClassType(int classType){
        this.classType = classType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated once and reused, so lazyLoad is triggered here only on the first
        // call; later calls return the cached view with its loaded list.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_capital_account, null);
            isPrepared = true;
            lazyLoad();
        }
        // 缓存的mRootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mRootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume reloads page 1 on every resume once lazyLoad has looked up the views, in
        // addition to the reload done by lazyLoad, so a first showing can send two requests.
        if (mListView != null) {
            processUIByNet();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written to outState, so classType, the dates and the state filter are not
        // restored if the fragment is re-created.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)// 要确保isPrepared先为true，否则能进来，但是后面的数据初始化早于控件初始化，会为null
            return;
        // Each lazy load that passes the check looks the views up again and registers the
        // listeners again, replacing the previous ones.
        findViewFromLayout();
        pullToFresh();
        // 每次懒加载 都要刷新数据
        processUIByNet();
    }

    @Override
    protected void nolazyLoad() {
    }

    /**
     * Must run before pullToFresh, which dereferences mListView straight away.
     */
    private void findViewFromLayout() {

        mListView = (PullToRefreshListView) mRootView
                .findViewById(R.id.pf_inquiryfragment);
        mRefreshListView = mListView.getRefreshableView();

        rootView = mRootView.findViewById(R.id.rl_rootview);

    }


    private void pullToFresh() {

        // BOTH enables pull-down refresh and pull-up paging; proxies taken with (false, true)
        // label the footer and those with (true, false) the header.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pull_to_load));// 刚下拉时，显示的提示
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));// 刷新时
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));// 下啦达到一定距离时，显示的提示
        // A missing drawable is only logged, leaving the header with the library's default icon.
        try {
            Drawable reFreshDrawable = getResources().getDrawable(
                    R.drawable.refresh_btn_n);
            mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(
                    reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        // 设置下拉刷新的样式
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pull_to_fresh));// 刚下拉时，显示的提示
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.freshing));// 刷新时
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_fresh));// 下啦达到一定距离时，显示的提示



        // Set a listener to be invoked when the list should be refreshed.
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down always reloads page 1 for the current classType, dates and
                        // state filter.
                        processUIByNet();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Unlike the last-item path, pull-up checks neither isBottom nor the row
                        // count; it clears the flag and asks for the next page regardless.
                        isBottom = false;
                        pageNum++;
                        switch (classType){
                            case 0:
                                getInList();
                                break;
                            case 1:
                                getOutList();
                                break;
                        }
                    }
                });

        // 滑到列表底部时自动加载下一页
        mListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        if (null != mAdapter) {
                            // Example: with 15 rows lastItemPosition is 14, so loading is
                            // considered once the last visible position reaches 13 or more,
                            // allowing for the hidden header row.
                            int lastItemPosition = mAdapter.getCount() - 1;

                            // 由于listview的位置时由0开始的，虽然使用getLastVisiblePosition()得到的也是一个0开始的索引值，但是由于在以autoRefresh==true刷新的情况下，
                            // 第一个显示的那条数据隐藏起来了看不见的，这时需要减去1才是最后一个显示的位置


                            int lastVisiblePosition = mRefreshListView
                                    .getLastVisiblePosition();
                            if (lastVisiblePosition >= lastItemPosition - 1) {// 滑到listview的最后一个Item

                                // PullToRefreshListView底部view显示不全；使用variableChild得到的View的边界在整个ListVIew中的时
                                // 这里需要使用的是这条Item在视野界面中显示的边界，
                                // 由于使用PullToRefreshListView时，会多一个隐藏显示的车头布局，使边界判断多出来一个车头布局
                                // 所以这里的Index达到总长度时直接使用最后一个元素
                                int childIndex = lastVisiblePosition
                                        - mRefreshListView
                                        .getFirstVisiblePosition();

                                int childCount = mRefreshListView
                                        .getChildCount();

                                // Clamped so getChildAt stays within the attached children even
                                // when the header shifts the computed index past the end.
                                int index = Math.min(childIndex, childCount - 1);

                                View lastVisibleChild = mRefreshListView
                                        .getChildAt(index);
                                if (null != lastVisibleChild
                                        && lastVisibleChild.getBottom() <= mRefreshListView
                                        .getBottom()) {

                                    // 最后一个视图的bottom时刚好在整个ListView的布局文件的top和bottom之间【bottom是逐渐显示的过程】
                                    // 该判断表示子控件已经全部显示出来
                                    // 如果正在“全部加载”，则不去刷新数据
                                    if (mAdapter.getCount() >= 15
                                            && !isBottom) {

                                        // Reached only with at least 15 rows and isBottom false:
                                        // fewer rows means page 1 was not full, so no further page
                                        // is requested, and an empty later page blocks repeats.
                                        pageNum++;

                                        switch (classType){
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

        // 滑动监听：快速滑动时切换刷新模式，停止后恢复
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // During a fling the mode is switched to manual-only so that pulls do not trigger,
                // and the mode for the shown content is restored once scrolling stops.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A null noDataAdapter means real rows are shown, so both directions
                        // return; with a placeholder only pull-down is allowed again.
                        mListView.setMode(noDataAdapter == null ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 开始触摸滑动
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Bound to the looper of the thread that creates the fragment; any message just ends the
     * refresh animation, and the failure callbacks post one after a one-second delay.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mListView.onRefreshComplete();

        }

        ;
    };

    /**
     * The action processUIByNet reloads page 1; any other action only redraws the current adapter,
     * which must already exist, and a null action would throw.
     */
    InquiryAdapter.NotifyRefreshData notifyRefreshData  = new InquiryAdapter.NotifyRefreshData() {
        @Override
        public void notifyRefreshData(String action, Map<String, Boolean> map) {
            if (action.equals("processUIByNet")) {
                processUIByNet();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Public entry for a full reload; pageNum has to be reset before the switch because both
     * request builders read it.
     */
    public void processUIByNet() {
        pageNum = 1;

        switch (classType){
            case 0:
                getInList();
                break;
            case 1:
                getOutList();
                break;
        }

    }

    private void getOutList() {
        // Cleared before sending so a fresh request can again end in the bottom state.
        isBottom = false;
        CapitalAccountWithdrawListRequestFilter outQueryRequestFilter = new CapitalAccountWithdrawListRequestFilter((BaseParentActivity) mContext);

        // Page size 15 matches the row count the last-item listener requires before it loads more.
        outQueryRequestFilter.capitalAccountWithdrawListRequestBean.paras.pageNo = pageNum;
        outQueryRequestFilter.capitalAccountWithdrawListRequestBean.paras.pageSize = 15;
        // Both bounds are set together by setOnTimeSelect, so checking startDate alone decides
        // whether the range is sent.
        if(startDate != 0) {
            outQueryRequestFilter.capitalAccountWithdrawListRequestBean.paras.startTime = "" + startDate;
            outQueryRequestFilter.capitalAccountWithdrawListRequestBean.paras.endTime = "" + endDate;
        }

        outQueryRequestFilter.offerErrorParams((ViewGroup) mRootView);
        outQueryRequestFilter.isNeedLoaddingLayout = true;
        outQueryRequestFilter.isTransparence = false;
        outQueryRequestFilter.isNeedNoNetLayout = false;
        outQueryRequestFilter.isNeedEncrypt = true;
        outQueryRequestFilter.isNeedKeepLoadingLayout = false;
        outQueryRequestFilter.setDebug(false);
        // The bean is serialised here, so the paging and date fields above must be filled before
        // this call.
        outQueryRequestFilter.upLoaddingJson(outQueryRequestFilter.capitalAccountWithdrawListRequestBean);
        outQueryRequestFilter
                .sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountWithdrawList>() {
                    @Override
                    public void onSuccess(CapitalAccountWithdrawList result) {

                        // The pull animation is ended before the result is handled, whatever code
                        // comes back.
                        if (null != mListView) {
                            mListView.onRefreshComplete();
                        }

                        // respCode arrives as a string and Integer.parseInt throws on a
                        // non-numeric value; 0 is the success branch and every other code takes
                        // the default branch.
                        switch (Integer.parseInt(result.respCode)) {

                            case 0:
                                // Example: on page 1 the list replaces the adapter even when
                                // empty, since setOutData then shows the placeholder; on page 3 an
                                // empty list shows the no-more popup and sets isBottom, otherwise
                                // the rows are appended.
                                if (pageNum == 1) {

                                    setOutData(result.withdrawList, "");

                                } else if (result.withdrawList.size() == 0) {
                                    centerShowPopwindow("已经没有更多喽",0);

                                    isBottom = true;
                                } else {

                                    loadMoreOut(result.withdrawList);
                                }
                                break;

                            // A non-zero code on page 1 shows the no-network placeholder; on later
                            // pages it ends paging just like an empty page.
                            default:
                                if (pageNum == 1) {
                                    setOutData(null, "noNet");

                                } else {
                                    centerShowPopwindow("已经没有更多喽",0);

                                    isBottom = true;
                                }
                                break;
                        }
                    }

                    // On a request failure the no-network placeholder replaces the list, and
                    // mHandler ends the refresh animation one second later.
                    @Override
                    public void onFailed(View errorLayout, RequestError serverError, int failedType){
                        setInData(null, "noNet");
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                });
    }

    private void getInList() {
        // Built the same way as getOutList, plus the incomingType filter, which is applied only
        // when a state other than all has been chosen.
        isBottom = false;
        CapitalAccountIncomingListRequestFilter  inQueryRequestFilter = new CapitalAccountIncomingListRequestFilter((BaseParentActivity) mContext);

        if(!stateFilter.equals("")){
            inQueryRequestFilter.capitalAccountIncomingListRequestBean.paras.incomingType = stateFilter;
        }
        inQueryRequestFilter.capitalAccountIncomingListRequestBean.paras.pageNo = pageNum;
        inQueryRequestFilter.capitalAccountIncomingListRequestBean.paras.pageSize = 15;
        if(startDate != 0) {
            inQueryRequestFilter.capitalAccountIncomingListRequestBean.paras.startTime = "" + startDate;
            inQueryRequestFilter.capitalAccountIncomingListRequestBean.paras.endTime = "" + endDate;
        }

        inQueryRequestFilter.offerErrorParams((ViewGroup) mRootView);
        inQueryRequestFilter.isNeedLoaddingLayout = true;
        inQueryRequestFilter.isTransparence = false;
        inQueryRequestFilter.isNeedNoNetLayout = false;
        inQueryRequestFilter.isNeedEncrypt = true;
        inQueryRequestFilter.isNeedKeepLoadingLayout = false;
        inQueryRequestFilter.setDebug(false);
        inQueryRequestFilter.upLoaddingJson(inQueryRequestFilter.capitalAccountIncomingListRequestBean);

        inQueryRequestFilter
                .sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CapitalAccountIncomingList>() {
                    @Override
                    public void onSuccess(CapitalAccountIncomingList result) {

                        if (null != mListView) {
                            mListView.onRefreshComplete();
                        }

                        // Same branching as the withdrawal response: page 1 replaces, an empty
                        // later page or a non-zero code sets isBottom, and any other later page is
                        // appended.
                        switch (Integer.parseInt(result.respCode)) {

                            case 0:
                                if (pageNum == 1) {

                                    setInData(result.incomingList, "");

                                } else if (result.incomingList.size() == 0) {
                                    centerShowPopwindow("已经没有更多喽",0);

                                    isBottom = true;
                                } else {

                                    loadMoreIn(result.incomingList);
                                }
                                break;

                            default:
                                if (pageNum == 1) {
                                    setInData(null, "noNet");

                                } else {
                                    centerShowPopwindow("已经没有更多喽",0);

                                    isBottom = true;
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailed(View errorLayout, RequestError serverError, int failedType){
                        setInData(null, "noNet");
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessageDelayed(msg, 1000);

                    }
                });
    }

    /**
     * Needs mInRedList and mAdapter from an earlier page-1 result; the new rows are added to that
     * same list, the adapter is handed it again, and the list then scrolls down by the y250
     * dimension over one second to reveal them.
     */
    private void loadMoreIn(List<CapitalAccountIncomingList.CapitalAccountIncoming> redInList) {
        for (int i = 0; i < redInList.size(); i++) {
            mInRedList.add(redInList.get(i)); // 循环遍历集合
        }

        mAdapter.updateList(mInRedList, null);
        mListView
                .getRefreshableView()
                .smoothScrollBy(mContext.getResources().getDimensionPixelOffset(R.dimen.y250), 1000);
    }

    /**
     * Withdrawal counterpart of loadMoreIn, passing the grown list as the adapter's second
     * argument.
     */
    private void loadMoreOut(List<CapitalAccountWithdrawList.CapitalAccountWithdraw> redOutList) {
        for (int i = 0; i < redOutList.size(); i++) {
            mOutRedList.add(redOutList.get(i)); // 循环遍历集合
        }

        mAdapter.updateList(null, mOutRedList);
        mListView
                .getRefreshableView()
                .smoothScrollBy(mContext.getResources().getDimensionPixelOffset(R.dimen.y250), 1000);
    }

    /**
     * 描述：居中显示一个Toast
     *
     * @param message
     * @param type    宽高类型
     */
    private void centerShowPopwindow(String message, int type) {

        // Any popup still on screen is dismissed first, so only one is shown at a time.
        CenterAlertViewUtil.dimissDiaglog();

        CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
        // Type 0 gives the shorter height and type 1 the taller one; other values keep the util's
        // default size.
        switch (type) {
            case 0:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
                break;
            case 1:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y200));
                break;
        }

        TextView tvPopContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);

        tvPopContent.setText(message);


        Handler handler = new Handler();
        handler.removeCallbacksAndMessages(null);
        // The popup closes itself after CenterAlertViewUtil.defaultDissmissTime milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }


    /**
     * Chooses one of three states: the no-network placeholder when error is noNet, the empty
     * placeholder when the list is null or empty, otherwise a new adapter over the rows; error
     * must not be null.
     */
    private void setOutData(List<CapitalAccountWithdrawList.CapitalAccountWithdraw> redList, String error) {

        if (error.equals("noNet")) {
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "noNet","balance");

            // Placeholders allow only pull-down, so the user can retry but cannot page.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setAdapter(noDataAdapter);
        } else if (redList == null || redList == null || redList.size() <= 0) {
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "","balance");
            mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            mListView.setAdapter(noDataAdapter);
        } else {
            mOutRedList = redList;
            // Clearing the placeholder tells the scroll listener to restore both modes when
            // scrolling stops.
            noDataAdapter = null;
            // 条目太少是能下拉
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            // classType is passed as a string, and the incoming slot is null so the adapter is
            // given only withdrawals.
            mAdapter = new CapitalIncomeAndExpensesAdapter(mContext, rootView, null, mOutRedList,classType+"");
            mListView.setAdapter(mAdapter);
        }

    }
    /**
     * Same three-way choice as setOutData for incoming rows; both failure callbacks also use it to
     * show the no-network placeholder.
     */
    private void setInData(List<CapitalAccountIncomingList.CapitalAccountIncoming> redInList, String error) {

        if (error.equals("noNet")) {
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "noNet","balance");

            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setAdapter(noDataAdapter);
        } else if (redInList == null || redInList == null || redInList.size() <= 0) {
            noDataAdapter = new RedPocketNoDataAdapter(mContext, classType, "","balance");
            mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            mListView.setAdapter(noDataAdapter);
        } else {
            mInRedList = redInList;
            noDataAdapter = null;
            // 条目太少是能下拉
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            // Here the withdrawal slot is null, the mirror image of setOutData.
            mAdapter = new CapitalIncomeAndExpensesAdapter(mContext, rootView, mInRedList, null,classType+"");
            mListView.setAdapter(mAdapter);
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
    public void setOnTimeSelect(String date) {
        // date must hold the year at indexes 0 to 3 and the month at 5 to 6 and end where the day
        // belongs, since 01 00:00:00 is appended directly; startDate becomes the first moment of
        // that month.
        startDate = MyDateUtils.getStringToDate(date+"01 00:00:00");

        String startMonth = date.substring(5,7);
        String startYear = date.substring(0,4);

        int endDateMonth;

        // December rolls over to month 1 of the next year; any other month adds one, so 07 gives
        // 8, written without a leading zero, and endDate becomes the first moment of the following
        // month.
        if(startMonth.equals("12")){
            endDateMonth = 1;

            startYear = ""+(Integer.parseInt(startYear)+1);

        }else{
            endDateMonth = Integer.parseInt(startMonth)+1;
        }
        endDate = MyDateUtils.getStringToDate(startYear+"-"+endDateMonth+"-01 00:00:00");

        // The new range takes effect through a page-1 reload.
        processUIByNet();
    }

    @Override
    public void setOnStateSelect(String filter){
        // Each label maps to the incomingType code sent by getInList; an unmatched label keeps the
        // previous filter, and the withdrawal request never reads it.
        if(filter.equals("全部")){
            stateFilter = "";
        }else if(filter.equals("服务项收费")){
            stateFilter = "99999999";
        }else if(filter.equals("代收货款")){
            stateFilter = "11";
        }else if(filter.equals("线上买单")){
            stateFilter = "21";
        }
        processUIByNet();

    }
}
