/*
 * Runs the search entry screen, which fetches keyword and car-style suggestions as the user types
 * and shows hot-search and history tags while the box is empty. Typing in the box drives the flow:
 * afterTextChanged either restores the history view or calls execNetwork, whose reply fills the
 * shared list that the association adapter displays. Picking a tag or a row, or submitting the
 * box, starts SearchResultUpdateActivity with a VIN extra of "0" for a keyword search or "1" for a
 * car style, sets the Constants keyword and source flags, saves history locally when logged out,
 * and finishes. The list field backs both the suggestion rows and the history tags, and
 * carStyleList and isVIN map the tail of that list to car styles. onCreate must run
 * getDataFromOtherComponent, findViewFromLayout, processUI and processUIByNet in that order, and
 * onResume then puts any passed-in text into the box.
 */
package com.garbedor.zgtxmall.module.searchparts.searchresault;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.example.httputil.BaseRequestFilterLayer.AccessResultFromFilter;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.SearchPageResultAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.SearchTenHistoryManager;
import com.garbedor.zgtxmall.common.util.enquiry.TextFilter;
import com.garbedor.zgtxmall.common.view.FlowLayout;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchPageHotSearch;
import com.garbedor.zgtxmall.network.javabean.SearchProductKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchProductKeywordAssociation.CarStyle;
import com.garbedor.zgtxmall.network.javabean.SearchProductKeywordAssociation.Suggest;
import com.garbedor.zgtxmall.network.javabean.SearchProductKeywordHistory;
import com.garbedor.zgtxmall.network.javabean.SearchProductKeywordHistory.SearchHistory;
import com.garbedor.zgtxmall.network.javabean.SearchProductKeywordHistoryClear;
import com.garbedor.zgtxmall.network.requestfilter.SearchPageHotSearchRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SearchProductKeywordAssociationRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SearchProductKeywordHistoryClearRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.SearchProductKeywordHistoryRequestFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索主页面
 */
public class SearchPageActivity extends BaseActivity {
    // 搜索的TextView
    private EditText mEtSearch;
    private Button mBtnClearSearchText;
    private ImageView ivBack;
    private TextView tvSearch;
    private LinearLayout llHotSearch;
    private ListView lvSearchAssociation;
    /**
     * Shared backing list: the association adapter shows it as rows, and loadHistory refills it
     * with history entries that become the history tags. Every new query and every history load
     * clears it first, so it holds either the current suggestions or the history, never both.
     */
    private ArrayList<SpannableStringBuilder> list = new ArrayList<SpannableStringBuilder>();
    /**
     * Car styles from the latest association reply. They are the last carStyleList.size() entries
     * of list, and the row click uses that count to find where the car-style rows start.
     */
    private List<CarStyle> carStyleList = new ArrayList<CarStyle>();
    private LinearLayout mLayoutClearSearchText;
    private SearchPageResultAdapter searchResultAdapter;
    private LinearLayout llHistoryAndHot;
    private FlowLayout flHotSearch;
    private FlowLayout flSearchHistory;
    /**
     * Set to true only when a reply carries car styles, and reset to false before each new request
     * and in processUIByNet, so the row click uses car styles only for the reply now on screen.
     */
    private boolean isVIN = false;
    private ImageView iv_clear_history;
    /**
     * Box text as last seen by the watcher; association replies whose keyword or strReq differ
     * from it add nothing, so a late reply for older text cannot fill the list.
     */
    private String currentKeyword;
    /**
     * Read once in processUI; it decides whether history is loaded, saved and cleared through the
     * server or through SearchTenHistoryManager.
     */
    private boolean isLogin;// 表示是否登录
    private TextView tv_nohistory;
    private RelativeLayout ll_parts;

    /**
     * Views must be found before processUI builds the adapter and listeners, and the adapter must
     * exist before the watcher in processUIByNet can call notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpage);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * Set to false when the intent carries carInfo, so processUIByNet skips the first history load
     * because onResume will fill the box with that text.
     */
    private Boolean loadHistory = true;

