/*
 * Shows the user's collected goods in a pull-to-refresh list, loaded 15 per page through
 * MyCollectionListOnBuyingRequestFilter. onCreate reads the launching intent, binds the views,
 * wires the back, cart and list listeners, then requests page 1, and onResume requests page 1
 * again each time the screen returns to the foreground. The page counter frequency is shared by
 * the pull-up listener and the request callbacks, which move it back when a later page fails or is
 * empty. Tapping an item opens one of two detail screens chosen by the item's goodsType string,
 * and back navigation depends on the static flag Constants.judgeGoodsDetail.
 */
package com.garbedor.zgtxmall.module.mine;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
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
import com.garbedor.zgtxmall.common.adapter.MyCollectAdapter;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsBusinessActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.MyCollectionListOnBuying;
import com.garbedor.zgtxmall.network.requestfilter.MyCollectionListOnBuyingRequestFilter;

import java.util.List;

/**
 * Screen listing collected goods; the loaded items live in list and are shown either through
 * MyCollectAdapter or through a NoDataAdapter placeholder.
 */
public class MyCollectActivity extends BaseActivity {
    private ImageView ivBack;// 返回按钮
    private PullToRefreshListView lvCollectList;// 商品列表
    private ImageView ivGoShoppingCat;// 购物车按钮
    private RelativeLayout rootView;// 主布局
    private Intent intent;
    /**
     * All items loaded so far, in page order: a page-1 response replaces it and later pages are
     * appended; it stays null until the first successful response.
     */
    private List<MyCollectionListOnBuying.CollectionGoods> list;// 商品实体集合
    private MyCollectAdapter myCollectAdapter;// 适配器
    /**
     * Read once from the launching intent and later forwarded to GoodsBusinessActivity; it is null
     * when the intent carries no "goodsType" extra.
     */
    private String goodsType;// 商品类型
    /**
     * Number of the last page asked for, starting at 1; the callbacks move it back by one when a
     * later page fails or is empty.
     */
    private int frequency = 1;// 请求次数
    /**
     * Created when the activity is constructed and used only to dismiss the centered popup after a
     * delay.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    /**
     * 点击返回按钮执行
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here; repeated events from a held key and every
        // other key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 从商品详情跳转过来的
            if (Constants.judgeGoodsDetail) {
                finish();
            } else {
                Intent intent = new Intent(MyCollectActivity.this, HomeActivity.class);
                // The shared static index is set to 3 before HomeActivity is started, so it
                // already holds that value when that screen starts.
                Constants.homeActivityCurrentFragment = 3;
                // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and
                // removes the activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void getDataFromOtherComponent() {
        // May be null when the extra is absent; it is only read later when a "0" item is tapped.
        goodsType = getIntent().getStringExtra("goodsType");
    }

    @Override
    public void findViewFromLayout() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        lvCollectList = (PullToRefreshListView) findViewById(R.id.lvCollectList);
        ivGoShoppingCat = (ImageView) findViewById(R.id.ivGoShoppingCat);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
    }

    @Override
    public void processUI() {
        // Listeners are attached here, before processUIByNet sends the first request, so they are
        // in place when data arrives.
        ProcessBack();
        ProcessCollectList();
        processShoppingCat();
    }

    /**
     * 处理购物车事件
     */
    private void processShoppingCat() {
        ivGoShoppingCat.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(MyCollectActivity.this,
                        ShoppingCartActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from the cart does not return to
                // it.
                finish();
            }
        });
    }

    /**
     * 初始化listview
     */
    private void ProcessCollectList() {
        // BOTH allows a pull down, which reloads page 1, and a pull up, which asks for the next
        // page.
        lvCollectList.setMode(PullToRefreshBase.Mode.BOTH);

        // The (false, true) proxy configures the pull-up footer layouts; the (true, false) calls
        // below configure the pull-down header.
        lvCollectList.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.pull_to_load)); // 刚上拉时，显示的提示
        lvCollectList.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.loading)); // 刷新时
        lvCollectList.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.release_to_load)); // 上拉达到一定距离时，显示的提示
        // If the drawable is missing, the exception is only printed and the header labels are
        // still set below.
        try {
            Drawable reFreshDrawable = getResources().getDrawable(
                    R.drawable.refresh_btn_n);
            lvCollectList.getLoadingLayoutProxy(true, false)
                    .setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        lvCollectList.getLoadingLayoutProxy(true, false).setPullLabel(
                getString(R.string.pull_to_fresh)); // 刚下拉时，显示的提示
        lvCollectList.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                getString(R.string.freshing));// 刷新时
        lvCollectList.getLoadingLayoutProxy(true, false).setReleaseLabel(
                getString(R.string.release_to_fresh));
        lvCollectList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // The pull-to-refresh list adds a header view, so the adapter the list
                        // reports is a HeaderViewListAdapter; unwrapping it lets the check below
                        // compare against myCollectAdapter itself.
                        Adapter shown = parent.getAdapter();
                        if (shown instanceof HeaderViewListAdapter) {
                            shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
                        }
                        // Taps are ignored before any data has loaded, while a NoDataAdapter
                        // placeholder is shown, and on the header at position 0 or on positions
                        // past the data. For example, with 15 items, positions 1 to 15 map to list
                        // indexes 0 to 14, and position 16 is rejected.
                        if (list == null || shown != myCollectAdapter || position < 1
                                || position > list.size()) {
                            return;
                        }
                        // A "1" item opens GoodsDetailsActivity with its sku and dealer ids, and a
                        // "0" item opens GoodsBusinessActivity; any other value, null included,
                        // does nothing.
                        if ("1".equals(list.get(position - 1).goodsType)) {
                            Intent intent = new Intent(MyCollectActivity.this,
                                    GoodsDetailsActivity.class);
                            intent.putExtra("goodsId",
                                    list.get(position - 1).goodsSkuId);
                            intent.putExtra("distributorId",
                                    list.get(position - 1).dealersId);
                            startActivity(intent);
                        } else if ("0".equals(list.get(position - 1).goodsType)) {
                            Intent intent = new Intent(MyCollectActivity.this,
                                    GoodsBusinessActivity.class);
                            // Builds a comma-joined alias string: the first alias, or "无" when it
                            // is null, then ",alias2" and ",alias3" when present. For example,
                            // alias1 null, alias2 "A" and alias3 "B" give "无,A,B".
                            StringBuffer alias = new StringBuffer();
                            if (list.get(position - 1).goodsAlias1 == null) {
                                alias.append("无");
                            } else {
                                alias.append(list.get(position - 1).goodsAlias1);
                            }
                            if (list.get(position - 1).goodsAlias2 != null) {
                                alias.append(","
                                        + list.get(position - 1).goodsAlias2);
                            }
                            if (list.get(position - 1).goodsAlias3 != null) {
                                alias.append(","
                                        + list.get(position - 1).goodsAlias3);
                            }
                            intent.putExtra("goodsAlias", alias.toString());
                            // Each null field is sent as an empty string, so the receiving screen
                            // gets a non-null extra for every key.
                            if (list.get(position - 1).goodsModel == null) {
                                intent.putExtra("goodsModle", "");
                            } else {
                                intent.putExtra("goodsModle",
                                        list.get(position - 1).goodsModel);
                            }
                            if (list.get(position - 1).goodsModel == null) {
                                intent.putExtra("goodsModle", "");
                            } else {
                                intent.putExtra("goodsModle",
                                        list.get(position - 1).goodsModel);
                            }
                            if (list.get(position - 1).goodsStandard == null) {
                                intent.putExtra("goodsStandard", "");
                            } else {
                                intent.putExtra("goodsStandard",
                                        list.get(position - 1).goodsStandard);
                            }
                            if (list.get(position - 1).goodsUrl == null) {
                                intent.putExtra("goodsUrl", "");
                            } else {
                                intent.putExtra("goodsUrl",
                                        list.get(position - 1).goodsUrl);
                            }
                            if (list.get(position - 1).goodsName == null) {
                                intent.putExtra("goodsName", "");
                            } else {
                                intent.putExtra("goodsName",
                                        list.get(position - 1).goodsName);
                            }
                            if (list.get(position - 1).price == null) {
                                intent.putExtra("goodPrice", "");
                            } else {
                                intent.putExtra("goodPrice",
                                        list.get(position - 1).price);
                            }
                            if (list.get(position - 1).goodsSkuId == null) {
                                intent.putExtra("goodsSkuId", "");
                            } else {
                                intent.putExtra("goodsSkuId",
                                        list.get(position - 1).goodsSkuId);
                            }
                            // In this branch the item's goodsType equals "0", so this always
                            // forwards the activity's goodsType field, which is null if the
                            // launching intent lacked it.
                            if (list.get(position - 1).goodsType == null) {
                                intent.putExtra("goodsType", "");
                            } else {
                                intent.putExtra("goodsType", goodsType);
                            }
                            startActivity(intent);
                        }
                    }
                });
        lvCollectList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull down resets paging, and the page-1 response replaces the whole
                        // list.
                        frequency = 1;
                        requestData(1);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The page counter goes up before the request; requestData moves it back
                        // if that page fails or comes back empty.
                        frequency = frequency + 1;
                        // For example, after pages 1 and 2 have loaded, frequency is 2 and this
                        // asks for page 3; an empty page 3 sets it back to 2, so the next pull up
                        // asks for 3 again.
                        requestData(frequency);
                    }
                });
    }

    /**
     * 点击返回按钮
     */
    private void ProcessBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same rule as the hardware back key: return to the caller when coming from goods
                // details, otherwise go to HomeActivity.
                if (Constants.judgeGoodsDetail) {
                    finish();
                } else {
                    Intent intent = new Intent(MyCollectActivity.this,
                            HomeActivity.class);
                    Constants.homeActivityCurrentFragment = 3;
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 商品采购收藏列表查询
     */
    public void requestData(final int pageNum) {
        // A new filter and request bean are built for every call, so no request parameters carry
        // over between pages.
        MyCollectionListOnBuyingRequestFilter myCollectionListOnBuyingRequestFilter = new MyCollectionListOnBuyingRequestFilter(
                this);
        // The page number is sent as a decimal string, with a fixed page size of "15".
        myCollectionListOnBuyingRequestFilter.myCollectionListOnBuyingRequestBean.paras.pageNum = pageNum
                + "";
        myCollectionListOnBuyingRequestFilter.myCollectionListOnBuyingRequestBean.paras.pageSize = "15";
        myCollectionListOnBuyingRequestFilter.isNeedEncrypt = false;
        myCollectionListOnBuyingRequestFilter.isNeedLoaddingLayout = true;
        myCollectionListOnBuyingRequestFilter.isTransparence = true;
        myCollectionListOnBuyingRequestFilter.setDebug(false);
        // The bean is serialized here, so its paras must be filled in before this call.
        myCollectionListOnBuyingRequestFilter
                .upLoaddingJson(myCollectionListOnBuyingRequestFilter.myCollectionListOnBuyingRequestBean);
        myCollectionListOnBuyingRequestFilter.offerErrorParams(rootView);
        myCollectionListOnBuyingRequestFilter
                .sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<MyCollectionListOnBuying>() {

                    @Override
                    public void onSuccess(MyCollectionListOnBuying result) {
                        // The refresh indicator is stopped on every outcome, in both callbacks.
                        lvCollectList.onRefreshComplete();
                        // respCode goes through Integer.parseInt, which throws
                        // NumberFormatException for a null or non-numeric code.
                        switch (Integer.parseInt(result.respCode)) {
                            case 0:
                                if (pageNum == 1) {
                                    // A page-1 result replaces the list even when it is null;
                                    // initData then shows the empty placeholder.
                                    list = result.collecctionGoodsList;
                                } else {
                                    if (result.collecctionGoodsList != null
                                            && result.collecctionGoodsList.size() != 0) {
                                        // Appending relies on list having been set by an earlier
                                        // page-1 response.
                                        list.addAll(result.collecctionGoodsList);
                                    } else {
                                        // An empty later page moves the counter back to the last
                                        // loaded page and shows a short popup; initData still
                                        // rebuilds the adapter over the unchanged list.
                                        frequency = pageNum - 1;
                                        centerShowPopwindow(CenterAlertViewUtil.defaultDissmissTime,"没有更多数据了");

                                    }
                                }
                                initData();
                                break;
                            default:
                                // For any nonzero code, the placeholder replaces the adapter but
                                // list is kept; because the shown adapter is then not
                                // myCollectAdapter, item taps are ignored until data loads again.
                                if (pageNum > 1) {
                                    frequency = pageNum - 1;
                                }
                                NoDataAdapter noDataAdapter = new NoDataAdapter(MyCollectActivity.this, "noData", "您目前还没有任何收藏呦");
                                lvCollectList.setAdapter(noDataAdapter);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(View v, RequestError serverError,
                                         int failType) {
                        lvCollectList.onRefreshComplete();
                        // As with a nonzero code, only a later page moves the counter back; page 1
                        // leaves it at 1.
                        if (pageNum > 1) {
                            frequency = pageNum - 1;
                        }
                        // Failures show the "noNet" variant of the placeholder in place of any
                        // loaded items.
                        NoDataAdapter noDataAdapter = new NoDataAdapter(MyCollectActivity.this, "noNet", "");
                        lvCollectList.setAdapter(noDataAdapter);
                    }

                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A null or empty list shows the placeholder; otherwise a new adapter is built over the
        // same list instance and set on the view.
        if (list == null || list.size() == 0) {
            NoDataAdapter noDataAdapter = new NoDataAdapter(this, "noData", "您目前还没有任何收藏呦");
            lvCollectList.setAdapter(noDataAdapter);
        } else {
            myCollectAdapter = new MyCollectAdapter(this, null, list,
                    ivGoShoppingCat, rootView);
            lvCollectList.setAdapter(myCollectAdapter);
            myCollectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void processUIByNet() {
        // The counter is reset to 1 so that the next pull up asks for page 2.
        requestData(1);
        frequency = 1;
    }

    private void centerShowPopwindow(long showTime, String message) {
        // Any popup already showing is dismissed first, so only one is on screen at a time.
        CenterAlertViewUtil.dimissDiaglog();
        CenterAlertViewUtil.createView(this,
                R.layout.item_popupwindow_simple, true);
        // The popup size comes from dimension resources and is converted to whole pixels.
        CenterAlertViewUtil.setDiaglogSize(getResources().getDimensionPixelOffset(R.dimen.x500), getResources().getDimensionPixelOffset(R.dimen.y102));
        TextView textView = (TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent);
        textView.setText(message);
        // Clearing pending callbacks stops an earlier popup's timer from closing this one early.
        // For example, a second popup shown one second after the first still stays for its full
        // showTime.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CenterAlertViewUtil.dimissDiaglog();
            }
        }, showTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads page 1 and resets paging, so a fresh launch
        // requests page 1 here as well as in onCreate.
        processUIByNet();
    }
}
