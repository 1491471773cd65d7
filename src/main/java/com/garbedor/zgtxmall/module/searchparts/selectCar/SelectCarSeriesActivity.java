/*
 * Shows the car series for the brand chosen on the previous screen and lets the user confirm that
 * choice. onCreate reads the selected entries and brand logo from the intent extras. It then wires
 * the title, back handling, confirm button and pull-to-refresh, and requests the series list using
 * the id of the first selected entry. A response with code 0 and a non-empty list fills the grid
 * through ShowDataAdapter; any other code or an empty list shows a no-data placeholder, and a
 * failed request shows a no-network placeholder that the user can pull down to retry. Confirming
 * stores the logo and selection through SelectCarUtils and moves to the home or search-result
 * screen, depending on Constants.judgeSelectCar.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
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
import com.garbedor.zgtxmall.common.adapter.ShowDataAdapter;
import com.garbedor.zgtxmall.common.util.MobUtil;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustRadioGroup;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchSmallSubBrandAndModel;
import com.garbedor.zgtxmall.network.requestfilter.SearchSmallSubBrandAndModelRequestFilter;

import java.util.ArrayList;

public class SelectCarSeriesActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private GridView gvContent;
    /**
     * Series from the last successful response, replaced on each success and read by initData.
     */
    private ArrayList<SearchSmallSubBrandAndModel.SubBrandAndModel> list;
    private TextView tvShowSelect;
    /**
     * Selections passed in under the "data" extra: the first entry's id drives the request, every
     * entry's name is shown in tvShowSelect, and the whole list is saved on confirm and handed to
     * the grid adapter.
     */
    private ArrayList<SelectCarEntity> data;
    private TextView tvCover;
    private TextView tvConfirm;
    /**
     * Pull-to-refresh list used only to show the no-data or no-network placeholder in place of the
     * grid.
     */
    private PullToRefreshListView lvError;
    private RelativeLayout rootView;
    private String masterBrandLogo;
    private int judge = 0;
    private LinearLayout llShowSelectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_car_series);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with the "data" extra set; skipNext and processUIByNet also need data to be non-null,
        // and processUIByNet needs at least one entry.
        Bundle bundle = getIntent().getExtras();
        data = (ArrayList<SelectCarEntity>) bundle.getSerializable("data");
        masterBrandLogo = bundle.getString("masterBrandLogo");
    }

    @Override
    public void findViewFromLayout() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        gvContent = (GridView) findViewById(R.id.gvContent);
        tvShowSelect = (TextView) findViewById(R.id.tvShowSelect);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        rootView = (RelativeLayout) findViewById(R.id.RootView);
        lvError = (PullToRefreshListView) findViewById(R.id.lvError);
        llShowSelectLayout = (LinearLayout) findViewById(R.id.llShowSelectLayout);
    }

    @Override
    public void processUI() {
        processBack();
        processTittle("请选择车系");

        skipNext();
        processConfirm();
        pullToFresh();
    }

    /**
     * Only the start (pull-down) loading layout is configured because onPullUpToRefresh does
     * nothing; pulling down re-runs the series request.
     */
    private void pullToFresh() {

        //设置刷新图标
        try {
            // The icon lookup is wrapped so that a failure to load the drawable leaves the
            // library's default icon and still lets the labels and listener below be set.
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //下拉刷新各状态的提示语
        lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        //刷新状态监听
        lvError.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                processUIByNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 保存所选车型并返回首页或搜索结果页
     */
    private void processConfirm() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The logo is saved only when non-empty and the selection only when non-null;
                // otherwise the matching SelectCarUtils call is skipped.
                if (masterBrandLogo != null && !"".equals(masterBrandLogo)) {
                    SelectCarUtils.setCarIcon(SelectCarSeriesActivity.this, masterBrandLogo);
                }
                if (data!=null){
                    SelectCarUtils.setSelectCar(SelectCarSeriesActivity.this, data);
                }

                MobUtil.MobStatistics(SelectCarSeriesActivity.this,0,"selectCarTypePage_modelConfirm_click",0);

                // A judgeSelectCar of 0 goes to the home screen with fragment index 0 selected;
                // any other value goes to the search results. Both set the action string to this
                // screen's name and finish this activity, so back does not return here.
                if (Constants.judgeSelectCar == 0) {
                    Intent intent = new Intent(SelectCarSeriesActivity.this, HomeActivity.class);
                    Constants.homeActivityCurrentFragment = 0;
                    intent.setAction("SelectCarSeriesActivity");
                    SelectCarSeriesActivity.this.startActivity(intent);
                    SelectCarSeriesActivity.this.finish();
                } else {
                    Intent intent = new Intent(SelectCarSeriesActivity.this, SearchResultUpdateActivity.class);
                    intent.setAction("SelectCarSeriesActivity");
                    SelectCarSeriesActivity.this.startActivity(intent);
                    SelectCarSeriesActivity.this.finish();
                }
            }
        });
    }

    /**
     * Walks the child views currently attached to the grid. In each cell, if the first child of
     * its fourth child ScrollView is a CustRadioGroup, every button in that group is disabled;
     * other cells are left unchanged.
     */
    public void setClick() {
        for (int i = 0; i < gvContent.getChildCount(); i++) {
            RelativeLayout rl = (RelativeLayout) gvContent.getChildAt(i);
            ScrollView sv = (ScrollView) rl.getChildAt(3);
            View v = sv.getChildAt(0);
            if (v instanceof CustRadioGroup) {
                CustRadioGroup rg = (CustRadioGroup) v;
                for (int j = 0; j < rg.getChildCount(); j++) {
                    View v1 = rg.getChildAt(j);
                    v1.setEnabled(false);
                }
            }
        }
    }

    /**
     * 初始化标题
     */
    private void processTittle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 初始化返回键
     */
    private void processBack() {
        // The back icon and the hardware back key both reopen SelectCarActivity with fragment
        // index 0 and finish this screen, rather than only popping it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(SelectCarSeriesActivity.this, SelectCarActivity.class);
                Constants.selectCarFragment = 0;
                SelectCarSeriesActivity.this.startActivity(intent);
                SelectCarSeriesActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is handled here; repeated key events and other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(SelectCarSeriesActivity.this, SelectCarActivity.class);
            Constants.selectCarFragment = 0;
            SelectCarSeriesActivity.this.startActivity(intent);
            SelectCarSeriesActivity.this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示已选择的车型名称
     */
    public void skipNext() {
        // Each name is followed by a space; for example, entries named A and B display as "A B ".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            stringBuffer.append(data.get(i).name + " ");
        }
        tvShowSelect.setText(stringBuffer);
    }

    @Override
    public void processUIByNet() {
        // Runs from onCreate and from each pull-down, building a new filter for every call.
        SearchSmallSubBrandAndModelRequestFilter filter = new SearchSmallSubBrandAndModelRequestFilter(this);

        // Only the first selected entry's id is sent as masterBrandId.
        filter.requestBean.paras.masterBrandId = data.get(0).id;
        //不需要参数加密
        filter.isNeedEncrypt = false;
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = true;
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.offerErrorParams(rootView);

        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchSmallSubBrandAndModel>() {

            @Override
            public void onSuccess(SearchSmallSubBrandAndModel t) {
                lvError.onRefreshComplete();
                // Any response that arrives ends the refresh and disables pulling, so neither a
                // filled grid nor a no-data placeholder can be refreshed by pulling.
                lvError.setMode(PullToRefreshBase.Mode.DISABLED);
                // Integer.parseInt throws on a non-numeric respCode; 0 means success, and any
                // other value leads to the no-data placeholder.
                switch (Integer.parseInt(t.respCode)) {
                    case 0:
                        list = (ArrayList<SearchSmallSubBrandAndModel.SubBrandAndModel>) t.smallCar;
                        initData();
                        break;

                    default:
                        dataError();
                        break;
                }

            }

            @Override
            public void onFailed(View v, RequestError e, int code) {
                // Pulling from the start is re-enabled here, which is the only way to retry. The
                // grid, selection bar and confirm button are hidden behind the no-network
                // placeholder.
                lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                lvError.onRefreshComplete();
                llShowSelectLayout.setVisibility(View.GONE);
                tvConfirm.setVisibility(View.GONE);
                gvContent.setVisibility(View.GONE);
                lvError.setVisibility(View.VISIBLE);
                NoDataAdapter adapter = new NoDataAdapter(SelectCarSeriesActivity.this, "noNet", "");
                lvError.setAdapter(adapter);

            }
        });
    }

    /**
     * Hides the grid, selection bar and confirm button and shows the no-data message. The pull
     * mode is left as the caller set it, which after onSuccess is disabled.
     */
    private void dataError(){
        gvContent.setVisibility(View.GONE);
        llShowSelectLayout.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        lvError.setVisibility(View.VISIBLE);
        lvError.onRefreshComplete();
        NoDataAdapter adapter = new NoDataAdapter(SelectCarSeriesActivity.this, "noData", "没有找到相关车系,返回修改一下车型吧");
        lvError.setAdapter(adapter);
    }
    private void initData() {
        // A null or empty list falls back to dataError. Otherwise the grid, selection bar and
        // confirm button are made visible again, since an earlier failure may have hidden them,
        // and a new adapter is built from the series, the selections and the logo.
        if (list!=null&&list.size()!=0) {
            gvContent.setVisibility(View.VISIBLE);
            llShowSelectLayout.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            lvError.setVisibility(View.GONE);
            ShowDataAdapter adapter;
            adapter = new ShowDataAdapter(SelectCarSeriesActivity.this, list, data, masterBrandLogo);
            gvContent.setAdapter(adapter);
        } else {
            dataError();
        }
    }

}
