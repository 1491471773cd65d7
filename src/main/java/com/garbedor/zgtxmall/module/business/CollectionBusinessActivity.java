/*
 * Shows the user's collected distributors in a pull-to-refresh list, loads them from the server in
 * pages of 15, and lets the user select and cancel collections. processUIByNet fetches page 1 and
 * getBusinessDataByNet installs either CollectionBusinessAdapter or a no-data adapter. Pull-up and
 * the last-item listener call processLoadMore, which appends pages to the shared distributorList.
 * Edit mode starts from the edit label, and the confirm dialog hands this activity to the adapter
 * as its listener; cancleAllCollection then sends the cancel request in
 * setCollectionCancleStateByNet. The list's pull mode is switched to match the state (both ends,
 * end only, start only, or none during a fling), and mHandler is shared by refresh-completion
 * messages and popup dismissal.
 */
package com.garbedor.zgtxmall.module.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.CollectionBusinessAdapter;
import com.garbedor.zgtxmall.common.adapter.CollectionOrFindBusinessNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.CancelCollect;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList;
import com.garbedor.zgtxmall.network.requestbean.CancelCollectRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.CancelCollectRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.CollectedDistrlistRequestFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏商家
 */
public class CollectionBusinessActivity extends BaseActivity implements CollectionBusinessAdapter.ICollectionBusiness {

    /**
     * Pull-to-refresh wrapper; mRefreshListView below is its inner ListView, used for positions
     * and child geometry.
     */
    private PullToRefreshListView mListview;
    private CollectionBusinessAdapter mCollectionBusinessAdapter;
    private ListView mRefreshListView;
    private ImageView tvBack;
    private TextView tvCollection, tvCollectionTitle;
    private RelativeLayout mRootView;
    /**
     * Rows currently shown. getBusinessDataByNet replaces the reference, processLoadMore appends
     * to it, and the same reference is passed to the adapter's constructor and updateList.
     */
    private List<CollectedDistrList.CollectedDistributor> distributorList;
    private CollectedDistrlistRequestFilter collecedDisterlistRequestFilter;
    /**
     * 1-based page index. A full reload resets it to 1, and each load-more increments it before
     * the request, so the first pull-up after a reload asks for page 2.
     */
    private int pageNum = 1;
    private CollectionOrFindBusinessNoDataAdapter noDataAdapter;
    /**
     * Set when a load-more answers code 1 with no distributors. It stops the last-item listener
     * from loading more; a full reload or a manual pull-up clears it.
     */
    private boolean isBottom = false;
    /**
     * Mode saved when a fling begins, so it can be put back when scrolling stops.
     */
    private PullToRefreshBase.Mode modeBeforeFling = PullToRefreshBase.Mode.BOTH;
    /**
     * Read by processLoadMore so that appended pages keep their selection checkboxes while
     * editing.
     */
    public boolean isEditModel;
    private Button btConfirm, btCancle;
    private LinearLayout rlCancleAndConfirm;
    private CancelCollectRequestFilter cancleCollectRequestFilter;
    private List<CancelCollectRequestBean.StoreId> deleteList = new ArrayList<CancelCollectRequestBean.StoreId>();
    /**
     * Set through setICheckDelete. The edit, cancel and confirm handlers all call it, so it must
     * be set before any of them runs.
     */
    private ICheckDelete icDelete;
    /**
     * Message 0 ends the refresh animation. Failure handlers send it one second late as a second
     * stop. centerShowPopwindow clears every message here, so a pending 0 can be dropped.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListview.onRefreshComplete();
                    break;
            }
        }

    };
    private ListView listView;
    private int lvIndex;

    /**
     * Callers use three argument sets: (false, false, this, true) to enter edit mode, (true,
     * false, this, false) to cancel, and (true, true, this, false) to confirm deletion.
     */
    public interface ICheckDelete {
        public void setVisible(boolean checkBox, boolean checkDelete, CollectionBusinessAdapter.ICollectionBusiness iCollectionBusiness, boolean isEditModel);
    }

