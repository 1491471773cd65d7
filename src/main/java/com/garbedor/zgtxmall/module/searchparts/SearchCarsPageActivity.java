/*
 * Lets the user pick a car style, listing either the saved history or live suggestions. The list
 * is backed by two parallel lists, mNames for the adapter's text and mStyles for the CarStyle at
 * the same position. Every refill clears and fills both together. Blank text in the box shows the
 * history, and any other text sends a suggestion request whose answer is kept only if it echoes
 * the current keyword. A pick strips the highlight marks, is stored as the chosen car and in the
 * history, opens the home screen or the result screen, and finishes this screen.
 */
package com.garbedor.zgtxmall.module.searchparts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.SearchResultAdapter;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.common.util.enquiry.SearchCarStyleHistoryManager;
import com.garbedor.zgtxmall.common.util.enquiry.TextFilter;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation.CarStyle;
import com.garbedor.zgtxmall.network.requestfilter.SearchCarKeywordAssociationRequestFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 车型搜索: finds a car style by what is typed (brand, series, VIN ...) through the car-style
 * suggestions, and shows the last picks (SearchCarStyleHistoryManager) while the box is empty. The
 * pick becomes the chosen car (CarStyleManager) and the parts search runs for it, or, when the
 * car choice started on the old home page (Constants.judgeSelectCar 0), the home page gets it.
 */
public class SearchCarsPageActivity extends BaseActivity {
    private EditText etSearch;
    private View ivClear;
    private TextView tvHistoryTitle, tvNoResult;
    private ListView lvCarStyle;
    private LinearLayout rootView;
    /**
     * Position i here and in mStyles describe the same row, so the two lists are always cleared
     * and filled together.
     */
    private final ArrayList<SpannableStringBuilder> mNames = new ArrayList<SpannableStringBuilder>();
    private final List<CarStyle> mStyles = new ArrayList<CarStyle>();
    private SearchResultAdapter mAdapter;
    /**
     * Latest text in the box; each suggestion answer is checked against it.
     */
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cars_page);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
    }

    @Override
    public void findViewFromLayout() {
        rootView = (LinearLayout) findViewById(R.id.llSearchCarsRoot);
        etSearch = (EditText) findViewById(R.id.etSearchCar);
        ivClear = findViewById(R.id.ivSearchCarClear);
        tvHistoryTitle = (TextView) findViewById(R.id.tvSearchCarHistory);
        tvNoResult = (TextView) findViewById(R.id.tvSearchCarNoResult);
        lvCarStyle = (ListView) findViewById(R.id.lvSearchCarStyle);
    }

    @Override
    public void processUI() {
        mAdapter = new SearchResultAdapter(this, mNames);
        lvCarStyle.setAdapter(mAdapter);
        findViewById(R.id.tvSearchCarCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which switches the list back to the
                // history.
                etSearch.setText("");
            }
        });
        tvHistoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history title doubles as a clear button: it wipes the saved picks and
                // rebuilds the list from what is left.
                SearchCarStyleHistoryManager.clearHistory(SearchCarsPageActivity.this);
                showHistory();
            }
        });
        lvCarStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a row position that has no matching style.
                if (position < mStyles.size()) {
                    pick(mStyles.get(position));
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mKeyword = s.toString();
                ivClear.setVisibility(mKeyword.length() > 0 ? View.VISIBLE : View.GONE);
                // Whitespace-only text counts as empty: "  " shows the history with no request
                // sent, though the clear icon still appears because the length is above zero.
                if (TextUtils.isEmpty(mKeyword.trim())) {
                    showHistory();
                } else {
                    suggest(mKeyword);
                }
            }
        });
    }

    @Override
    public void processUIByNet() {
        // The screen opens on the history; suggestions start only once something is typed.
        showHistory();
    }

    /** The car styles picked before, newest first. */
    private void showHistory() {
        mNames.clear();
        mStyles.clear();
        // Each history entry is a map from a display name to its style; every pair in every map
        // becomes one row, in the order loaded.
        List<Map<String, CarStyle>> history = SearchCarStyleHistoryManager.loadHistory(this);
        if (history != null) {
            for (Map<String, CarStyle> entry : history) {
                for (Map.Entry<String, CarStyle> e : entry.entrySet()) {
                    mNames.add(new SpannableStringBuilder(e.getKey()));
                    mStyles.add(e.getValue());
                }
            }
        }
        tvHistoryTitle.setVisibility(mStyles.isEmpty() ? View.GONE : View.VISIBLE);
        tvNoResult.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /** Asks for the car styles matching the text; a late answer for older text is dropped. */
    private void suggest(String keyword) {
        SearchCarKeywordAssociationRequestFilter filter = new SearchCarKeywordAssociationRequestFilter(this);
        filter.requestBean.paras.strReq = keyword;
        // Asks for up to 20 suggestions; the count is sent as a string.
        filter.requestBean.paras.count = "20";
        // No loading layout, so the request does not block typing.
        filter.isNeedLoaddingLayout = false;
        filter.isNeedEncrypt = false;
        filter.offerErrorParams(rootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchCarKeywordAssociation>() {
            @Override
            public void onSuccess(SearchCarKeywordAssociation result) {
                // Drops stale answers. Typing "ab" then "abc" means the answer for "ab" carries
                // strReq "ab", which differs from mKeyword, so it is ignored. An answer that
                // arrives after the box is cleared is also dropped, so the history stays.
                if (result == null || !TextUtils.equals(mKeyword, result.strReq) || TextUtils.isEmpty(mKeyword.trim())) {
                    return;
                }
                mNames.clear();
                mStyles.clear();
                if ("0".equals(result.respCode) && result.carStyleList != null) {
                    List<String> names = new ArrayList<String>();
                    for (CarStyle style : result.carStyleList) {
                        names.add(style.displayName);
                    }
                    // TextFilter turns the marked display names into highlighted text, while
                    // mStyles keeps the raw styles in the same order.
                    mNames.addAll(TextFilter.textFilterByTarget(names));
                    mStyles.addAll(result.carStyleList);
                }
                tvHistoryTitle.setVisibility(View.GONE);
                tvNoResult.setVisibility(mStyles.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(View loadingView, RequestError error, int failDesc) {
                // On failure the list keeps whatever it showed before.
                CustomAlarmView.showToast(SearchCarsPageActivity.this, "您当前网络不佳，请稍后重试");
            }
        });
    }

    /** Keeps the pick as the chosen car and in the history, then shows what it is for. */
    private void pick(CarStyle style) {
        // The suggestion names carry the highlight marks; the stored name is plain.
        if (style.displayName != null) {
            // Changes the same CarStyle object held in mStyles, so the list entry carries the
            // plain name afterwards.
            style.displayName = style.displayName.replace(TextFilter.TARGET_START, "").replace(TextFilter.TARGET_END, "");
        }
        CarStyleManager.storeCarStyle(this, style);
        // Stored as a single-pair map keyed by the plain name, the same shape showHistory reads
        // back.
        SearchCarStyleHistoryManager.storeHistory(this, Collections.singletonMap(style.displayName, style));
        Intent intent;
        // With judgeSelectCar 0 the home activity is reopened on its first fragment; any other
        // value goes straight to the parts result screen.
        if (Constants.judgeSelectCar == 0) {
            intent = new Intent(this, HomeActivity.class);
            Constants.homeActivityCurrentFragment = 0;
        } else {
            intent = new Intent(this, SearchResultUpdateActivity.class);
        }
        intent.setAction("SearchCarsPageActivity");
        intent.putExtra("carStyle", style);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and
        // removes the screens above it; finish then closes this screen if it is still open.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
