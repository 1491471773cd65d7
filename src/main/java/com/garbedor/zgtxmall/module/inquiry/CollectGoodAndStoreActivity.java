/*
 * Hosts two collection pages, goods and stores, in a ViewPager whose page is kept in step with a
 * two-button radio group at the top. onCreate reads the starting tab and goods type from the
 * launching Intent, binds the views, then wires the UI, and processUI depends on both earlier
 * steps. Checking a radio button moves the pager, and swiping the pager checks the matching
 * button. So the radio child order, the fragment list order and the page indices 0 and 1 must
 * agree. A cart icon opens the shopping cart and the back icon closes the screen.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.CommonFragmentAdapter;
import com.garbedor.zgtxmall.module.BaseNoNetActivity;
import com.garbedor.zgtxmall.module.inquiry.fragment.CollectGoodFragment;
import com.garbedor.zgtxmall.module.inquiry.fragment.CollectStoreFragment;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商品和店铺
 */

public class CollectGoodAndStoreActivity extends BaseNoNetActivity implements View.OnClickListener {
    private RadioGroup rgTopFirstMenu;
    private ViewPager vp_collect;
    private CommonFragmentAdapter localFragAdapter;
    private List<Fragment> fragments;
    /**
     * Starting page index from the "tabType" extra, default 0; only 0 and 1 select a tab, and
     * other values are ignored in processUI.
     */
    private int tabIndex = 0;
    private ImageView ivGoShoppingCat;
    private ImageView iv_Back;
    /**
     * Passed on to the goods fragment; null when the launching Intent carries no "goodsType"
     * extra.
     */
    private String goodsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_good_and_store);
        // Must run before processUI, which reads tabIndex and goodsType.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
    }

    @Override
    public void getDataFromOtherComponent() {
        tabIndex = getIntent().getIntExtra("tabType", 0);
        goodsType = getIntent().getStringExtra("goodsType");
    }

    @Override
    public void findViewFromLayout() {
        rgTopFirstMenu = (RadioGroup) findViewById(R.id.rgTopFirstMenu);
        vp_collect = (ViewPager) findViewById(R.id.vp_collect);
        ivGoShoppingCat = (ImageView) findViewById(R.id.iv_shoppingcar);
        iv_Back = (ImageView) findViewById(R.id.back);
        iv_Back.setOnClickListener(this);
    }

    @Override
    public void processUI() {
        // Installed before the initial tab is checked below, so checking that button also moves
        // the pager to the same page.
        rgTopFirstMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                    case R.id.rb_goods:
                        vp_collect.setCurrentItem(0);
                        break;
                    case R.id.rb_store:
                        vp_collect.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        fragments = new ArrayList<Fragment>();
        // Index 0 is the goods page and index 1 the store page, matching rb_goods and rb_store in
        // the listener above.
        fragments.add(CollectGoodFragment.newInstance("", goodsType).setIvGoShoppingCat(ivGoShoppingCat));
        fragments.add(CollectStoreFragment.newInstance("", ""));
        localFragAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        vp_collect.setAdapter(localFragAdapter);
        // Range guard for the two tabs: a tabType of 2 or -1 checks no button here, so the initial
        // selection is left to the layout.
        if (tabIndex >= 0 && tabIndex < 2) {
            ((RadioButton) rgTopFirstMenu.getChildAt(tabIndex)).setChecked(true);
        }
        // Reverse sync: a swipe checks the button at the same child index, which assumes the
        // group's children are RadioButtons in page order.
        vp_collect.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgTopFirstMenu.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        processShoppingCat();
    }

    private void processShoppingCat() {
        ivGoShoppingCat.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(CollectGoodAndStoreActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the back icon is registered with this listener, and it closes the screen.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
