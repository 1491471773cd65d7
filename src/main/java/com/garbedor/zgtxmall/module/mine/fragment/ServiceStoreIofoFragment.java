/*
 * Shows the current service store record from ServiceStoreQueryInfoRequestFilter and links to the
 * screens that edit its service types and phone. The inflated root is kept in mRootView and reused
 * by later onCreateView calls, so lookups, listeners, the EventBus registration and the first load
 * happen once per fragment instance. The registration lasts until onDestroy. Each successful load
 * stores the record in shop, which the two click handlers read, and redraws the views. An
 * UpadteServiceStoreBtTypeEvent delivered on the main thread triggers a fresh load.
 */
package com.garbedor.zgtxmall.module.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.ServiceStoreImageAdapter;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.event.UpadteServiceStoreEvent;
import com.garbedor.zgtxmall.module.mine.RepairServiceStoreTypeActivity;
import com.garbedor.zgtxmall.module.mine.ServiceStoreEditContactActivity;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreQueryInfoResponse;
import com.garbedor.zgtxmall.network.javabean.ServiceStoreServiceTypeResponse;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreQueryInfoRequestFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 服务店信息, the second tab of CompanyAndServiceStoreActivity: the store's photos, service time,
 * validity, service types and car brands, and its contact phone. Service types and the phone can
 * be changed (RepairServiceStoreTypeActivity, ServiceStoreEditContactActivity); their
 * UpadteServiceStoreBtTypeEvent makes this page load the store again.
 */
public class ServiceStoreIofoFragment extends Fragment {
    private View mRootView;
    private RelativeLayout rlRoot;
    private GridView gvPhotos;
    private TextView tvTime, tvValid, tvTypes, tvBrands, tvPhone;
    /**
     * Null until the first successful load: a click on types then does nothing, and a click on the
     * phone passes null.
     */
    private ServiceStoreQueryInfoResponse.ServiceStoreQueryInfoInnerResponse shop;

    public static ServiceStoreIofoFragment newInstance() {
        return new ServiceStoreIofoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; when the view is asked for again, the same root is returned.
        if (mRootView == null) {
            // Inflated without a parent, so layout params set on the layout's root element are not
            // applied.
            mRootView = inflater.inflate(R.layout.fragment_service_store_info, null);
            rlRoot = (RelativeLayout) mRootView.findViewById(R.id.rl_gravity);
            gvPhotos = (GridView) mRootView.findViewById(R.id.gvServiceStorePhotos);
            tvTime = (TextView) mRootView.findViewById(R.id.tvServiceTime);
            tvValid = (TextView) mRootView.findViewById(R.id.tvValidTime);
            tvTypes = (TextView) mRootView.findViewById(R.id.tvServiceTypes);
            tvBrands = (TextView) mRootView.findViewById(R.id.tvCarBrands);
            tvPhone = (TextView) mRootView.findViewById(R.id.tvServicePhone);
            tvTypes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shop != null) {
                        RepairServiceStoreTypeActivity.openActivity(getActivity(), shop.serviceTypeList);
                    }
                }
            });
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceStoreEditContactActivity.openActivity(getActivity(), shop == null ? null : shop.mobilePhone);
                }
            });
            // Registered inside the once-only block, which pairs it with the unregister in
            // onDestroy rather than in onDestroyView.
            EventBus.getDefault().register(this);
            load();
        }
        // A reused root can still be attached to the previous container; detaching it first avoids
        // the "child already has a parent" error when it is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /** A change made on the edit screens: the store is read again. */
    public void onEventMainThread(UpadteServiceStoreEvent.UpadteServiceStoreBtTypeEvent event) {
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void load() {
        // The cast requires the host activity to be a BaseParentActivity.
        ServiceStoreQueryInfoRequestFilter f = new ServiceStoreQueryInfoRequestFilter((BaseParentActivity) getActivity());
        f.isNeedEncrypt = true;
        f.isNeedLoaddingLayout = true;
        f.isTransparence = true;
        f.offerErrorParams(rlRoot);
        f.upLoaddingJson(f.serviceStoreQueryInfoRequestBean);
        f.sendRequest(new BaseRequestFilterLayer.AccessResultFromFilter<ServiceStoreQueryInfoResponse>() {
            @Override
            public void onSuccess(ServiceStoreQueryInfoResponse result) {
                // isAdded() keeps a reply that arrives after the fragment is detached from
                // reaching show(), where getActivity() would be null.
                if ("0".equals(result.respCode) && result.serviceShop != null && isAdded()) {
                    show(result.serviceShop);
                }
            }

            @Override
            public void onFailed(View errorLayout, RequestError error, int failedType) {
            }
        });
    }

    private void show(ServiceStoreQueryInfoResponse.ServiceStoreQueryInfoInnerResponse s) {
        shop = s;
        List<ImageItem> photos = new ArrayList<ImageItem>();
        // Up to four photo fields; empty ones are skipped, so two set URLs give a grid of two
        // items.
        for (String url : new String[] { s.publicPhotos1, s.publicPhotos2, s.publicPhotos3, s.publicPhotos4 }) {
            if (!TextUtils.isEmpty(url)) {
                ImageItem item = new ImageItem();
                item.isNeedNetworkShow = true;
                // The same URL serves as both the full image and the thumbnail.
                item.serverSourcePath = item.serverThumbnailPath = url;
                photos.add(item);
            }
        }
        gvPhotos.setAdapter(new ServiceStoreImageAdapter(getActivity(), photos, 4));
        tvTime.setText(s.serviceStartTime + " - " + s.serviceEndTime);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Both times are read as epoch milliseconds and shown as days; isExpired "Y" wins over
        // isExpiredIn30Days, and neither flag adds no suffix.
        tvValid.setText(day.format(new Date(s.validStartTime)) + " 至 " + day.format(new Date(s.validEndTime))
                + ("Y".equals(s.isExpired) ? "（已过期）" : "Y".equals(s.isExpiredIn30Days) ? "（即将到期）" : ""));
        StringBuilder types = new StringBuilder();
        if (s.serviceTypeList != null) {
            for (ServiceStoreServiceTypeResponse.ServiceStoreServiceType t : s.serviceTypeList) {
                // The separator goes only between names: types A and B give "A、B".
                types.append(types.length() > 0 ? "、" : "").append(t.serviceTypeName);
            }
        }
        // A null or empty list leaves the text empty.
        tvTypes.setText(types);
        StringBuilder brands = new StringBuilder();
        if (s.carMasterBrandList != null) {
            for (ServiceStoreQueryInfoResponse.CarMasterBrand b : s.carMasterBrandList) {
                // Joined the same way as the service types.
                brands.append(brands.length() > 0 ? "、" : "").append(b.carMasterBrandName);
            }
        }
        tvBrands.setText(brands);
        tvPhone.setText(s.mobilePhone);
    }
}
