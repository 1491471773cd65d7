/*
 * Lets the user enter a waybill number, checks it, keeps a short search history saved as a JSON
 * string in shared preferences, and opens WaybillDetailActivity. onCreate runs the BaseActivity
 * hooks in a fixed order: views are found first, then processUI attaches handlers and loads the
 * saved history into them. processWaybillHistory fills historyList and creates the adapter only
 * when saved history is present. jumpToDetail and deleteHistory both change historyList and
 * rewrite the saved JSON. Input errors appear in a centered popup that closes itself after three
 * seconds.
 */
package com.garbedor.zgtxmall.module.waybill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ta.utdid2.android.utils.StringUtils;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.WaybillHistoryAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaybillSearchActivity extends BaseActivity {

    private EditText mEtSearch;
    private TextView tvSearchConfirm;
    private ListView lvWaybillHistory;
    private ImageView ivBack;
    private TextView tvClearHistory,tv_search_nil;
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * Stays null when the screen opens with no saved history, because processWaybillHistory
     * creates it only in its non-empty branch.
     */
    private WaybillHistoryAdapter historyAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_search);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void findViewFromLayout() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        tvSearchConfirm = (TextView) findViewById(R.id.tvSearchConfirm);
        tvClearHistory = (TextView) findViewById(R.id.tvClearHistory);
        tv_search_nil = (TextView) findViewById(R.id.tv_search_nil);
        lvWaybillHistory = (ListView) findViewById(R.id.lvWaybillHistory);

        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    @Override
    public void processUI() {
        processBack();
        processWaybillHistory();
        processClearHistory();
        processEditText();
        confirmQuery();
    }

    /**
     * 保存单号进入列表
     */
    private void confirmQuery() {
        // Trims the input, rejects an empty entry, strips inner spaces, then requires 12 to 14
        // ASCII letters or digits. For example, " AB12 3456 7890 " trims to "AB12 3456 7890",
        // which becomes "AB1234567890" (12 chars), so it passes; an 11-char result shows the
        // length popup instead.
        tvSearchConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK agent before it is handled.
                VdsAgent.onClick(this, v);
                String wayBillNo = mEtSearch.getText().toString().trim();
                if (StringUtils.isEmpty(wayBillNo)) {
                    centerShowPopwindow("请输入运单号");
                } else {
                    wayBillNo = remove(wayBillNo, ' ');
                    // matches() tests the whole string, so a 15-char number fails instead of
                    // matching a 14-char part of it.
                    Pattern p = Pattern.compile("[a-zA-Z0-9]{12,14}");
                    Matcher m = p.matcher(wayBillNo);
                    if (m.matches()) {
                        jumpToDetail(wayBillNo);
                    }else{
                        centerShowPopwindow("单号只能为12至14位数字或字母");
                    }
                }
            }
        });
    }

    /**
     * Builds a new string from every char that is not ch. For example, remove("a b c", ' ') gives
     * "abc", and an empty input gives "".
     */
    public String remove(String resource, char ch) {
        StringBuffer buffer = new StringBuffer();
        int position = 0;
        char currentChar;
        while (position < resource.length()) {
            currentChar = resource.charAt(position);
            if (currentChar != ch) buffer.append(currentChar);
            position++;
        }
        return buffer.toString();
    }

    /**
     * Updates the history, saves it, then opens the detail screen with the number under the extra
     * "wayBillNo". A number that is already listed is neither added again nor moved. While the
     * list has fewer than six entries, a new number is appended; if that brings the count to six,
     * the oldest entry at index 0 is dropped, so five remain. A list that already holds six or
     * more entries is left unchanged.
     */
    private void jumpToDetail(String wayBillNo) {
        if (historyList.size() > 0) {
            if (historyList.size() < 6){
            boolean isHaveSame = false;
            for (int i = 0;i<historyList.size();i++){
                if (wayBillNo.equals(historyList.get(i))){
                    isHaveSame = true;
                }
            }
            if (!isHaveSame){
                historyList.add(wayBillNo);
            }
            // Caps the history at five entries. For example, five saved numbers plus a new one
            // makes six, and the first is removed.
            if (historyList.size() == 6){
                historyList.remove(0);
            }

            }
        } else {
            historyList.add(wayBillNo);
        }
        // The adapter is null when the screen opened without history. The new entry is still saved
        // below, but it is not listed until processWaybillHistory runs again in a later onCreate.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        // Saves the whole list as a JSON array, for example ["AB1234567890"], which
        // processWaybillHistory reads back.
        SharedPreferencesUtil.setStringValue(WaybillSearchActivity.this, Constants.spXmlName, Constants.spWayBillHistory, JSON.toJSONString(historyList));
        Intent toDetail = new Intent(this, WaybillDetailActivity.class);
        toDetail.putExtra("wayBillNo", wayBillNo);
        startActivity(toDetail);
    }


    /**
     * The back button starts HomeActivity explicitly and then finishes this screen.
     */
    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final Intent intentBack = new Intent(WaybillSearchActivity.this, HomeActivity.class);
                startActivity(intentBack);
                finish();
            }
        });
    }

    private void processEditText() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void processClearHistory() {
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Type 1 clears all entries; the position 99 is ignored in that branch.
                deleteHistory(1, 99);
            }
        });
    }

    /**
     * Type 0 removes the entry at position and saves the rest; when that empties the list, it
     * shows the empty-state text and hides the list and the clear button. Type 1 clears everything
     * and saves "". Any other type only refreshes the adapter at the end.
     */
    public void deleteHistory(int type, int position) {
        switch (type) {
            case 0:
                if (historyList != null && historyList.size() > 0) {
                    // position must be a valid index, or remove throws IndexOutOfBoundsException.
                    historyList.remove(position);
                }
                SharedPreferencesUtil.setStringValue(WaybillSearchActivity.this, Constants.spXmlName, Constants.spWayBillHistory, JSON.toJSONString(historyList));
                if (historyList.size() == 0) {
                    lvWaybillHistory.setVisibility(View.GONE);
                    tv_search_nil.setVisibility(View.VISIBLE);
                    tvClearHistory.setVisibility(View.GONE);
                }
                break;
            case 1:
                historyList.clear();
                // Saves an empty string rather than "[]"; processWaybillHistory treats both as no
                // history.
                SharedPreferencesUtil.setStringValue(WaybillSearchActivity.this, Constants.spXmlName, Constants.spWayBillHistory, "");
                lvWaybillHistory.setVisibility(View.GONE);
                tv_search_nil.setVisibility(View.VISIBLE);
                tvClearHistory.setVisibility(View.GONE);
                break;
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the saved JSON. An empty value or "[]" shows the empty-state text and hides the list
     * and the clear button. Otherwise it parses the JSON into historyList and binds an adapter
     * whose callback either deletes an entry or reruns the search for it.
     */
    private void processWaybillHistory() {
        String historyJson = SharedPreferencesUtil.getStringValue(WaybillSearchActivity.this, Constants.spXmlName, Constants.spWayBillHistory);
        if (StringUtils.isEmpty(historyJson)||historyJson.equals("[]")){
            lvWaybillHistory.setVisibility(View.GONE);
            tv_search_nil.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.GONE);
        }else{
            historyList = (ArrayList<String>) JSON.parseArray(historyJson, String.class);
            historyAdapter = new WaybillHistoryAdapter(this, historyList, new WaybillHistoryAdapter.OnHistoryClick() {
                @Override
                public void onClick(int position, String iD, String type) {
                    // Any type other than "delete" counts as picking the entry. The number goes
                    // into the field and then straight to jumpToDetail, without the length check
                    // that confirmQuery applies.
                    if (type.equals("delete"))
                        deleteHistory(0, position);
                    else {
                        mEtSearch.setText(iD);
                        jumpToDetail(iD);
                    }
                }
            });
            lvWaybillHistory.setAdapter(historyAdapter);
            lvWaybillHistory.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void processUIByNet() {

    }

    /**
     * Closes any open popup first so popups do not stack. It then builds a simple popup sized from
     * the x600 and y120 dimensions, sets the message and posts a dismissal 3000 ms later. Each
     * call creates a new Handler on the calling thread's looper.
     */
    private void centerShowPopwindow(String content) {
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this, R.layout.item_popupwindow_simple,true);
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x600), getResources().getDimensionPixelOffset(R.dimen.y120));
        ((TextView)CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).setText(content);
        final Handler handler = new Handler();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, 3000);
    }
}
