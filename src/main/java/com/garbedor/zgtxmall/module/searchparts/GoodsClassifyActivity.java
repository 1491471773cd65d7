/*
 * Fetches part classes with one SearchPartsByClass request and lists them under group headings.
 * The title and query hooks let a subclass reuse the same screen for a second level.
 * processUIByNet sends getQueryType and getQueryId, fillRows turns the answer into String headings
 * and Part rows in mRows, and PartAdapter draws them through HeadedRowsAdapter. A tapped Part goes
 * to onPartClick. A group is stored in Constants and opens GoodsListActivity. Any other row sets
 * search flags in Constants and opens SearchResultUpdateActivity. Those static fields are how the
 * next screens learn what was picked.
 */
package com.garbedor.zgtxmall.module.searchparts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.squareup.picasso.Picasso;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByClass;
import com.garbedor.zgtxmall.network.requestfilter.SearchPartsByClassRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按分类查件: the part classes in three groups, as SearchPartsByClass answers them: 易损件 (a part
 * class, searched at once), 机油 (an oil brand in the oil class, searched by class and brand) and
 * 整车件 (a group of classes, opened in GoodsListActivity, which lists the group's classes the same way).
 */
public class GoodsClassifyActivity extends BaseActivity {
    /** queryType of the first level: all three groups. */
    public static final String QUERY_ALL = "0";
    /** queryType of one whole-car group: its classes, answered as wholeCarParts. */
    public static final String QUERY_GROUP = "1";

    /**
     * Mixed list: String entries are headings and Part entries are rows. The adapter and the click
     * handler tell them apart by type, so only these two kinds may be added.
     */
    protected final List<Object> mRows = new ArrayList<Object>();
    protected ListView lvClassify;
    protected TextView tvTitle, tvEmpty;
    private LinearLayout rootView;
    private PartAdapter mAdapter;

    /** One tappable row: a part class, an oil brand (brandId set) or a whole-car group. */
    protected static class Part {
        String id, name, imgUrl, catId, brandId;
        /**
         * True only for whole-car entries at the first level; it decides both the arrow icon and
         * which path a tap takes.
         */
        boolean group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_classify);
        // Order matters: processUI uses the views found here and creates mAdapter, which the
        // request callback later notifies.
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
        rootView = (LinearLayout) findViewById(R.id.llClassifyRoot);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lvClassify = (ListView) findViewById(R.id.lvClassify);
        tvEmpty = (TextView) findViewById(R.id.tvClassifyEmpty);
    }

    @Override
    public void processUI() {
        tvTitle.setText(getTitleText());
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new PartAdapter();
        lvClassify.setAdapter(mAdapter);
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // HeadedRowsAdapter disables heading positions; the instanceof check still keeps a
                // String row from being cast to Part.
                Object row = mRows.get(position);
                if (row instanceof Part) {
                    onPartClick((Part) row);
                }
            }
        });
    }

    /**
     * Overridden by GoodsListActivity together with the next two hooks to show one group's
     * classes.
     */
    protected String getTitleText() {
        return "按分类查件";
    }

    protected String getQueryType() {
        return QUERY_ALL;
    }

    protected String getQueryId() {
        // The first level sends no queryId; only a group query needs one.
        return null;
    }

    @Override
    public void processUIByNet() {
        SearchPartsByClassRequestFilter filter = new SearchPartsByClassRequestFilter(this);
        filter.requestBean.paras.queryType = getQueryType();
        filter.requestBean.paras.queryId = getQueryId();
        filter.isNeedEncrypt = false;
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = true;
        filter.offerErrorParams(rootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchPartsByClass>() {
            @Override
            public void onSuccess(SearchPartsByClass result) {
                // Cleared before respCode is checked, so an error answer empties the list and
                // shows tvEmpty instead of keeping old rows.
                mRows.clear();
                if (result != null && "0".equals(result.respCode)) {
                    fillRows(result);
                }
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(View loadingView, RequestError error, int failDesc) {
                // On failure mRows is left as it was; only the empty text and a toast are shown.
                tvEmpty.setVisibility(View.VISIBLE);
                CustomAlarmView.showToast(GoodsClassifyActivity.this, "您当前网络不佳，请稍后重试");
            }
        });
    }

    /** Lists the answer's groups, each under its heading, leaving out empty ones. */
    protected void fillRows(SearchPartsByClass result) {
        if (result.easyBrokeParts != null && !result.easyBrokeParts.isEmpty()) {
            mRows.add("易损件");
            for (SearchPartsByClass.EasyBrokePart p : result.easyBrokeParts) {
                // For easy-broke parts the row id doubles as the class id, and no brand is sent.
                mRows.add(part(p.id, p.name, p.imgUrl, p.id, null, false));
            }
        }
        if (result.oilParts != null && !result.oilParts.isEmpty()) {
            mRows.add("机油");
            for (SearchPartsByClass.OilPart p : result.oilParts) {
                // For oil, catId is the oil class from ptCatId and the row's own id is the brand,
                // so toSearchResult sends both.
                mRows.add(part(p.id, p.name, p.imgUrl, p.ptCatId, p.id, false));
            }
        }
        if (result.wholeCarParts != null && !result.wholeCarParts.isEmpty()) {
            mRows.add("整车件");
            for (SearchPartsByClass.WholeCarPart p : result.wholeCarParts) {
                // Whole-car rows are groups only when this screen asks with QUERY_ALL. On a
                // group's own list, queried with QUERY_GROUP, the same rows are plain classes.
                mRows.add(part(p.id, p.name, p.imgUrl, p.id, null, QUERY_ALL.equals(getQueryType())));
            }
        }
    }

    protected static Part part(String id, String name, String imgUrl, String catId, String brandId, boolean group) {
        Part p = new Part();
        p.id = id;
        p.name = name;
        p.imgUrl = imgUrl;
        p.catId = catId;
        p.brandId = brandId;
        p.group = group;
        return p;
    }

    /** A whole-car group opens its classes; any other row searches its class (and oil brand). */
    protected void onPartClick(Part part) {
        if (part.group) {
            // The group travels through static Constants rather than intent extras;
            // GoodsListActivity reads them in its hooks.
            Constants.goodsTitleName = part.name;
            Constants.goodsQueryType = QUERY_GROUP;
            Constants.goodsQueryId = part.id;
            startActivity(new Intent(this, GoodsListActivity.class));
        } else {
            // goodsJudge false tells the result screen this search did not start from a group
            // list.
            Constants.goodsJudge = false;
            toSearchResult(part);
        }
    }

    /** Opens the goods of a class; the result screen reads catId from carInfo and the brand from carInfo_oil. */
    protected void toSearchResult(Part part) {
        // Clears any earlier keyword and marks the class-search path while unmarking the
        // keyword-search path.
        Constants.searchKeyword = "";
        Constants.isFromSearchToSearchResult = false;
        Constants.isFromPartClassToSearchResult = true;
        Intent intent = new Intent(this, SearchResultUpdateActivity.class);
        // The same action string is sent from this screen and from GoodsListActivity.
        intent.setAction("GoodsListActivity");
        intent.putExtra("carInfo", part.catId);
        // brandId is set only on oil rows, so the other rows send no carInfo_oil extra.
        if (!TextUtils.isEmpty(part.brandId)) {
            intent.putExtra("carInfo_oil", part.brandId);
        }
        startActivity(intent);
    }

    private class PartAdapter extends HeadedRowsAdapter {
        PartAdapter() {
            super(mRows);
        }

        @Override
        protected View getRowView(Object row, View convertView, ViewGroup parent) {
            // Headings use another view type, so a recycled view reaching here is always an item
            // row.
            if (convertView == null) {
                convertView = LayoutInflater.from(GoodsClassifyActivity.this).inflate(R.layout.item_goods_classify, parent, false);
            }
            Part part = (Part) row;
            ((TextView) convertView.findViewById(R.id.tvName)).setText(part.name);
            ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            if (!TextUtils.isEmpty(part.imgUrl)) {
                // Picasso shows the placeholder while loading and the same image on error; an
                // empty URL skips loading and sets the image directly.
                Picasso.with(GoodsClassifyActivity.this).load(part.imgUrl).placeholder(R.drawable.car_cion_no)
                        .error(R.drawable.car_cion_no).into(icon);
            } else {
                icon.setImageResource(R.drawable.car_cion_no);
            }
            // INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned whether or
            // not a row is a group.
            convertView.findViewById(R.id.ivNext).setVisibility(part.group ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
