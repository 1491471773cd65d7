/*
 * Shows a home tab's recommended goods and brands in two grids, fed by a HomeRecommend object
 * taken from the fragment arguments under "recommendList". The view is built once in onCreate
 * rather than in onCreateView. onCreateView hands that same view back after detaching it from any
 * old parent, so a pager can recreate the view without building it again. setDataAndRefresh swaps
 * in new data and reruns the same fill steps. Each grid is hidden when its data falls short of its
 * threshold, and the adapters read the fragment's own list fields, which are cleared and refilled
 * in place.
 */
package com.garbedor.zgtxmall.module.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.HomeBrandAapter;
import com.garbedor.zgtxmall.common.adapter.HomeRecommendProductAapter;
import com.garbedor.zgtxmall.common.view.CancelScrollGridView;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.network.javabean.HomeRecommendProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页填充页
 */
@Instrumented
public class HomeRecommendFragment extends Fragment {
    private View rootView;
    private CancelScrollGridView gvRecommend;// 推荐商品
    private CancelScrollGridView gvHomeBrand;// 品牌
    /**
     * This list and the one below are handed to the adapters when they are built; they are only
     * cleared and refilled, never reassigned, so each adapter always reads the current rows.
     */
    private List<HomeRecommendProduct.RecommendGood> listRecommend = new ArrayList<>();// 推荐商品
    private List<HomeRecommendProduct.Brand> list = new ArrayList<>();// 品牌商品
    private HomeRecommendProduct.HomeRecommend homeRecommend;
    private HomeBrandAapter homeBrandAapter;// 品牌适配器
    private HomeRecommendProductAapter homeRecommendProductAdapter;// 推荐商品--适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
    }

    private void getDataFromOtherComponent() {
        // Requires arguments: a fragment built without them throws a NullPointerException here. A
        // missing key gives null, which hides both grids.
        homeRecommend = (HomeRecommendProduct.HomeRecommend) getArguments().getSerializable("recommendList");
    }

    private void findViewFromLayout() {
        // Inflated with no parent so the view can exist before any container does; onCreateView
        // returns it later.
        rootView = View.inflate(getActivity(), R.layout.fragment_recommend, null);
        gvRecommend = (CancelScrollGridView) rootView.findViewById(R.id.gvRecommend);
        gvHomeBrand = (CancelScrollGridView) rootView.findViewById(R.id.gvHomeBrand);
    }

    private void processUI() {
        processRecommendProduct();// 设置推荐商品列表
        processBrand();// 设置品牌
    }

    /**
     * 设置推荐商品
     */
    private void processRecommendProduct() {
        if (gvRecommend != null) {
            // A null object, a null goods list or an empty list each hide the grid.
            if (homeRecommend != null && homeRecommend.goodsList != null && homeRecommend.goodsList.size() > 0) {
                gvRecommend.setVisibility(View.VISIBLE);
                listRecommend.clear();
                listRecommend.addAll(homeRecommend.goodsList);
                if (homeRecommendProductAdapter == null) {
                    // The adapter keeps the categoryId given here; later refreshes reuse the
                    // adapter and only notify it.
                    homeRecommendProductAdapter = new HomeRecommendProductAapter(getActivity(), listRecommend, homeRecommend.categoryId);
                    gvRecommend.setAdapter(homeRecommendProductAdapter);
                } else {
                    gvRecommend.setAdapter(homeRecommendProductAdapter);
                    homeRecommendProductAdapter.notifyDataSetChanged();
                }
            } else {
                gvRecommend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新数据并刷新
     */
    public void setDataAndRefresh(HomeRecommendProduct.HomeRecommend homeRecommend) {
        // Can be called before onCreate: both fill steps do nothing while the grids are still
        // null. The arguments must be non-null.
        this.homeRecommend = homeRecommend;
        // kept in the arguments too: a page the pager has not created yet reads them in onCreate
        getArguments().putSerializable("recommendList", homeRecommend);
        processUI();
    }

    /**
     * 设置品牌
     */
    private void processBrand() {
        if (gvHomeBrand != null) {
            // Brands show only when there are more than 5, and at most 6 are kept: 8 brands keeps
            // the first 6, 6 keeps all 6, and 5 hides the grid.
            if (homeRecommend != null && homeRecommend.brands != null && homeRecommend.brands.size() > 5) {
                gvHomeBrand.setVisibility(View.VISIBLE);
                list.clear();
                if (homeRecommend.brands.size() > 6) {
                    list.addAll(homeRecommend.brands.subList(0, 6));
                } else {
                    list.addAll(homeRecommend.brands);
                }
                if (homeBrandAapter == null) {
                    homeBrandAapter = new HomeBrandAapter(getActivity(), list, homeRecommend.categoryId);
                    gvHomeBrand.setAdapter(homeBrandAapter);
                } else {
                    gvHomeBrand.setAdapter(homeBrandAapter);
                    homeBrandAapter.notifyDataSetChanged();
                }
            } else {
                gvHomeBrand.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the view built in onCreate. When the pager tears the view down and asks for it
        // again, the old parent may still hold it, and a view can have only one parent, so it is
        // detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // The shared login-changed flag is cleared only when an adapter existed to refresh; a page
        // with no recommended goods leaves it at 1.
        if (Constants.loginStateChangeForHomePage == 1) {
            // 登录状态发生改变
            if (homeRecommendProductAdapter != null) {
                homeRecommendProductAdapter.notifyDataSetChanged();
                Constants.loginStateChangeForHomePage = 0;
            }
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
