/*
 * Shows a product's rear section as two child pages, image-and-text detail and applicable vehicle
 * models, in a NoScrollViewPager with a TabPageIndicator above it. onCreate reads goodsSkuId,
 * goodsUrl and distributorId from the arguments and creates both child fragments. On its first
 * run, onCreateView copies those three values into one Bundle that both children share, and lists
 * the children in page order. onViewCreated then fills the tab titles and binds the adapter and
 * indicator. The inner adapter reads both the fragments list and titleList from this instance, so
 * the two lists must keep the same order and length.
 */
package com.garbedor.zgtxmall.module.shoppingcar.goodsdetails;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.view.NoScrollViewPager;
import com.garbedor.zgtxmall.common.view.integralpage.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class GoodsBehindFragment extends Fragment {

    private Activity mContext;
    protected View rootView;
    private GoodsImageTextDetailFragment imageTextDetailFragment;// 图文详情
    private GoodsApplyCarModleFragment carModleFragment;// 适用车型

    /**
     * Pager pages in tab order: index 0 is the image-text fragment, index 1 the vehicle-model
     * fragment; filled once and kept for the life of this instance.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Tab titles by index, matching fragments; getCount takes its size as the page count.
     */
    private List<String> titleList = new ArrayList<String>();
    private String TAG = "GoodsBehindFragment";

    protected TabPageIndicator productBehindTab;
    protected NoScrollViewPager productBehindViewpager;

    private String goodsSkuId;
    private String distributorId;

    private String goodsUrl;


    public GoodsBehindFragment() {
        fragments = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when no arguments were set, so creating this fragment without a
        // Bundle fails here with NullPointerException.
        goodsSkuId = getArguments().getString("goodsSkuId");
        goodsUrl = getArguments().getString("goodsUrl");
        distributorId = getArguments().getString("distributorId");

        imageTextDetailFragment = new GoodsImageTextDetailFragment();
        carModleFragment = new GoodsApplyCarModleFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onCreateView runs again whenever the view is rebuilt, for example on return from the
        // back stack; the guard stops the two children being appended a second time, which would
        // give four pages for two titles.
        if (fragments.isEmpty()) {
            // One Bundle instance is handed to both children, so they start from the same three
            // values.
            Bundle bundle = new Bundle();
            bundle.putString("goodsSkuId", goodsSkuId);
            bundle.putString("goodsUrl", goodsUrl);
            bundle.putString("distributorId", distributorId);
            carModleFragment.setArguments(bundle);
            imageTextDetailFragment.setArguments(bundle);
            fragments.add(imageTextDetailFragment);
            fragments.add(carModleFragment);
        }
        rootView = inflater.inflate(R.layout.fragment_goods_behind, null);
        mContext = getActivity();
        return rootView;
    }

    /**
     * Replaces the stored values only; the children receive values solely through the Bundle built
     * in onCreateView while the list is still empty.
     */
    public void updateData(String goodsSkuId, String goodsUrl, String distributorId) {
        this.goodsSkuId = goodsSkuId;
        this.distributorId = distributorId;
        this.goodsUrl = goodsUrl;
        if (carModleFragment.isAdded()) {
        }
        if (imageTextDetailFragment.isAdded()) {
        }
    }

    /**
     * Titles must be filled before findViewFromLayout sets the adapter, because getCount reads
     * titleList; rootView must already be set by onCreateView.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    private void getDataFromOtherComponent() {
        if (titleList.isEmpty()) {
            titleList.add("图文详情");
            titleList.add("适用车型");
        }
    }

    private void findViewFromLayout() {
        productBehindTab = (TabPageIndicator) rootView
                .findViewById(R.id.product_behind_Tab);
        productBehindViewpager = (NoScrollViewPager) rootView
                .findViewById(R.id.product_behind_Viewpager);

        // 定义一个tab适配器
        GoodsBehindPageAdapter mTabFragmentPagerAdapter = new GoodsBehindPageAdapter(
                fragments, getChildFragmentManager());
        // 给viewpager 设置适配器
        productBehindViewpager.setVisibility(View.VISIBLE);
        productBehindViewpager.setAdapter(mTabFragmentPagerAdapter);
        productBehindTab.setVisibility(View.VISIBLE);
        // 将viewpager和tab标签绑定
        productBehindTab.setViewPager(productBehindViewpager);
    }


    private void processUI() {

    }


    private void processUIByNet() {

    }

    /**
     * Non-static inner class, so getPageTitle and getCount read titleList from the enclosing
     * fragment.
     */
    class GoodsBehindPageAdapter extends FragmentPagerAdapter {


        private ArrayList<Fragment> mFragments;


        public GoodsBehindPageAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
            super(fm);
            mFragments = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            // 返回fragment对象
            return mFragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; for example position 3 with two titles gives
            // index 1.
            return titleList.get(position % titleList.size());
        }


        /**
         * The count comes from titleList, not mFragments; if titles outnumbered fragments, getItem
         * would throw IndexOutOfBoundsException for the extra positions.
         */
        @Override
        public int getCount() {
            return titleList.size();
        }
    }

    /**
     * Each lifecycle hook below calls super first and then reports the same event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
