// Stand-in for com.scwang.smartrefresh.layout.api.RefreshFooter: a working replacement written for this project
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A pull-up footer that SmartRefreshLayout shows below its content while loading more. */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Returns how many milliseconds the footer stays open after the load ends. */
    int onFinish(RefreshLayout layout, boolean success);

    void setNoMoreData(boolean noMoreData);
}
