/*
 * First screen of the enquiry car picker. It lists the small-car or truck brands, and the radio
 * group switches between them. Each switch sends a new brand request. The response's brands are
 * grouped by first letter and flattened into mRows as a letter string followed by that group's
 * brands, which HeadedRowsAdapter draws. Tapping a brand builds a one-level path with that brand
 * and opens the small-car series step or the truck type step, depending on mCarType.
 * mSelectCarType is passed through unchanged to whichever step follows.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CharacterParser;
import com.garbedor.zgtxmall.common.util.SelectCarDataComparator;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.searchparts.HeadedRowsAdapter;
import com.garbedor.zgtxmall.module.searchparts.selectCar.BrandGroupContiner;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;
import com.garbedor.zgtxmall.network.requestfilter.SearchBrandByCarTypeRequestFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 询价选车型, first step: the brands of small cars (小车型) or trucks (大车型), grouped by the first
 * letter of their spelling. A brand goes on to EnquirySelectCarSeriesActivity (small car) or
 * EnquirySelectBigCarTypeActivity (truck); the last step of that chain hands the car back to the
 * enquiry form (IMakeEnquiryActivity, "car_info_big_or_small").
 */
public class EnquirySelectCarActivity extends BaseActivity {
    /**
     * The same key the later steps use when they pass the select type on.
     */
    private static final String SELECT_CAR_TYPE = "select_car_type";
    private int mSelectCarType;
    /**
     * "0" means small cars and "1" means trucks; the screen starts on small cars.
     */
    private String mCarType = "0";
    /**
     * Holds letter strings and MasterBrand objects in display order. Only MasterBrand entries
     * react to a click.
     */
    private final List<Object> mRows = new ArrayList<Object>();
    private RelativeLayout rootView;
    private ListView lvBrand;
    private TextView tvEmpty;
    private RadioGroup rgCarType;
    private BaseAdapter mAdapter;

