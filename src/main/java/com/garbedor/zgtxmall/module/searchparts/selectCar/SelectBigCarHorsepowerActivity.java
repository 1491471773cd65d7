/*
 * Shows the horsepower options for the model chosen earlier and moves the selection chain forward
 * or back. It receives the running list of choices ("data") and a brand logo through the intent,
 * shows the earlier choice names in one line, and requests options using the id of the entry at
 * index 2. Each returned option becomes a tappable item; a tap locks every item, highlights the
 * tapped one, and after 500 ms appends its horsepower value to data and opens
 * SelectBigCarDrivingFormActivity. Confirm instead saves the logo and list through SelectCarUtils
 * and leaves for the home or search-result screen. Back drops index 2 and returns to
 * SelectBigCarSeriesActivity.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.NoDataAdapter;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarPower;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarPowerRequestFilter;

import java.util.ArrayList;

public class SelectBigCarHorsepowerActivity extends BaseActivity {

    private ImageView ivBack; // 返回按钮
    private TextView tvTitle; // 标题
    private CustRadioGroup gvContent;
    private TextView tvShowSelect;
    private TextView tvConfirm;
    private PullToRefreshListView lvError;

    /**
     * Choices made on earlier screens, in order; index 2 holds the entry whose id drives the
     * request and which back navigation removes.
     */
    private ArrayList<SelectCarEntity> data;
    /**
     * Brand logo passed along to each next screen and saved on confirm when non-empty.
     */
    private String masterBrandLogo;

    /**
     * Horsepower options from the last successful response; each item view's tag is its index
     * here.
     */
    private ArrayList<SearchBigCarPower.BigCarPower> list;
    private RelativeLayout rootView;

    private ScrollView svShowData;
    private LinearLayout llShowSelectLayout;

    private int judge = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_part);
        // Extras must be read before processUI and processUIByNet, since skipNext prints data and
        // the request reads data.get(2).
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        Bundle bundle = getIntent().getExtras();
        data = (ArrayList<SelectCarEntity>) bundle.getSerializable("data");
        masterBrandLogo = bundle.getString("masterBrandLogo");
    }

    @Override
    public void findViewFromLayout() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        gvContent = (CustRadioGroup) findViewById(R.id.gvContent);
        tvShowSelect = (TextView) findViewById(R.id.tvShowSelect);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        lvError = (PullToRefreshListView) findViewById(R.id.lvError);
        rootView = (RelativeLayout) findViewById(R.id.RootView);
        svShowData = (ScrollView) findViewById(R.id.svShowData);
        llShowSelectLayout = (LinearLayout) findViewById(R.id.llShowSelectLayout);
    }

    @Override
    public void processUI() {
        processBack();
        processTittle("请选择马力");
        // Prints the names already chosen, space-separated, above the options.
        skipNext();
        processConfirm();
        pullToFresh();
    }

    /**
     * 初始化 Pulltofresh的属性
     */
    private void pullToFresh() {
        // 设置刷新图片
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            // A failure to load or apply the icon is only logged, and the labels below are still
            // applied.
            lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        // 下拉上拉刷新
        lvError.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down repeats the horsepower request; pull-up does nothing.
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * 最后的我的品牌的判断
     */
    private void processConfirm() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The logo is saved only when non-null and non-empty, and the list only when
                // non-null.
                if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
                    SelectCarUtils.setCarIcon(SelectBigCarHorsepowerActivity.this, masterBrandLogo);
                }
                if (data != null) {
                    SelectCarUtils.setSelectCar(SelectBigCarHorsepowerActivity.this, data);
                }
                // A judgeSelectCar of 0 goes to HomeActivity with its current fragment set to 0;
                // any other value goes to SearchResultUpdateActivity. Both intents carry the
                // action "SelectBigCarHorsepowerActivity".
                if (Constants.judgeSelectCar == 0) {
                    Intent intent = new Intent(SelectBigCarHorsepowerActivity.this, HomeActivity.class);
                    Constants.homeActivityCurrentFragment = 0;
                    intent.setAction("SelectBigCarHorsepowerActivity");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SelectBigCarHorsepowerActivity.this, SearchResultUpdateActivity.class);
                    intent.setAction("SelectBigCarHorsepowerActivity");
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    // 标题的文字变化
    private void processTittle(String title) {
        tvTitle.setText(title);
    }

    // 返回的处理
    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back button and the back key both go to the series screen with the list
                // trimmed by clearData.
                Intent intent = new Intent(SelectBigCarHorsepowerActivity.this, SelectBigCarSeriesActivity.class);
                intent.putExtras(clearData());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 做删除一个数据的处理
     */
    private Bundle clearData() {
        // Removes the element at index 2 of data in place, the same entry whose id feeds
        // bigCarModelId; with three incoming entries this leaves the first two.
        data.remove(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        // Stored with putSerializable, yet getString on the receiving side still reads it, because
        // the value is a String.
        bundle.putSerializable("masterBrandLogo", masterBrandLogo);
        return bundle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled, so holding back does not start the series
        // screen repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, SelectBigCarSeriesActivity.class);
            intent.putExtras(clearData());
            startActivity(intent);
            finish();
            // Returning true keeps the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // 前面已选择字的显示
    public void skipNext() {
        // For entries named X, Y, Z the text becomes "X Y Z " with a trailing space.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            stringBuffer.append(data.get(i).name + " ");
        }
        tvShowSelect.setText(stringBuffer);
    }

    @Override
    public void processUIByNet() {
        SearchBigCarPowerRequestFilter requestFilter = new SearchBigCarPowerRequestFilter(this);
        // The request is keyed on the id of the entry at index 2 of data.
        requestFilter.requestBean.paras.bigCarModelId = data.get(2).id;
        requestFilter.isNeedEncrypt = false;
        requestFilter.isNeedLoaddingLayout = true;
        requestFilter.isTransparence = true;
        requestFilter.setDebug(false);
        requestFilter.upLoaddingJson(requestFilter.requestBean);
        requestFilter.offerErrorParams(rootView);
        requestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarPower>() {

            @Override
            public void onSuccess(SearchBigCarPower responseBean) {
                // Any response disables pull-to-refresh; only onFailed turns it back on, so a
                // pull-down retry is offered only after a failed request.
                lvError.setMode(PullToRefreshBase.Mode.DISABLED);
                lvError.onRefreshComplete();
                // respCode is parsed as an integer; a non-numeric code throws here rather than
                // reaching dataError.
                switch (Integer.parseInt(responseBean.respCode)) {
                case 0:
                    list = (ArrayList<SearchBigCarPower.BigCarPower>) responseBean.bigCars;
                    initData();
                    break;
                default:
                    // A non-zero code is shown as "no data", not "no network".
                    dataError();
                    break;
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int type) {
                // PULL_FROM_START re-enables pulling so the error list can retry through
                // onPullDownToRefresh.
                lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                svShowData.setVisibility(View.GONE);
                llShowSelectLayout.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
                lvError.setVisibility(View.VISIBLE);
                lvError.onRefreshComplete();
                // 没有网络
                NoDataAdapter noDataAdapter = new NoDataAdapter(SelectBigCarHorsepowerActivity.this, "noNet", "");
                lvError.setAdapter(noDataAdapter);
            }
        });
    }

    /**
     * 数据为空的处理
     */
    private void dataError() {
        // Hides the options, the chosen-names row and the confirm button, and shows a no-data
        // message with a fixed hint inside the error list.
        svShowData.setVisibility(View.GONE);
        llShowSelectLayout.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        lvError.setVisibility(View.VISIBLE);
        lvError.onRefreshComplete();
        // 没有数据
        NoDataAdapter noDataAdapter = new NoDataAdapter(SelectBigCarHorsepowerActivity.this, "noData", "没有找到相关马力,返回修改下车系吧");
        lvError.setAdapter(noDataAdapter);
    }

    /**
     * 将所有按钮的的点击事件控制住
     */
    private void setClick() {
        // Disables every item so that further taps during the 500 ms delay after a selection
        // cannot start a second next screen.
        for (int i = 0; i < gvContent.getChildCount(); i++) {
            gvContent.getChildAt(i).setEnabled(false);
        }
    }


    /**
     * 产生数据，并填充
     *
     */
    private void initData() {
        // A null or empty option list is handled the same way as a non-zero response code.
        if (list == null || list.size() == 0) {
            dataError();
            return;
        }
        svShowData.setVisibility(View.VISIBLE);
        llShowSelectLayout.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        lvError.setVisibility(View.GONE);
        for (int i = 0; i < list.size(); i++) {
            final android.view.View inflate = View.inflate(SelectBigCarHorsepowerActivity.this, R.layout.item_select_car_radio, null);

            // The tag records the item's index in list, which the delayed Runnable reads to pick
            // the value; the third item has tag 2 and yields list.get(2).horsepowerVal.
            inflate.setTag(i);
            final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
            final ImageView ivSelected = (ImageView) inflate.findViewById(R.id.ivSelected);
            // The check mark starts hidden and is shown only on the tapped item.
            ivSelected.setVisibility(View.INVISIBLE);
            rbSelectCarType.setText(list.get(i).horsepowerVal);
            gvContent.addView(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(final View v) {
                    VdsAgent.onClick(this, v);
                    setClick();
                    View ll = inflate.findViewById(R.id.ll);
                    ivSelected.setVisibility(View.VISIBLE);
                    ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame));
                    rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));
                    // Navigation waits 500 ms, so the green highlight is visible before the screen
                    // changes.
                    inflate.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SelectBigCarHorsepowerActivity.this, SelectBigCarDrivingFormActivity.class);
                            Bundle bundle = new Bundle();
                            SelectCarEntity selectCarEntity = new SelectCarEntity();
                            selectCarEntity.name = list.get((Integer) v.getTag()).horsepowerVal;
                            // The new entry has an empty id and the horsepower value as its name.
                            selectCarEntity.id = "";
                            // Appended after the earlier choices, so with three incoming entries
                            // it lands at index 3, and the whole list goes to the next screen.
                            data.add(selectCarEntity);
                            bundle.putSerializable("data", data);
                            bundle.putString("masterBrandLogo", masterBrandLogo);
                            intent.putExtras(bundle);
                            Constants.homeActivityCurrentFragment = 0;
                            startActivity(intent);
                            finish();
                        }
                    }, 500);
                }
            });
        }

    }
}
