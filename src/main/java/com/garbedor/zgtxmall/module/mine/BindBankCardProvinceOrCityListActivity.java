/*
 * A bottom-anchored picker that lets the user choose the province, then the city, of the bank
 * where a card was opened, and returns the choice to its caller. Without a ProvinceEntity extra it
 * runs in province mode: address_data.xml from the assets is parsed with SAX on a pool thread and
 * the resulting province list is shown. With a ProvinceEntity extra it lists that province's
 * cities. Parsing happens on the worker thread, while adapters are created and attached on the UI
 * thread through runOnUiThread. A caller-supplied provinceId or cityId makes the adapter highlight
 * the matching row, and tapping a row returns the entity under "ItemData" with RESULT_OK.
 */
package com.garbedor.zgtxmall.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CollectionsWrapper;
import com.garbedor.zgtxmall.common.util.ThreadPoolUtil;
import com.garbedor.zgtxmall.common.util.ToolBox;
import com.garbedor.zgtxmall.common.util.XmlParserHandler;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.DistrictEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.BaseActivity;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/***
 * activity_bind_bankcard_provincelist
 */
public class BindBankCardProvinceOrCityListActivity extends BaseActivity
        implements View.OnClickListener {

    private ImageView backBtn;
    private TextView titleNameTv;
    private ListView mListView;
    private ResultListAdapter resultListAdapter;
    private RelativeLayout rl_root_view;
    private TextView tv_already_choose_province;

    /**
     * Null selects province mode; non-null selects city mode and supplies the cities to list.
     */
    private ProvinceEntity provinceEntity;
    /**
     * Ids of the current choice: a null id leaves every row unhighlighted, otherwise the row with
     * that id is drawn in red with a check mark.
     */
    private String provinceId;
    private String cityId;

    /**
     * mContext must be an Activity because it is cast in order to start for a result; any other
     * Context throws ClassCastException. The chosen entity comes back under "ItemData".
     */
    public static void openActivityForResult(Context mContext,
                                             int requestCode,
                                             ProvinceEntity provinceEntity,
                                             String provinceId,
                                             String cityId) {
        Intent intent = new Intent(mContext,
                BindBankCardProvinceOrCityListActivity.class);
        intent.putExtra("provinceEntity", provinceEntity);
        intent.putExtra("provinceId", provinceId);
        intent.putExtra("cityId", cityId);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Filled only by initProvinceDatas, that is, in province mode. For a province P with id p1
     * holding city C with id c1: mCitisDatasMap maps "P" to city names, mCitisDatasIdMap maps "p1"
     * to city ids, mDistrictDatasMap maps "P C" to district names, mDistrictDatasIdMap maps "c1"
     * to district ids, and the three IdDatas maps map each province, city or district id to its
     * name.
     */
    protected Map<String, String[]> mCitisDatasIdMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasIdMap = new HashMap<String, String[]>();
    protected Map<String, String> mProvinceIdDatasMap = new HashMap<String, String>();
    protected Map<String, String> mCitisIdDatasMap = new HashMap<String, String>();
    protected Map<String, String> mDistrictIdDatasMap = new HashMap<String, String>();
    /**
     * Stays null until parsing succeeds. A parse failure leaves it null, and the UI step then sets
     * no adapter, so the list stays empty.
     */
    protected List<ProvinceEntity> provinceList = null;
    /**
     * Province names and ids at matching indexes, in the order the XML lists them.
     */
    protected String[] mProvinceDatas;
    protected String[] mProvinceDatasId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a tap outside the window close the picker; this takes effect when the activity is
        // shown as a floating window.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_bind_bankcard_provincelist);
        Window win = this.getWindow();
        // Zero decor padding, MATCH_PARENT width and bottom gravity make the window span the
        // screen width and sit at the bottom, with its height wrapping the list.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        // Extras are read before the views are bound because the title and the province label
        // depend on provinceEntity; processUI then needs mListView to be bound.
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();

    }

    @Override
    public void getDataFromOtherComponent() {
        provinceEntity = (ProvinceEntity) getIntent().getSerializableExtra("provinceEntity");
        provinceId = getIntent().getStringExtra("provinceId");
        cityId = getIntent().getStringExtra("cityId");
    }

    @Override
    public void findViewFromLayout() {
        rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
        backBtn = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        tv_already_choose_province = (TextView) findViewById(R.id.tv_already_choose_province);
        // Province mode hides the chosen-province label; city mode shows the province that the
        // listed cities belong to.
        if (provinceEntity == null) {
            titleNameTv.setText("请选择开户银行所在省");
            tv_already_choose_province.setVisibility(View.GONE);
        } else {
            titleNameTv.setText("请选择开户银行所在市");
            tv_already_choose_province.setVisibility(View.VISIBLE);
            tv_already_choose_province.setText(provinceEntity.getName());
        }

        backBtn.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.listview_all_city);

    }

    @Override
    public void processUI() {
        // The work is posted to a pool thread so that XML parsing stays off the UI thread;
        // adapters are created and attached only back on the UI thread through runOnUiThread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {

                if (provinceEntity == null) {
                    initProvinceDatas();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!CollectionsWrapper.isEmpty(provinceList)) {
                                // A null provinceId uses the two-argument adapter, whose type
                                // stays 0 and highlights nothing; otherwise type 1 highlights the
                                // province with that id.
                                if (provinceId == null) {
                                    resultListAdapter = new ResultListAdapter(BindBankCardProvinceOrCityListActivity.this,
                                            provinceList);
                                } else {
                                    resultListAdapter = new ResultListAdapter(BindBankCardProvinceOrCityListActivity.this,
                                            provinceList, 1, provinceId);
                                }
                                mListView.setAdapter(resultListAdapter);
                            }
                        }
                    });
                } else {
                    // City mode has nothing to load, so it only switches back to the UI thread; an
                    // empty or null city list leaves the list without an adapter.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!CollectionsWrapper.isEmpty(provinceEntity.getCityList())) {
                                if (cityId == null) {
                                    resultListAdapter = new ResultListAdapter(BindBankCardProvinceOrCityListActivity.this,
                                            provinceEntity.getCityList());
                                } else {
                                    resultListAdapter = new ResultListAdapter(BindBankCardProvinceOrCityListActivity.this,
                                            provinceEntity.getCityList(), 2, cityId);
                                }
                                mListView.setAdapter(resultListAdapter);
                            }
                        }
                    });

                }

            }
        });

        // The listener is registered right away even though the adapter may arrive later; with no
        // adapter there are no rows to click.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VdsAgent.onItemClick(this, adapterView, view, position, id);


                Object object = adapterView.getAdapter().getItem(position);

                // Province mode lists ProvinceEntity items and city mode lists CityEntity items,
                // so this type check tells which kind to return. The local provinceEntity shadows
                // the field, leaving the value from the intent untouched.
                if (object instanceof ProvinceEntity) {
                    ProvinceEntity provinceEntity = (ProvinceEntity) object;
                    Intent intent = new Intent();
                    intent.putExtra("ItemData", provinceEntity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // 城市
                    CityEntity cityEntity = (CityEntity) object;
                    Intent intent = new Intent();
                    // The cast selects the Serializable overload of putExtra.
                    intent.putExtra("ItemData", (Serializable) cityEntity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void processUIByNet() {


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back:
                // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 解析省市区数据
     */
    protected void initProvinceDatas() {
        AssetManager asset = getAssets();
        try {

            // The file is read from the app's assets; anything thrown while opening or parsing it
            // is caught below and only printed, so this method does not propagate errors.
            InputStream input = asset.open("address_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
            // * 在这儿获取到了省市区的数据，可以保存起来使用
            if (provinceList != null && !provinceList.isEmpty()) {
                // For each province, its name and id go into parallel arrays, then every city and
                // its districts are walked to fill the maps. A province with an empty city list
                // still gets empty arrays in the city maps.
                mProvinceDatas = new String[provinceList.size()];
                mProvinceDatasId = new String[provinceList.size()];
                for (int i = 0; i < provinceList.size(); i++) {
                    // * 遍历所有省的数据
                    mProvinceDatas[i] = provinceList.get(i).getName();
                    mProvinceDatasId[i] = provinceList.get(i).getId();
                    mProvinceIdDatasMap.put(provinceList.get(i).getId(), mProvinceDatas[i]);

                    List<CityEntity> cityList = provinceList.get(i).getCityList();
                    String[] cityNames = new String[cityList.size()];
                    String[] cityId = new String[cityList.size()];
                    for (int j = 0; j < cityList.size(); j++) {
                        // * 遍历省下面的所有市的数据
                        cityNames[j] = cityList.get(j).getName();
                        cityId[j] = cityList.get(j).getId();
                        List<DistrictEntity> districtList = cityList.get(j).getDistrictList();
                        String[] distrinctNameArray = new String[districtList.size()];
                        String[] distrinctIdArray = new String[districtList.size()];
                        DistrictEntity[] distrinctArray = new DistrictEntity[districtList.size()];
                        for (int k = 0; k < districtList.size(); k++) {
                            // * 遍历市下面所有区/县的数据

                            DistrictEntity districtModel = new DistrictEntity(districtList.get(k).getName(), districtList.get(k).getId());
                            mDistrictIdDatasMap.put(districtList.get(k).getId(), districtList.get(k).getName());
                            distrinctArray[k] = districtModel;
                            distrinctNameArray[k] = districtModel.getName();
                            distrinctIdArray[k] = districtModel.getId();
                        }
                        // 市-区/县的数据，保存到mDistrictDatasMap
                        mDistrictDatasMap.put(mProvinceDatas[i] + " " + cityNames[j], distrinctNameArray);
                        mDistrictDatasIdMap.put(cityId[j], distrinctIdArray);
                        mCitisIdDatasMap.put(provinceList.get(i).getCityList().get(j).getId(), cityNames[j]);
                    }
                    // 省-市的数据，保存到mCitisDatasMap
                    mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
                    mCitisDatasIdMap.put(provinceList.get(i).getId(), cityId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 省/市列表适配器
     */
    public class ResultListAdapter extends BaseAdapter {
        /**
         * Loosely typed because the same adapter serves ProvinceEntity rows and CityEntity rows.
         */
        private List<?> entityList;
        private Context mContext;
        private String selectId;
        /**
         * 1 highlights the province row, and 2 the city row, whose id equals selectId; the short
         * constructor leaves 0, which highlights nothing. For example, type 2 with selectId "c1"
         * draws city c1 in red with a check mark and all other rows in gray.
         */
        private int type;

        public ResultListAdapter(Context mContext, List<?> list) {
            super();
            this.entityList = list;
            this.mContext = mContext;
        }

        public ResultListAdapter(Context mContext, List<?> list, int type, String selectId) {
            super();
            this.entityList = list;
            this.mContext = mContext;
            this.type = type;
            this.selectId = selectId;
        }

        /**
         * A null list is ignored; otherwise the data is swapped and notifyDataSetInvalidated makes
         * the list rebuild its rows.
         */
        public void changeData(List<?> list) {
            if (list != null) {
                entityList = list;
                this.notifyDataSetInvalidated();
            }
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so getView is not asked for any position.
            return entityList == null ? 0 : entityList.size();
        }

        @Override
        public Object getItem(int position) {
            return entityList == null ? null : entityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultViewHolder holder;
            // Rows are recycled: a view and holder are inflated only when none is supplied,
            // otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.item_bindband_province_or_city, parent, false);
                holder = new ResultViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_item_result_listview_name);
                holder.iv_selected = (ImageView) convertView
                        .findViewById(R.id.iv_selected);
                convertView.setTag(holder);
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            Object object = entityList.get(position);
            if (object instanceof ProvinceEntity) {
                ProvinceEntity provinceEntity = (ProvinceEntity) object;
                holder.name.setText(provinceEntity.getName());
                // Every branch sets both the text color and the check mark, because a recycled row
                // keeps the state of the row it last showed.
                if (type == 1) {
                    if (!TextUtils.isEmpty(selectId) && TextUtils.equals(provinceEntity.getId(), selectId)) {
                        // 高亮显示
                        holder.name.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                        holder.iv_selected.setVisibility(View.VISIBLE);
                    } else {
                        holder.name.setTextColor(ToolBox.getColor(R.color.gray_deep));
                        holder.iv_selected.setVisibility(View.GONE);
                    }
                } else {
                    holder.name.setTextColor(ToolBox.getColor(R.color.gray_deep));
                    holder.iv_selected.setVisibility(View.GONE);
                }
            } else {
                // Any item that is not a ProvinceEntity is cast to CityEntity, which holds because
                // city mode passes only the province's city list.
                CityEntity cityEntity = (CityEntity) object;
                holder.name.setText(cityEntity.getName());
                if (type == 2) {
                    if (!TextUtils.isEmpty(selectId) && TextUtils.equals(cityEntity.getId(), selectId)) {
                        // 高亮显示
                        holder.name.setTextColor(ToolBox.getColor(R.color.text_integral_red));
                        holder.iv_selected.setVisibility(View.VISIBLE);
                    } else {
                        holder.name.setTextColor(ToolBox.getColor(R.color.gray_deep));
                        holder.iv_selected.setVisibility(View.GONE);
                    }
                } else {
                    holder.name.setTextColor(ToolBox.getColor(R.color.gray_deep));
                    holder.iv_selected.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Caches a row's views so that getView skips findViewById on recycled rows.
         */
        public class ResultViewHolder {
            TextView name;
            ImageView iv_selected;
        }
    }
}