    /**
     * @param selectCarType 1: each step may hand back the car chosen so far (its confirm button)
     */
    public static void openActivityForResult(Activity activity, int selectCarType, int requestCode) {
        Intent intent = new Intent(activity, EnquirySelectCarActivity.class);
        intent.putExtra(SELECT_CAR_TYPE, selectCarType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_select_car);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
        // A missing extra counts as 1.
        mSelectCarType = getIntent().getIntExtra(SELECT_CAR_TYPE, 1);
    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.RootView);
        lvBrand = (ListView) findViewById(R.id.lvEnquiryBrand);
        tvEmpty = (TextView) findViewById(R.id.tvEnquiryBrandEmpty);
        rgCarType = (RadioGroup) findViewById(R.id.rgEnquiryCarType);
    }

    @Override
    public void processUI() {
        ((TextView) findViewById(R.id.tvTitle)).setText("选择车型");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgCarType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than the truck one means small cars. Each switch reloads the
                // list at once.
                mCarType = checkedId == R.id.rbEnquiryBigCar ? "1" : "0";
                processUIByNet();
            }
        });
        mAdapter = new HeadedRowsAdapter(mRows) {
            @Override
            protected View getRowView(Object row, View convertView, ViewGroup parent) {
                // convertView is reused when given, and the row layout's root is a TextView that
                // takes the brand name.
                if (convertView == null) {
                    convertView = LayoutInflater.from(EnquirySelectCarActivity.this).inflate(R.layout.item_enquiry_brand, parent, false);
                }
                ((TextView) convertView).setText(((SearchBrandByCarType.MasterBrand) row).masterBrandName);
                return convertView;
            }
        };
        lvBrand.setAdapter(mAdapter);
        lvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index goes straight into mRows because this plain ListView adds no header
                // rows. Letter rows fail the instanceof check and do nothing.
                Object row = mRows.get(position);
                if (row instanceof SearchBrandByCarType.MasterBrand) {
                    next((SearchBrandByCarType.MasterBrand) row);
                }
            }
        });
    }

    @Override
    public void processUIByNet() {
        // Captures the car type this request was sent for. If the user switches before the
        // response arrives, for example from small car "0" to truck "1", the late "0" response
        // fails the check in onSuccess and is dropped.
        final String carType = mCarType;
        SearchBrandByCarTypeRequestFilter filter = new SearchBrandByCarTypeRequestFilter(this);
        filter.requestBean.paras.carType = carType;
        filter.isNeedEncrypt = false;
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = true;
        filter.offerErrorParams(rootView);
        filter.setDebug(false);
        filter.upLoaddingJson(filter.requestBean);
        filter.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<SearchBrandByCarType>() {
            @Override
            public void onSuccess(SearchBrandByCarType result) {
                if (!carType.equals(mCarType)) {
                    return;
                }
                // Only a response for the current car type clears the rows; a bad response leaves
                // the list empty and shows the empty text.
                mRows.clear();
                if (result != null && "0".equals(result.respCode) && result.masterBrands != null) {
                    for (BrandGroupContiner group : group(result.masterBrands)) {
                        // Each letter goes in just ahead of its own brands, giving rows such as
                        // "A", brand, brand, "B", brand.
                        mRows.add(group.getGroupId());
                        mRows.addAll(group.getBrandList());
                    }
                }
                mAdapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(View loadingView, RequestError error, int failDesc) {
                // A failed request leaves the rows of the previous load on screen.
                CustomAlarmView.showToast(EnquirySelectCarActivity.this, "您当前网络不佳，请稍后重试");
            }
        });
    }

    /**
     * Groups the brands by the upper-case first letter of their spelling ("#" when it is no
     * letter), keeping their order within a group, and orders the groups A-Z with "#" last.
     */
    public static List<BrandGroupContiner> group(List<SearchBrandByCarType.MasterBrand> brands) {
        // Each brand is matched against the existing groups by a linear scan. Letters are unique,
        // so at most one group matches. A new letter adds a group, and groups keep first-seen
        // order until the sort.
        List<BrandGroupContiner> groups = new ArrayList<BrandGroupContiner>();
        for (SearchBrandByCarType.MasterBrand brand : brands) {
            String letter = letterOf(brand.masterBrandName);
            BrandGroupContiner target = null;
            for (BrandGroupContiner g : groups) {
                if (g.getGroupId().equals(letter)) {
                    target = g;
                }
            }
            if (target == null) {
                target = new BrandGroupContiner();
                target.setGroupId(letter);
                groups.add(target);
            }
            target.getBrandList().add(brand);
        }
        Collections.sort(groups, new SelectCarDataComparator());
        return groups;
    }

    /**
     * A null name, an empty spelling, or a spelling whose first character is not a letter all give
     * "#". Otherwise the first character is upper-cased, so a spelling starting with "a" gives "A"
     * and one starting with "3" gives "#".
     */
    static String letterOf(String name) {
        String spell = name == null ? "" : CharacterParser.getSelling(name);
        char c = spell.isEmpty() ? '#' : Character.toUpperCase(spell.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private void next(SearchBrandByCarType.MasterBrand brand) {
        ArrayList<SelectCarEntity> data = new ArrayList<SelectCarEntity>();
        SelectCarEntity entity = new SelectCarEntity();
        entity.id = brand.masterBrandId;
        entity.name = brand.masterBrandName;
        data.add(entity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("masterBrandLogo", brand.masterBrandLogo);
        // The chosen car type is stored through SelectCarUtils before the next step opens.
        SelectCarUtils.setEnquiryCarType(this, mCarType);
        // Only "0" goes to the small-car series step; any other value goes to the truck type step.
        // Both are opened with request code 0.
        if ("0".equals(mCarType)) {
            EnquirySelectCarSeriesActivity.openActivityForResult(this, mSelectCarType, bundle, 0);
        } else {
            EnquirySelectBigCarTypeActivity.openActivityForResult(this, mSelectCarType, bundle, 0);
        }
    }
}
