package com.garbedor.zgtxmall.module.searchparts;

import android.text.TextUtils;

import com.garbedor.zgtxmall.constant.Constants;

/**
 * 商品列表: the classes of one whole-car group chosen on GoodsClassifyActivity. It reads the group
 * from Constants (goodsTitleName, goodsQueryType, goodsQueryId), so the search result can reopen
 * it with a plain intent on back while Constants.goodsJudge is set; HomeActivity clears them.
 */
public class GoodsListActivity extends GoodsClassifyActivity {

    @Override
    protected String getTitleText() {
        // An empty name falls back to 商品列表.
        return TextUtils.isEmpty(Constants.goodsTitleName) ? "商品列表" : Constants.goodsTitleName;
    }

    @Override
    protected String getQueryType() {
        // An empty query type falls back to QUERY_GROUP.
        return TextUtils.isEmpty(Constants.goodsQueryType) ? QUERY_GROUP : Constants.goodsQueryType;
    }

    @Override
    protected String getQueryId() {
        // This is null when no group id was set, and is sent as is.
        return Constants.goodsQueryId;
    }

    @Override
    protected void onPartClick(Part part) {
        // Back from the result comes here again.
        Constants.goodsJudge = true;
        toSearchResult(part);
    }
}
