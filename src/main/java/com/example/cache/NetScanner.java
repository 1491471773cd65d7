/*
 * Tracks, in public flags, whether any network is connected and whether Wi-Fi or mobile data in
 * particular is connected. The constructor takes a first reading, and getNetState refreshes it.
 * isNetworkAvailable also stores the ConnectivityManager that getNetState then queries.
 */
package com.example.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetScanner
{
	private Context context;
	public boolean TYPE_WIFI = false; // wifi
	public boolean TYPE_MOBILE = false; // 手机流量
	public boolean canConnectedNet = false;
	private ConnectivityManager connectivity;

	public NetScanner(Context context)
	{
		this.context = context;
		getNetState();
	}

	public boolean isNetworkAvailable()
	{
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
		{
			return false;
		} else
			{// 获取所有的网络信息
				NetworkInfo[] network = connectivity.getAllNetworkInfo();
				if (network != null)
				{
					for (int i = 0; i < network.length; i++)
					{
						if (network[i].getState() == NetworkInfo.State.CONNECTED)
							return true;
					}
				}
			}
		return false;
	}

	public void getNetState()
	{
		if (isNetworkAvailable())
		{
			// connectivity is non-null here because isNetworkAvailable returns true only after
			// obtaining it.
			NetworkInfo wifiNet = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNet != null && wifiNet.isConnected())
				TYPE_WIFI = true;
			else
				TYPE_WIFI = false;

			NetworkInfo mobileNet = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNet != null && mobileNet.isConnected())
				TYPE_MOBILE = true;
			else
				TYPE_MOBILE = false;

			// Set when any network is connected, so it can be true while both type flags are
			// false.
			canConnectedNet = true;
		} else
		{
			TYPE_WIFI = false;
			TYPE_MOBILE = false;
			canConnectedNet = false;
		}
	}
}
