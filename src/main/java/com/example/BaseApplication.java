/*
 * Application base whose onCreate stores the object returned by
 * InterruptObserverManager.getInstance() in the static field am for app-wide use.
 */
package com.example;

import android.app.Application;

import com.example.observer.InterruptObserverManager;

public class BaseApplication extends Application{

	/**
	 * APP生命周期管理
	 */
    public static InterruptObserverManager am;
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		am = InterruptObserverManager.getInstance();
	}
}
