/*
 * Shows a paged list of a store's followers in a pull-to-refresh list, either those currently
 * watching or those who cancelled, chosen by classType. The root view is inflated once and reused;
 * the first inflation binds the views, requests page 1 and sets up the pull gestures. Pulling down
 * resets pageNum to 1 and replaces the adapter through setData, while pulling up or scrolling the
 * last row into view advances pageNum and appends rows to the list kept in
 * mServiceStoreWeixinFollower. A non-empty first page must have arrived before any page is
 * appended. Failed requests show a no-network adapter and close the refresh header after one
 * second.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.AddressSearchNoDataAdapter;
import com.garbedor.zgtxmall.common.adapter.InquiryAdapter;
import com.garbedor.zgtxmall.common.adapter.ServiceStoreFollowerAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreWeixinFollower;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreWeixinFollowerRequestFilter;

import java.util.List;
import java.util.Map;

@Instrumented
public final class ServiceStoreFollowerFragment extends Fragment {
    private boolean isPrepared;//页面是否预加载
    private PullToRefreshListView mListView;
    private ServiceStoreFollowerAdapter mAdapter;
    private ListView mRefreshListView;
    private View mRootView;
    private AddressSearchNoDataAdapter noDataAdapter;
    private Context mContext;
    private View rootView;
    /**
     * Last page requested; processUIByNet sets it to 1 and each load-more pre-increments it, so
     * the first load-more asks for page 2.
     */
    private int pageNum = 0;
    /**
     * First-page response whose wxPeopleList is extended by loadMore; stays null until setData
     * receives a non-empty page.
     */
    private ServiceStoreWeixinFollower mServiceStoreWeixinFollower = null;

    // 是否是最后一条数据
    private boolean isBottom = false;
    /**
     * Any value other than 0 requests canceled followers; it is also passed to the adapter as a
     * string and kept in the saved state.
     */
    private int classType; //0是关注
    /**
     * Pull mode saved when a fling starts and put back when scrolling goes idle.
     */
    private PullToRefreshBase.Mode modeBeforeFling = PullToRefreshBase.Mode.BOTH;

    /**
     * Any message, posted one second after a failed request, ends the refresh animation;
     * message.what is not checked.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mListView.onRefreshComplete();

        }

        ;

    };



    public static ServiceStoreFollowerFragment newInstance() {
        ServiceStoreFollowerFragment fragment = new ServiceStoreFollowerFragment();
        return fragment;
    }

    public ServiceStoreFollowerFragment() {
    }

    /**
     * Must be called before the view is first created, because the first request reads classType
     * inside onCreateView.
     */
    public void setClassType(int classType) {
        this.classType = classType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
        // On recreation the saved value replaces whatever setClassType set; the current value is
        // only the fallback when the key is missing.
        if (savedInstanceState != null) {
            classType = savedInstanceState.getInt("classType", classType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("classType", classType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and the first load happen only once; later calls return the same view, so rows
        // and scroll state survive when the fragment's view is rebuilt.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_service_follower_content, null);
            lazyLoad();
        }
        // A reused view can still be attached to its old container, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * 加载数据
     */
    private void lazyLoad() {

        // Views must be bound first, since processUIByNet and pullToFresh both use mListView.
        findViewFromLayout();
        processUIByNet();
        processUI();

    }

    /**
     * 自己的业务处理
     *
     */
    private void processUI() {
        //pull to fresh
        pullToFresh();

    }

    /**
     * 找控件
     */
    private void findViewFromLayout() {
        mListView = (PullToRefreshListView) mRootView.findViewById(R.id.pf_inquiryfragment);
        // The inner ListView is the one whose child and position values the last-item check reads.
        mRefreshListView = mListView.getRefreshableView();
        rootView=mRootView.findViewById(R.id.rl_rootview);
    }

    /**
     * 下拉刷新，上拉加载
     */
    private void pullToFresh() {

        // 是否可以刷新和加载
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        /**
         * 上拉加载
         */
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                getString(R.string.pull_to_load));// 上拉加载
        // The (false, true) proxy targets the footer shown on pull-up; the (true, false) calls
        // below target the header shown on pull-down.
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                getString(R.string.loading));// 正在加载...
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                getString(R.string.release_to_load));// 释放加载更多

        /**
         * 下拉刷新
         */
        try {
            // A missing drawable is caught so the header labels below are still set.
            Drawable reFreshDrawable = getResources().getDrawable(
                    R.drawable.refresh_btn_n);
            mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pull_to_fresh));// 下拉刷新
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.freshing));// 正在刷新...
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_fresh));// 释放刷新

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from page 1 and replaces the adapter.
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多,从滚动到底部的那一页加载
                isBottom = false;
                // Clearing isBottom here means a manual pull-up always requests the next page,
                // even after the end was reported, unlike the automatic path below.
                processLoadMore(++pageNum);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (mAdapter != null) {
                    // Compares adapter positions: e.g. 20 rows give lastItemPosition 19, so
                    // loading is considered once position 18 or later is visible.
                    int lastItemPosition = mAdapter.getCount() - 1;
                    int lastVisiblePosition = mRefreshListView.getLastVisiblePosition();

                    /**
                     * This check should really be done by listview
                     * itself, but we have to check the correct we
                     * have the listView which is child at last
                     * lastVisiblePosition
                     */
                    if (lastVisiblePosition >= lastItemPosition - 1) {
                        // Turns the adapter position into a child index: first visible 10 and last
                        // visible 16 give child 6, capped at childCount - 1 so getChildAt stays in
                        // range.
                        int childIndex = lastVisiblePosition
                                - mRefreshListView.getFirstVisiblePosition();
                        int childCount = mRefreshListView.getChildCount();
                        int index = Math.min(childIndex, childCount - 1);
                        View lastVisibleChild = mRefreshListView
                                .getChildAt(index);
                        // Loads only when the last child's bottom edge is inside the list, meaning
                        // it is fully shown.
                        if (lastVisibleChild != null
                                && lastVisibleChild.getBottom() <= mRefreshListView
                                .getBottom()) {
                            // Fewer than 15 rows means page 1 (pageSize 15) was not full, so there
                            // is nothing further to fetch.
                            if (mAdapter.getCount() < 15) {
                                return;
                            }
                            if (isBottom) {
                                return;
                            }
                            //加载更多,从滚动到底部的那一页加载
                            processLoadMore(++pageNum);
                        }
                    }
                }
            }
        });

        /**
         * 设置滚动监听，快速滑动时只允许手动刷新
         */
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Only a mode forced by a fling is restored, so a mode set by setData
                        // while idle is left as is.
                        if (mListView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            mListView.setMode(modeBeforeFling);
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        // During a fling, pull gestures are turned off so a fast scroll cannot
                        // trigger a refresh or load on its own. The earlier mode is restored when
                        // scrolling stops.
                        if (mListView.getMode() != PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            // Saving only real modes keeps a second fling before idle from
                            // overwriting the saved mode with MANUAL_REFRESH_ONLY.
                            modeBeforeFling = mListView.getMode();
                        }
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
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
     * Loads page 1 and replaces the list; it is also run on pull-down and from notifyRefreshData.
     */
    public void processUIByNet() {
        isBottom = false;
        pageNum = 1;
        ServiceStoreWeixinFollowerRequestFilter followerRequestFilter=
                new ServiceStoreWeixinFollowerRequestFilter((BaseParentActivity)mContext);
        if (classType==0){
            followerRequestFilter.requestBean.paras.watchType="watched";
        }else {
            followerRequestFilter.requestBean.paras.watchType="canceled";
        }
        followerRequestFilter.requestBean.paras.pageNo=1;
        // Page size 15 matches the 15-row threshold in the last-item listener.
        followerRequestFilter.requestBean.paras.pageSize=15;
        followerRequestFilter.offerErrorParams((ViewGroup) mRootView);
        followerRequestFilter.isNeedLoaddingLayout = true;
        followerRequestFilter.isTransparence = false;
        followerRequestFilter.isNeedNoNetLayout = false;
        followerRequestFilter.isNeedEncrypt=false;
        followerRequestFilter.isNeedKeepLoadingLayout=false;
        followerRequestFilter.setDebug(false);
        followerRequestFilter.upLoaddingJson(followerRequestFilter.requestBean);
        followerRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreWeixinFollower>() {
            @Override
            public void onSuccess(ServiceStoreWeixinFollower result) {
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // respCode must be a decimal integer string; 0 shows the rows, every other code
                // shows the empty-state adapter.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        setData(result,"");
                        // Broadcasts the watched count under the action searchFollower with the
                        // extra totalFollower, so a receiver registered for that action can show
                        // the total.
                        Intent intent=new Intent("searchFollower");
                        // 添加要传递的数据
                        intent.putExtra("totalFollower",result.watchedCount);
                        getActivity().sendBroadcast(intent);
                        break;
                    default:
                        setData(null,"noData");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Swaps in the offline adapter and limits gestures to pull-down; the delayed
                // message then closes the refresh header.
                setData(null,"noNet");
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * 加载下一页
     *
     * @param pageNo
     */
    private void processLoadMore(final int pageNo) {
        ServiceStoreWeixinFollowerRequestFilter followerRequestFilter=
                new ServiceStoreWeixinFollowerRequestFilter((BaseParentActivity)getActivity());
        if (classType==0){
            followerRequestFilter.requestBean.paras.watchType="watched";
        }else {
            followerRequestFilter.requestBean.paras.watchType="canceled";
        }
        followerRequestFilter.requestBean.paras.pageNo=pageNo;
        followerRequestFilter.requestBean.paras.pageSize=15;
        followerRequestFilter.offerErrorParams((ViewGroup) mRootView);
        followerRequestFilter.isNeedLoaddingLayout = true;
        followerRequestFilter.isTransparence = false;
        followerRequestFilter.isNeedNoNetLayout = false;
        followerRequestFilter.isNeedEncrypt=false;
        followerRequestFilter.setDebug(false);
        followerRequestFilter.upLoaddingJson(followerRequestFilter.requestBean);
        followerRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreWeixinFollower>() {
            @Override
            public void onSuccess(ServiceStoreWeixinFollower result) {
                mListView.onRefreshComplete();
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // An empty page marks the end; pageNum stays at that page's number, so a
                        // later pull-up asks for the page after it.
                        if (result.wxPeopleList.size() == 0) {
                            centerShowPopwindow("\u5df2\u7ecf\u6ca1\u6709\u66f4\u591a\u55bd",0);
                            isBottom = true;
                        } else {
                            loadMore(result.wxPeopleList);
                        }
                        break;
                    // Code 101 and every other non-zero code are handled like an empty page: same
                    // message, isBottom set.
                    case 101:
                        centerShowPopwindow("\u5df2\u7ecf\u6ca1\u6709\u66f4\u591a\u55bd",0);
                        isBottom = true;
                        break;
                    default:
                        centerShowPopwindow("\u5df2\u7ecf\u6ca1\u6709\u66f4\u591a\u55bd",0);
                        isBottom = true;
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // A failed page swaps the whole list for the offline adapter, the same as a failed
                // first load.
                setData(null,"noNet");
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessageDelayed(message, 1000);
            }
        });

    }

    /**
     * Appends onto the list held by mServiceStoreWeixinFollower, which is the same list object
     * setData gave the adapter, then passes it to updateList and scrolls by the y250 dimension
     * over 1000 ms to bring new rows into view.
     */
    private void loadMore(List<ServiceStoreWeixinFollower.StoreFollower> mWxPeopleList) {
        for (int i=0;i<mWxPeopleList.size();i++){
            mServiceStoreWeixinFollower.wxPeopleList.add(mWxPeopleList.get(i));
        }
        mAdapter.updateList(mServiceStoreWeixinFollower.wxPeopleList);
        mListView.getRefreshableView().smoothScrollBy(mContext.getResources().getDimensionPixelOffset(R.dimen.y250), 1000);
    }

    /**
     * 在屏幕中央显示提示弹框，到时自动消失
     *
     * @param type 0为较小尺寸的弹框，1为较大尺寸的弹框
     */
    private void centerShowPopwindow(String content,int type) {
        // Any dialog still showing is dismissed first, so only one message is on screen at a time.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(getActivity(), R.layout.item_popupwindow_simple, true);
        // A type other than 0 or 1 leaves the dialog size unchanged.
        switch (type) {
            case 0:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
                break;
            case 1:
                CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y200));
                break;
        }
        ((TextView)CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(content);

        Handler handler = new Handler();
        handler.removeCallbacksAndMessages(null);
        // Dismissal runs after CenterAlertViewUtil.defaultDissmissTime milliseconds, as
        // postDelayed takes a delay in ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * The tag processUIByNet reloads page 1; any other tag only redraws the current rows. The map
     * argument is not read.
     */
    InquiryAdapter.NotifyRefreshData notifyRefreshData = new InquiryAdapter.NotifyRefreshData() {
        @Override
        public void notifyRefreshData(String TAG, Map<String, Boolean> hashMap) {
            if (TAG.equals("processUIByNet")) {
                processUIByNet();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 展示数据
     *
     * @param serviceStoreWeixinFollower
     * @param error
     */
    private void setData(ServiceStoreWeixinFollower serviceStoreWeixinFollower, String error) {
        if (error.equals("noNet")) {
            AddressSearchNoDataAdapter noResultAdapter = new AddressSearchNoDataAdapter(getActivity(), "noNet");
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setAdapter(noResultAdapter);
            return;
        }
        if (serviceStoreWeixinFollower != null && serviceStoreWeixinFollower.wxPeopleList != null && serviceStoreWeixinFollower.wxPeopleList.size() > 0) {
            // Kept so loadMore can append later pages to this response's list.
            mServiceStoreWeixinFollower=serviceStoreWeixinFollower;
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mAdapter = new ServiceStoreFollowerAdapter(mContext, mRootView, serviceStoreWeixinFollower.wxPeopleList, ""+classType);
            mListView.setAdapter(mAdapter);
        } else {
            noDataAdapter = new AddressSearchNoDataAdapter(getActivity(), "暂无关注记录");
            // Pull-up is turned off because an empty list has no further page to fetch.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setAdapter(noDataAdapter);
        }
    }


    @Override
    public void onDestroy() {
        // These attach, detach and destroy overrides only log under the tag classType and defer to
        // the superclass.
        Log.i("classType", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i("classType", "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        Log.i("classType", "onDetach");
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Resume, pause, hidden and visibility changes are each forwarded to VdsAgent; for pause
        // it is called after super, for resume before it.
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
