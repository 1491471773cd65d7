/*
 * Static helpers over the application context: resource lookups and number parsing that swallow
 * exceptions and return defaults, the saved login flag, a layout inflater, and a host check for
 * links.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;

import com.example.httputil.EntryPageName;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

public class ToolBox {
	public static String getString(int resid) {
		String res = "";
		try {
			res = ZgMallApplicationContext.application.getResources().getString(resid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}

	public static int getColor(int color) {
		// -1 is returned on failure; as an ARGB int it equals opaque white.
		int res = -1;
		try {
			res = ZgMallApplicationContext.application.getResources().getColor(color);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}
	
    public static boolean getLoginStatus(){
    	return SharedPreferencesUtil.getBooleanValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spLoginStatus);
    }

	public static LayoutInflater getLayoutInflater(Context contextActivity) {
		Context application = ZgMallApplicationContext.application;
		LayoutInflater inflater = null;
		// The application context is preferred, and the argument is used only when it is not set.
		if (application != null) {
			inflater = (LayoutInflater) ZgMallApplicationContext.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} else {
			inflater = (LayoutInflater) contextActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater;
	}
	
	public static double parseDouble(String count) {
		// Null or unparsable input leaves the default 0.
		double viewCount = 0;
		try {
			viewCount = Double.parseDouble(count);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
         return viewCount;
	}

	/**
	 * Whether the link is on a site page: its host is that of the page a screen opened with
	 * (screenUrl) or of the mall's pages (EntryPageName 54).
	 */
	public static boolean isSiteUrl(String link, String screenUrl) {
		String host = Uri.parse(link).getHost();
		// A link with no scheme, or a relative path, has no host and is never a site page.
		if (host == null) {
			return false;
		}
		String[] siteUrls = { screenUrl, String.valueOf(EntryPageName.getURL(54)) };
		for (String siteUrl : siteUrls) {
			if (siteUrl == null) {
				continue;
			}
			if (!siteUrl.startsWith("http")) {
				siteUrl = "http://" + siteUrl;
			}
			// Hosts are compared ignoring case, while paths, ports and schemes are not compared.
			if (host.equalsIgnoreCase(Uri.parse(siteUrl).getHost())) {
				return true;
			}
		}
		return false;
	}
}
