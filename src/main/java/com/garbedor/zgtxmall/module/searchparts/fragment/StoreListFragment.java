/*
 * Plugs into the base class's lazy-load and pull-to-refresh flow. lazyLoad goes on to
 * showDataToUser only when the view has been created and the page is visible. Pulling down resets
 * the page index to 1, and both pull directions request the list with the current input string.
 */
package com.garbedor.zgtxmall.module.searchparts.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.ToolBox;

/**
 * 仓库
 */
public class StoreListFragment extends StoreListBaseFragment implements AdapterView.OnItemClickListener {

    public static StoreListFragment newInstance() {
        StoreListFragment fragment = new StoreListFragment();
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }


    @Override
    protected String getEmptyMsg() {
        return ToolBox.getString(R.string.nodata_tips_all);
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true: isPrepared is set in onCreateView and showToUser in
        // setUserVisibleHint.
        if (!isPrepared || !showToUser) {
            return;
        }
        showDataToUser(true);
    }

    @Override
    protected void nolazyLoad() {

    }

    @Override
    protected void showDataToUser(boolean isVisible) {
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over from the first page; pull-up keeps the current mPageIndex.
        mPageIndex = 1;
        getUserList(mInputStr);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getUserList(mInputStr);
    }

    private void getUserList(String inputStr) {
    }
}
