/*
 * Collects a service store's address, fills it in from the address already on file, saves it, then
 * hands over to the store application. The region array and the latitude and longitude fields are
 * the state shared by the prefill callback, the region picker, the location result in
 * onActivityResult and save(), which reads them all into the update request. Both the query and
 * the update go through send(), which sets the same filter flags and error layout before uploading
 * the bean and sending. Saving is refused until a district id is set and the detail address is not
 * blank.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.ToastUtils;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.login.CompanyRegisterActivity;
import com.garbedor.zgtxmall.module.mine.ApplyServiceStoreActivity;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreAddressQuery;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreAddressUpdate;
import com.garbedor.zgtxmall.network.requestbean.ServiceStoreAddressUpdateRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreAddressQueryRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreAddressUpdateRequestFilter;

/**
 * 填写服务店地址: a paid service store without a shop record first gets its address. The address on
 * file (the company's) is offered; the region is picked from lists, the detail address on the map
 * (LocateAddressActivity). Once saved the store application (ApplyServiceStoreActivity) follows.
 */
public class ServiceStoreEditAddressActivity extends BaseActivity {
    /**
     * Request code handed to locateDetail and matched in onActivityResult to recognise the
     * location result.
     */
    private static final int LOCATE = 1;
    private RelativeLayout rlRoot;
    private TextView tvRegion, tvDetail;
    /** Province, city, district: names [0..2] and ids [3..5]. */
    final String[] region = new String[6];
    /**
     * Stay null until the prefill or a location result sets them; save() sends them as they are.
     */
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_store_edit_address);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @Override
    public void getDataFromOtherComponent() {
    }

    @Override
    public void findViewFromLayout() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_rootview);
        tvRegion = (TextView) findViewById(R.id.tvSelectLocationResult);
        tvDetail = (TextView) findViewById(R.id.tvLocateDetailAddress);
    }

    @Override
    public void processUI() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array itself is passed, and the Runnable reads region[0..2] afterwards, so
                // the picker's choice has to land in this same array.
                CompanyRegisterActivity.pickRegion(ServiceStoreEditAddressActivity.this, region, new Runnable() {
                    @Override
                    public void run() {
                        tvRegion.setText(region[0] + " " + region[1] + " " + region[2]);
                    }
                });
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the current region, coordinates and LOCATE; the chosen address comes
                // back through onActivityResult.
                CompanyRegisterActivity.locateDetail(ServiceStoreEditAddressActivity.this, region, tvDetail, latitude, longitude, LOCATE);
            }
        });
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void processUIByNet() {
        ServiceStoreAddressQueryRequestFilter f = new ServiceStoreAddressQueryRequestFilter(this);
        send(f, f.serviceStoreAddressQueryRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreAddressQuery>() {
            @Override
            public void onSuccess(ServiceStoreAddressQuery r) {
                // A non-zero respCode or an empty city id means there is no usable address on
                // file, so the fields stay empty for the user to fill.
                if (!"0".equals(r.respCode) || TextUtils.isEmpty(r.cityAreaID)) {
                    return;
                }
                // Same order as region: names 0..2, then ids 3..5; the copy replaces all six
                // slots.
                String[] got = { r.provinceName, r.cityName, r.districtName, r.provinceAreaID, r.cityAreaID, r.districtAreaID };
                System.arraycopy(got, 0, region, 0, 6);
                // Strips the text "null" left by missing names: province "X", city "Y" and no
                // district show as "X Y ".
                tvRegion.setText((r.provinceName + " " + r.cityName + " " + r.districtName).replaceAll("null", ""));
                tvDetail.setText(r.detailAddress);
                latitude = r.latitude;
                longitude = r.longitude;
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }

    private void save() {
        // The district id is the completeness check: a prefill with a city id but no district id
        // still counts as no region picked.
        if (region[5] == null) {
            ToastUtils.showToast(this, "请选择所在地区");
            return;
        } else if (TextUtils.isEmpty(tvDetail.getText().toString().trim())) {
            ToastUtils.showToast(this, "请填写详细地址");
            return;
        }
        ServiceStoreAddressUpdateRequestFilter f = new ServiceStoreAddressUpdateRequestFilter(this);
        // The filter's own bean is filled in place, and that same bean is what send() uploads.
        ServiceStoreAddressUpdateRequestBean.Paras p = f.serviceStoreAddressUpdateRequestBean.paras;
        p.provinceName = region[0];
        p.cityName = region[1];
        p.districtName = region[2];
        p.provinceAreaID = region[3];
        p.cityAreaID = region[4];
        p.districtAreaID = region[5];
        p.detailAddress = tvDetail.getText().toString().trim();
        p.latitude = latitude;
        p.longitude = longitude;
        send(f, f.serviceStoreAddressUpdateRequestBean, new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreAddressUpdate>() {
            @Override
            public void onSuccess(ServiceStoreAddressUpdate r) {
                // On "0" the application screen opens and this one finishes, so going back skips
                // the address step.
                if ("0".equals(r.respCode)) {
                    ApplyServiceStoreActivity.openActivity(ServiceStoreEditAddressActivity.this);
                    finish();
                } else {
                    // Any other code shows the server's message, or a fixed text when it is empty.
                    ToastUtils.showToast(ServiceStoreEditAddressActivity.this, TextUtils.isEmpty(r.message) ? "地址保存失败" : r.message);
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a LOCATE result with RESULT_OK and data counts; a cancel keeps the previous address
        // and coordinates.
        if (requestCode == LOCATE && resultCode == RESULT_OK && data != null) {
            tvDetail.setText(data.getStringExtra("currentAddress"));
            latitude = data.getStringExtra("currentLat");
            // The longitude arrives under the key "currentLot".
            longitude = data.getStringExtra("currentLot");
        }
    }

    /**
     * Shared by the query and the update: flags and error layout are set before upLoaddingJson and
     * sendRequest, the same order the other screens use.
     */
    private void send(BaseRequestFilterLayer f, Object bean, BaseRequestFilterLayer.AccessResultFromFilter<?> result) {
        f.isNeedEncrypt = true;
        f.isNeedLoaddingLayout = true;
        f.isTransparence = true;
        f.offerErrorParams(rlRoot);
        f.upLoaddingJson(bean);
        f.sendRequest(result);
    }
}
