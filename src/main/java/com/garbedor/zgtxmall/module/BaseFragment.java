/*
 * Abstract support-library fragment that stores its host activity on attach and logs creation and
 * destruction under its class name. It passes resume, pause, hidden, visibility-hint and click
 * callbacks to VdsAgent. Its helpers fall back to the application held by ZgMallApplicationContext
 * when there is no view or activity.
 */
package com.garbedor.zgtxmall.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garbedor.zgtxmall.common.util.Logger;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.Locale;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * LOG_TAG
	 */
	protected String LOG_TAG;

	/**
	 * mActivity
	 */
	protected FragmentActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LOG_TAG is only set here, so it is null before onCreate runs.
		LOG_TAG = getClass().getSimpleName();
		Logger.i("TAG", "onCreate Fragment" + LOG_TAG);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 获取元素
	 * 
	 * @param id
	 * @return  View
	 */
	protected View findViewById(int id) {
		View v = getView();
		if (v != null) {
			return v.findViewById(id);
		}
		// When there is no view yet, or it has been destroyed, this returns a new empty View on
		// the application context instead of null.
		return new View(getApplicationContext());
	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param tr
	 * @param fragmentArray
	 */
	protected void hideFragment(FragmentTransaction tr,
			Fragment[] fragmentArray) {
		for (Fragment f : fragmentArray) {
			if (f != null) {
				tr.hide(f);
			}
		}
	}

	/**
	 * 启动activity
	 */
	@Override
	public void startActivity(Intent intent) {
		// Does nothing until onAttach has set mActivity. Request code -1 starts the activity
		// without asking for a result.
		if (mActivity != null) {
			mActivity.startActivityFromFragment(this, intent, -1);
		}
	}

	/**
	 * 获取当前activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		VdsAgent.onFragmentPause(this);
		super.onPause();
	}

	/**
	 * 获取Application
	 * @return   Application
	 */
	protected Application getApplicationContext() {
		return ZgMallApplicationContext.application;
	}

	/**
	 * 获取Context
	 * @return  Context
	 */
	protected Context getContext() {
		ContextWrapper context = getActivity();
		// Uses the host activity while attached and the application otherwise.
		return (context == null) ? getApplicationContext() : context;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.i("TAG", "onDestroy Fragment" + LOG_TAG);
	}

	/**
	 * onClick
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this,v);
	}

	public String formatDigital(double doubles) {
		// Rounds to the nearest long and prints it with locale grouping. For example, 1234567.6
		// becomes 1,234,568 in an English locale. The 01 width only sets a minimum of one digit.
		return String.format(Locale.getDefault(), "%1$,01d",
				Math.round(doubles));

	}

	/**
	 * 获取TAG
	 * @return  String
	 */
	protected String getTAG() {
		return getClass().getSimpleName();
	}

	/**
	 * finish
	 */
	protected void finish() {
		Activity ac = getActivity();
		// Skips the call when detached or when the activity is already finishing.
		if (ac != null && !ac.isFinishing()) {
			ac.finish();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this,hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
	}
}
