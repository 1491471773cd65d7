/*
 * On any received broadcast, calls getNetState on ConfigUtil.netScanner; the intent's content is
 * ignored.
 */
package com.example.httputil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.ConfigUtil;

public class NetConnectionChangeReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConfigUtil.netScanner.getNetState();
	}

}
