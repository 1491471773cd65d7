package com.garbedor.zgtxmall.common.view;

import android.view.View;

/**
 * Refresh callbacks of the pull-to-refresh lists. HomeRefreshListView calls onDownPullRefresh when
 * a pull on the header is released and onLoadingMore when a pull past the last row is released.
 * RefreshListView reports each state of its header and footer as well; those hooks do nothing
 * unless overridden, and its two network requests are the same two refreshes.
 */
public interface OnRefreshListener {

    void onDownPullRefresh();

    void onLoadingMore();

    /**
     * These header and footer hooks default to doing nothing, so a listener needs only the two
     * refresh methods.
     */
    default void initUp_initVariable(View header) {}

    default void initUp_firstState(View header) {}

    default void initUp_release(View header) {}

    default void initUp_refreshing(View header) {}

    /**
     * Overriding this replaces the call to onDownPullRefresh for the header's request; the same
     * holds for down_requestNet and onLoadingMore.
     */
    default void up_requestNet() {
        onDownPullRefresh();
    }

    default void initDown_initVariable(View footer) {}

    default void initDown_firstState(View footer) {}

    default void initDown_release(View footer) {}

    default void initDown_refreshing(View footer) {}

    default void down_requestNet() {
        onLoadingMore();
    }
}
