/*
 * Turns visibility hints into lazyLoad and nolazyLoad calls, keeps isVisible for subclasses and
 * forwards lifecycle events to VdsAgent hooks.
 */
package com.garbedor.zgtxmall.module.integralmall;

import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class IntegarlMallParentFragment extends Fragment {
    /**
     * Mirrors the latest user-visible hint so that subclasses can check it in lazyLoad.
     */
    protected boolean isVisible;

    /**
     * 当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Read after the superclass stores the hint, so it equals isVisibleToUser. The hint can
        // arrive before the view exists, so subclasses must check their own readiness.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // Called on each visible hint, not only the first one.
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
        // Called on each hidden hint, including one that arrives before anything has loaded.
        nolazyLoad();
    }

    /**
     * 延迟加载　子类必须重写此方法
     */
    protected abstract void lazyLoad();

    /**
     * 不可见时停止加载数据 子类必须重写此方法
     */
    protected abstract void nolazyLoad();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
