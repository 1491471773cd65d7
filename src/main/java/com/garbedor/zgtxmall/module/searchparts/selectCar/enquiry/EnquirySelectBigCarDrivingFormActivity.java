/*
 * Lets the user pick a big car's drive form after earlier choices, which arrive in the "data" list
 * through intent extras. onCreate reads the extras, binds views, wires the back, confirm and
 * pull-to-refresh handlers, then requests the drive forms using entry 2's id and entry 3's name.
 * When the response code is 0 and the list is not empty, each drive form becomes a row in
 * gvContent. Tapping a row highlights it and, after 500 ms, appends the choice to data, then
 * either opens IMakeEnquiryActivity (select_car_type 1) or simply finishes. A failed request or an
 * empty result replaces the content with a message list.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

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
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarDrive;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarDriveRequestFilter;

import java.util.ArrayList;

/**
 * 驱动形式 选择车的输入面板
 */
public class EnquirySelectBigCarDrivingFormActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private CustRadioGroup gvContent;
    private TextView tvShowSelect;
    private TextView tvConfirm;
    private PullToRefreshListView lvError;
    private RelativeLayout rootView;
    private ScrollView svShowData;
    /**
     * Brand logo passed in; it is stored as the enquiry car icon only when it is non-null and
     * non-empty.
     */
    private String masterBrandLogo;
    private LinearLayout llShowSelectLayout;
    private int  judge = 0;
    /**
     * Read from the "select_car_type" extra. getInt yields 0 when the key is absent, so a missing
     * extra takes the plain finish() path.
     */
    private int mSelectCarType = -1;//(1:询价发布)
    /**
     * Selections made on earlier screens, in order. Index 2 supplies the model id and index 3 the
     * horsepower, and the chosen drive form is appended at the end.
     */
    private ArrayList<SelectCarEntity> data;
    /**
     * Drive forms from the last successful response; the row tags index into it.
     */
    private ArrayList<SearchBigCarDrive.BigCarDrive> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_part);

        // Extras must be read first, because processUI (via skipNext) and processUIByNet both read
        // data.
        getDataFromOtherComponent();

        findViewFromLayout();

        processUI();

        processUIByNet();

    }

    @Override
    public void getDataFromOtherComponent() {
        // Requires the launching intent to carry extras; data must hold at least four entries for
        // the request below.
        Bundle bundle = getIntent().getExtras();
        data=  (ArrayList<SelectCarEntity>)bundle.getSerializable("data");
        masterBrandLogo = bundle.getString("masterBrandLogo");
        mSelectCarType =bundle.getInt("select_car_type");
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
        llShowSelectLayout = (LinearLayout)findViewById(R.id.llShowSelectLayout);
    }

    @Override
    public void processUI() {
        processBack();
        processTittle("请选择驱动形式");
        skipNext();
        processConfirm();
        pullToFresh();
    }

    /**
     * If the refresh drawable fails to load, the exception is caught so the labels and listener
     * are still set. Only the pull-down proxy (true, false) is configured.
     */
    private void pullToFresh() {
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            lvError.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 设置下拉刷新文本
        lvError.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        // 设置正在刷新文本
        lvError.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        //设置释放刷新文本
        lvError.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));
        // Pulling down re-sends the same request; pulling up does nothing. Pulling is only
        // possible while the mode is PULL_FROM_START, which onFailed sets.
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

    private void processConfirm() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the enquiry flow (type 1) stores the logo and car and returns to the
                // enquiry screen; any other type just closes this screen.
                if( 1   == mSelectCarType ){
                    if( masterBrandLogo != null  &&  !"".equals(masterBrandLogo)){
                        SelectCarUtils.setEnquiryCarIcon( EnquirySelectBigCarDrivingFormActivity.this  ,  masterBrandLogo );
                    }
                    SearchCarKeywordAssociation.CarStyle smallCar  = null;
                    if( data != null){
                        // The CarStyle built from the current selections becomes the
                        // "car_info_big_or_small" extra. It stays null if data is null.
                        smallCar = SelectCarUtils.setEnquirySelectCar(EnquirySelectBigCarDrivingFormActivity.this  ,  data ) ;
                    }
                    Intent i = new Intent(EnquirySelectBigCarDrivingFormActivity.this ,  IMakeEnquiryActivity.class );
                    // CLEAR_TOP with SINGLE_TOP returns to an existing IMakeEnquiryActivity,
                    // removing the screens above it, instead of stacking a new copy.
                    i.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("car_info_big_or_small" ,  smallCar);
                    startActivity(i);
                    finish();
                }else {
                    finish();
                }
            }
        });
    }

    private void processTittle(String string) {
        tvTitle.setText(string);
    }

    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    /**
     * Drops the fourth entry (index 3) and bundles the rest with the logo. It throws if data has
     * fewer than four entries.
     */
    private Bundle clearData(){
        data.remove( 3 );

        Bundle bundle = new Bundle();
        bundle.putSerializable("data" , data );
        bundle.putSerializable("masterBrandLogo" ,  masterBrandLogo );
        return  bundle;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Joins every selected name with a trailing space, e.g. names "A", "B" give "A B ".
     */
    public void skipNext() {
        StringBuffer sb = new StringBuffer();
        for ( int i=0; i < data.size() ; i++) {
            sb.append(data.get(i).name + " ");
        }
        tvShowSelect.setText(sb);
    }


    @Override
    public void processUIByNet() {
        SearchBigCarDriveRequestFilter  requestFilter  = new SearchBigCarDriveRequestFilter(this);
        // Index 2's id is the model and index 3's name is the horsepower; fewer than four entries
        // would throw here.
        requestFilter.requestBean.paras.bigCarModelId = data.get( 2 ).id;
        requestFilter.requestBean.paras.bigCarHorsePower = data.get( 3 ).name;
        // The request is sent unencrypted, with a translucent loading overlay, and errors are
        // shown inside rootView.
        requestFilter.isNeedEncrypt = false;//设置不需要加密
        requestFilter.isNeedLoaddingLayout = true;//设置需要加载窗口
        requestFilter.isTransparence = true;//设置半透明加载窗口
        requestFilter.setDebug(false);
        requestFilter.upLoaddingJson(requestFilter.requestBean);//上传补充数据
        requestFilter.offerErrorParams(rootView);//设置错误页面所在布局
        requestFilter.sendRequest( new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarDrive>() {

            @Override
            public void onSuccess(SearchBigCarDrive bean) {
                // Ends any refresh in progress, then disables pulling so a loaded result cannot be
                // refreshed again.
                lvError.onRefreshComplete();
                lvError.setMode(PullToRefreshBase.Mode.DISABLED);
                // respCode is parsed as an integer. Only 0 loads the options; any other code shows
                // the no-data message.
                switch ( Integer.parseInt( bean.respCode )) {
                    case 0:
                        list = (ArrayList<SearchBigCarDrive.BigCarDrive>) bean.bigCars;
                        initData();
                        break;
                    default:
                        dataError();
                        break;
                }
            }

            @Override
            public void onFailed (View v, RequestError requestError,int failedType) {
                // Re-enables pull-down so the user can retry from the "noNet" page, which replaces
                // the selection views.
                lvError.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                svShowData.setVisibility( View.GONE );
                llShowSelectLayout.setVisibility( View.GONE );
                tvConfirm.setVisibility( View.GONE );
                lvError.setVisibility(View.VISIBLE);
                lvError.onRefreshComplete();
                NoDataAdapter noDataAdapter = new NoDataAdapter(EnquirySelectBigCarDrivingFormActivity.this, "noNet", "");
                lvError.setAdapter(noDataAdapter);

            }
        });


    }

    /**
     * Shows the "no drive found, go back and change the horsepower" message. Pulling stays
     * disabled here because onSuccess set DISABLED first.
     */
    private void  dataError() {
        svShowData.setVisibility(View.GONE);
        llShowSelectLayout.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        lvError.setVisibility(View.VISIBLE);
        lvError.onRefreshComplete();
        NoDataAdapter noDataAdapter = new NoDataAdapter(EnquirySelectBigCarDrivingFormActivity.this, "noData", "没有找到相关驱动,返回修改一下马力吧");
        lvError.setAdapter(noDataAdapter);
    }


    /**
     * Disables every row after the first tap, so a second tap cannot schedule another delayed
     * append and navigation.
     */
    private void setClick() {
        for (int i = 0; i < gvContent.getChildCount(); i++) {
            gvContent.getChildAt(i).setEnabled( false );
        }
    }

    private void initData() {
        // A null or empty list is handled the same way as a non-zero response code.
        if ( list == null || list.size() == 0) {
            dataError();
        } else {
            svShowData.setVisibility(View.VISIBLE);
            llShowSelectLayout.setVisibility( View.VISIBLE );
            tvConfirm.setVisibility( View.VISIBLE );
            lvError.setVisibility(View.GONE);

            for ( int i = 0; i < list.size(); i++) {
                final View inflate = View.inflate(this, R.layout.item_select_car_radio, null);
                // The tag holds the row's index in list; the delayed task reads it back from the
                // clicked view to find the driverVal.
                inflate.setTag(i);
                final TextView rbSelectCarType = (TextView) inflate.findViewById(R.id.rbSelectCarType);
                final ImageView ivSelected= (ImageView)inflate.findViewById(R.id.ivSelected );
                // The check mark stays hidden, but still takes up space, until its row is tapped.
                ivSelected.setVisibility( View.INVISIBLE );
                rbSelectCarType.setText(list.get( i ).driverVal );
                gvContent.addView(inflate);

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(final View v) {
                        VdsAgent.onClick(this, v);
                        // Rows are disabled before the highlight is applied, so only the first
                        // tapped row is marked.
                        setClick();
                        View ll = inflate.findViewById(R.id.ll);

                        ivSelected.setVisibility( View.VISIBLE );
                        ll.setBackground(getResources().getDrawable(R.drawable.item_cornor_green_white_frame)  );
                        rbSelectCarType.setTextColor(getResources().getColor(R.color.zg_green));

                   //自动跳转下个界面
                        inflate.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SelectCarEntity entity = new SelectCarEntity();
                                entity.name = list.get((int) (v.getTag())).driverVal;
                                // The drive form has no id of its own, so it is stored with an
                                // empty id after the entries already passed in.
                                entity.id = "";
                                data.add(entity);
                                //到询价单
                                if( 1 == mSelectCarType ){
                                    if( masterBrandLogo != null  &&  !"".equals(masterBrandLogo)){
                                        SelectCarUtils.setEnquiryCarIcon( EnquirySelectBigCarDrivingFormActivity.this , masterBrandLogo );
                                    }
                                    SearchCarKeywordAssociation.CarStyle smallCar  = null;
                                    if( data != null){
                                        smallCar = SelectCarUtils.setEnquirySelectCar(EnquirySelectBigCarDrivingFormActivity.this  ,  data ) ;
                                    }
                                    Intent i = new Intent(EnquirySelectBigCarDrivingFormActivity.this ,  IMakeEnquiryActivity.class );
                                    i.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    i.putExtra("car_info_big_or_small" ,  smallCar);
                                    startActivity(i);
                                    finish();
                                }else {
                                    finish();
                                }

                            }
                        }, 500);

                    }
                });
            }
        }
    }


}
