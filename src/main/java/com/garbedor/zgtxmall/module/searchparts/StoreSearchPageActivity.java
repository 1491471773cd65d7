/*
 * Takes a search keyword for one store's goods and either opens the store search result or returns
 * the keyword to the screen that opened it. Both entry points build their intent with the same
 * helper, and openSearchActivityFromResult also sets the for-result flag.
 * getDataFromOtherComponent reads that flag into mForResult. search() checks mForResult to decide
 * whether to start the result screen or set a result, and then finishes in either case.
 */
package com.garbedor.zgtxmall.module.searchparts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.module.BaseNoNetActivity;

/**
 * 店铺内搜索页: takes the keyword for one store's goods. Opened from the store's home page it
 * opens the store's search result; opened from that result (openSearchActivityFromResult) it
 * hands the new keyword back under the result screen's extras.
 */
public class StoreSearchPageActivity extends BaseNoNetActivity {
    // The extras StoreSearchResultActivity reads back in onActivityResult.
    private static final String SEARCH_STORE_ID = "search_store_id";
    private static final String SEARCH_STORE_NAME = "search_store_name";
    private static final String SEARCH_STORE_TYPE = "search_store_type";
    private static final String SEARCH_STORE_KEYWORD = "search_store_keyword";
    /**
     * Only openSearchActivityFromResult sets this extra; if it is missing, the page starts the
     * result screen itself.
     */
    private static final String FOR_RESULT = "for_result";

    private String mStoreId, mStoreName, mStoreType;
    private boolean mForResult;
    private EditText etInput;
    private TextView tvSearch;
    private ImageView ivBack;

    public static void openSearchActivity(Context context, String storeId, String storeName, String storeType) {
        // An empty keyword means the input box starts blank.
        context.startActivity(intent(context, storeId, storeName, storeType, ""));
    }

    public static void openSearchActivityFromResult(Activity activity, String storeId, String storeName,
                                                    String storeType, String keyword, int requestCode) {
        Intent intent = intent(activity, storeId, storeName, storeType, keyword);
        intent.putExtra(FOR_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * search() reuses this builder for its result intent, so the returned intent carries id, name,
     * type and keyword under the same keys the caller sent.
     */
    private static Intent intent(Context context, String storeId, String storeName, String storeType, String keyword) {
        Intent intent = new Intent(context, StoreSearchPageActivity.class);
        intent.putExtra(SEARCH_STORE_ID, storeId);
        intent.putExtra(SEARCH_STORE_NAME, storeName);
        intent.putExtra(SEARCH_STORE_TYPE, storeType);
        intent.putExtra(SEARCH_STORE_KEYWORD, keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search_page);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
    }

    @Override
    public void getDataFromOtherComponent() {
        Intent intent = getIntent();
        mStoreId = intent.getStringExtra(SEARCH_STORE_ID);
        mStoreName = intent.getStringExtra(SEARCH_STORE_NAME);
        mStoreType = intent.getStringExtra(SEARCH_STORE_TYPE);
        // Defaults to false, which makes plain openSearchActivity calls start the result screen.
        mForResult = intent.getBooleanExtra(FOR_RESULT, false);
    }

    @Override
    public void findViewFromLayout() {
        etInput = (EditText) findViewById(R.id.etStoreSearchInput);
        tvSearch = (TextView) findViewById(R.id.tvStoreSearchGo);
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    @Override
    public void processUI() {
        // The keyword is read straight from the intent here, not stored in a field, because it is
        // only needed to prefill the box.
        String keyword = getIntent().getStringExtra(SEARCH_STORE_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            etInput.setText(keyword);
            // Puts the cursor after the prefilled text so typing continues the old keyword.
            etInput.setSelection(keyword.length());
        }
        // Without a store name a general hint is shown; otherwise the hint names the store.
        etInput.setHint(TextUtils.isEmpty(mStoreName) ? "搜索店铺内商品" : "在" + mStoreName + "中搜索");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false lets the default
                // handling take other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String keyword = etInput.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets passed on. For
        // example, "  brake " is sent with its spaces.
        if (TextUtils.isEmpty(keyword.trim())) {
            CustomAlarmView.showToast(this, "请输入要搜索的内容");
            return;
        }
        if (mForResult) {
            // In result mode nothing is opened. The caller receives RESULT_OK with the keyword
            // once this page finishes.
            setResult(RESULT_OK, intent(this, mStoreId, mStoreName, mStoreType, keyword));
        } else {
            StoreSearchResultActivity.openSearchActivityWithKeyWord(this, mStoreId, mStoreName, mStoreType, keyword);
        }
        // The page closes in both modes, so going back from the result screen does not land on
        // this search page.
        finish();
    }
}
