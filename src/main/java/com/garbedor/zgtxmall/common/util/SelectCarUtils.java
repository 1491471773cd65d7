/*
 * Turns a step-by-step vehicle selection list into a CarStyle record and keeps selector settings
 * (icon URL and car type) in shared preferences through SharedPreferencesUtil. setSelectCar reads
 * the saved type and icon, maps list positions 0 to 4 onto fields, builds a space-joined display
 * name and passes the record to CarStyleManager.storeCarStyle. setEnquirySelectCar does the same
 * mapping under separate enquiry keys but returns the record instead of storing it. The type must
 * be saved first, because only "0" and "1" fill the position fields.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;

import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;

import java.util.ArrayList;
import java.util.List;

/** 
* @ClassType_Name:  SelectCarUtils
* @Description:  SelectCarUtils工具类
 */
public class SelectCarUtils {

	private static String CAR_LIST_COUNT = "car_list_count";
	private static String KEY = "Car";
	/**
	 * The plain keys serve setSelectCar and the Enquiry_ keys serve setEnquirySelectCar, so the
	 * two flows keep separate icon and type values in the same preferences file.
	 */
	private static String URL = "selectCarURL";
	private static String TYPE = "selectCarType";
	private static String ENQUIRY_URL = "Enquiry_selectCarURL";
	private static String ENQUIRY_TYPE = "Enquiry_selectCarType";
	/**
	 * Static holder that the mapping loops reassign to the current element; after a call it holds
	 * the last element mapped, which is at most index 4.
	 */
	private static SelectCarEntity selectCarEntity;

	/**
	 * 存入本地，保存选配车辆信息
	 * @param context
	 * @param data
	 * @return
	 */
	public static boolean setSelectCar(Context context, ArrayList<SelectCarEntity> data) {
		SearchCarKeywordAssociation searchCarKeywordAssociation = new SearchCarKeywordAssociation();
		SearchCarKeywordAssociation.CarStyle carStyle = searchCarKeywordAssociation.new CarStyle();
		carStyle.carBrandLogo = getCarIcon(context);
		StringBuffer stringBuffer = new StringBuffer();
		// getCarType returns "" when no type was saved, so neither branch runs and only the logo
		// and an empty display name are set.
		if (getCarType(context).equals("0")) {
			carStyle.carFlag = "0";
			// Position means selection depth: 0 master brand id, 1 brand id, 2 model id, 3 engine
			// name, 4 model year name; elements past index 4 only add to the display name.
			for (int i = 0; i < data.size(); i++) {
				// Each name is followed by a space, so the names "A" and "B" give the display name
				// "A B " with a trailing space.
				stringBuffer.append(data.get(i).name + " ");
				switch (i) {
				case 0:
					selectCarEntity = data.get(0);
					carStyle.masterBrandId = selectCarEntity.id;
					break;
				case 1:
					selectCarEntity = data.get(1);
					carStyle.brandId = selectCarEntity.id;
					break;
				case 2:
					selectCarEntity = data.get(2);
					carStyle.modelId = selectCarEntity.id;
					break;
				case 3:
					selectCarEntity = data.get(3);
					carStyle.engine = selectCarEntity.name;
					break;
				case 4:
					selectCarEntity = data.get(4);
					carStyle.modelYear = selectCarEntity.name;
					break;
				}

			}

		} else if (getCarType(context).equals("1")) {
			carStyle.carFlag = "1";

			for (int i = 0; i < data.size(); i++) {
				stringBuffer.append(data.get(i).name + " ");
				switch (i) {
				case 0:
					selectCarEntity = data.get(0);
					carStyle.bigCarMasterBrandId = selectCarEntity.id;
					break;
				case 1:
					selectCarEntity = data.get(1);
					carStyle.bigCarTypeId = selectCarEntity.id;
					break;
				case 2:
					selectCarEntity = data.get(2);
					carStyle.bigCarModelId = selectCarEntity.id;
					break;
				case 3:
					selectCarEntity = data.get(3);
					carStyle.horsepowerVal = selectCarEntity.name;
					break;
				case 4:
					selectCarEntity = data.get(4);
					carStyle.driverVal = selectCarEntity.name;
					break;
				}

			}
		}

		carStyle.displayName = stringBuffer.toString();
		// The method returns true whenever this store call completes without throwing.
		CarStyleManager.storeCarStyle(context, carStyle);
		return true;

	}

	public static List<SelectCarEntity> getSelectCar(Context context) {
		return null;
	}

