package com.garbedor.zgtxmall.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CreateServiceStoreRequestBean;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreQueryStatusRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.ServiceStoreQueryTypeRequestFilter;
import com.garbedor.zgtxmall.network.requestfilter.UpadateServiceStoreByTypeRequestFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The service store (服务站) requests used by several screens. Each sends an encrypted request
 * with a transparent loading layer, shows error views in rootView, and hands the answer to the
 * given callback. context must be a BaseParentActivity (a fragment passes its activity).
 */
public class ServiceStoreController {

	/**
	 * Each public method builds a new filter, so these settings never carry over between requests.
	 */
	private static void send(BaseRequestFilterLayer filter, ViewGroup rootView, Object bean,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback) {
		filter.isNeedEncrypt = true;
		filter.isNeedLoaddingLayout = true;
		filter.isTransparence = true;
		filter.offerErrorParams(rootView);
		filter.upLoaddingJson(bean);
		filter.sendRequest(callback);
	}

	/**
	 * 服务站状态: whether the user has a store, its audit state and expiry.
	 */
	public static void getServiceStoreQueryStatusInfo(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback) {
		ServiceStoreQueryStatusRequestFilter filter = new ServiceStoreQueryStatusRequestFilter((BaseParentActivity) context);
		send(filter, rootView, filter.serviceStoreQueryStatusRequestBean, callback);
	}

	/**
	 * 服务类型列表.
	 */
	public static void getQueryServiceTypeInfo(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback) {
		ServiceStoreQueryTypeRequestFilter filter = new ServiceStoreQueryTypeRequestFilter((BaseParentActivity) context);
		send(filter, rootView, filter.serviceStoreQueryTypeRequestBean, callback);
	}

	/**
	 * 编辑服务站: changes the one part of the store named by partType ("1" service types, "4"
	 * contact phone). Only the given values are sent: serviceTime as "start-end" (e.g.
	 * "08:00-18:00"), the ids mapped to true in serviceTypes and carMasterBrands, and mobilePhone;
	 * null or empty arguments are left out.
	 */
	public static void updateServiceStoreInfoByType(Context context, ViewGroup rootView,
			BaseRequestFilterLayer.AccessResultFromFilter<?> callback, String partType, String serviceTime,
			Map<String, Boolean> serviceTypes, Map<String, Boolean> carMasterBrands, String mobilePhone) {
		UpadateServiceStoreByTypeRequestFilter filter = new UpadateServiceStoreByTypeRequestFilter((BaseParentActivity) context);
		CreateServiceStoreRequestBean.Paras paras = filter.createServiceStoreRequestBean.paras;
		paras.partType = partType;
		// The text splits at the first dash, so " 08:00 - 18:00" gives "08:00" and "18:00". Text
		// with no dash is sent whole and untrimmed as the start time, with no end time.
		if (!TextUtils.isEmpty(serviceTime)) {
			int dash = serviceTime.indexOf('-');
			paras.serviceShop.serviceStartTime = dash < 0 ? serviceTime : serviceTime.substring(0, dash).trim();
			paras.serviceShop.serviceEndTime = dash < 0 ? null : serviceTime.substring(dash + 1).trim();
		}
		paras.serviceShop.serviceTypeIds = selectedIds(serviceTypes);
		paras.serviceShop.carMasterBrandIds = selectedIds(carMasterBrands);
		if (!TextUtils.isEmpty(mobilePhone)) {
			paras.serviceShop.mobilePhone = mobilePhone;
		}
		send(filter, rootView, filter.createServiceStoreRequestBean, callback);
	}

	/**
	 * The keys mapped to true, or null for a null map.
	 */
	private static List<String> selectedIds(Map<String, Boolean> selection) {
		// A null map stays null. A map with no true value gives an empty list, which is not the
		// same as null.
		if (selection == null) {
			return null;
		}
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, Boolean> entry : selection.entrySet()) {
			// Boolean.TRUE.equals skips false and null values without unboxing, so a null value
			// never throws.
			if (Boolean.TRUE.equals(entry.getValue())) {
				ids.add(entry.getKey());
			}
		}
		return ids;
	}
}
