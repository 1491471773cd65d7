/*
 * Abstract base for a pull-to-refresh store list that loads lazily. onCreateView inflates the
 * layout, wires the list through initView, sets isPrepared and calls lazyLoad. setUserVisibleHint
 * records showToUser and, when the page becomes visible, calls lazyLoad through onVisible. A
 * subclass that checks both flags therefore loads only once, on whichever of the two events comes
 * second. The paging fields and mInputStr are kept here for the refresh callbacks that subclasses
 * implement.
 */
package com.garbedor.zgtxmall.module.searchparts.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.inquiry.InquiryParentFragment;

/**
 * 仓库
 */
public abstract class StoreListBaseFragment extends InquiryParentFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = StoreListBaseFragment.class.getSimpleName();
    /**
     * Page size is 20 items, and page numbering starts at 1 in mPageIndex.
     */
    protected static final int PAGE_SIZE = 20;
    protected int mPageIndex = 1;
    protected boolean showToUser;
    protected boolean isPrepared = false;
    protected View view;
    protected PullToRefreshListView mPTRListView;
    public static final int TYPE_SORT_1 = 1;
    public static final int TYPE_SORT_2 = 2;
    public static final int TYPE_SORT_3 = 3;
    public static final int TYPE_SORT_4 = 4;
    public static final int TYPE_SORT_5 = 5;
    protected ListView mListView;
    protected int mType;
    protected String mInputStr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as the fragment's view.
        View view = inflater.inflate(R.layout.fragment_store_list, null);
        initView(view);
        // Set only after initView, so lazyLoad never finds the list fields unset.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 初始化控件
     */
    protected void initView(View view) {
        // Subclasses that override initView must call super, or mPTRListView and mListView stay
        // null.
        mPTRListView = (PullToRefreshListView) view.findViewById(R.id.pf_store_list);
        mListView = mPTRListView.getRefreshableView();
        pullToFresh();
    }

    /**
     * 下拉刷新
     */
    private void pullToFresh() {
        // Set pullToRefreshBase mode
        mPTRListView.setMode(PullToRefreshBase.Mode.BOTH);
        // label对应的是上拉加载的提示
        mPTRListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        // label对应的是上拉加载的提示
        mPTRListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
        // label对应的是上拉加载的提示
        mPTRListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

        // A missing drawable is only logged, and the top loader labels are still set afterwards.
        try {
            Drawable reFreshDrawable = getResources().getDrawable(R.drawable.refresh_btn_n);
            mPTRListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(reFreshDrawable);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
        // label对应的是下拉刷新的提示
        mPTRListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.pull_to_fresh));
        // label对应的是下拉刷新的提示
        mPTRListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.freshing));
        // label对应的是下拉刷新的提示
        mPTRListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.release_to_fresh));

        // This fragment receives the pull-down and pull-up callbacks, which subclasses implement.
        mPTRListView.setOnRefreshListener(this);
        // 去掉listView的分割线
        mListView.setDividerHeight(0);
    }

    private int getType() {
        return mType;
    }

    private void setType(int type) {
        this.mType = type;
    }

    /**
     * 设置输入框字符
     *
     * @param inputStr
     */
    protected void setInputStr(String inputStr) {
        mInputStr = inputStr;
    }

    // 显示数据到用户
    protected abstract void showDataToUser(boolean isVisible);

    // 无数据显示的内容信息
    protected abstract String getEmptyMsg();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) { // 如果该Fragment可见，则调用onVisible方法
            showToUser = true;
            onVisible();
        } else { // 如果该Fragment不可见，则调用onInvisible方法
            showToUser = false;
            onInvisible();
        }
    }

    @Override
    protected void onVisible() { // 调用lazyLoad方法
        lazyLoad();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected abstract void lazyLoad(); // 懒加载实现方法
}
