/*
 * Base fragment that turns changes to the user-visible hint into lazyLoad or nolazyLoad calls for
 * subclasses, stores the hint in isVisible, and forwards resume, pause and hidden events to
 * VdsAgent.
 */
package com.garbedor.zgtxmall.module.inquiry;

import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class InquiryParentFragment extends Fragment {
	/**
	 * Mirrors the latest visible hint; subclasses check it in lazyLoad so loading waits until the
	 * fragment is shown.
	 */
	protected boolean isVisible;
	/**
	 * 在这里实现Fragment数据的缓加载.
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back after super stores it, so isVisible and the callback chosen always
		// match getUserVisibleHint.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	@Override
	public void onResume(){
		VdsAgent.onFragmentResume(this);
		super.onResume();
	}
	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
		nolazyLoad();
	}

	/**
	 * 要实现延迟加载Fragment内容,需要在 onCreateView
	 * isPrepared = true;
	 */
	protected abstract void lazyLoad();
	protected abstract void nolazyLoad();
	
	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause(){
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}
}
