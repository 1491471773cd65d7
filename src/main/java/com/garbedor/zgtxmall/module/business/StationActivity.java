/*
 * Shows a list of stations built by setList, reusing the province and city screen's layout with
 * its title bar visible. onCreate reads the intent extras and then binds views; findViewFromLayout
 * fills the list itself through initStation, so the adapter exists before processUI and
 * processUIByNet run. The adapter is created in mode 2, while the selection screen uses 0 for
 * provinces and 1 for cities.
 */
package com.garbedor.zgtxmall.module.business;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ProvinceAndCityAdapter;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StationActivity extends BaseActivity {
    private ListView lvStation;
    public static final String LOGIN_ACTION = "com.zgmall.BusinessCompanyActivity";

    public static final String STATION_ACTION = "com.zgmall.FindBusinessActivity";
    private String procvince;
    private CityEntity city;
    private int from;
    private boolean isFrom;

    private RelativeLayout titleLayout;
    private ProvinceAndCityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_service_station);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();


    }


    @Override
    public void getDataFromOtherComponent() {
        // procvince and city are null when the caller sent no such extras; from defaults to 0.
        procvince = getIntent().getStringExtra("procvince");
        city = (CityEntity) getIntent().getSerializableExtra("city");
        from = getIntent().getIntExtra("from", 0);
        // Any nonzero from sets isFrom, so 0 and a missing extra both give false.
        if (from == 0) {
            isFrom = false;
        } else {
            isFrom = true;
        }
    }

    @Override
    public void findViewFromLayout() {
        // The station list uses the add_province ListView of the shared layout.
        lvStation = (ListView) findViewById(R.id.add_province);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        setList();
        initStation();
    }

    private void initStation() {
        // initStation calls setList itself, so the adapter gets its own new list.
        mAdapter = new ProvinceAndCityAdapter(setList(), StationActivity.this, 2);
        lvStation.setAdapter(mAdapter);
        addItemClick();
    }

    private void addItemClick() {
        lvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    public void processUI() {

    }

    @Override
    public void processUIByNet() {

    }


    /**
     * Static and free of instance state, it returns a new one-element list on each call.
     */
    public static List<CityEntity> setList() {
        List<CityEntity> stationList = new ArrayList<CityEntity>();
        stationList.add(new CityEntity("北京市", null, "110300"));

        return stationList;
    }
}
