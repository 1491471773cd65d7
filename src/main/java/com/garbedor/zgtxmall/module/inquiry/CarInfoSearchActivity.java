/*
 * Searches car models by keyword and returns the chosen one to the caller. Typing drives the page:
 * each non-blank edit sends a search request, and a reply that still matches the latest keyword
 * replaces the contents of the single list the adapter shows. An empty box shows the stored search
 * history in that same list instead. Picking a row sets it as the result under "carInfo", saves it
 * to history, keeps the typed text in Constants for the next visit and finishes.
 * Constants.cannotJumpActivity holds this class name from onCreate until onDestroy.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.SearchResultAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.SearchHistoryManager;
import com.garbedor.zgtxmall.common.util.enquiry.TextFilter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.network.javabean.InquirySearchCarMessage;
import com.garbedor.zgtxmall.network.requestfilter.InquirySearchCarMessageRequestFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索车型配件
 */
@SuppressLint("NewApi")
public class CarInfoSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String HINT1 = "网络环境较差";
    private ListView mListView;
    /**
     * Shared by history and search results. The adapter is built over this very list, so every
     * change is made in place and followed by notifyDataSetChanged.
     */
    private ArrayList<SpannableStringBuilder> list = new ArrayList<SpannableStringBuilder>();
    private EditText mEtSearch = null;
    private Button mBtnClearSearchText = null;
    private LinearLayout mLayoutClearSearchText = null;
    private SearchResultAdapter searchResultAdapter;
    /**
     * 该Activity返回的结果码
     */
    private int resultCode = 200;
    private TextView tv_cancel;
    private TextView tv_search_nil, tv_search_nil2;
    private ImageView iv_clear_history;
    private SpannableStringBuilder ssb = new SpannableStringBuilder();
    private boolean isClearButtonClick = false;
    private Handler mhandler = new Handler();
    private LinearLayout ll_parts;
    /**
     * 报价Activity传入的报价单号
     */
    private String pushInquiryId;

    /**
     * Text of the latest edit, compared with each reply's keyword so that replies to older
     * keywords are dropped.
     */
    private String currentKeyword;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.cannotJumpActivity = this.getClass().getName();
        setContentView(R.layout.activity_enquiry_search);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        // processUIByNet must come after processUI: its text watcher is not yet attached when
        // processUI prefills the box, so prefilled text shows the history list without sending a
        // request.
        processUIByNet();
    }

    /**
     * Replaces the list with the stored history in the store's order and returns how many entries
     * were read. A null store empties the list, shows the no-history text and hides the clear
     * icon.
     */
    private int loadHistory() {
        System.out.println("load history...");
        LinkedHashSet<String> readHistory = SearchHistoryManager.readHistory(this);
        list.clear();
        int size = 0;
        if (readHistory != null) {
            list.addAll(convert(readHistory));
            searchResultAdapter.notifyDataSetChanged();
            iv_clear_history.setVisibility(View.VISIBLE);
            size = readHistory.size();
        } else {
            searchResultAdapter.notifyDataSetChanged();
            System.out.println("没有历史记录");
            tv_search_nil.setVisibility(View.VISIBLE);
            iv_clear_history.setVisibility(View.GONE);
        }
        return size;
    }

    /**
     * Wraps each history string in a SpannableStringBuilder so history rows and search rows share
     * the adapter's item type; null input gives null.
     */
    private LinkedHashSet<SpannableStringBuilder> convert(Set<String> history) {
        if (history == null) {
            return null;
        }
        LinkedHashSet<SpannableStringBuilder> set = new LinkedHashSet<SpannableStringBuilder>();
        Iterator<String> iterator = history.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            SpannableStringBuilder spannable = new SpannableStringBuilder(next);
            System.out.println("SpannableStringBuilder:" + spannable);
            set.add(spannable);
        }
        return set;
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    public void findViewFromLayout() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mBtnClearSearchText = (Button) findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) findViewById(R.id.layout_clear_search_text);
        mListView = (ListView) findViewById(R.id.listView);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_search_nil = (TextView) findViewById(R.id.tv_search_nil);
        tv_search_nil2 = (TextView) findViewById(R.id.tv_search_nil2);
        iv_clear_history = (ImageView) findViewById(R.id.iv_clear_history);
        ll_parts = (LinearLayout) findViewById(R.id.ll_parts);
        tv_cancel.setOnClickListener(this);
        // Bound to the list field here, then attached to the ListView in processUI before
        // loadHistory first notifies it.
        searchResultAdapter = new SearchResultAdapter(this, list);
        mListView.setOnItemClickListener(this);
        mListView.setTextFilterEnabled(true);
        iv_clear_history.setOnClickListener(this);
    }

    @Override
    public void processUI() {
        mListView.setAdapter(searchResultAdapter);
        loadHistory();
        // Prefills the text typed before the last pick, as stored in onItemClick, and puts the
        // cursor at its end.
        if (Constants.CarInfoSearchActivityData.equals("")) {
            mEtSearch.setText("");
        } else {
            mEtSearch.setText(Constants.CarInfoSearchActivityData);
            mEtSearch.setSelection(Constants.CarInfoSearchActivityData.length());
        }
        //搜索输入框
        mBtnClearSearchText.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mEtSearch.setText("");
                mLayoutClearSearchText.setVisibility(View.GONE);
                tv_search_nil2.setVisibility(View.GONE);
                // Posted to the handler so the keyboard toggle runs after this click has been
                // handled.
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key event to the EditText's default handling.
                return false;
            }
        });

    }

    @Override
    public void processUIByNet() {
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                currentKeyword = s.toString();
                int length = mEtSearch.getText().length();
                // Any non-empty text hides the parts panel and shows the clear button.
                if (length > 0) {//每当输入内容后，显示”×“按钮
                    mLayoutClearSearchText.setVisibility(View.VISIBLE);
                    ll_parts.setVisibility(View.GONE);
                    // Whitespace-only text, for example two spaces (length 2, but blank once
                    // trimmed), empties the list without a request.
                    if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().trim())) {
                        list.clear();
                        searchResultAdapter.notifyDataSetChanged();
                    } else {
                        execNetwork(s.toString());
                    }
                } else {
                    // An empty box returns to the history view: the parts panel comes back and the
                    // not-found text is hidden.
                    mLayoutClearSearchText.setVisibility(View.GONE);
                    tv_search_nil2.setVisibility(View.GONE);
                    ll_parts.setVisibility(View.VISIBLE);
                    loadHistory();
                }
            }
        });
    }

    /**
     * 文本改变后执行网络请求
     *
     * @param newText
     */
    protected void execNetwork(final String newText) {
        System.out.println("执行网络请求");
        // Clears the shared list straight away and notifies the adapter at once; the list is
        // refilled when a response arrives.
        list.clear();
        searchResultAdapter.notifyDataSetChanged();
        // A new filter is built for every edit, so several requests can be in flight at once;
        // onSuccess sorts them out by keyword.
        InquirySearchCarMessageRequestFilter inquirySearchCarMessageRequestFilter = new InquirySearchCarMessageRequestFilter(this);
        // 请求Bean
        inquirySearchCarMessageRequestFilter.inquiryCarMessageRequestBean.paras.keyword = newText;
        // 不显示加载布局
        inquirySearchCarMessageRequestFilter.isNeedLoaddingLayout = false;
        // 设置不需要加密
        inquirySearchCarMessageRequestFilter.isNeedEncrypt = false;
        // 关闭debug
        inquirySearchCarMessageRequestFilter.setDebug(false);
        // 填充Json
        inquirySearchCarMessageRequestFilter.upLoaddingJson(inquirySearchCarMessageRequestFilter.inquiryCarMessageRequestBean);
        // 发送请求
        inquirySearchCarMessageRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<InquirySearchCarMessage>() {

            @Override
            public void onSuccess(InquirySearchCarMessage result) {
                // A reply is used only while the box holds non-blank text, so a reply that arrives
                // after the box was emptied leaves the history view alone.
                if (!mEtSearch.getText().toString().trim().equals("")
                        || mEtSearch.getText().toString().trim().equals(result)) {
                    // Only response code 0 fills the list; any other code leaves it as execNetwork
                    // cleared it.
                    switch (Integer.valueOf(result.respCode)) {
                        case 0:
                            //确保回传的newText和当前的newText一致
                            if (currentKeyword.equals(result.keyword)) {
                                if (result.carStyleList != null) {
                                    if (result.carStyleList.size() != 0) {
                                        //对搜索结果进行过滤
                                        ArrayList<SpannableStringBuilder> resultList = TextFilter.textFilterByTarget(converList(result.carStyleList));
                                        list.clear();
                                        list.addAll(resultList);
                                        tv_search_nil.setVisibility(View.GONE);
                                        tv_search_nil2.setVisibility(View.GONE);
                                    } else {
                                        // An empty car list leaves the already cleared list as it
                                        // is and shows the not-found text; a null list below does
                                        // the same.
                                        ssb.clear();
                                        tv_search_nil2.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ssb.clear();
                                    tv_search_nil2.setVisibility(View.VISIBLE);
                                }
                                searchResultAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError serverError, int failedType) {
                // Any failure leaves the list empty, so no results from an earlier keyword stay on
                // screen.
                ssb.clear();
                list.clear();
                searchResultAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Keeps only the carModels text of each entry, in the order received.
     */
    private ArrayList<String> converList(List<InquirySearchCarMessage.CarMessage> carStyleList) {
        ArrayList<String> list = new ArrayList<String>();
        for (InquirySearchCarMessage.CarMessage carMessage : carStyleList) {
            list.add(carMessage.carModels);
        }
        return list;
    }

    /**
     * 点击事件响应
     *
     * @param view
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Reports the cancel click as an event, then closes without setting a result.
                MobUtil.MobStatistics(this, 0, "searchCarPage_cancel_click", 0);
                finish();
                break;
            case R.id.iv_clear_history:
                //弹出对话框显示提示
                CustomAlarmView.showDialog(this, "您确认要清除搜索记录吗？", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MobUtil.MobStatistics(CarInfoSearchActivity.this, 0, "searchCarPage_delete_click", 0);
                        CenterAlertViewUtil.dimissDiaglog();
                        // Clears the stored history, then reloads it so the list reflects the
                        // cleared store.
                        clearAndReloadHistory();
                    }
                });
                break;
        }

    }


    /**
     * 监听ListView的ItemClick事件
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Reuses the launching intent as the result data, adding the picked text under "carInfo"
        // with result code 200.
        Intent intent = getIntent();
        intent.putExtra("carInfo", list.get(position).toString());
        // Stored so the next opening of this page prefills the same text.
        Constants.CarInfoSearchActivityData = mEtSearch.getText().toString();
        setResult(resultCode, intent);
        // The picked row's text, not the typed keyword, is what goes into history.
        SearchHistoryManager.storeHistory(this, list.get(position).toString());
        finish();
    }

    /**
     * 清除历史记录
     */
    private void clearAndReloadHistory() {
        SearchHistoryManager.clearHistory(this);
        loadHistory();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Runs when an intent reaches this already running instance; only an intent carrying
        // "judgeJump" brings up the leave dialog.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String judgeJump = bundle.getString("judgeJump");
            if (judgeJump != null) {
                pushInquiryId = bundle.getString("pushInquiryId");
                // One listener only dismisses the dialog; the other also opens QuoteOrderActivity
                // with the pushInquiryId from this intent, without finishing this page.
                CustomAlarmView.showDialog(this, "", "现在离开，您编辑的信息会丢失哦", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        CenterAlertViewUtil.dimissDiaglog();
                        Intent intent = new Intent(CarInfoSearchActivity.this, QuoteOrderActivity.class);
                        intent.putExtra("pushInquiryId", pushInquiryId);
                        startActivity(intent);
                    }
                }, "确定离开", "继续编辑", 0, 0, 0);

            }

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared name set in onCreate once this page is destroyed.
        Constants.cannotJumpActivity = "";
    }
}