	public static void setCarIcon(Context context, String url) {
		SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, URL, url);
	}

	public static String getCarIcon(Context context) {
		return SharedPreferencesUtil.getStringValue(context, Constants.spXmlName, URL);
	}

	/**
	 * The value saved here picks the branch in setSelectCar; only "0" and "1" are acted on.
	 */
	public static void setCarType(Context context, String carType) {
		SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, TYPE, carType);
	}

	public static String getCarType(Context context) {
		return SharedPreferencesUtil.getStringValue(context, Constants.spXmlName, TYPE);
	}

	public static void setEnquiryCarIcon(Context context, String url) {
		SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, ENQUIRY_URL, url);
	}

	public static String getEnquiryCarIcon(Context context) {
		return SharedPreferencesUtil.getStringValue(context, Constants.spXmlName, ENQUIRY_URL);
	}

	public static void setEnquiryCarType(Context context, String carType) {
		SharedPreferencesUtil.setStringValue(context, Constants.spXmlName, ENQUIRY_TYPE, carType);
	}

	public static String getEnquiryCarType(Context context) {
		return SharedPreferencesUtil.getStringValue(context, Constants.spXmlName, ENQUIRY_TYPE);
	}

	/**
	 * 
	 * @Title: setEnquirySelectCar
	 * @Description:: 存入本地 保存快速询价选配车辆信息
	 * @param @param context
	 * @param @param data
	 * @param @return
	 * @return CarStyle
	 * @throws
	 */
	public static SearchCarKeywordAssociation.CarStyle setEnquirySelectCar(Context context, ArrayList<SelectCarEntity> data) {
		SearchCarKeywordAssociation searchCarKeywordAssociation = new SearchCarKeywordAssociation();
		SearchCarKeywordAssociation.CarStyle carStyle = searchCarKeywordAssociation.new CarStyle();
		carStyle.carBrandLogo = getEnquiryCarIcon(context);
		StringBuffer stringBuffer = new StringBuffer();
		// Receives only the first name (the master brand), with no trailing space.
		StringBuffer stringBufferShortName = new StringBuffer();
		// Collects ids for positions 0 to 2 and names for positions 3 and 4, each followed by a
		// space; ids 10, 20 and 30 with names "E" and "Y" give "10 20 30 E Y ".
		StringBuffer stringBufferId = new StringBuffer();
		if (getEnquiryCarType(context).equals("0")) {
			carStyle.carFlag = "0";
			for (int i = 0; i < data.size(); i++) {
				stringBuffer.append(data.get(i).name + " ");
				// The first element's id also goes to enquiryMasterBrandId, alongside the brand
				// field that case 0 sets.
				if (i == 0) {
					stringBufferShortName.append(data.get(i).name);
					carStyle.enquiryMasterBrandId = data.get(i).id;
				}
				switch (i) {
				case 0:
					selectCarEntity = data.get(0);
					carStyle.masterBrandId = selectCarEntity.id; // 选的品牌
					stringBufferId.append(selectCarEntity.id + " ");
					break;
				case 1:
					selectCarEntity = data.get(1);
					carStyle.brandId = selectCarEntity.id; // 选的型号
					stringBufferId.append(selectCarEntity.id + " ");
					break;
				case 2:
					selectCarEntity = data.get(2);
					carStyle.modelId = selectCarEntity.id; // 选的型号ID
					stringBufferId.append(selectCarEntity.id + " ");
					break;
				case 3:
					selectCarEntity = data.get(3);
					carStyle.engine = selectCarEntity.name; // 选的排量
					stringBufferId.append(selectCarEntity.name + " ");
					break;
				case 4:
					selectCarEntity = data.get(4);
					carStyle.modelYear = selectCarEntity.name; // 选的年款
					stringBufferId.append(selectCarEntity.name + " ");
					break;
				}
			}

		} else if (getEnquiryCarType(context).equals("1")) {
			carStyle.carFlag = "1";
			for (int i = 0; i < data.size(); i++) {
				stringBuffer.append(data.get(i).name + " ");
				if (i == 0) {
					stringBufferShortName.append(data.get(i).name);
					carStyle.enquiryMasterBrandId = data.get(i).id;
				}
				switch (i) {
				case 0:
					selectCarEntity = data.get(0);
					carStyle.bigCarMasterBrandId = selectCarEntity.id; // 选的品牌
					stringBufferId.append(selectCarEntity.id + " ");
					break;
				case 1:
					selectCarEntity = data.get(1);
					carStyle.bigCarTypeId = selectCarEntity.id; // 选的型号
					stringBufferId.append(selectCarEntity.id + " ");
					break;
				case 2:
					selectCarEntity = data.get(2);
					carStyle.bigCarModelId = selectCarEntity.id; // 选的型号ID
					stringBufferId.append(selectCarEntity.id + " ");
					break;
				case 3:
					selectCarEntity = data.get(3);
					carStyle.horsepowerVal = selectCarEntity.name; // 选的马力
					stringBufferId.append(selectCarEntity.name + " ");
					break;
				case 4:
					selectCarEntity = data.get(4);
					carStyle.driverVal = selectCarEntity.name; // 选的驱动
					stringBufferId.append(selectCarEntity.name + " ");
					break;
				}

			}
		}
		carStyle.displayName = stringBuffer.toString();
		carStyle.masterBrandName = stringBufferShortName.toString();
		carStyle.displayId = stringBufferId.toString();
		// The record goes back to the caller and nothing is persisted here, unlike setSelectCar.
		return carStyle;
	}
}
