/*
 * Shows which car models a product SKU fits. Once its view exists, it sends one
 * ProductSuitModelListRequestFilter request keyed by the goodsSkuId argument. A response with
 * respCode 0 has its big-car tree converted into the small-car tree shape and appended to the
 * response's own small-car list. That list then goes to a GoodsSmallCarModeAdapter on the
 * expandable list, while a failed request shows the empty layout instead. The root view and header
 * view are kept in fields and reused when the view is recreated, and lifecycle and visibility
 * callbacks are forwarded to VdsAgent.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.GoodsBigCarModeAdapter;
import com.garbedor.zgtxmall.common.adapter.GoodsSmallCarModeAdapter;
import com.garbedor.zgtxmall.common.view.shoppingdetail.CustExpandListView;
import com.garbedor.zgtxmall.network.javabean.ProductSuitModelList;
import com.garbedor.zgtxmall.network.requestfilter.ProductSuitModelListRequestFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型适配界面
 */
@Instrumented
public class GoodsApplyCarModleFragment extends Fragment {

    private Activity mActivity;
    private LinearLayout no_shopLayout;
    protected CustExpandListView smallCarListView;
    public GoodsSmallCarModeAdapter goodsSmallCarModeAdapter;
    public GoodsBigCarModeAdapter goodsBigCarModeAdapter;
    private String goodsSkuId;
    private ProductSuitModelListRequestFilter productSuitModelListRequestFilter;
    //车型适配数据
    private ProductSuitModelList.ApplyModel carApplyModel;
    private TextView showAllCar, showAllCarHead;
    private List<ProductSuitModelList.BigCarsList> bigCarList = new ArrayList<>();
    /**
     * Public and replaced on each successful load with the merged list that the adapter also
     * holds.
     */
    public List<ProductSuitModelList.SmallCarMainList> smallCarList = new ArrayList<>();
    private boolean isPrepared;
    private View headerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The fragment needs an arguments bundle carrying "goodsSkuId"; that id is the only
        // request parameter.
        goodsSkuId = getArguments().getString("goodsSkuId");
    }

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflating with a null parent leaves the root without a parent; the layout is
            // inflated only once per fragment instance.
            mRootView = inflater.inflate(R.layout.fragment_apply_car_modle, null);
        }
        //          缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();

        if (parent != null) {

            parent.removeView(mRootView);

        }

        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before processUIByNet, because its failure callback and
        // showSuitModeList write to them.
        findViewFromLayout();
        processUI();
        processUIByNet();
    }


    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

    }


    private void findViewFromLayout() {
        no_shopLayout = (LinearLayout) mRootView.findViewById(R.id.no_shopLayout);
        smallCarListView = (CustExpandListView) mRootView.findViewById(R.id.smallCarListView);
        showAllCar = (TextView) mRootView.findViewById(R.id.showAllCar);
        // The header view is inflated once and reused across view recreations, so removeHeaderView
        // later removes the instance already on the list.
        if (headerView == null) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.goods_car_head_view, null);
        }
        showAllCarHead = (TextView) headerView.findViewById(R.id.showAllCarHead);
        //使列表按照树结构展开
        smallCarListView.setGroupIndicator(null);

    }


    private void processUI() {

    }


    private void processUIByNet() {
        // The host activity is cast to BaseParentActivity, so this fragment can only live in such
        // an activity.
        productSuitModelListRequestFilter = new ProductSuitModelListRequestFilter((BaseParentActivity) mActivity);
        //添加入参
        productSuitModelListRequestFilter.requestBean.paras.goodsSkuId = goodsSkuId;
        //设置网络错误页面
        productSuitModelListRequestFilter.offerErrorParams((ViewGroup) mRootView);
        //是否显示加载布局
        productSuitModelListRequestFilter.isNeedLoaddingLayout = true;
        //加载布局是否透明
        productSuitModelListRequestFilter.isTransparence = true;
        //是否需要加密
        productSuitModelListRequestFilter.isNeedEncrypt = false;
        // Called after goodsSkuId is set on requestBean, so the uploaded request includes it.
        productSuitModelListRequestFilter.upLoaddingJson(productSuitModelListRequestFilter.requestBean);
        productSuitModelListRequestFilter.setDebug(false);
        //获取车型
        productSuitModelListRequestFilter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ProductSuitModelList>() {


            @Override
            public void onSuccess(ProductSuitModelList carModelList) {
                copeResult(carModelList);
            }

            @Override
            public void onFailed(View loadfaillayout, RequestError serverError, int errorWhere) {
                //当listview没有数据的时候显示
                no_shopLayout.setVisibility(View.VISIBLE);
                showAllCar.setVisibility(View.GONE);
                smallCarListView.setVisibility(View.GONE);
                return;
            }
        });
    }

    /**
     * 请求数据处理后
     *
     * @param applyModel
     */
    private void copeResult(ProductSuitModelList applyModel) {

        // respCode is parsed as an integer. Only 0 leads to display; any other numeric code leaves
        // the views as they were.
        switch (Integer.valueOf(applyModel.respCode)) {
            case 0:
                showSuitModeList(applyModel);
                break;

        }


    }

    /**
     * 显示车型适配
     *
     * @param applyModel
     */
    private void showSuitModeList(ProductSuitModelList applyModel) {
        //定义app所需要的数据模型
        List<ProductSuitModelList.SmallCarMainList> smallCarMainList = new ArrayList<>();//第一层
        List<ProductSuitModelList.SmallCarBrandList> smallCarBrandList = new ArrayList<>();//第二层
        List<ProductSuitModelList.SmallCarModelList> smallCarModelList = new ArrayList<>();//第三层
        List<ProductSuitModelList.CarDisAndYearList> carDisAndYearList = new ArrayList<>();//第四层
        // Rebuilds each level from the big-car tree: bigCarsList → carTypeList → bigCarModelList →
        // andDrivers becomes SmallCarMainList → SmallCarBrandList → SmallCarModelList →
        // CarDisAndYearList. New lists are created per level so each parent owns its children. For
        // example, one master brand with 2 types of 3 models each gives 1 main entry, 2 brand
        // entries and 6 model entries.
        if (applyModel.applyModel != null && applyModel.applyModel.bigCarsList != null) {
            ProductSuitModelList.CarDisAndYearList carDisAndYear;
            ProductSuitModelList.SmallCarModelList smallCarModel;
            ProductSuitModelList.SmallCarBrandList smallCarBrand;
            ProductSuitModelList.SmallCarMainList smallCarMain;
            for (int i = 0; i < applyModel.applyModel.bigCarsList.size(); i++) {
                smallCarBrandList = new ArrayList<>();

                for (int j = 0; j < applyModel.applyModel.bigCarsList.get(i).carTypeList.size(); j++) {
                    smallCarModelList = new ArrayList<>();
                    //第四层开始
                    for (int k = 0; k < applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).bigCarModelList.size(); k++) {
                        carDisAndYearList = new ArrayList<>();
                        for (int l = 0; l < applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).bigCarModelList.get(k).andDrivers.size(); l++) {
                            // These are inner classes, so each needs an enclosing
                            // ProductSuitModelList instance, created fresh here.
                            carDisAndYear = new ProductSuitModelList().new CarDisAndYearList();
                            carDisAndYear.carDispAndYear = applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).bigCarModelList.get(k).andDrivers.get(l).bigCarPowerAndDriver;
                            carDisAndYearList.add(carDisAndYear);
                        }
                        //第三层
                        smallCarModel = new ProductSuitModelList().new SmallCarModelList();
                        smallCarModel.carModelId = applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).bigCarModelList.get(k).carModelId;
                        smallCarModel.carModelName = applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).bigCarModelList.get(k).carModelName;
                        smallCarModel.carDisAndYearList = carDisAndYearList;
                        smallCarModelList.add(smallCarModel);
                    }//第二层
                    smallCarBrand = new ProductSuitModelList().new SmallCarBrandList();
                    smallCarBrand.carBrandId = applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).carTypeId;
                    smallCarBrand.carBrandName = applyModel.applyModel.bigCarsList.get(i).carTypeList.get(j).carTypeName;
                    smallCarBrand.smallCarModelList = smallCarModelList;
                    smallCarBrandList.add(smallCarBrand);

                }//第一层
                smallCarMain = new ProductSuitModelList().new SmallCarMainList();
                smallCarMain.carMainBrandId = applyModel.applyModel.bigCarsList.get(i).carMasterBrandId;
                smallCarMain.carMainBrandName = applyModel.applyModel.bigCarsList.get(i).carMasterBrandName;
                smallCarMain.smallCarBrandList = smallCarBrandList;
                smallCarMainList.add(smallCarMain);


            }

        }//有大车型以后，要把它放到小车型去

        // Without an apply model there is nothing to show.
        if (applyModel.applyModel == null) {
            return;
        }
        // A missing small-car list becomes empty so addAll works. The converted big-car entries go
        // after any existing small-car entries, and this changes the response object itself.
        if (applyModel.applyModel.smallCarMainList == null) {
            applyModel.applyModel.smallCarMainList = new ArrayList<ProductSuitModelList.SmallCarMainList>();
        }
        //大车型追到小车型的尾部
        applyModel.applyModel.smallCarMainList.addAll(smallCarMainList);
        //先移除旧的头部
        if (headerView != null) {
            // Removing the header first keeps repeated loads from stacking it, since the same
            // headerView instance is reused.
            smallCarListView.removeHeaderView(headerView);
        }
        // Each status compares with "0".equals, so a null status counts as not "0". An
        // allCommonUsedStatus of "0" hides the whole list and shows only showAllCar.
        if ("0".equals(applyModel.applyModel.allCommonUsedStatus)) {
            //是通用车型，不显示适配车型列表
            showAllCar.setVisibility(View.VISIBLE);
            smallCarListView.setVisibility(View.GONE);
        } else {
            //显示适配车型列表
            showAllCar.setVisibility(View.GONE);
            smallCarListView.setVisibility(View.VISIBLE);

            // If both small and big statuses are "0", the header view is added once and shows
            // both labels.
            if ("0".equals(applyModel.applyModel.smallCommonUsedStatus)) {
                //小车型通用
                showAllCar.setVisibility(View.GONE);
                showAllCarHead.setText("小车型通用");
                // The small-car branch adds the header. The big-car branch below adds it only when
                // the small-car branch did not, so with both statuses "0" the header appears once
                // with the combined text.
                smallCarListView.addHeaderView(headerView);
            }
            if ("0".equals(applyModel.applyModel.bigCommonUsedStatus)) {
                //大车型通用
                showAllCar.setVisibility(View.GONE);
                if ("0".equals(applyModel.applyModel.smallCommonUsedStatus)) {
                    showAllCarHead.setText("小车型通用 大车型通用");
                } else {
                    showAllCarHead.setText("大车型通用");
                    smallCarListView.addHeaderView(headerView);
                }
            }

            // The adapter shares this list with the response object; no copy is made.
            smallCarList = applyModel.applyModel.smallCarMainList;

            goodsSmallCarModeAdapter = new GoodsSmallCarModeAdapter(getActivity(), smallCarList, smallCarListView);
            smallCarListView.setAdapter(goodsSmallCarModeAdapter);
            //初始化组件展开
            for (int i = 0; i < smallCarList.size(); i++) {
                smallCarListView.expandGroup(i);
            }

            smallCarListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                @Instrumented
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                    VdsAgent.handleClickResult(new Boolean(true));
                    // Returning true consumes the group click, so the default collapse never runs.
                    return true; // 拦截点击，分组不可收起
                }
            });
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This callback and the two below only forward visibility and pause events to VdsAgent
        // after the superclass runs.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