    /**
     * 接收传入的搜索内容
     */
    @Override
    public void getDataFromOtherComponent() {
        loadHistory = true;
        Intent intent = getIntent();
        if (null != intent) {
            if (!TextUtils.isEmpty(intent.getStringExtra("carInfo"))) {
                // Held until onResume, after the views and the watcher exist.
                carInfoString = intent.getStringExtra("carInfo");
                loadHistory = false;

            }
        }
    }

    /**
     * Pending text from the launching intent; onResume uses it once and then sets it to empty so
     * later resumes leave the box alone.
     */
    private String carInfoString;


    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(carInfoString)) {
            // Old rows are dropped before the text is set, because setText fires the watcher,
            // which sends an association request for the new text.
            list.clear();
            carStyleList.clear();
            searchResultAdapter.notifyDataSetChanged();
            mEtSearch.setText(carInfoString);
            // Puts the cursor after the passed-in text, e.g. at 6 for a six-character value.
            mEtSearch.setSelection(carInfoString.length());
            carInfoString = "";
        }
    }

    @Override
    public void findViewFromLayout() {

        /**
         * 搜索的随便写的录入框
         */
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
        llHotSearch = (LinearLayout) findViewById(R.id.llHotSearch);
        lvSearchAssociation = (ListView) findViewById(R.id.lvSearchAssociation);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tv_nohistory = (TextView) findViewById(R.id.tv_search_nil);
        llHistoryAndHot = (LinearLayout) findViewById(R.id.llHistoryAndHot);
        flHotSearch = (FlowLayout) findViewById(R.id.flHotSearch);
        flSearchHistory = (FlowLayout) findViewById(R.id.flSearchHistory);
        iv_clear_history = (ImageView) findViewById(R.id.iv_clear_history);
        ll_parts = (RelativeLayout) findViewById(R.id.Rl_historyparts);

    }

    @Override
    public void processUI() {
        // The adapter holds the same list instance, so rows change by editing list and calling
        // notifyDataSetChanged; it is attached to the ListView only once an association reply
        // arrives.
        searchResultAdapter = new SearchPageResultAdapter(this, list);
        lvSearchAssociation.setTextFilterEnabled(true);
        isLogin = UserUtil.isLogin();
        setClick();
        processHotSearch();
        processSearchBtn();
    }

    private void processSearchBtn() {
        tvSearch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input such as "   " trims to length 0 and starts no search.
                if (mEtSearch.getText().toString().trim().length() > 0) {
                    doSearchResult();
                }
            }
        });
    }

    /**
     * 热门搜索
     */
    private void processHotSearch() {
        SearchPageHotSearchRequestFilter hotSearch = new SearchPageHotSearchRequestFilter(this);
        // Hot search runs without a loading layout or encryption, as the other requests here do.
        hotSearch.isNeedLoaddingLayout = false;
        hotSearch.isNeedEncrypt = false;
        hotSearch.setDebug(false);
        hotSearch.upLoaddingJson(hotSearch.requestBean);
        hotSearch.sendRequest(new AccessResultFromFilter<SearchPageHotSearch>() {
            @Override
            public void onSuccess(SearchPageHotSearch result) {
                // A respCode of "0" shows the section; any other code hides it, as does a failed
                // request.
                switch (Integer.parseInt(result.respCode)) {
                    case 0:
                        llHotSearch.setVisibility(View.VISIBLE);
                        // With an empty list the section stays visible but gets no tags.
                        if (result.adContentList.size() > 0) {
                            ArrayList<String> l = new ArrayList<String>();
                            // 最多显示12个热搜词
                            for (int i = 0; i < 12 && i < result.adContentList.size(); i++) {
                                // Takes at most the first 12 entries, e.g. 20 results give tags
                                // for indices 0 to 11 and 5 results give 5 tags.
                                l.add(result.adContentList.get(i).content);
                            }
                            setDataToFlowLayout(flHotSearch, l);
                        }
                        break;

                    default:
                        llHotSearch.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onFailed(View loadingView, RequestError error, int failDesc) {
                llHotSearch.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @param fl
     * @param suggests
     *            热搜标签数据初始化
     */
    public void setDataToFlowLayout(FlowLayout fl, ArrayList<String> suggests) {

        for (int i = 0; i < suggests.size(); i++) {
            // Each tag is inflated from item_search_common with attachToRoot false and then added
            // by hand, one view per entry.
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_common, fl, false);
            tv.setText(suggests.get(i));
            flHotSearch.addView(tv);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag's own text is the keyword; toSearchResult also records it in
                    // history.
                    toSearchResult(tv.getText().toString());
                }
            });
        }
    }

    /**
     * @param fl
     * @param suggests
     *            搜索历史标签数据初始化
     */
    public void setDataToFlowLayoutSecond(FlowLayout fl, ArrayList<SpannableStringBuilder> suggests) {
        for (int i = 0; i < suggests.size(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_common, fl, false);
            // History entries are SpannableStringBuilder values; the click passes their plain
            // string form.
            tv.setText(suggests.get(i));
            flSearchHistory.addView(tv);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSearchResult(tv.getText().toString());
                }
            });
        }
    }

    /**
     * Starts a keyword search (VIN "0") for the given text and closes this screen, so going back
     * does not return to it.
     */
    public void toSearchResult(String carInfo) {
        Intent intent = new Intent(SearchPageActivity.this, SearchResultUpdateActivity.class);
        intent.setAction("SearchPageActivity");
        intent.putExtra("VIN", "0");
        intent.putExtra("carInfo", carInfo);
        Constants.searchKeyword = carInfo;
        // History is saved only when logged out; see addHistory.
        addHistory(carInfo);
        Constants.isFromPartClassToSearchResult = false;
        Constants.isFromSearchToSearchResult = true;
        startActivity(intent);
        finish();

    }

    /**
     * 结合网络处理
     */
    @Override
    public void processUIByNet() {

        // Clears all suggestion state before the watcher is attached, so the first reply starts
        // from empty lists.
        isVIN = false;
        list.clear();
        carStyleList.clear();
        // Skipped when carInfo was passed in, since onResume fills the box right away.
        if (loadHistory) {
            loadHistory();
        }
        // 监听文本框内容的改变事件
        mEtSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Updated before any request, so replies can be matched against the latest text.
                currentKeyword = s.toString();// 获取输入的值
                int length = mEtSearch.getText().length();
                // Non-empty text shows the clear button and hides the history-parts layout; empty
                // text reverses both and reloads history.
                if (length > 0) {
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                    ll_parts.setVisibility(View.GONE);
                    // E.g. "   " has length 3 but is empty after trimming, so the history and hot
                    // view stays and no request is sent.
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
                        lvSearchAssociation.setVisibility(View.GONE);
                        llHistoryAndHot.setVisibility(View.VISIBLE);
                        // Detaching the adapter hides old rows until the next reply attaches it
                        // again.
                        lvSearchAssociation.setAdapter(null);
                        searchResultAdapter.notifyDataSetChanged();
                    } else {
                        execNetwork(s.toString());
                    }
                } else {
                    lvSearchAssociation.setVisibility(View.GONE);
                    llHistoryAndHot.setVisibility(View.VISIBLE);
                    lvSearchAssociation.setAdapter(null);
                    searchResultAdapter.notifyDataSetChanged();
                    mLayoutClearSearchText.setVisibility(View.GONE);
                    ll_parts.setVisibility(View.VISIBLE);
                    // Reloads history each time the box is emptied, which also replaces the
                    // contents of list.
                    loadHistory();

                }
            }
        });
    }

    /**
     * 根据输入的内容执行网络 请求
     *
     * @param newText
     */
    protected void execNetwork(final String newText) {

        // Clears the rows before sending, so each reply only adds rows for the text it was asked
        // about.
        carStyleList.clear();
        isVIN = false;
        list.clear();
        searchResultAdapter.notifyDataSetChanged();
        SearchProductKeywordAssociationRequestFilter mSearchProductKeywordAssociation = new SearchProductKeywordAssociationRequestFilter(
                SearchPageActivity.this);
        // Asks for up to 20 suggestions; the count is sent as a string.
        mSearchProductKeywordAssociation.requestBean.paras.count = "20";
        mSearchProductKeywordAssociation.requestBean.paras.keyword = newText;
        mSearchProductKeywordAssociation.isNeedLoaddingLayout = false;
        mSearchProductKeywordAssociation.isNeedEncrypt = false;
        mSearchProductKeywordAssociation.setDebug(false);
        mSearchProductKeywordAssociation.upLoaddingJson(mSearchProductKeywordAssociation.requestBean);
        mSearchProductKeywordAssociation.sendRequest(new AccessResultFromFilter<SearchProductKeywordAssociation>() {

            @Override
            public void onSuccess(SearchProductKeywordAssociation result) {
                // When the trimmed box text is empty by the time the reply arrives, the reply is
                // dropped and the history view stays.
                if (mEtSearch.getText().toString().trim().equals("") && !mEtSearch.getText().toString().trim().equals(result)) {

                } else {
                    switch (Integer.valueOf(result.respCode)) {
                        case 0:
                            // Keyword suggestions are added only if the reply's keyword still
                            // equals the box text; e.g. a reply for "ab" that arrives after the
                            // user typed "abc" adds nothing.
                            if (currentKeyword.equals(result.keyword)) {
                                if (result.suggests != null && result.suggests.size() != 0) {
                                    ArrayList<SpannableStringBuilder> spannableStringBuilderList = (ArrayList<SpannableStringBuilder>) TextFilter
                                            .textFilterByTarget(converList(result.suggests));
                                    list.addAll(spannableStringBuilderList);
                                }
                                // 无论是否为空都要显示
                                lvSearchAssociation.setVisibility(View.VISIBLE);
                                llHistoryAndHot.setVisibility(View.GONE);
                                lvSearchAssociation.setAdapter(searchResultAdapter);
                                searchResultAdapter.notifyDataSetChanged();
                            }
                            // Car styles are matched on strReq and appended after any suggestions,
                            // so list holds suggestions first and car styles last. E.g. 3
                            // suggestions and 2 car styles give a list of 5 with the car styles at
                            // rows 3 and 4.
                            if (currentKeyword.equals(result.strReq)) {
                                if (result.carStyleList != null && result.carStyleList.size() != 0) {
                                    ArrayList<SpannableStringBuilder> spannableStringBuilderList = (ArrayList<SpannableStringBuilder>) TextFilter
                                            .textFilterByTarget(converList3(result.carStyleList));
                                    list.addAll(spannableStringBuilderList);
                                    // Once isVIN is true, a row click past the keyword
                                    // suggestions reads carStyleList at its position less the
                                    // suggestions added ahead of the car styles.
                                    isVIN = true;
                                    // The reply's list is taken as is, so its size equals the
                                    // number of car-style rows just added.
                                    carStyleList = result.carStyleList;
                                }
                                // 无论是否为空都要显示
                                lvSearchAssociation.setVisibility(View.VISIBLE);
                                llHistoryAndHot.setVisibility(View.GONE);
                                lvSearchAssociation.setAdapter(searchResultAdapter);
                                searchResultAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 1:

                            // Code 1 and any other code still show the list, which holds only what
                            // was left after execNetwork cleared it.
                            lvSearchAssociation.setVisibility(View.VISIBLE);
                            llHistoryAndHot.setVisibility(View.GONE);
                            lvSearchAssociation.setAdapter(searchResultAdapter);
                            searchResultAdapter.notifyDataSetChanged();
                            break;

                        default:
                            lvSearchAssociation.setVisibility(View.VISIBLE);
                            llHistoryAndHot.setVisibility(View.GONE);
                            lvSearchAssociation.setAdapter(searchResultAdapter);
                            searchResultAdapter.notifyDataSetChanged();
                            break;
                    }
                }

            }

            @Override
            public void onFailed(View loadingView, RequestError error, int failDesc) {
                // On failure only a toast appears; the list stays cleared and the visible section
                // is unchanged.
                CustomAlarmView.showToast(SearchPageActivity.this, "您当前网络不佳，请稍后重试");
            }
        });

    }

    /**
     * 加载历史记录
     */
    protected void loadHistory() {
        // History replaces whatever suggestions were in the shared list, and car styles are
        // dropped with them.
        list.clear();
        carStyleList.clear();
        Log.e("BBB", "a");
        // Logged-in users get history from the server; otherwise it is the locally stored one.
        if (isLogin == true) {// 已经登录 去拿历史记录
            SearchProductKeywordHistoryRequestFilter mSearchProductKeywordHistory = new SearchProductKeywordHistoryRequestFilter(
                    SearchPageActivity.this);
            mSearchProductKeywordHistory.isNeedLoaddingLayout = false;
            mSearchProductKeywordHistory.isNeedEncrypt = false;
            mSearchProductKeywordHistory.setDebug(false);
            mSearchProductKeywordHistory.upLoaddingJson(mSearchProductKeywordHistory.requestBean);
            mSearchProductKeywordHistory.sendRequest(new AccessResultFromFilter<SearchProductKeywordHistory>() {

                @Override
                public void onSuccess(SearchProductKeywordHistory result) {

                    // respCode "0" means the history arrived; an empty or null list shows the
                    // no-history label instead of the clear icon.
                    switch (Integer.valueOf(result.respCode)) {
                        case 0:
                            if (result.suggests != null && result.suggests.size() != 0) {
                                ArrayList<SpannableStringBuilder> spannableStringBuilderList = (ArrayList<SpannableStringBuilder>) TextFilter
                                        .textFilterByTarget(converList2(result.suggests));
                                list.addAll(spannableStringBuilderList);// 登录的时候的历史记录

                                // The clear icon and label are changed only while the box is
                                // empty, so a reply that arrives while the user is typing leaves
                                // them alone.
                                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                                    iv_clear_history.setVisibility(View.VISIBLE);
                                    tv_nohistory.setVisibility(View.GONE);

                                }

                            } else {
                                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                                    iv_clear_history.setVisibility(View.GONE);
                                    tv_nohistory.setVisibility(View.VISIBLE);
                                }

                            }

                            // Old tags are removed before the views are added, so calling this
                            // again does not append duplicate tags.
                            flSearchHistory.removeAllViews();
                            setDataToFlowLayoutSecond(flSearchHistory, list);

                            break;

                        default:
                            // Any other code shows the no-history label; the clear icon is hidden
                            // only when the box is empty.
                            tv_nohistory.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                                iv_clear_history.setVisibility(View.GONE);

                            }
                            break;
                    }
                }

                @Override
                public void onFailed(View loadingView, RequestError error, int failDesc) {
                    // A failed request counts as having no history.
                    iv_clear_history.setVisibility(View.GONE);
                    tv_nohistory.setVisibility(View.VISIBLE);
                }
            });
        } else {// 未登录 取本地历史记录
            list.addAll(TextFilter.textFilterByTarget(SearchTenHistoryManager.getHistory(this)));
            if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                // E.g. an empty local store hides the clear icon and shows the no-history label;
                // one stored entry does the reverse.
                iv_clear_history.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                tv_nohistory.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
            flSearchHistory.removeAllViews();
            // Local history is read at once, so the tags are rebuilt in the same call.
            setDataToFlowLayoutSecond(flSearchHistory, list);
        }

    }

    /**
     * 未登录情况下需要把存储在本地的历史纪录拿到本地存
     *
     */
    protected void addHistory(String carInfo) {
        // Logged-in users save nothing here; their history is kept on the server.
        if (isLogin == false) {// 未登录
            SearchTenHistoryManager.storeHistory(this, carInfo);
        }
    }

    /**
     * 清空数据
     */
    protected void clearHistory() {
        // 登录
        if (isLogin == true) {
            // Asks the server to clear history; on code "0" the lists and tags are emptied and
            // history is loaded again, so the tags show what the server now returns.
            SearchProductKeywordHistoryClearRequestFilter mSearchProductKeywordHistoryClear = new SearchProductKeywordHistoryClearRequestFilter(
                    SearchPageActivity.this);
            mSearchProductKeywordHistoryClear.isNeedLoaddingLayout = false;
            mSearchProductKeywordHistoryClear.isNeedEncrypt = false;
            mSearchProductKeywordHistoryClear.setDebug(false);
            mSearchProductKeywordHistoryClear.upLoaddingJson(mSearchProductKeywordHistoryClear.requestBean);
            mSearchProductKeywordHistoryClear.sendRequest(new AccessResultFromFilter<SearchProductKeywordHistoryClear>() {
                @Override
                public void onSuccess(SearchProductKeywordHistoryClear mSearchProductKeywordHistoryClear) {

                    switch (Integer.valueOf(mSearchProductKeywordHistoryClear.respCode)) {
                        case 0:
                            // login
                            list.clear();
                            carStyleList.clear();
                            flSearchHistory.removeAllViews();
                            loadHistory();
                            break;

                        default:
                            // Other codes and failures leave the current tags in place.
                            break;
                    }
                }

                @Override
                public void onFailed(View loadingView, RequestError error, int failDesc) {

                }
            });
        } else {
            // 未登录
            // 清空本地数据
            SearchTenHistoryManager.clearHistory(this);
            // After the local store is cleared, history is reloaded, which empties the tags.
            loadHistory();
        }
    }

    /**
     * 点击事件处理
     */
    private void setClick() {
        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records a cancel statistic before the lists are cleared and the screen closes.
                MobUtil.MobStatistics(SearchPageActivity.this, 0, "searchCarPage_cancel_click", 0);
                list.clear();
                carStyleList.clear();
                SearchPageActivity.this.finish();
            }
        });
        mBtnClearSearchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher's empty branch, which also reloads history;
                // the lines after it set the same visibility directly.
                mEtSearch.setText("");
                mLayoutClearSearchText.setVisibility(View.GONE);
                lvSearchAssociation.setVisibility(View.GONE);
                llHistoryAndHot.setVisibility(View.VISIBLE);
                // Toggles the soft keyboard from a Timer task 50 ms after the text is cleared.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 50);

            }
        });
        iv_clear_history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("---", "清空历史记录的点击事件");
                // Clears only after confirmation; the positive button closes the dialog through
                // CenterAlertViewUtil and then calls clearHistory.
                CustomAlarmView.showDialog(SearchPageActivity.this, "您确认要清除搜索记录吗？", new OnClickListener() {
                    public void onClick(View v) {
                        MobUtil.MobStatistics(SearchPageActivity.this, 0, "searchCarPage_delete_click", 0);
                        CenterAlertViewUtil.dimissDiaglog();
                        clearHistory();
                    }
                });
            }
        });
        lvSearchAssociation.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Each row click records a statistic before the search starts.
                MobUtil.MobStatistics(SearchPageActivity.this, 0, "searchPage_history_click", 0);
                Log.e("---", "listview的点击事件");
                Intent intent = new Intent(SearchPageActivity.this, SearchResultUpdateActivity.class);
                intent.setAction("SearchPageActivity");
                // isVIN decides the kind of search. "0" sends the row text as a keyword. "1" sends
                // the car style for the row; car styles sit at the end of list, after any keyword
                // suggestions.
                int carIndex = position - (list.size() - carStyleList.size());
                if (isVIN == false || carIndex < 0)// 非车型结果按关键字搜索
                {
                    intent.putExtra("VIN", "0");
                    intent.putExtra("carInfo", list.get(position).toString());
                    Constants.searchKeyword = list.get(position).toString();
                } else {
                    intent.putExtra("VIN", "1");
                    // The car style is converted to the SearchCarKeywordAssociation form, then
                    // sent as an extra and saved through CarStyleManager.
                    intent.putExtra("carStyle", converCarStyle(carStyleList.get(carIndex)));
                    CarStyleManager.storeCarStyle(SearchPageActivity.this, converCarStyle(carStyleList.get(carIndex)));
                }
                // History saves the row text in both cases, so a car-style pick is saved by its
                // display name.
                addHistory(list.get(position).toString());
                Constants.isFromPartClassToSearchResult = false;
                Constants.isFromSearchToSearchResult = true;
                startActivity(intent);
                finish();
            }

        });

        // Only the IME search action with non-empty text starts a search and consumes the event;
        // empty text shows a toast for any action and returns false.
        mEtSearch.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.e("---", "点击键盘搜索按钮的点击事件");
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        doSearchResult();
                        return true;
                    }
                } else {
                    CustomAlarmView.showToast(SearchPageActivity.this, "请输入要搜索的内容");
                }

                return false;
            }

        });


    }

    /**
     * 按输入框内容搜索并跳转到结果页
     */
    private void doSearchResult() {
        InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view that has focus.
        imm.hideSoftInputFromWindow(SearchPageActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Intent intent = new Intent(SearchPageActivity.this, SearchResultUpdateActivity.class);
        intent.setAction("SearchPageActivity");
        intent.putExtra("VIN", "0");
        // The raw box text is sent untrimmed, so leading or trailing spaces reach the result
        // screen.
        intent.putExtra("carInfo", mEtSearch.getText().toString());
        Constants.searchKeyword = mEtSearch.getText().toString();
        startActivity(intent);
        Constants.isFromPartClassToSearchResult = false;
        Constants.isFromSearchToSearchResult = true;
        // History is saved after the result screen is launched and before this one finishes.
        addHistory(mEtSearch.getText().toString());
        finish();
    }

    /**
     * 设置搜索框的hint
     */
    private void setHint() {
        // Builds the box hint and applies a size from R.dimen.x15, in dip, to every character of
        // it.
        SpannableString ss = new SpannableString("商品名称,原厂编码,品牌,分类,车型,VIN码,店铺名称");
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.x15), true);
        // 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtSearch.setHint(new SpannedString(ss));

    }

    /**
     * Reads the message code and takes no further action.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int code = msg.what;

        }

        ;
    };

    /**
     * Returns null for null input; otherwise wraps each string, in order, in a
     * SpannableStringBuilder and prints it.
     */
    private List<SpannableStringBuilder> convert(List<String> values) {
        List<SpannableStringBuilder> list = null;
        if (values == null) {
            return null;
        }
        list = new ArrayList<SpannableStringBuilder>();
        Iterator<String> valueIterator = values.iterator();
        while (valueIterator.hasNext()) {
            SpannableStringBuilder value = new SpannableStringBuilder(valueIterator.next());
            System.out.println("SpannableStringBuilder:" + value);
            list.add(value);
        }
        return list;
    }

    /**
     * Collects each suggestion's keyword in order; an empty list gives an empty result.
     */
    private ArrayList<String> converList(List<Suggest> suggests) {
        ArrayList<String> list = new ArrayList<String>();
        Iterator<Suggest> valueIterator = suggests.iterator();
        while (valueIterator.hasNext()) {
            Suggest value = valueIterator.next();
            list.add(value.keyword);
        }
        return list;
    }

    /**
     * Collects each car style's displayName in order; these are the texts shown in the car-style
     * rows.
     */
    private ArrayList<String> converList3(List<CarStyle> carStyleList) {
        ArrayList<String> list = new ArrayList<String>();
        Iterator<CarStyle> valueIterator = carStyleList.iterator();
        while (valueIterator.hasNext()) {
            CarStyle value = valueIterator.next();
            list.add(value.displayName);
        }
        return list;
    }

    /**
     * Collects each history entry's keyword in order for the history tags.
     */
    private ArrayList<String> converList2(List<SearchHistory> suggests) {
        ArrayList<String> list = new ArrayList<String>();
        Iterator<SearchHistory> valueIterator = suggests.iterator();
        while (valueIterator.hasNext()) {
            SearchHistory value = valueIterator.next();
            list.add(value.keyword);
        }
        return list;
    }

    private SearchCarKeywordAssociation.CarStyle converCarStyle(CarStyle carStyle) {
        // Copies the fields one by one into the car style object from a new
        // SearchCarKeywordAssociation, the form sent to the result screen and to CarStyleManager.
        SearchCarKeywordAssociation.CarStyle converted = new SearchCarKeywordAssociation().getCarStyle();
        converted.displayName = carStyle.displayName;
        converted.masterBrandId = carStyle.masterBrandId;
        converted.brandId = carStyle.brandId;
        converted.modelId = carStyle.modelId;
        converted.modelYear = carStyle.modelYear;
        converted.carBrandLogo = carStyle.carBrandLogo;
        converted.carFlag = carStyle.carFlag;
        converted.carStyleId = carStyle.carStyleId;
        converted.engine = carStyle.engine;
        converted.bigCarMasterBrandId = carStyle.bigCarMasterBrandId;
        converted.bigCarModelId = carStyle.bigCarModelId;
        converted.bigCarTypeId = carStyle.bigCarTypeId;
        converted.driverVal = carStyle.driverVal;
        converted.horsepowerVal = carStyle.horsepowerVal;
        return converted;

    }
}