    /**
     * The order matters: the layout must exist before views are looked up, and listeners and views
     * must exist before the network callbacks touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_business);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }


    @Override
    public void getDataFromOtherComponent() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list reference when the screen is destroyed.
        distributorList = null;
    }

    @Override
    public void findViewFromLayout() {
        mRootView = (RelativeLayout) findViewById(R.id.rootView);
        rlCancleAndConfirm = (LinearLayout) findViewById(R.id.cancleAndConfirm);
        tvBack = (ImageView) findViewById(R.id.back);
        tvCollection = (TextView) findViewById(R.id.edit);
        tvCollectionTitle = (TextView) findViewById(R.id.collectionTitle);
        mListview = (PullToRefreshListView) findViewById(R.id.businessList);
        // The inner ListView gives the visible positions and child bounds used in the last-item
        // check.
        mRefreshListView = mListview.getRefreshableView();
        btCancle = (Button) findViewById(R.id.btCancle);
        btConfirm = (Button) findViewById(R.id.btConfirm);
        tvCollection.setClickable(true);
        tvCollectionTitle.setText(ToolBox.getString(R.string.collect_mall));
        // The edit label stays hidden until getBusinessDataByNet receives a non-empty list.
        tvCollection.setVisibility(View.GONE);
    }

    @Override
    public void processUI() {
        processBack();
        processCollectionMall();
        pullToFresh();
    }

    /**
     * Sets the footer labels through the end-only proxy (false, true) and the header labels and
     * drawable through the start-only proxy (true, false), then installs the refresh, last-item
     * and scroll listeners.
     */
    private void pullToFresh() {
        mListview.setMode(PullToRefreshBase.Mode.BOTH);
        mListview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mListview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mListview.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        // If the drawable resource is missing, the trace is printed and the header labels are
        // still set.
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            mListview.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        mListview.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        mListview.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        mListview.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1 and replaces the list.
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual pull-up clears isBottom, so the user can try again after "no more".
                isBottom = false;
                pageNum++;
                processLoadMore(pageNum);
            }
        });
        mListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Auto-loads the next page once the last row is fully on screen. Example: 20 rows
                // gives lastItemPosition 19, so it fires when lastVisiblePosition reaches 18 or
                // more.
                if (mCollectionBusinessAdapter != null) {
                    int lastItemPosition = mCollectionBusinessAdapter.getCount() - 1; // 列表中最后一条 item 的位置
                    int lastVisiblePosition = mRefreshListView.getLastVisiblePosition(); //当前可视区域中看到的 list view 中最后一条 item 的位置
                    if (lastVisiblePosition >= lastItemPosition - 1) {
                        // Turns the adapter position into a child index; children exist only for
                        // visible rows. With firstVisible 10 and lastVisible 19, childIndex is 9.
                        // It is clamped to childCount - 1 in case the two disagree.
                        int childIndex = lastVisiblePosition - mRefreshListView.getFirstVisiblePosition();
                        int childCount = mRefreshListView.getChildCount();
                        int index = Math.min(childIndex, childCount - 1);
                        View lastVisibleChild = mRefreshListView.getChildAt(index); //list view 中最后一条可见 item 的View
                        // The child's bottom must not pass the list's bottom, so a partly visible
                        // last row does not trigger a load.
                        if (lastVisibleChild != null && lastVisibleChild.getBottom() <= mRefreshListView.getBottom()) {
                            // With fewer than 15 rows, the first page already came back short, so
                            // there is nothing more to fetch.
                            if (mCollectionBusinessAdapter.getCount() >= 15) { //总数不少于每页显示的数量时加载下一页
                                if (!isBottom) {
                                    pageNum++;
                                    processLoadMore(pageNum);
                                }
                            }
                        }
                    }
                }
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // During a fling, pulling is switched off so a fast scroll cannot trigger a
                // refresh. When the scroll stops, the mode from before the fling is restored, so
                // edit mode keeps only pull-from-end (a refresh cannot discard the selection) and
                // the no-data view keeps only pull-down.
                switch (scrollState) {
                    // 滚动停止
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mListview.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            mListview.setMode(modeBeforeFling);
                        }
                        break;
                    // 惯性滑动, 滑翔
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // The mode is saved only when it is not already manual, so a second fling
                        // before idle cannot overwrite the saved mode with MANUAL_REFRESH_ONLY.
                        if (mListview.getMode() != PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            modeBeforeFling = mListview.getMode();
                        }
                        mListview.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * The back icon closes the screen; the VdsAgent call only reports the click.
     */
    private void processBack() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Wires the edit label into edit mode, the cancel button out of it, and the confirm button
     * into the delete dialog.
     */
    private void processCollectionMall() {
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // While this is true, load-more results are rebound with checkboxes visible.
                isEditModel = true;
                //正在删除的情况下下拉刷新没用
                mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                icDelete.setVisible(false, false, CollectionBusinessActivity.this, true);
                tvCollection.setVisibility(View.GONE);
                rlCancleAndConfirm.setAlpha(0.9f);
                rlCancleAndConfirm.setVisibility(View.VISIBLE);
            }
        });
        btCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isEditModel = false;
                // Leaving edit mode restores pull in both directions, which entering it had
                // narrowed to end only.
                mListview.setMode(PullToRefreshBase.Mode.BOTH);
                icDelete.setVisible(true, false,
                        CollectionBusinessActivity.this, false);
                tvCollection.setVisibility(View.VISIBLE);
                tvCollection.setClickable(true);
                rlCancleAndConfirm.setVisibility(View.GONE);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog opens only when the adapter's mList has entries; otherwise a short
                // popup message is shown instead.
                if (mCollectionBusinessAdapter.mList != null && mCollectionBusinessAdapter.mList.size() > 0) {
                    showDialog(CollectionBusinessActivity.this);
                } else {
                    centerShowPopwindow("您还没有选中添加的配件商");
                }
            }
        });

    }

    /**
     * Builds a new request filter on every call. Page size 15 matches the threshold in the
     * last-item listener. Unlike processUIByNet, it asks for no loading or no-network layout.
     */
    private void processLoadMore(int pageNum) {
        collecedDisterlistRequestFilter = new CollectedDistrlistRequestFilter(this);
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageNum = pageNum;
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageSize = 15;
        collecedDisterlistRequestFilter.upLoaddingJson(collecedDisterlistRequestFilter.collectedDistrlistRequestBean);
        collecedDisterlistRequestFilter.offerErrorParams(mRootView);
        collecedDisterlistRequestFilter.isTransparence = true;
        collecedDisterlistRequestFilter.setDebug(false);
        collecedDisterlistRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CollectedDistrList>() {
            @Override
            public void onSuccess(CollectedDistrList result) {
                // respCode is parsed as an int, so a non-numeric code throws
                // NumberFormatException. Codes other than 0, 1 and 101 are ignored.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        mListview.onRefreshComplete();
                        // Code 0 appends the page to the shared list and rebinds it. An empty page
                        // appends nothing but the list still scrolls.
                        if (result.distributors.size() > 0) {
                            for (int i = 0; i < result.distributors.size(); i++) {
                                distributorList.add(result.distributors.get(i));
                            }
                            // Rebinding can reset the row views, so in edit mode the checkboxes
                            // and the cancel/confirm bar are shown again.
                            if (isEditModel) {
                                mCollectionBusinessAdapter.updateList(distributorList, 0, true);
                                //是否是选择状态
                                icDelete.setVisible(false, false, CollectionBusinessActivity.this, true);
                                tvCollection.setVisibility(View.GONE);
                                rlCancleAndConfirm.setAlpha(0.9f);
                                rlCancleAndConfirm.setVisibility(View.VISIBLE);
                            } else {
                                mCollectionBusinessAdapter.updateList(distributorList, 0, false);
                            }
                        }
                        ((ListView) mListview.getRefreshableView()).smoothScrollBy(getResources()
                                .getDimensionPixelOffset(R.dimen.y250), 1000);
                        break;
                    case 1:
                        mListview.onRefreshComplete();
                        // Code 1 with a null distributors list means the last page was passed: it
                        // shows the "no more" popup, sets isBottom and rebinds the rows already
                        // held.
                        if (result.distributors == null) {
                            centerShowPopwindow("已经没有更多喽");
                            isBottom = true;
                            if (isEditModel) {
                                mCollectionBusinessAdapter.updateList(distributorList, 0, true);
                                //是否是选择状态
                                icDelete.setVisible(false, false, CollectionBusinessActivity.this, true);
                                tvCollection.setVisibility(View.GONE);
                                rlCancleAndConfirm.setAlpha(0.9f);
                                rlCancleAndConfirm.setVisibility(View.VISIBLE);
                            } else {
                                mCollectionBusinessAdapter.updateList(distributorList, 0, false);
                            }

                        }
                        break;
                    case 101:
                        mListview.onRefreshComplete();
                        centerShowPopwindow("加载失败");
                        tvCollection.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure, the no-network adapter replaces the list but keeps the held rows in
                // distributorList. The delayed message 0 stops the refresh indicator again after
                // one second.
                getBusinessDataByNet(distributorList, "noNet");
                mListview.onRefreshComplete();
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    /**
     * Lets another object receive the checkbox visibility switches.
     */
    public void setICheckDelete(ICheckDelete ic) {
        icDelete = ic;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拨打电话的返回
        if (requestCode == 1) {
            // Request code 1 is the return from a phone call; the adapter is given the current
            // time in milliseconds.
            mCollectionBusinessAdapter.callPhoneAfter(this, System.currentTimeMillis());
        }
    }

    /**
     * Wraps each id string in a StoreId and sends the list as distributorIds. The response then
     * decides whether rows are removed locally or the list is reloaded. deleteList is pointed at
     * the same id list.
     */
    private void setCollectionCancleStateByNet(HashMap<Integer, Boolean> isSelected,
                                               List<CollectedDistrList.CollectedDistributor> business, List<String> id) {
        List<CancelCollectRequestBean.StoreId> idList = new ArrayList<CancelCollectRequestBean.StoreId>();
        deleteList = idList;
        for (String ids : id) {
            CancelCollectRequestBean bean = new CancelCollectRequestBean();
            // StoreId is an inner class, so each one needs an enclosing CancelCollectRequestBean
            // instance.
            CancelCollectRequestBean.StoreId storeId = bean.new StoreId();
            storeId.id = ids;
            idList.add(storeId);
        }
        cancleCollectRequestFilter = new CancelCollectRequestFilter(this);
        cancleCollectRequestFilter.cancelCollectRequestBean.paras.distributorIds = idList;
        cancleCollectRequestFilter.upLoaddingJson(cancleCollectRequestFilter.cancelCollectRequestBean);
        cancleCollectRequestFilter.offerErrorParams(mRootView);
        cancleCollectRequestFilter.isNeedLoaddingLayout = true;
        cancleCollectRequestFilter.isTransparence = true;
        cancleCollectRequestFilter.setDebug(false);
        cancleCollectRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CancelCollect>() {

            @Override
            public void onSuccess(CancelCollect result) {
                // Code 0 removes the cancelled rows locally. The grouped codes reload through
                // setCollectionStateFalse, which shows the popup again. Code 2 resets the controls
                // and reloads from page 1.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        setCollectionState(business);
                        break;
                    case 1:
                    case 3:
                    case 100:
                    case 200:
                    case 2002:
                    case 2003:
                        centerShowPopwindow("取消成功");
                        setCollectionStateFalse(business);
                        break;
                    case 2:
                        centerShowPopwindow("取消成功");
                        tvCollection.setVisibility(View.VISIBLE);
                        tvCollection.setClickable(true);
                        rlCancleAndConfirm.setVisibility(View.GONE);
                        mListview.setMode(PullToRefreshBase.Mode.BOTH);
                        processUIByNet();
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure, only the open dialog is dismissed; edit mode and selections are left
                // as they are.
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
    }

    /**
     * Removes every held distributor whose id matches one in business, and clears the selection
     * and checkbox state at each index. If the list becomes empty, it switches to the no-data
     * adapter with pull-down only.
     */
    private void setCollectionState(List<CollectedDistrList.CollectedDistributor> business) {
        tvCollection.setVisibility(View.VISIBLE);
        tvCollection.setClickable(true);
        rlCancleAndConfirm.setVisibility(View.GONE);
        for (int i = 0; i < distributorList.size(); i++) {
            for (int j = 0; j < business.size(); j++) {
                if (business.get(j).id.equals(distributorList.get(i).id)) {
                    distributorList.remove(i);
                }
            }
            mCollectionBusinessAdapter.getIsSelected().put(i, false);
            mCollectionBusinessAdapter.visibleCheck.put(i, View.GONE);
            mListview.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (distributorList.size() == 0) {
            noDataAdapter = new CollectionOrFindBusinessNoDataAdapter(this, "");
            mListview.setAdapter(noDataAdapter);
            mListview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            tvCollection.setVisibility(View.GONE);
        }
        mCollectionBusinessAdapter.notifyDataSetChanged();
        CenterAlertViewUtil.dimissDiaglog();
        // The success popup is posted on mHandler, separately from the dialog dismissal just
        // before it.
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                centerShowPopwindow("取消成功");
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }


    /**
     * Starts an asynchronous reload from page 1. The empty check below sees the list held before
     * that reload returns.
     */
    private void setCollectionStateFalse(List<CollectedDistrList.CollectedDistributor> business) {
        centerShowPopwindow("取消成功");
        tvCollection.setVisibility(View.VISIBLE);
        tvCollection.setClickable(true);
        rlCancleAndConfirm.setVisibility(View.GONE);
        processUIByNet();
        if (distributorList.size() == 0) {
            noDataAdapter = new CollectionOrFindBusinessNoDataAdapter(this, "");
            mListview.setAdapter(noDataAdapter);
            mListview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            tvCollection.setVisibility(View.GONE);
        }
        mCollectionBusinessAdapter.notifyDataSetChanged();
        CenterAlertViewUtil.dimissDiaglog();
    }

    /**
     * CenterAlertViewUtil is driven through static calls, so any open popup is dismissed before
     * the confirm view is created and sized.
     */
    public void showDialog(Context mcontext) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(mcontext, R.layout.item_alert_collection, false);
        CenterAlertViewUtil.setDiaglogSize((int) (mcontext.getResources().getDimension(R.dimen.x552)),
                (int) (mcontext.getResources().getDimension(R.dimen.y221)));
        View serviceAlertView = CenterAlertViewUtil.getParentView();
        TextView tvPhoneCenter = (TextView) serviceAlertView.findViewById(R.id.dialog_content);
        TextView tvNo = (TextView) serviceAlertView.findViewById(R.id.lose);
        TextView tvYes = (TextView) serviceAlertView.findViewById(R.id.confrim);
        tvPhoneCenter.setText("确认删除选中的商家吗？");
        tvYes.setText("确定");
        tvNo.setText("取消");
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
        // Confirming leaves edit mode and restores both pull directions. It then asks icDelete to
        // act on the deletion and registers this activity as the adapter's listener, which leads
        // to cancleAllCollection.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                isEditModel = false;
                mListview.setMode(PullToRefreshBase.Mode.BOTH);
                icDelete.setVisible(true, true, CollectionBusinessActivity.this, false);
                mCollectionBusinessAdapter.setListener(CollectionBusinessActivity.this);
                CenterAlertViewUtil.dimissDiaglog();
            }
        });
    }

    /**
     * Shows a sized message popup and schedules its dismissal after defaultDissmissTime. Clearing
     * mHandler first cancels any older dismissal, and any pending message 0 as well.
     */
    private void centerShowPopwindow(String string) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500),
                getResources().getDimensionPixelOffset(R.dimen.y120));
        TextView dialogContent = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        dialogContent.setText(string);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * Single-item callbacks do nothing here; deletion goes through cancleAllCollection.
     */
    @Override
    public void confirmCollection(HashMap<Integer, Boolean> isSelected, int postion, String id) {
    }

    @Override
    public void cancleCollection(HashMap<Integer, Boolean> isSelected, int postion, List<String> id) {
    }


    /**
     * Forwards the adapter's selected rows and ids to the cancel request.
     */
    @Override
    public void cancleAllCollection(HashMap<Integer, Boolean> isSelected, List<CollectedDistrList.CollectedDistributor> business, List<String> id) {
        setCollectionCancleStateByNet(isSelected, business, id);
    }

    /**
     * Full reload: resets paging and requests page 1 of 15 with loading and no-network layouts.
     * Codes 0, 1 and 101 all go through getBusinessDataByNet, and 101 also hides the edit label.
     */
    @Override
    public void processUIByNet() {
        isBottom = false;
        pageNum = 1;
        Log.i("buss", "开始获取");
        collecedDisterlistRequestFilter = new CollectedDistrlistRequestFilter(this);
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageNum = 1;
        collecedDisterlistRequestFilter.collectedDistrlistRequestBean.paras.pageSize = 15;
        collecedDisterlistRequestFilter.upLoaddingJson(collecedDisterlistRequestFilter.collectedDistrlistRequestBean);
        collecedDisterlistRequestFilter.offerErrorParams(mRootView);
        collecedDisterlistRequestFilter.isNeedLoaddingLayout = true;
        collecedDisterlistRequestFilter.isTransparence = true;
        collecedDisterlistRequestFilter.isNeedNoNetLayout = true;
        collecedDisterlistRequestFilter.setDebug(false);
        collecedDisterlistRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<CollectedDistrList>() {
            @Override
            public void onSuccess(CollectedDistrList result) {
                Log.i("buss", "获取结束");
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        mListview.onRefreshComplete();
                        getBusinessDataByNet(result.distributors, "");
                        break;
                    case 1:
                        mListview.onRefreshComplete();
                        getBusinessDataByNet(result.distributors, "");
                        break;
                    case 101:
                        mListview.onRefreshComplete();
                        getBusinessDataByNet(result.distributors, "");
                        tvCollection.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // On failure, the no-network adapter is shown with the current list kept, and
                // message 0 stops the refresh indicator after one second.
                getBusinessDataByNet(distributorList, "noNet");
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    /**
     * "noNet" selects the no-network view with pull from start. Otherwise, a non-empty list gets a
     * new CollectionBusinessAdapter and the edit label is shown. A null or empty list gets the
     * no-data view with pull-down only.
     */
    private void getBusinessDataByNet(List<CollectedDistrList.CollectedDistributor> distributor, String string) {
        // The held list becomes the given one; the failure paths pass the current list back in, so
        // it is kept.
        distributorList = distributor;
        if (string.equals("noNet")) {
            tvCollection.setVisibility(View.GONE);
            noDataAdapter = new CollectionOrFindBusinessNoDataAdapter(this, string);
            mListview.setAdapter(noDataAdapter);
            mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            if (distributorList != null && distributorList.size() > 0) {
                tvCollection.setVisibility(View.VISIBLE);
                // A new adapter is built on every full load, so earlier selection state does not
                // carry over.
                mCollectionBusinessAdapter = new CollectionBusinessAdapter(this, distributorList, 0, mRootView, new StoreEnquiryEntity());
                mListview.setAdapter(mCollectionBusinessAdapter);
            } else {
                noDataAdapter = new CollectionOrFindBusinessNoDataAdapter(this, "");
                mListview.setAdapter(noDataAdapter);
                mListview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                tvCollection.setVisibility(View.GONE);
            }
        }
    }

}
