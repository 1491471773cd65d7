/*
 * Thin wrappers over the GrowingIO analytics SDK that check their arguments before each call and
 * otherwise do nothing. The custom user and page property setters cap input at ten items. They
 * look up numbered SDK methods by reflection (setCS1, setCS2… and setPS1, setPS2…) and call one
 * per item in iteration order. Reflection failures are printed per item and the loop goes on.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class GrowingIoUtil {

	/**
	 * 
	 * @方法描述：监听Webview加载情况，及加载js等
	 */
	public static void setWebviewIo(final WebView view, WebChromeClient chromeClient) {
		if (view != null && chromeClient != null) {
			// Any non-null WebView passes this instanceof test, so the chrome client is set
			// through VdsAgent.
			if (!(view instanceof WebView)) {
				view.setWebChromeClient(chromeClient);
			} else {
				VdsAgent.setWebChromeClient((WebView) view, chromeClient);
			}
		}
	}

	/**
	 * 
	 * @方法描述：Banner监听，解析人气等
	 */
	public static void setBannerIo(View view, List<String> bannerDescList) {
		if (view != null && !CollectionsWrapper.isEmpty(bannerDescList)) {
			GrowingIO.getInstance();
			// Runs only for a non-null view with a non-empty description list.
			GrowingIO.trackBanner(view, bannerDescList);
		}
	}

	/**
	 * 
	 * @方法描述：为当前页面设置别名
	 */
	public static <T> void setPageOtherNameIo(T t, String pageName) {
		// Only an Activity or a support Fragment gets a page name; any other type is ignored
		// without notice.
		if (t != null && !TextUtils.isEmpty(pageName) && (t instanceof Activity || t instanceof Fragment)) {
			if (t instanceof Activity) {
				GrowingIO.getInstance().setPageName((Activity) t, pageName);
			} else if (t instanceof Fragment) {
				GrowingIO.getInstance().setPageName((Fragment) t, pageName);
			}
		}
	}

	/**
	 * 
	 * @方法描述：自定义用户属性： 最多可自定义十个
	 */
	public static void setCustomUserPropertyIo(View view, Map<String, String> CS) {
		// A map with more than ten entries is ignored whole rather than cut down.
		if (view != null && CS != null && CS.size() <= 10) {
			GrowingIO growingIO = GrowingIO.getInstance();
			Class<?> growingIOClass;
			try {
				growingIOClass = Class.forName("com.growingio.android.sdk.collection.GrowingIO");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			int i = 0;
			for (Map.Entry<String, ?> entity : CS.entrySet()) {
				// Entry i, counted from 0, goes to setCS(i+1), so the third entry of the map's
				// iteration calls setCS3; map order decides which slot each pair lands in.
				String fieldName = "setCS" + (i + 1);
				try {
					// 反射获取方法
					Method setCSMethod = growingIOClass.getMethod(fieldName, String.class, String.class);
					setCSMethod.invoke(growingIO, entity.getKey(), entity.getValue());
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				// Incremented even after a failed call, so one bad slot does not shift later
				// entries.
				i++;
			}
		}
	}

	/**
	 * 
	 * @方法描述：自定义页面属性： 最多可自定义十个
	 */
	public static <T> void setCustomPagePropertyIo(T t, String pageGroup, List<String> psList) {
		if (t != null && !TextUtils.isEmpty(pageGroup) && !CollectionsWrapper.isEmpty(psList) && (t instanceof Activity || t instanceof Fragment) && psList.size() <= 10) {
			GrowingIO growingIO = GrowingIO.getInstance();
			if (t instanceof Activity) {
				// The page group is set before any PS slot is filled.
				growingIO.setPageGroup((Activity) t, pageGroup);
			} else {
				if (t instanceof Fragment) {
					growingIO.setPageGroup((Fragment) t, pageGroup);
				}
			}
			Class<?> growingIOClass;
			try {
				growingIOClass = Class.forName("com.growingio.android.sdk.collection.GrowingIO");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			int i = 0;
			for (String psValue : psList) {
				// The nth string of psList, counted from 1, goes to setPSn.
				String fieldName = "setPS" + (i + 1);
				try {
					if (t instanceof Activity) {
						// The method signature is chosen by the page's type, since the SDK
						// overloads these setters for Activity and Fragment.
						Method setPSMethod = growingIOClass.getMethod(fieldName, Activity.class, String.class);
						setPSMethod.invoke(growingIO, (Activity) t, psValue);
					} else {
						if (t instanceof Fragment) {
							Method setPSMethod = growingIOClass.getMethod(fieldName, Fragment.class, String.class);
							setPSMethod.invoke(growingIO, (Fragment) t, psValue);
						}
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				i++;
			}
		}
	}

	/**
	 * 
	 * @方法描述：设置经纬度
	 */
	public static void setLocationIo(long losition, long longtude) {
		GrowingIO.getInstance().setGeoLocation(losition, longtude);
	}

	/**
	 * 
	 * @方法描述：清除经纬度
	 */
	public static void clearLocationIo() {
		GrowingIO.getInstance().clearGeoLocation();
	}

	/**
	 * 
	 * @方法描述：监听输入框
	 */
	public static void clearLocationIo(EditText editText){
		// Shares the name of the method above but registers the EditText for input tracking; null
		// is ignored.
		if (editText != null) {
			GrowingIO.getInstance().trackEditText(editText);
		}
	}
}
