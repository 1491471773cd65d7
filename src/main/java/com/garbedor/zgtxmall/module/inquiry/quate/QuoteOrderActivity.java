/*
 * Shows one inquiry's details together with the sellers' quotes for it, and lets the buyer pick
 * quoted lines and submit them as an order. Intent extras set inquiryId and showType. onCreate
 * then binds views and wires listeners, and processUIByNet loads page 1 of the quotes (for
 * showType 1 and 3 only) and the inquiry detail. Quote groups collect in allQuotations, where each
 * line carries a selection state: 0 unselected, 1 selected, 2 not selectable. Two counters compare
 * selectable and selected lines to drive the select-all icon. The buy button gathers the state-1
 * lines into buyQuoteList and sends a confirm request; a broadcast, server rejections and onResume
 * with isOverInventory set all trigger a full reload.
 */
package com.garbedor.zgtxmall.module.inquiry.quate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.QuoteOrderAdapter;
import com.garbedor.zgtxmall.common.adapter.SallerOfferNoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MediaPlayerUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.view.pulltofresh.MyPullToFreshScrollView;
import com.garbedor.zgtxmall.common.view.pulltofresh.PullToRefreshLayoutOnlyFreshDown;
import com.garbedor.zgtxmall.common.widget.AudioPlayEnquiryView;
import com.garbedor.zgtxmall.common.widget.AudioPlayView;
import com.garbedor.zgtxmall.entity.AudioItem;
import com.garbedor.zgtxmall.entity.IInquiryUploadEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.inquiry.InquiryOrderDetailActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryDetail;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderConfirm;
import com.garbedor.zgtxmall.network.javabean.InquiryQuoteList;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderConfirmRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.InquiryDetailRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.InquiryOrderConfirmRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.InquiryQuoteListRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationLike;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class QuoteOrderActivity extends BaseActivity {

    private ImageView backImageView, ivErrorIcon,ivAllSelect;
    private TextView tvTitle;
    private RelativeLayout mRootView, rlQuate, rlInquiry, rl_lookinquiryinfo, rl_retractinquiryinfo, rlQuateBusiness,
            rlInquiryBusiness, rlAssignCompony, rlInquiryContent;
    private Button buyButton;
    private TextView tv_retractinquiryinfo, tvQuateBusiness, tvInquiryClass, tvInquiryPublish;
    private TextView tv_endtime, tv_state, tvInquiryContent, tvInquiryPic, tvInquiryPlace, tvAssignCompony;
    private TextView tvInquiryName, tvInquiryPhone, tvOverDue;
    private TextView tvErrorTitle, tvErrorContent;
    private MyPullToFreshScrollView svContent;
    private LinearLayout llBackGround, llItemClick, llInquiry, llPartsPic, llAudio, llSelectAll;
    private LinearLayout errorView;
    private AudioPlayView chat_play_btn;
    private ArrayList<AudioItem> mAudioItemList;
    private AudioPlayEnquiryView mCurPlayBt;

    private SallerOfferNoDataAdapter noDataAdapter;
    private QuoteOrderAdapter quoteOrderAdapter;
    /**
     * Static, so it is shared by every instance of this activity. This class only ever resets it
     * to false, in onDestroy. While it is true, onResume reloads the quotes and getQuoteDataByNet
     * reselects the lines remembered in buyQuoteList, copying their quantities back.
     */
    public static boolean isOverInventory = false;

    private InquiryList.MyEnquiry myEnquiry;
    private InquiryDetail.MyInquiryDetail myInquiryDetail;
    private PullToRefreshLayoutOnlyFreshDown refresh_view;

    private PullToRefreshExpandableListView mListView;
    private ExpandableListView mRefreshListView;
    /**
     * Holds every loaded quote group across pages. A page-1 load clears and refills it, and
     * load-more appends to it. The adapter, the select-all logic and the buy button all read and
     * mutate the same group and line objects held here.
     */
    private List<InquiryQuoteList.QuoteDetail> allQuotations = new ArrayList<InquiryQuoteList.QuoteDetail>();

    /**
     * Set to true once a load-more reports no further data. While it is true, the
     * last-item-visible listener stops auto-paging. Page-1 reloads and manual pull-up reset it to
     * false.
     */
    private boolean isBottom = false;
    /**
     * Holds the refresh mode that was active before a fling switched the list to
     * MANUAL_REFRESH_ONLY, so that the idle state can restore it.
     */
    private PullToRefreshBase.Mode modeBeforeFling = PullToRefreshBase.Mode.PULL_UP_TO_REFRESH;
    /**
     * The last page requested. It is incremented before each load-more and decremented again when
     * that request fails, so a retry asks for the same page.
     */
    private int pageNum = 1;
    private String inquiryId = "";
    /**
     * Server flag copied from the quote list response. The value "N" marks every line state 2 and
     * greys out the buy button; any other value enables buying.
     */
    private String canDeal = "Y";
    private boolean isFromInquiry = false;
    /**
     * Takes the values 0 to 3 described at the assignments in getDataFromOtherComponent. Types 0
     * and 2 skip the quote request and show the inquiry panel directly; types 1 and 3 show the
     * quote panel.
     */
    private int showType = 0;
    private MyReceiver myReceiver;

    /**
     * Purchase entries built by the buy button, one per quote that has selected lines. The list is
     * kept while the order flow runs so that a later reload with isOverInventory set can reselect
     * those lines. Otherwise onResume discards it.
     */
    public List<InquiryOrderConfirmRequestBean.InquiryOrderBuy> buyQuoteList = new ArrayList<InquiryOrderConfirmRequestBean.InquiryOrderBuy>();
    private boolean isAllSelecetChecked = false;
    /**
     * Number of selectable lines. Marking adds 1 per line and subtracts 1 for each rule that
     * blocks it. For example, three lines of which one has quoteStatus "1" give 3 - 1 = 2. Page-1
     * loads reset it; load-more adds to it.
     */
    int allCanSelectProduct = 0;
    /**
     * Number of lines currently in state 1. Select-all sets it to 0 or to allCanSelectProduct, the
     * adapter callback moves it by one, and onQuoteDetailChangeNum increments it. ifSetAllSelect
     * compares it with allCanSelectProduct.
     */
    int allBeSelectedProduct = 0;
    //刷新动画
    Handler homeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 is sent 3000 ms after a pull-down on the inquiry scroll view. It
                    // ends that header's refresh state whether or not the detail request has
                    // answered.
                    refresh_view.refreshFinish(0);
                    break;
            }
        }

    };
    //结束列表的刷新状态
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 closes the list's refresh header and is posted with a 1000 ms
                    // delay after failures. The popup helpers also use this handler and clear all
                    // its pending messages, so message 0 has to be posted after a popup is shown.
                    mListView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_order);
        // The order matters. Intent data must be read first because setInquiryData reads showType
        // and the requests use inquiryId. Views must be bound before processUI attaches listeners
        // to them.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        if(intent !=null){
            // Only the presence of "jumpFrom" is checked, not its value. For example, status "1"
            // with isQuote "Y" gives showType 3, and status "0" with isQuote "N" gives 0.
            if (intent.getExtras().getString("jumpFrom") != null) {
                myEnquiry = (InquiryList.MyEnquiry) intent.getSerializableExtra("MyEnquiry");
                isFromInquiry = true;
                if (myEnquiry != null) {
                    this.inquiryId = myEnquiry.inquiryId;
                }
                if (myEnquiry.status.equals("1")) {
                    if (myEnquiry.isQuote.equals("Y")) {
                        showType = 3;//3:结束(已参与报价)
                    } else {
                        showType = 2;//2:结束(无参与报价)
                    }
                } else {
                    if (myEnquiry.isQuote.equals("Y")) {
                        showType = 1;//1:进行中（已参与报价）
                    } else {
                        showType = 0;//0:进行中(无参与报价)
                    }
                }
            } else {
                // The push path does not know the quote state, so it always opens the in-progress
                // quote view, which loads the quote list.
                String pushInquiryId = intent.getExtras().getString("pushInquiryId");
                if (pushInquiryId != null) {
                    this.inquiryId = pushInquiryId;
                    showType = 1;//1:进行中（已参与报价）
                }
            }
        }

    }

    @Override
    public void findViewFromLayout() {
        mRootView = (RelativeLayout) findViewById(R.id.salleroffer_rootview);
        rlQuate = (RelativeLayout) findViewById(R.id.rlQuate);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        rlQuateBusiness = (RelativeLayout) findViewById(R.id.rlQuateBusiness);
        tvQuateBusiness = (TextView) findViewById(R.id.tvQuateBusiness);
        tvOverDue = (TextView) findViewById(R.id.tvOverDue);
        mListView = (PullToRefreshExpandableListView) findViewById(R.id.pflistview_salleroffer);
        // The inner ExpandableListView is kept separately because the paging and scroll logic
        // needs its position and child queries, while the wrapper handles modes and labels.
        mRefreshListView = mListView.getRefreshableView();
        buyButton = (Button) findViewById(R.id.bt_buy);

        tv_retractinquiryinfo = (TextView) findViewById(R.id.tv_retractinquiryinfo);
        rl_lookinquiryinfo = (RelativeLayout) findViewById(R.id.rl_lookinquiryinfo);
        rl_retractinquiryinfo = (RelativeLayout) findViewById(R.id.rl_retractinquiryinfo);
        svContent = (MyPullToFreshScrollView) findViewById(R.id.svContent);
        llBackGround = (LinearLayout) findViewById(R.id.llBackGround);
        llItemClick = (LinearLayout) findViewById(R.id.llItemClick);
        errorView = (LinearLayout) findViewById(R.id.errorView);

        ivErrorIcon = (ImageView) findViewById(R.id.ivErrorIcon);
        tvErrorTitle = (TextView) findViewById(R.id.tvErrorTitle);
        tvErrorContent = (TextView) findViewById(R.id.tvErrorContent);

        refresh_view = (PullToRefreshLayoutOnlyFreshDown) findViewById(R.id.refresh_view);
        rlInquiry = (RelativeLayout) findViewById(R.id.rlInquiry);
        llInquiry = (LinearLayout) findViewById(R.id.llInquiry);
        tvInquiryClass = (TextView) findViewById(R.id.tvInquiryClass);
        tvInquiryPublish = (TextView) findViewById(R.id.tvInquiryPublish);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_state = (TextView) findViewById(R.id.tv_state);
        rlInquiryContent = (RelativeLayout) findViewById(R.id.rlInquiryContent);
        tvInquiryContent = (TextView) findViewById(R.id.tvInquiryContent);
        tvInquiryPic = (TextView) findViewById(R.id.tvInquiryPic);
        llPartsPic = (LinearLayout) findViewById(R.id.llPartsPic);
        llAudio = (LinearLayout) findViewById(R.id.llAudio);
        rlInquiryBusiness = (RelativeLayout) findViewById(R.id.rlInquiryBusiness);
        tvInquiryPlace = (TextView) findViewById(R.id.tvInquiryPlace);
        rlAssignCompony = (RelativeLayout) findViewById(R.id.rlAssignCompony);
        tvAssignCompony = (TextView) findViewById(R.id.tvAssignCompony);
        tvInquiryName = (TextView) findViewById(R.id.tvInquiryName);
        tvInquiryPhone = (TextView) findViewById(R.id.tvInquiryPhone);
        llSelectAll = (LinearLayout) findViewById(R.id.llSelectAll);
        ivAllSelect = (ImageView) findViewById(R.id.ivAllSelect);


    }

    @Override
    public void processUI() {
        // The receiver is unregistered in onDestroy. pullToFresh sets the list's starting mode to
        // pull-up; a successful load later switches it to BOTH.
        registerReceive();
        setInquiryData(myEnquiry);
        processBack();
        lookAndRetract();
        pullToFresh();
        processSeleteAll();
        initScrollView();
    }

    private void initScrollView() {
        // Pulling down the outer scroll view reloads only the inquiry detail, not the quote list,
        // and the header is closed by homeHandler after 3 s.
        refresh_view.setOnRefreshListener(new PullToRefreshLayoutOnlyFreshDown.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayoutOnlyFreshDown pullToRefreshLayout) {
                // 下拉刷新操作
                processInquiryRequest();
                //动画持续3S
                homeHandler.sendEmptyMessageDelayed(0, 3000);
            }
        });
    }

    private void processSeleteAll() {
        // Toggles all selectable lines at once. Unchecking sets every selectable line to 0 and the
        // selected count to 0. Checking sets them to 1 and copies allCanSelectProduct into the
        // selected count. Lines in state 2 are skipped in both cases.
        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (isAllSelecetChecked) {
                    ivAllSelect.setImageResource(R.drawable.checked_btn_n);
                    isAllSelecetChecked = false;
                    allBeSelectedProduct = 0;
                    setSelectAllData(0);
                } else {
                    ivAllSelect.setImageResource(R.drawable.select_btn_s);
                    isAllSelecetChecked = true;
                    allBeSelectedProduct = allCanSelectProduct;
                    setSelectAllData(1);
                }
            }
        });
    }

    /**
     * isChecked is written straight into each line's state, so only 0 and 1 are passed. The
     * adapter is notified once for every changed line.
     */
    private void setSelectAllData(int isChecked) {
        if (allQuotations != null && allQuotations.size() > 0) {
            for (int i = 0; i < allQuotations.size(); i++) {
                if (allQuotations.get(i).quoteList != null && allQuotations.get(i).quoteList.size() > 0) {
                    for (int j = 0; j < allQuotations.get(i).quoteList.size(); j++) {
                        if (allQuotations.get(i).quoteList.get(j).getIsSelected() == 2) {//不能选中
                            continue;
                        } else {
                            allQuotations.get(i).quoteList.get(j).setSelect(isChecked);
                            quoteOrderAdapter.notifyFresh();
                        }
                    }
                }
            }
        }
    }


    private void registerReceive() {
        IntentFilter filter = new IntentFilter();
        // Same action string that MyReceiver compares against; changing one without the other
        // stops the reload on that broadcast.
        filter.addAction("com.garbedor.zgtxmall.module.enquiry.InquiryOrderResultActivity");
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, filter);
    }

    @Override
    public void processUIByNet() {
        if (showType == 0 || showType == 2) {

        } else {
            isBottom = false;
            pageNum = 1;
            InquiryQuoteListRequestFilter inquiryQuoteListRequestFilter = new InquiryQuoteListRequestFilter(QuoteOrderActivity.this);
            inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageNo = pageNum;
            inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageSize = 15;
            inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.inquiryId = inquiryId;

            inquiryQuoteListRequestFilter.offerErrorParams(mRootView);

            inquiryQuoteListRequestFilter.isNeedLoaddingLayout = true;
            inquiryQuoteListRequestFilter.isTransparence = false;
            inquiryQuoteListRequestFilter.isNeedNoNetLayout = true;
            inquiryQuoteListRequestFilter.isNeedEncrypt = false;
            inquiryQuoteListRequestFilter.setDebug(false);
            inquiryQuoteListRequestFilter.upLoaddingJson(inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean);
            inquiryQuoteListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryQuoteList>() {
                @Override
                public void onSuccess(InquiryQuoteList result) {
                    switch (Integer.parseInt(result.respCode)) {
                        case 0:
                            // canDeal must be stored before getQuoteDataByNet runs, because the
                            // line marking there reads it. canDealAndBuyNow also runs first, so
                            // that method's greying of the buy button when nothing is selectable
                            // is not undone.
                            canDeal = result.canDeal;
                            canDealAndBuyNow(canDeal);
                            mListView.onRefreshComplete();
                            if (result.quoteList != null) {
                                getQuoteDataByNet(result.quoteList, "");
                            } else {
                                getQuoteDataByNet(null, "noData");
                            }
                            break;
                        // Every non-zero code shows the no-data placeholder and limits the list to
                        // pull-down, so the user can retry with a pull from the top.
                        case 101://后台异常
                            mListView.onRefreshComplete();
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            getQuoteDataByNet(null, "noData");
                            break;
                        case 1://没有商品
                            mListView.onRefreshComplete();
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            getQuoteDataByNet(null, "noData");
                            break;
                        default:
                            mListView.onRefreshComplete();
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            getQuoteDataByNet(null, "noData");
                            break;
                    }
                }

                @Override
                public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                    // On network failure the placeholder shows the no-network message, the quote
                    // count bar is hidden, and the header is closed after 1 s.
                    getQuoteDataByNet(null, "noNet");
                    rlQuateBusiness.setVisibility(View.GONE);
                    Message msg = new Message();
                    msg.what = 0;
                    mHandler.sendMessageDelayed(msg,1000);
                }
            });
        }
        processInquiryRequest();
    }

    private void processInquiryRequest() {
        // Fetches the inquiry detail. Code 0 stores and renders it. Codes 1 and 101 leave the
        // current view as it is. Any other code shows the load-failed block, and a network failure
        // shows the no-network block.
        InquiryDetailRequestFilter inquiryDetailRequestFilter = new InquiryDetailRequestFilter(QuoteOrderActivity.this);
        inquiryDetailRequestFilter.inquiryDetailRequestBean.paras.inquiryId = inquiryId;
        inquiryDetailRequestFilter.offerErrorParams(mRootView);
        inquiryDetailRequestFilter.isNeedLoaddingLayout = false;
        inquiryDetailRequestFilter.isTransparence = true;
        inquiryDetailRequestFilter.isNeedNoNetLayout = true;
        inquiryDetailRequestFilter.isNeedEncrypt = false;
        inquiryDetailRequestFilter.setDebug(false);
        inquiryDetailRequestFilter.upLoaddingJson(inquiryDetailRequestFilter.inquiryDetailRequestBean);
        inquiryDetailRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryDetail>() {
            @Override
            public void onSuccess(InquiryDetail result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        // Kept in a field so that the latest successful detail outlives this
                        // callback.
                        myInquiryDetail = result.inquiry;
                        setInquiryDetail(result.inquiry, "");
                        break;
                    case 1://没有询价数据
                    case 101://后台异常
                        break;
                    default:
                        setInquiryDetail(null, "noData");
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                setInquiryDetail(null, "noNet");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static flag so the next instance of the screen starts without
        // restoring old selections.
        this.isOverInventory = false;
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    @Override
    public void finish() {
        // Voice playback started from the inquiry panel goes through MediaPlayerUtil, so it is
        // stopped before the screen closes.
        MediaPlayerUtil.stop();
        super.finish();
    }

    private void pullToFresh() {
        // 设置上拉下拉模式
        mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);

        // In this pull-to-refresh library, the proxy for (false, true) is the footer, which gets
        // the load-more labels. The proxy for (true, false) is the header, which gets the refresh
        // drawable and labels.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            mListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }

        mListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pulling down reloads page 1 and the detail. Pulling up clears isBottom and
                // requests the next page, with pageNum pre-incremented.
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                isBottom = false;
                processLoadMore(++pageNum);
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Auto-paging when the list end is reached. With 15 groups, lastItemPosition is
                // 14, so a last visible position of 13 or more checks whether that row's bottom
                // fits inside the list. Fewer than 15 groups means the first page was not full, so
                // nothing more is requested.
                if (quoteOrderAdapter != null) {
                    int lastItemPosition = quoteOrderAdapter.getGroupCount() - 1;
                    int lastVisiblePosition = mRefreshListView.getLastVisiblePosition();
                    if (lastVisiblePosition >= lastItemPosition - 1) {
                        // Converts the adapter position to an index among the attached child
                        // views. The min keeps the index within the children that actually exist.
                        final int childIndex = lastVisiblePosition - mRefreshListView.getFirstVisiblePosition();
                        final int childCount = mRefreshListView.getChildCount();
                        final int index = Math.min(childIndex, childCount - 1);
                        final View lastVisibleChild = mRefreshListView.getChildAt(index);
                        if (lastVisibleChild != null
                                && lastVisibleChild.getBottom() <= mRefreshListView.getBottom()) {
                            if (quoteOrderAdapter.getGroupCount() < 15) {
                                // 不足一页，不再加载更多
                            } else {
                                if (!isBottom) {
                                    processLoadMore(++pageNum);
                                }
                            }
                        }
                    }
                }

            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 空闲状态
                        // When idle at the very top, pull-down reload is allowed as well as
                        // paging; anywhere else only pull-up paging is allowed. During a fling no
                        // pull gesture starts a refresh. The no-data view keeps its pull-down-only
                        // mode.
                        if (mListView.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            // Restores the mode saved at the start of the fling before the
                            // position checks below decide the final mode.
                            mListView.setMode(modeBeforeFling);
                        }
                        if (mListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            break;
                        }
                        if (mRefreshListView.getFirstVisiblePosition() == 0) {
                            // A top of 0 or more means the first row is fully visible at the top,
                            // so pull-down is offered as well.
                            if (mRefreshListView.getChildAt(0).getTop() >= 0) {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                            }
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                        }
                        break;
                    case SCROLL_STATE_FLING:// 滚动状态
                        // The mode is saved only when it is not already MANUAL_REFRESH_ONLY, so a
                        // second fling does not overwrite the real mode with the temporary one.
                        if (mListView.getMode() != PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                            modeBeforeFling = mListView.getMode();
                        }
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    /**
     * Requests one further page and appends it to allQuotations. Lines are marked with the same
     * rules as in getQuoteDataByNet, but the counters are added to rather than reset. Each
     * appended group sets select-all back to unchecked, because the new lines arrive unselected.
     */
    private void processLoadMore(int pageNum) {
        InquiryQuoteListRequestFilter inquiryQuoteListRequestFilter = new InquiryQuoteListRequestFilter(QuoteOrderActivity.this);
        inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageNo = pageNum;
        inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.pageSize = 15;
        inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean.paras.inquiryId = inquiryId;
        inquiryQuoteListRequestFilter.offerErrorParams(mRootView);
        inquiryQuoteListRequestFilter.isNeedLoaddingLayout = true;
        inquiryQuoteListRequestFilter.isTransparence = false;
        inquiryQuoteListRequestFilter.isNeedEncrypt = false;
        inquiryQuoteListRequestFilter.setDebug(false);
        inquiryQuoteListRequestFilter.upLoaddingJson(inquiryQuoteListRequestFilter.inquiryQuoteListRequestBean);
        inquiryQuoteListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryQuoteList>() {
            @Override
            public void onSuccess(InquiryQuoteList result) {
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        mListView.onRefreshComplete();
                        // A page with at least one group is appended. An empty or missing list
                        // shows the "no more" popup and sets isBottom, which stops further
                        // auto-paging.
                        if (result.quoteList != null && result.quoteList.size() > 0) {
                            for (int i = 0; i < result.quoteList.size(); i++) {
                                if (result.quoteList.get(i).quoteList != null && result.quoteList.get(i).quoteList.size() > 0) {
                                    for (int j = 0; j < result.quoteList.get(i).quoteList.size(); j++) {
                                        result.quoteList.get(i).quoteList.get(j).setSelect(0);
                                        String goodsStatus = result.quoteList.get(i).quoteList.get(j).goodStatus;
                                        String quoteStatus = result.quoteList.get(i).quoteList.get(j).quoteStatus;
                                        allCanSelectProduct++;
                                        if (canDeal.equals("N")) {
                                            result.quoteList.get(i).quoteList.get(j).setSelect(2);
                                            allCanSelectProduct--;
                                        } else {
                                            if (!StringUtils.isEmpty(result.quoteList.get(i).quoteList.get(j).source) && !result.quoteList.get(i).quoteList.get(j).source.equals("5")) {
                                                if (goodsStatus.equals("1")) {
                                                    result.quoteList.get(i).quoteList.get(j).setSelect(2);
                                                    allCanSelectProduct--;
                                                }
                                                if (goodsStatus.equals("2")) {
                                                    result.quoteList.get(i).quoteList.get(j).setSelect(2);
                                                    allCanSelectProduct--;

                                                }
                                            }
                                            if (quoteStatus.equals("1")) {
                                                result.quoteList.get(i).quoteList.get(j).setSelect(2);
                                                allCanSelectProduct--;
                                            }
                                        }
                                    }
                                }
                                allQuotations.add(result.quoteList.get(i));
                                isAllSelecetChecked = false;
                                ivAllSelect.setImageResource(R.drawable.checked_btn_n);
                            }
                            // The adapter receives the whole accumulated list. All groups are
                            // expanded again, and the list scrolls down by the y250 dimension over
                            // 1000 ms to reveal the new rows.
                            quoteOrderAdapter.updateList(allQuotations, true);
                            setSpread(allQuotations);
                            ((ExpandableListView) mListView.getRefreshableView())
                                    .smoothScrollBy(getResources().getDimensionPixelOffset(R.dimen.y250), 1000);
                        } else {
                            centerShowPopwindow("已经没有更多喽");
                            isBottom = true;
                        }
                        break;
                    // For code 1, only a missing list counts as the end of the data; an empty but
                    // present list changes nothing.
                    case 1:
                        mListView.onRefreshComplete();
                        if (result.quoteList == null) {
                            centerShowPopwindow("已经没有更多喽");
                            isBottom = true;
                            quoteOrderAdapter.updateList(allQuotations, true);
                        }
                        break;
                    // Code 101 shows the "no more" popup but leaves isBottom false, so auto-paging
                    // can try again.
                    case 101:
                        mListView.onRefreshComplete();
                        centerShowPopwindow("已经没有更多喽");
                        break;
                    default:
                        mListView.onRefreshComplete();
                        centerShowPopwindow("已经没有更多喽");
                        isBottom = true;
                        break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Rolls back the pre-increment. For example, if page 2 fails, pageNum returns to 1
                // and the next pull-up requests page 2 again.
                QuoteOrderActivity.this.pageNum--;
                centerShowPopwindow("加载失败");
                // Posted after the popup because centerShowPopwindow removes every pending message
                // on mHandler; in the other order the header would stay open.
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg,1000);
            }
        });
    }

    /**
     * Renders a page-1 result. The error values "noNet" and "noData" install the placeholder
     * adapter. Otherwise the method updates the count bar, resets the counters and allQuotations,
     * marks each line, and builds a fresh QuoteOrderAdapter over the new groups.
     */
    private void getQuoteDataByNet(List<InquiryQuoteList.QuoteDetail> quoteList, String error) {
        if (error.equals("noNet") || error.equals("noData")) {
            noDataAdapter = new SallerOfferNoDataAdapter(QuoteOrderActivity.this, error);
            mListView.getRefreshableView().setAdapter(noDataAdapter);
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            rlQuateBusiness.setVisibility(View.GONE);
        } else if (quoteList == null || quoteList.size() >= 0) {
            rlQuateBusiness.setVisibility(View.VISIBLE);
            // The count label is the group count followed by a closing bracket, and the span
            // colours every character except the last. For example, 12 groups gives "12）" with
            // "12" in red.
            tvQuateBusiness.setText(quoteList.size() + "）");
            SpannableString sp = new SpannableString(tvQuateBusiness.getText().toString());
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_m)), 0, tvQuateBusiness.getText().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvQuateBusiness.setText(sp);
            if (quoteList != null && quoteList.size() > 0) {
                // A page-1 load replaces everything from earlier pages, including both counters,
                // so the totals describe only the new data.
                allQuotations.clear();
                allCanSelectProduct = 0;
                allBeSelectedProduct = 0;
                for (int i = 0; i < quoteList.size(); i++) {
                    if (quoteList.get(i).quoteList != null && quoteList.get(i).quoteList.size() > 0) {
                        for (int j = 0; j < quoteList.get(i).quoteList.size(); j++) {
                            // Every line starts unselected. Earlier selections survive only
                            // through the isOverInventory restore further down.
                            quoteList.get(i).quoteList.get(j).setSelect(0);

                            String goodsStatus = quoteList.get(i).quoteList.get(j).goodStatus;
                            String quoteStatus = quoteList.get(i).quoteList.get(j).quoteStatus;
                            allCanSelectProduct++;
                            // Marking rules: canDeal "N" blocks every line. Otherwise, a line with
                            // a non-empty source other than "5" is blocked when goodStatus is "1"
                            // or "2", and any line with quoteStatus "1" is blocked. Each block
                            // sets state 2 and subtracts 1 from the selectable count.
                            if (canDeal.equals("N")) {
                                quoteList.get(i).quoteList.get(j).setSelect(2);
                                allCanSelectProduct--;
                            } else {
                                if (!StringUtils.isEmpty(quoteList.get(i).quoteList.get(j).source) && !quoteList.get(i).quoteList.get(j).source.equals("5")) {
                                    if (goodsStatus.equals("1")) {
                                        quoteList.get(i).quoteList.get(j).setSelect(2);
                                        allCanSelectProduct--;
                                    }
                                    if (goodsStatus.equals("2")) {
                                        quoteList.get(i).quoteList.get(j).setSelect(2);
                                        allCanSelectProduct--;
                                    }
                                }
                                if (quoteStatus.equals("1")) {
                                    quoteList.get(i).quoteList.get(j).setSelect(2);
                                    allCanSelectProduct--;
                                }
                            }
                        }
                    }
                    // The same group objects are handed to the new adapter below, so state changes
                    // made through allQuotations are visible to the adapter.
                    allQuotations.add(quoteList.get(i));

                }

                if (allBeSelectedProduct > 0 && allBeSelectedProduct == allCanSelectProduct) {
                    ivAllSelect.setImageResource(R.drawable.select_btn_s);
                    isAllSelecetChecked = true;
                } else {
                    ivAllSelect.setImageResource(R.drawable.checked_btn_n);
                    isAllSelecetChecked = false;
                }

                // canDealAndBuyNow has already enabled the button for canDeal "Y". This step only
                // greys it when marking has left no selectable line, for example when every line
                // has quoteStatus "1".
                if (allCanSelectProduct == 0) {//没有可选商品时禁用购买
                    buyButton.setBackgroundColor(getResources().getColor(R.color.text_grey));
                    buyButton.setClickable(false);
                }

                // Reselects the lines that were sent to purchase, matching by quoteId and then by
                // quoteDetailId. The sent quantity is copied via setOldGoodNum, the line is set to
                // state 1 and its group is expanded. buyQuoteList is then emptied, so the restore
                // happens once.
                if (isOverInventory) {
                    for (int i = 0; i < buyQuoteList.size(); i++) {
                        String bQuotdId = buyQuoteList.get(i).quoteId;
                        for (int j = 0; j < allQuotations.size(); j++) {
                            if (bQuotdId.equals(allQuotations.get(j).quoteId)) {
                                for (int k = 0; k < buyQuoteList.get(i).goodsList.size(); k++) {
                                    String bQuoteDetailId = buyQuoteList.get(i).goodsList.get(k).quoteDetailId;
                                    for (int l = 0; l < allQuotations.get(j).quoteList.size(); l++) {
                                        if (bQuoteDetailId.equals(allQuotations.get(j).quoteList.get(l).quoteDetailId)) {
                                            allQuotations.get(j).quoteList.get(l).setOldGoodNum(buyQuoteList.get(i).goodsList.get(k).goodsNum);
                                            allQuotations.get(j).quoteList.get(l).setSelect(1);
                                            allQuotations.get(j).setExpend(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    buyQuoteList.clear();
                    quoteOrderAdapter.notifyDataSetChanged();
                }

                // The adapter calls back when a line changes. Type "num" stores the new quantity
                // and pushes the list back to the adapter. Any other type parses changeContent as
                // the new state and moves the selected count for 0 and 1. After either type,
                // ifSetAllSelect refreshes the icon.
                quoteOrderAdapter = new QuoteOrderAdapter(inquiryId, canDeal, quoteList, QuoteOrderActivity.this, mRootView, new QuoteOrderAdapter.NotifyRefreshData2() {
                    @Override
                    public void notifyRefreshData(String type, String changeContent, String quoteId, InquiryQuoteList.QuotePartsInfo quoteDetail) {
                        if (allQuotations != null && allQuotations.size() > 0) {
                            for (int i = 0; i < allQuotations.size(); i++) {
                                if (quoteId.equals(allQuotations.get(i).quoteId)) {
                                    if (allQuotations.get(i).quoteList != null && allQuotations.get(i).quoteList.size() > 0) {
                                        for (int j = 0; j < allQuotations.get(i).quoteList.size(); j++) {
                                            if (allQuotations.get(i).quoteList.get(j).quoteDetailId.equals(quoteDetail.quoteDetailId)) {
                                                if (type.equals("num")) {
                                                    allQuotations.get(i).quoteList.get(j).setGoodsNum(changeContent);
                                                    quoteOrderAdapter.updateList(allQuotations, false);
                                                } else {
                                                    allQuotations.get(i).quoteList.get(j).setSelect(Integer.parseInt(changeContent));
                                                    switch (Integer.parseInt(changeContent)) {
                                                        case 0:
                                                            allBeSelectedProduct--;
                                                            break;
                                                        case 1:
                                                            allBeSelectedProduct++;
                                                            break;
                                                    }
                                                    quoteOrderAdapter.notifyFresh();

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        ifSetAllSelect();
                    }
                });
                mListView.getRefreshableView().setAdapter(quoteOrderAdapter);
                setSpread(quoteList);
                // BOTH allows pull-down reload and pull-up paging; the scroll listener narrows
                // this again depending on the position.
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                // Reached when the list is present but empty. The count shows zero and the
                // placeholder adapter is built with the error string that was passed in.
                noDataAdapter = new SallerOfferNoDataAdapter(this, error);
                mListView.getRefreshableView().setAdapter(noDataAdapter);
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Compares the two counters. For example, 4 selectable and 4 selected gives the checked icon,
     * and 4 and 3 gives unchecked. With no selectable lines, the icon and flag are left as they
     * are.
     */
    private void ifSetAllSelect() {
        if (allCanSelectProduct != 0) {
            if (allCanSelectProduct == allBeSelectedProduct) {
                ivAllSelect.setImageResource(R.drawable.select_btn_s);
                isAllSelecetChecked = true;
            } else {
                ivAllSelect.setImageResource(R.drawable.checked_btn_n);
                isAllSelecetChecked = false;
            }
        }
    }

    private void setInquiryData(InquiryList.MyEnquiry myEnquiry) {

        // Types 0 and 2 show the inquiry panel at once and hide the quote panel. Types 1 and 3
        // show the quote panel, and the inquiry panel is revealed by the look button.
        switch (showType) {
            case 0://未报价
                tvTitle.setText("未报价详情");
                rlQuate.setVisibility(View.GONE);
                rlInquiry.setVisibility(View.VISIBLE);
                break;
            case 1://报价单（未结束）
                tvTitle.setText("卖家报价单");
                rlQuate.setVisibility(View.VISIBLE);
                rlInquiry.setVisibility(View.GONE);
                break;
            case 2://询价结束详情页面
                tvTitle.setText("已结束详情");
                rlQuate.setVisibility(View.GONE);
                rlInquiry.setVisibility(View.VISIBLE);
                break;
            case 3://报价单（已结束）
                tvTitle.setText("卖家报价单");
                rlQuate.setVisibility(View.VISIBLE);
                rlInquiry.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The type "noData" or "noNet" shows the matching error block in place of the detail rows.
     * Otherwise the rows are filled from myInquiry when it is present. inquiryTime is a
     * millisecond string, and endTime is passed as milliseconds to getStringDate.
     */
    private void setInquiryDetail(InquiryDetail.MyInquiryDetail myInquiry, String type) {
        llInquiry.setVisibility(View.VISIBLE);
        if (type.equals("noData")) {
            tvErrorContent.setText("啊哦~加载失败!");
            tvErrorTitle.setText("下拉刷新重试");
            ivErrorIcon.setImageResource(R.drawable.error_loadding_failed);
            errorView.setVisibility(View.VISIBLE);
            llItemClick.setVisibility(View.GONE);
        } else if (type.equals("noNet")) {
            tvErrorContent.setText("您的网络不给力，请您检查后重试");
            tvErrorTitle.setText("下拉刷新重试");
            ivErrorIcon.setImageResource(R.drawable.error_no_net);
            errorView.setVisibility(View.VISIBLE);
            llItemClick.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            llItemClick.setVisibility(View.VISIBLE);
            if (myInquiry != null) {
                tvInquiryClass.setText(myInquiry.typeName);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it in the
                // device's default time zone.
                String date = sdf.format(new Date(Long.parseLong(myInquiry.inquiryTime)));
                tvInquiryPublish.setText(date);
                tv_endtime.setText(getStringDate(myInquiry.endTime));
                // Status "1" adds the ended label, matching the status used for showType in
                // getDataFromOtherComponent.
                if (myInquiry.status.equals("1")) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已结束");
                } else {
                    tv_state.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(myInquiry.comment)) {
                    tvInquiryContent.setVisibility(View.VISIBLE);
                    rlInquiryContent.setVisibility(View.VISIBLE);
                    tvInquiryContent.setText(myInquiry.comment);
                } else {
                    tvInquiryContent.setVisibility(View.GONE);
                    rlInquiryContent.setVisibility(View.GONE);
                }
                if (myInquiry.images != null && myInquiry.images.size() > 0) {
                    processPartsPic(null, myInquiry.images, "net");
                } else {
                    llPartsPic.setVisibility(View.GONE);
                    tvInquiryPic.setVisibility(View.GONE);
                }
                // A distributor name replaces the area row with the assigned-company row. Without
                // one, the city names are joined with " 和 ", so three cities give "A 和 B 和 C".
                if (!StringUtils.isEmpty(myInquiry.distributorName)) {
                    rlInquiryBusiness.setVisibility(View.GONE);
                    tvInquiryPlace.setVisibility(View.GONE);
                    rlAssignCompony.setVisibility(View.VISIBLE);
                    tvAssignCompony.setVisibility(View.VISIBLE);
                    tvAssignCompony.setText(myInquiry.distributorName);
                } else {
                    rlInquiryBusiness.setVisibility(View.VISIBLE);
                    tvInquiryPlace.setVisibility(View.VISIBLE);
                    rlAssignCompony.setVisibility(View.GONE);
                    tvAssignCompony.setVisibility(View.GONE);
                    if (myInquiry.areas != null && myInquiry.areas.size() > 0) {
                        String cityNames = "";
                        for (int i = 0; i < myInquiry.areas.size(); i++) {
                            if (i == 0) {
                                cityNames = myInquiry.areas.get(i).cityName;
                            } else {
                                cityNames = cityNames + " 和 " + myInquiry.areas.get(i).cityName;
                            }
                        }
                        tvInquiryPlace.setText(cityNames);
                    } else {
                        tvInquiryPlace.setText("");
                    }
                }

                if (myInquiry.contact != null) {
                    tvInquiryName.setText(myInquiry.contact);
                } else {
                    tvInquiryName.setText("");
                }

                if (myInquiry.contactPhone != null) {
                    tvInquiryPhone.setText(myInquiry.contactPhone);
                } else {
                    tvInquiryPhone.setText("");
                }
                // Voice rows are built only when voices exist; otherwise llAudio keeps whatever
                // visibility and children it had before.
                if (myInquiry.voices != null && myInquiry.voices.size() > 0) {
                    llAudio.setVisibility(View.VISIBLE);
                    processInitOrDeleteAudio(myInquiry);

                }
            }
        }
    }

    /**
     * Builds one AudioItem per voice, with the server path and the seconds parsed from voiceTime;
     * a value that cannot be parsed becomes 0. If any voice has both path and time empty, the
     * method returns before touching llAudio, so the previous rows remain.
     */
    private void processInitOrDeleteAudio(InquiryDetail.MyInquiryDetail inquiry) {
        IInquiryUploadEntity mInquiryUploadEntity = new IInquiryUploadEntity();
        mAudioItemList = new ArrayList<AudioItem>();
        for (int i = 0; i < inquiry.voices.size(); i++) {
            AudioItem item = new AudioItem();
            if (!StringUtils.isEmpty(inquiry.voices.get(i).voicePath) || !StringUtils.isEmpty(inquiry.voices.get(i).voiceTime)) {
                item.serverSourcePath = inquiry.voices.get(i).voicePath;
                int seconds = 0;
                try {
                    seconds = Integer.parseInt(inquiry.voices.get(i).voiceTime);
                } catch (Exception e) {
                    seconds = 0;
                    e.printStackTrace();
                }
                item.seconds = seconds;

                mAudioItemList.add(item);
            } else {
                return;
            }
        }
        mInquiryUploadEntity.setAudioItemList(mAudioItemList);
        llAudio.removeAllViews();
        mCurPlayBt = null;
        // 初始化录音列表
        final int size = mAudioItemList.size();
        // Rows are added from the last item to the first, so the last voice sits at the top of the
        // list. The tag holds the index into mAudioItemList, and the visible number is index + 1.
        for (int i = size - 1; i > -1; i--) {
            final AudioItem item = mAudioItemList.get(i);
            View addView = LayoutInflater.from(this).inflate(R.layout.view_voice_item_quote, null);
            final AudioPlayEnquiryView chat_play_btn = (AudioPlayEnquiryView) addView.findViewById(R.id.chat_play_btn);
            chat_play_btn.setTag(i);
            chat_play_btn.setPositionTv(i + 1);
            chat_play_btn.setSecondTv(item.seconds);
            chat_play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AudioPlayEnquiryView bufferAudioPlayEnquiryView = (AudioPlayEnquiryView) v;
                    int position = (Integer) v.getTag();
                    final AudioItem item = mAudioItemList.get(position);
                    // The button's label text is the play state: "点击播放" starts playback and "点击停止"
                    // stops it. Any previous button is reset first, and the player is stopped
                    // before starting, so only one voice plays at a time.
                    if (null != item && TextUtils.equals(bufferAudioPlayEnquiryView.getTv().getText().toString(), "点击播放")) {
                        if (null != mCurPlayBt && mCurPlayBt != bufferAudioPlayEnquiryView) {
                            mCurPlayBt.setTv("点击播放");// 复位上一个播放按钮
                        }
                        mCurPlayBt = bufferAudioPlayEnquiryView;// 记录当前播放按钮
                        bufferAudioPlayEnquiryView.setTv("点击停止");
                        MediaPlayerUtil.stop();
                        // A local source path is preferred when the item has one; otherwise the
                        // server path is used.
                        MediaPlayerUtil.start(TextUtils.isEmpty(item.getSourcePath()) ? item.getServerSourcePath() : item.getSourcePath(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion and stop errors both reset the button that is
                                // currently recorded as playing and release the player.
                                if (null != mCurPlayBt) {
                                    mCurPlayBt.setTv("点击播放");
                                }
                                MediaPlayerUtil.stop();
                            }

                        }, new MediaPlayerUtil.OnPlayerStopListener() {
                            @Override
                            public void onPlayerStopError() {
                                if (null != mCurPlayBt) {
                                    mCurPlayBt.setTv("点击播放");
                                }
                                MediaPlayerUtil.stop();
                            }

                            @Override
                            public void onPlayerStop() {

                            }
                        });
                    } else if (null != item && TextUtils.equals(bufferAudioPlayEnquiryView.getTv().getText().toString(), "点击停止")) {
                        bufferAudioPlayEnquiryView.setTv("点击播放");
                        MediaPlayerUtil.stop();
                    }
                }
            });
            llAudio.addView(addView);
        }
    }

    /**
     * Draws the thumbnails from either detail pictures (type "net") or list pictures (any other
     * type). Existing thumbnails are removed first so that a reload does not duplicate them. Each
     * thumbnail is an x130 square with an x10 right margin; an empty URL leaves just the bordered
     * background.
     */
    private void processPartsPic(List<InquiryList.Pic> subjects, List<InquiryDetail.GoodsPic> picUrls, String type) {
        if (llPartsPic.getChildCount() > 0) {
            llPartsPic.removeAllViews();
        }
        if (type.equals("net")) {
            if (picUrls != null && picUrls.size() > 0) {
                llPartsPic.setVisibility(View.VISIBLE);
                tvInquiryPic.setVisibility(View.VISIBLE);
                List<InquiryDetail.GoodsPic> mList = new ArrayList<>();
                mList = picUrls;
                for (int i = 0; i < mList.size(); i++) {
                    InquiryDetail.GoodsPic data = mList.get(i);
                    ImageView ivBrand = new ImageView(QuoteOrderActivity.this);
                    if (data.sPicUrl != null && !data.sPicUrl.equals("")) {
                        // Picasso shows the placeholder while loading and also when loading fails.
                        Picasso.with(QuoteOrderActivity.this).load(data.sPicUrl)
                                .placeholder(R.drawable.placeholder_figure_icon_n)
                                .error(R.drawable.placeholder_figure_icon_n)
                                .into(ivBrand);
                    }
                    ivBrand.setBackgroundResource(R.drawable.white_bg_gray_line);
                    ivBrand.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.x130),
                            getResources().getDimensionPixelOffset(R.dimen.x130));
                    param.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.x10), 0);
                    ivBrand.setLayoutParams(param);
                    llPartsPic.addView(ivBrand, i);
                }
            } else {
                llPartsPic.setVisibility(View.GONE);
                tvInquiryPic.setVisibility(View.GONE);
            }
        } else {
            if (subjects != null && subjects.size() > 0) {
                llPartsPic.setVisibility(View.VISIBLE);
                tvInquiryPic.setVisibility(View.VISIBLE);
                List<InquiryList.Pic> mList = new ArrayList<>();
                mList = subjects;
                for (int i = 0; i < mList.size(); i++) {
                    InquiryList.Pic data = subjects.get(i);
                    ImageView ivBrand = new ImageView(QuoteOrderActivity.this);
                    if (data.sPicUrl != null && !data.sPicUrl.equals("")) {
                        Picasso.with(QuoteOrderActivity.this).load(data.sPicUrl)
                                .placeholder(R.drawable.placeholder_figure_icon_n)
                                .error(R.drawable.placeholder_figure_icon_n)
                                .into(ivBrand);
                    }
                    ivBrand.setBackgroundResource(R.drawable.white_bg_gray_line);
                    ivBrand.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelOffset(R.dimen.x130),
                            getResources().getDimensionPixelOffset(R.dimen.x130));
                    param.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.x10), 0);
                    ivBrand.setLayoutParams(param);
                    llPartsPic.addView(ivBrand, i);
                }
            } else {
                llPartsPic.setVisibility(View.GONE);
                tvInquiryPic.setVisibility(View.GONE);
            }
        }
    }

    private void processBack() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Reports the click to the statistics helper before navigating away.
                MobUtil.MobStatistics(
                        QuoteOrderActivity.this, 0,
                        "sellerQuotePage_back_click", 0);
                Log.i("salleroff", ZgMallApplicationLike.jumpActivityList.size() + "");
                // When the jump list is empty, or its first entry contains this class's simple
                // name, HomeActivity is started before finishing, so closing this screen leads to
                // the home screen.
                if (ZgMallApplicationLike.jumpActivityList.size() == 0 || ZgMallApplicationLike.jumpActivityList.get(0).contains(QuoteOrderActivity.class.getSimpleName())) {
                    Intent backToHome = new Intent(QuoteOrderActivity.this, HomeActivity.class);
                    startActivity(backToHome);
                }
                finish();

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back icon. A repeat count of 0
        // ignores auto-repeat, and returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (ZgMallApplicationLike.jumpActivityList.size() == 0 || ZgMallApplicationLike.jumpActivityList.get(0).contains(QuoteOrderActivity.class.getSimpleName())) {
                Intent backToHome = new Intent(QuoteOrderActivity.this, HomeActivity.class);
                startActivity(backToHome);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void lookAndRetract() {
        // Opening the panel disables the look button until the panel is retracted. Retracting also
        // stops any voice playback and resets the recorded button's state.
        rl_lookinquiryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                MobUtil.MobStatistics(
                        QuoteOrderActivity.this, 0,
                        "sellerQuotePage_checkInquiry_click", 0);
                rlInquiry.setVisibility(View.VISIBLE);
                rl_retractinquiryinfo.setVisibility(View.VISIBLE);
                rl_lookinquiryinfo.setClickable(false);
                upsliding(rlInquiry);

            }
        });

        rl_retractinquiryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                downsliding(rlInquiry);
                rlInquiry.setVisibility(View.GONE);
                rl_lookinquiryinfo.setClickable(true);
                MediaPlayerUtil.stop();
                if (mCurPlayBt != null) {
                    mCurPlayBt.setAudioPlayingState(AudioPlayEnquiryView.AudioPlayingState.AudioPlaying_Stop);
                }
            }
        });
    }


    private void canDealAndBuyNow(String canDeal) {
        // Each call replaces the click listener. The value "N" shows the overdue label and greys
        // out the button; any other value enables the button in green.
        if (canDeal.equals("N")) {
            tvOverDue.setVisibility(View.VISIBLE);
            buyButton.setBackgroundColor(getResources().getColor(R.color.text_grey));
            buyButton.setClickable(false);
        } else {
            tvOverDue.setVisibility(View.GONE);
            buyButton.setBackgroundColor(getResources().getColor(R.color.zg_green));
            buyButton.setClickable(true);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View arg0) {
                    VdsAgent.onClick(this, arg0);
                    MobUtil.MobStatistics(QuoteOrderActivity.this,
                            0, "quoteListPage_buyNow_click", 0);
                    // Builds one purchase entry per quote (store) that has at least one line in
                    // state 1, copying id, quantity and SKU from the line. The result replaces
                    // the contents of the field buyQuoteList. That list is also cleared in onResume
                    // when isOverInventory is false, or once it has been restored after a reload.
                    buyQuoteList.clear();
                    if (allQuotations != null && allQuotations.size() > 0) {
                        for (int i = 0; i < allQuotations.size(); i++) {
                            InquiryOrderConfirmRequestBean mAllInquiryOrder = new InquiryOrderConfirmRequestBean();
                            InquiryOrderConfirmRequestBean.InquiryOrderBuy inquiryBuy = mAllInquiryOrder.new InquiryOrderBuy();
                            inquiryBuy.goodsList = new ArrayList<InquiryOrderConfirmRequestBean.InquiryGoodBuy>();
                            inquiryBuy.quoteId = allQuotations.get(i).quoteId;
                            inquiryBuy.storeId = allQuotations.get(i).storeId;
                            if (allQuotations.get(i).quoteList != null && allQuotations.get(i).quoteList.size() > 0) {
                                for (int j = 0; j < allQuotations.get(i).quoteList.size(); j++) {
                                    if (allQuotations.get(i).quoteList.get(j).getIsSelected() == 1) {
                                        InquiryOrderConfirmRequestBean mAllInquiryOrder2 = new InquiryOrderConfirmRequestBean();
                                        InquiryOrderConfirmRequestBean.InquiryGoodBuy inquiryGoodBuy = mAllInquiryOrder2.new InquiryGoodBuy();
                                        inquiryGoodBuy.quoteDetailId = allQuotations.get(i).quoteList.get(j).quoteDetailId;
                                        inquiryGoodBuy.goodsNum = allQuotations.get(i).quoteList.get(j).goodsNum;
                                        inquiryGoodBuy.goodsSkuId = allQuotations.get(i).quoteList.get(j).goodsSkuId;
                                        inquiryBuy.goodsList.add(inquiryGoodBuy);
                                    }
                                }
                            }
                            if (inquiryBuy.goodsList != null && inquiryBuy.goodsList.size() > 0) {
                                buyQuoteList.add(inquiryBuy);
                            }
                        }
                    }
                    // With nothing selected, the user gets a popup instead of a request.
                    if (buyQuoteList != null && buyQuoteList.size() > 0) {
                        buyRequest(buyQuoteList);
                    } else {
                        centerShowPopwindow("您还没有选中商品");
                    }
                }
            });
        }
    }

    /**
     * Sends the inquiry id and the chosen lines for confirmation. Code 0 opens the order detail
     * with the response, and the reorder flag brings an existing instance of that screen forward
     * instead of creating a new one. Codes 1, 2 and any other code warn the user and reload
     * everything. Code 101 only warns.
     */
    private void buyRequest(List<InquiryOrderConfirmRequestBean.InquiryOrderBuy> buyQuoteList) {
        InquiryOrderConfirmRequestFilter inquiryConfirmRequestFilter = new InquiryOrderConfirmRequestFilter(QuoteOrderActivity.this);
        inquiryConfirmRequestFilter.inquiryOrderConfirmRequestBean.paras.inquiryId = inquiryId;
        inquiryConfirmRequestFilter.inquiryOrderConfirmRequestBean.paras.quoteList = buyQuoteList;
        inquiryConfirmRequestFilter.offerErrorParams(mRootView);
        inquiryConfirmRequestFilter.isNeedLoaddingLayout = false;
        inquiryConfirmRequestFilter.isTransparence = true;
        inquiryConfirmRequestFilter.isNeedNoNetLayout = true;
        inquiryConfirmRequestFilter.isNeedEncrypt = false;
        inquiryConfirmRequestFilter.setDebug(false);
        inquiryConfirmRequestFilter.upLoaddingJson(inquiryConfirmRequestFilter.inquiryOrderConfirmRequestBean);
        inquiryConfirmRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquiryOrderConfirm>() {
                                                    @Override
                                                    public void onSuccess(InquiryOrderConfirm result) {
                                                        switch (Integer.parseInt(result.respCode)) {
                                                            case 0:
                                                                Intent intent = new Intent(QuoteOrderActivity.this, InquiryOrderDetailActivity.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                                intent.putExtra("InquiryOrderConfirm", result);
                                                                startActivity(intent);
                                                                break;
                                                            case 101:
                                                                centerShowPopwindow("后台程序异常");
                                                                break;
                                                            case 1:
                                                                centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
                                                                // The reload re-marks every line from fresh server
                                                                // data, which clears the current selections.
                                                                processUIByNet();
                                                                break;
                                                            case 2:
                                                                centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
                                                                processUIByNet();
                                                                break;
                                                            default:
                                                                centerShowPopwindow2("您选择的商品有异常，", "不能立即购买哦");
                                                                processUIByNet();
                                                                break;
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                                                        centerShowPopwindow("购买失败");
                                                    }
                                                }
        );
    }

    /**
     * Dismisses any open popup, shows the single-line layout and schedules dismissal after the
     * default time. Clearing mHandler first drops earlier dismiss runnables as well as any pending
     * header-close message.
     */
    private void centerShowPopwindow(String string) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(QuoteOrderActivity.this, R.layout.item_popupwindow_simple, true);
        CenterAlertViewUtil.setDiaglogSize(
                getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y120));
        View parent = CenterAlertViewUtil.getParentView();
        ((TextView) parent.findViewById(R.id.tvPopContent)).setText(string);

        //延时自动关闭弹窗
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }

    /**
     * Two-line variant in a larger dialog; it shares the same dismiss timing and the clearing of
     * mHandler.
     */
    public void centerShowPopwindow2(String string, String string2) {
        CenterAlertViewUtil.dimissDiaglog();

        CenterAlertViewUtil.createView(QuoteOrderActivity.this, R.layout.item_dialog_expansioninquiry, true);
        CenterAlertViewUtil.setDiaglogSize(
                getResources().getDimensionPixelOffset(R.dimen.x575), getResources().getDimensionPixelOffset(R.dimen.y226));
        View parent = CenterAlertViewUtil.getParentView();
        ((TextView) parent.findViewById(R.id.tvPopContent)).setText(string);
        ((TextView) parent.findViewById(R.id.tvBottomContent)).setText(string2);

        //延时自动关闭弹窗
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, CenterAlertViewUtil.defaultDissmissTime);
    }


    @Override
    protected void onResume() {
        // Runs after onCreate and on every return from another screen. With the flag set, a reload
        // restores the selections kept in buyQuoteList; without it, the kept list is dropped so
        // stale entries cannot be restored later.
        if (isOverInventory) {
            processUIByNet();
        } else {//第一次进入时购买集合为空，不会清空
            if (buyQuoteList != null && buyQuoteList.size() > 0) {
                buyQuoteList.clear();
            }
        }
        super.onResume();
    }

    /**
     * On the order-result broadcast, the quotes and the detail are reloaded.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (("com.garbedor.zgtxmall.module.enquiry.InquiryOrderResultActivity").equals(action)) {
                processUIByNet();
            }
        }
    }

    /**
     * Slides the panel up from one display height below to its own position over 1000 ms, and
     * clears the animation when it ends.
     */
    public void upsliding(final RelativeLayout relativeLayout) {
        Display My_Display = getWindow().getWindowManager().getDefaultDisplay();
        int Max_Y = My_Display.getHeight();
        TranslateAnimation translate = new TranslateAnimation(0, 0, Max_Y, 0);
        translate.setDuration(1000);
        relativeLayout.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                relativeLayout.clearAnimation();
            }
        });
    }

    /**
     * Mirror of upsliding, moving the panel from its position down by one display height over 1000
     * ms.
     */
    public void downsliding(final RelativeLayout relativeLayout) {
        Display My_Display = getWindow().getWindowManager().getDefaultDisplay();
        int Max_Y = My_Display.getHeight();
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, Max_Y);
        translate.setDuration(1000);
        relativeLayout.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                relativeLayout.clearAnimation();
            }
        });
    }

    /**
     * Expands every group index from 0 to size - 1. After load-more it is called with the whole
     * accumulated list, so all groups are expanded again.
     */
    private void setSpread(List<InquiryQuoteList.QuoteDetail> quotesList) {
        // 展开列表
        for (int i = 0; i < quotesList.size(); i++) {
            mListView.getRefreshableView().expandGroup(i);
        }
        // 强制父列表点击后不收缩
        mListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                VdsAgent.handleClickResult(new Boolean(true));
                // Returning true consumes the group click, so groups cannot be collapsed; the
                // instrumentation calls only report the click.
                return true;
            }
        });
        // 去掉分割线
        mListView.getRefreshableView().setDividerHeight(0);
    }

    /**
     * Formats epoch milliseconds in the device time zone. For example, 0 gives "1970-01-01
     * 00:00:00" on a device set to UTC.
     */
    public static String getStringDate(long ms) {
        Date currentTime = new Date(ms);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Applies a quantity returned from another screen to the line matching both ids. A line in
     * state 0 becomes selected and raises the selected count, and a line in state 1 stays
     * selected. A state-2 line makes the method return without changes.
     */
    public void onQuoteDetailChangeNum(String quoteId, String quoteDetailId, String goodsNum) {
        for (int i = 0; i < allQuotations.size(); i++) {
            String bQuotdId = allQuotations.get(i).quoteId;
            Log.i("id", "bQuotdId  detailQuoteId " + quoteId);
            if (bQuotdId.equals(quoteId)) {
                for (int j = 0; j < allQuotations.get(i).quoteList.size(); j++) {
                    if (allQuotations.get(i).quoteList.get(j).quoteDetailId.equals(quoteDetailId)) {
                        if (allQuotations.get(i).quoteList.get(j).getIsSelected() == 1) {
                            allQuotations.get(i).quoteList.get(j).setSelect(1);
                        } else if (allQuotations.get(i).quoteList.get(j).getIsSelected() == 0) {
                            allQuotations.get(i).quoteList.get(j).setSelect(1);
                            allBeSelectedProduct++;
                        } else {
                            return;
                        }

                        allQuotations.get(i).quoteList.get(j).setSelect(1);
                        allQuotations.get(i).quoteList.get(j).setGoodsNum(goodsNum);
                        quoteOrderAdapter.updateList(allQuotations, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle b = data != null ? data.getExtras() : null;  //回传的Intent可能为空
        if (b != null) {
            String quoteId = b.getString("quoteId");
            String quoteDetailId = b.getString("quoteDetailId");
            String goodsNum = b.getString("goodsNum");
            // Any request code is handled; only the presence of extras is checked. The select-all
            // icon is recomputed afterwards, because the change may have selected the last
            // remaining line.
            onQuoteDetailChangeNum(quoteId, quoteDetailId, goodsNum);
            ifSetAllSelect();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
