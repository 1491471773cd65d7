/*
 * Shows a paginated list of paid-bill trade records for one calendar month, optionally filtered by
 * a trade number typed into a search box. onCreate runs findViewFromLayout, processUI and
 * processUIByNet in order. processUI sets the current month's startDate/endDate, wires the search
 * box, the pull-to-refresh list and the month picker, and creates the one list the adapter reads.
 * requestFirstNetData resets paging and replaces that list's contents. processLoadMore requests
 * the next page and appends to it. Both requests read the shared startDate, endDate and
 * searchKeyword, and isBottom stops automatic loading once a page comes back empty.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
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
import com.garbedor.zgtxmall.common.adapter.PaybillHistoryAdapter;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.MyDateUtils;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.view.timepicker.TimePickerShow;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.ServicestoreTradeList;
import com.garbedor.zgtxmall.network.requestfilter.QueryServiceStoreTradeListRequestFilter;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：买单记录
 */
public class PaybillHistoryActivity extends BaseActivity implements
        View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> ,TimePickerShow.FilterSelectLisener{

    private ImageView backBtn;
    private TextView titleNameTv;
    /**
     * Rebuilt for every request, so it only ever holds the latest page or first-page request.
     */
    private QueryServiceStoreTradeListRequestFilter requestFilter;
    /**
     * The same instance is handed to the adapter in processUI, so it is only changed in place with
     * clear/addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<ServicestoreTradeList.ServicestoreTrade> servicestoreTradeList;
    private Context mContext;
    private ViewGroup rootView;

    /**
     * Page last requested. It is 1 after processUI or requestFirstNetData, goes up by one in
     * processLoadMore, and goes back down when that page fails or is empty, so the next attempt
     * asks for the same page again.
     */
    private int pageNumInt=0;
    /**
     * Sent as pageSize, and also used as a threshold: the last-item listener only auto-loads once
     * the adapter holds at least 15 rows, meaning the first page came back full.
     */
    private final int PAGE_SIZE =15;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, PaybillHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: processUI uses the views found by findViewFromLayout, and
        // processUIByNet needs the date range and adapter that processUI sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paybill_history);
        mContext = this;

        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    private RelativeLayout rl_total_money;
    private TextView tv_total_money;


    private EditText searchBox;
    private ImageView clearBtn;
    private LinearLayout llDateFilter;
    private ImageView ivDateFilter;

    @Override
    public void findViewFromLayout() {
        // Also passed to each request filter as its error container and to the time picker as its
        // parent.
        rootView = (RelativeLayout)findViewById(R.id.activity_paybill_history);
        backBtn = (ImageView)findViewById(R.id.back);
        titleNameTv  = (TextView)findViewById(R.id.title_name_tv);

        titleNameTv.setText("买单记录");

        rl_total_money =(RelativeLayout)findViewById(R.id.rl_total_money);
        tv_total_money =(TextView)findViewById(R.id.tv_total_money);

        backBtn.setOnClickListener(this);

        searchBox = (EditText)findViewById(R.id.et_search);
        // Makes the keyboard show a search action, which is the only action the editor listener
        // reacts to.
        searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBox.setHint("请输入订单号进行查询");
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);

        llDateFilter = (LinearLayout)findViewById(R.id.llDateFilter);
        ivDateFilter = (ImageView)findViewById(R.id.ivDateFilter);


        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public void processUI() {
        // 默认查询本月：本月1日至下月1日
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 gives the month number, with no zero padding. For
        // the seventh month the start string is "Y-7-01 00:00:00" and the end string is "Y-8-01
        // 00:00:00".
        int yearInt = calendar.get(Calendar.YEAR);
        int monthInt = calendar.get(Calendar.MONTH)+1;
        String searchStartDate = yearInt+"-"+monthInt+"-";
        // A non-zero startDate is what makes both request methods send startTime/endTime, so from
        // here on every request is limited to a month.
        startDate = MyDateUtils.getStringToDate(searchStartDate+ "01 00:00:00");
        String monthStr = monthInt+"";
        String yearStr = yearInt+"";
        // In December the end rolls over to "Y+1-1-01 00:00:00", the first day of the next year.
        if(monthStr.equals("12")){
            monthInt =1;
            yearStr = (Integer.parseInt(yearStr)+1)+"";
        }else {
            monthInt =monthInt+1;
        }
        endDate = MyDateUtils.getStringToDate(yearStr+"-"+monthInt+"-01 00:00:00");


        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
       searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("---", "点击键盘搜索按钮的点击事件");
               // Other editor actions return false, which leaves them to the default handling.
               if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager im = (InputMethodManager) searchBox.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(PaybillHistoryActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                	// The trimmed keyword is stored in the field so that pull-to-refresh,
                	// load-more and month changes reuse it. An empty keyword sends no tradeNo.
                	searchKeyword= searchBox.getText().toString().trim();
                	requestFirstNetData(searchKeyword);
                    return true;
                }
                return false;
            }
        });
        clearBtn.setOnClickListener(this);
        //下拉上拉刷新
        mPTRListView = (PullToRefreshListView) findViewById(R.id.listview_order);
        mListView = mPTRListView.getRefreshableView();
        // BOTH lets a pull down call onPullDownToRefresh and a pull up call onPullUpToRefresh.
        mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The arguments (false, true) select the footer (pull-up) loading layout. The (true,
        // false) calls below set up the header instead.
        mPTRListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        mPTRListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        mPTRListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        try {
            // If the drawable is missing, the exception is logged and the header keeps its default
            // icon.
            Drawable reFreshDrawable = ZgMallApplicationContext.application.getResources().getDrawable(R.drawable.refresh_btn_n);
            mPTRListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mPTRListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        mPTRListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        mPTRListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        mPTRListView.setOnRefreshListener(this);

        pageNumInt=1;
        mPTRListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Auto-loads when the list is scrolled to its end. count is the adapter's last
                // index, so with 15 rows (count 14) this passes once the last visible position is
                // 13 or more. The child found next must also sit with its bottom within the list's
                // bottom. No load is started while isBottom is set.
                if (mPaybillHistoryAdapter != null) {
                    int count = mPaybillHistoryAdapter.getCount() - 1;
                    int listViewLastItemIndex = mListView.getLastVisiblePosition();

                    if (listViewLastItemIndex >= count - 1) {
                        int lastItemVisibleFromTop = listViewLastItemIndex
                                - mListView.getFirstVisiblePosition();
                        int lastItemVisibleFullyIndex = Math.min(
                                lastItemVisibleFromTop, mListView.getChildCount() - 1);
                        View lastChild = mListView.getChildAt(lastItemVisibleFullyIndex);
                        if (lastChild != null
                                && lastChild.getBottom() <= mListView.getBottom()) {
                            if (mPaybillHistoryAdapter.getCount() >= PAGE_SIZE) {
                                if(!isBottom){
                                    processLoadMore();
                                }
                            }
                        }
                    }
                }
            }
        });
        // Pull modes are turned off during a fling and turned back on when scrolling stops.
        mPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滚动时只允许手动刷新.
                        mPTRListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态，恢复上下拉刷新.
                        mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Created once. The request callbacks only change this list's contents and call
        // notifyDataSetChanged.
        servicestoreTradeList = new ArrayList<>();
        mPaybillHistoryAdapter = new PaybillHistoryAdapter(servicestoreTradeList);
        mPTRListView.setAdapter(mPaybillHistoryAdapter);

        //日期筛选
        timePickerShow = new TimePickerShow(this);
        // Passing this lets the picker report the chosen month to setOnTimeSelect.
        mTimeSelectLisener = this;
        llDateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each tap flips dateFilter and its arrow icon before the picker opens, so the
                // flip happens even if no month is then picked.
                if(dateFilter.equals("asc")){
                    dateFilter="desc";
                    ivDateFilter.setImageResource(R.drawable.business_station_down_bg_n);
                }else{
                    dateFilter="asc";
                    ivDateFilter.setImageResource(R.drawable.business_station_up_bg_n);
                }
                timePickerShow.timePickerAlertDialog(PaybillHistoryActivity.this,rootView,mTimeSelectLisener,2);
            }
        });
    }

    /**
     * Set when a load-more page comes back empty. It is cleared by requestFirstNetData and by a
     * manual pull-up, so only the automatic last-item loading stays blocked.
     */
    private boolean isBottom = false;
    private PullToRefreshListView mPTRListView;
    private PaybillHistoryAdapter mPaybillHistoryAdapter;
    private ListView mListView;
    private TimePickerShow timePickerShow;
    private TimePickerShow.FilterSelectLisener mTimeSelectLisener;

    /**
     * dateSelect must look like "yyyy-MM-" (at least 7 chars, month at index 5–6), because "01
     * 00:00:00" is appended directly. For example, "YYYY-07-" gives a start of the 1st of July and
     * an end of "YYYY-8-01 00:00:00". December rolls over to month 1 of the next year.
     * setRefreshing shows the refresh header (the pull-to-refresh library calls no listener for
     * it), and page 1 is reloaded with the new range.
     */
    @Override
    public void setOnTimeSelect(String dateSelect) {
        startDate = MyDateUtils.getStringToDate(dateSelect+ "01 00:00:00");
        // Given "Y-07-", the month is "07", which parseInt turns into 7, so nextMonth is 8 and the
        // end string has no zero padding.
        String monthStr = dateSelect.substring(5,7);
        String yearStr = dateSelect.substring(0,4);
        int nextMonth = 0;
        if(monthStr.equals("12")){
            nextMonth =1;
            yearStr = (Integer.parseInt(yearStr)+1)+"";
        }else {
            nextMonth =Integer.parseInt(monthStr)+1;
        }
        endDate = MyDateUtils.getStringToDate(yearStr+"-"+nextMonth+"-01 00:00:00");

        mPTRListView.setRefreshing();
        requestFirstNetData(searchKeyword);
    }

    @Override
    public void setOnStateSelect(String seSelect) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads page 1 with the current keyword and month range.
        requestFirstNetData(searchKeyword);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing isBottom here lets a manual pull-up try again after an earlier empty page.
        isBottom = false;
        processLoadMore();
    }


    @Override
    public void processUIByNet() {
        // Sends the first-page request once processUI has set the month range.
        requestFirstNetData(searchKeyword);
    }
    /**
     * Both stay 0 until processUI runs. Requests check only startDate and send endDate along with
     * it.
     */
    private long endDate = 0;
    private long startDate = 0;
    private String searchKeyword = "";
    /**
     * Only changed by the date-filter tap.
     */
    private String dateFilter = "asc";

    /**
     * Starts over at page 1. The parameter shadows the field of the same name, and every caller
     * passes that field.
     */
    private void requestFirstNetData(String searchKeyword) {
        isBottom = false;
        pageNumInt=1;
        Log.i("buss","开始获取");
        requestFilter = new QueryServiceStoreTradeListRequestFilter(this);
        requestFilter.requestBean.paras.pageNo=pageNumInt;
        // tradeNo is left unset when the keyword is empty, so the query is not narrowed by trade
        // number.
        if (!TextUtils.isEmpty(searchKeyword)) {
            requestFilter.requestBean.paras.tradeNo=searchKeyword;
        }
        if(startDate!=0){
            requestFilter.requestBean.paras.startTime = ""+startDate;
            requestFilter.requestBean.paras.endTime = ""+endDate;
        }
        requestFilter.requestBean.paras.pageSize=PAGE_SIZE;
        // The bean is serialized before sendRequest, so any parameter change has to come before
        // this call.
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.offerErrorParams(rootView);
        requestFilter.isNeedLoaddingLayout = true;
        requestFilter.isTransparence = true;
        requestFilter.isNeedNoNetLayout = true;
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ServicestoreTradeList>() {
            @Override
            public void onSuccess(ServicestoreTradeList servicestoreTradeList) {
                Log.i("buss","获取结束");
                // When totalMoney is present it is shown with a "¥" prefix and the total row is
                // made visible; when it is empty the row is hidden.
                if(!TextUtils.isEmpty(servicestoreTradeList.totalMoney)){
                    tv_total_money.setText("¥"+servicestoreTradeList.totalMoney);
                    rl_total_money.setVisibility(View.VISIBLE);
                }else {
                    tv_total_money.setText("¥未知");
                    rl_total_money.setVisibility(View.GONE);
                }
                // respCode is parsed as an int. Codes 0, 1 and 101 all end the refresh and replace
                // the list. Any other code leaves the list as it was and the refresh header still
                // spinning.
                switch (Integer.parseInt(servicestoreTradeList.respCode)) {
                    case 0:
                        mPTRListView.onRefreshComplete();
                        getBusinessDataByNet(servicestoreTradeList.tradeList,"",false);
                        break;
                    case 1:
                        mPTRListView.onRefreshComplete();
                        getBusinessDataByNet(servicestoreTradeList.tradeList,"",false);
                        break;
                    case 101:
                        mPTRListView.onRefreshComplete();
                        getBusinessDataByNet(servicestoreTradeList.tradeList,"",false);
                        break;
                }
            }


            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Passes the current list with "noNet" and isMore false, which leaves the rows
                // alone but shows the network message. The refresh header is closed one second
                // later through mHandler.
                getBusinessDataByNet(servicestoreTradeList, "noNet",false);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
                rl_total_money.setVisibility(View.GONE);
                tv_total_money.setText("¥未知");
            }
        });
    }

    /**
     * Has three outcomes. "noNet" on a first page shows the network empty view and hides the
     * total, and does nothing for load-more. A non-empty page is appended when isMore is true and
     * otherwise replaces the rows, then the adapter is notified. An empty page clears the rows on
     * a first page and shows the no-records empty view.
     */
    private void getBusinessDataByNet(List<ServicestoreTradeList.ServicestoreTrade> servicestoreTradeListNew, String netState,boolean isMore) {
        if (netState.equals("noNet")) {
            if(!isMore){
                setEmptyView(true);

                rl_total_money.setVisibility(View.GONE);
            }
        } else if (!CollectionsWrapper.isEmpty(servicestoreTradeListNew)) {
            if(isMore){
                servicestoreTradeList.addAll(servicestoreTradeListNew);
            }else{
                servicestoreTradeList.clear();
                servicestoreTradeList.addAll(servicestoreTradeListNew);
            }
            if(CollectionsWrapper.isEmpty(servicestoreTradeList)){
                rl_total_money.setVisibility(View.GONE);
            }
            mPaybillHistoryAdapter.notifyDataSetChanged();
        } else {
            if(!isMore){
                servicestoreTradeList.clear();
            }
            setEmptyView(false);
            rl_total_money.setVisibility(View.GONE);
        }
    }
    /**
     * true shows the network-problem text and false shows the no-records text. The empty view is
     * inflated once and reused, and its retry button is always hidden. The ListView shows it only
     * while the adapter has no rows.
     */
    private void setEmptyView(boolean netIsOk) {
        View view;
        if(mListView.getEmptyView() != null){
            view = mListView.getEmptyView();
        }else{
            view = ToolBox.getLayoutInflater(mContext).inflate(R.layout.common_empty_no_data, null);
            mListView.setEmptyView(view);
        }

        TextView tv = (TextView) view.findViewById(R.id.msg);
        Button tryBt = (Button)view.findViewById(R.id.process_bt);
        tryBt.setVisibility(View.GONE);
        if(!netIsOk){
            tv.setText("抱歉，没有找到对应的买单记录");
        }else{
            tv.setText("您的网络不给力，请您检查后重试\n\n下拉刷新重试");
        }
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Message 0 ends the pull-to-refresh, and the failure callbacks post it with a one-second
     * delay. The handler also runs the delayed keyboard toggle after the clear button.
     */
    private Handler mHandler = new Handler() {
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
     * Sends the same trade number and month filters as the first page, one page further on. For
     * example, if page 2 comes back empty, pageNumInt drops back to 1 and isBottom is set.
     */
    private void processLoadMore() {
        pageNumInt=pageNumInt+1;
        requestFilter = new QueryServiceStoreTradeListRequestFilter(this);
        requestFilter.requestBean.paras.pageNo = pageNumInt;
        requestFilter.requestBean.paras.pageSize=PAGE_SIZE;
        if(!TextUtils.isEmpty(this.searchKeyword)){
            requestFilter.requestBean.paras.tradeNo=this.searchKeyword;
        }
        if(startDate!=0){
            requestFilter.requestBean.paras.startTime = ""+startDate;
            requestFilter.requestBean.paras.endTime = ""+endDate;
        }
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.offerErrorParams(rootView);
        requestFilter.isNeedLoaddingLayout = true;
        requestFilter.isTransparence = true;
        requestFilter.isNeedNoNetLayout = true;
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ServicestoreTradeList>() {
            @Override
            public void onSuccess(ServicestoreTradeList servicestoreTradeList) {
                // With code 0 and rows, they are appended, the total is updated and the list
                // scrolls by the y250 dimension over 1000 ms so the new rows come into view. With
                // no rows, a toast is shown, the page is rolled back and isBottom is set.
                switch (Integer.parseInt(servicestoreTradeList.respCode)) {
                    case 0:
                        mPTRListView.onRefreshComplete();
                        if (!CollectionsWrapper.isEmpty(servicestoreTradeList.tradeList)) {
                            PaybillHistoryActivity.this.servicestoreTradeList.addAll(servicestoreTradeList.tradeList);
                            if(!TextUtils.isEmpty(servicestoreTradeList.totalMoney)){
                                tv_total_money.setText("¥"+servicestoreTradeList.totalMoney);
                                rl_total_money.setVisibility(View.VISIBLE);
                            }else {
                                tv_total_money.setText("¥未知");
                                rl_total_money.setVisibility(View.GONE);
                            }
                            mPaybillHistoryAdapter.notifyDataSetChanged();
                            mPTRListView.getRefreshableView().smoothScrollBy(ZgMallApplicationContext.application.getResources().getDimensionPixelOffset(R.dimen.y250),1000);
                        } else {
                            ToastUtils.showToast("已经没有更多喽");
                            pageNumInt = pageNumInt - 1;
                            isBottom = true;
                        }
                        break;
                    // Code 1 appends the same way but leaves the total unchanged and does not
                    // scroll.
                    case 1:
                        mPTRListView.onRefreshComplete();
                        if(CollectionsWrapper.isEmpty(servicestoreTradeList.tradeList)){
                            ToastUtils.showToast("已经没有更多喽");
                            pageNumInt=pageNumInt-1;
                            isBottom = true;
                        }else{
                            PaybillHistoryActivity.this.servicestoreTradeList.addAll(servicestoreTradeList.tradeList);
                            mPaybillHistoryAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Rolls the page back so it is requested again, but leaves isBottom unchanged.
                    case 101:
                        mPTRListView.onRefreshComplete();
                        ToastUtils.showToast("加载失败");
                        pageNumInt = pageNumInt - 1;
                        break;
                }
            }


            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Because isMore is true, the "noNet" branch changes nothing on screen. The
                // refresh is ended at once and again through the delayed message, and the page is
                // rolled back.
                getBusinessDataByNet(servicestoreTradeList, "noNet",true);
                mPTRListView.onRefreshComplete();
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 1000);
                pageNumInt = pageNumInt - 1;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search_clear:
                // Clearing the text does not start a new query, and searchKeyword keeps its last
                // searched value until the next search action.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                // After 50 ms, toggleSoftInput shows the keyboard if it is hidden and hides it if
                // it is showing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 50);
                break;
        }
    }
}
