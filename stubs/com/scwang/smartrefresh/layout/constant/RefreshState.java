// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState: a working replacement written for this project
package com.scwang.smartrefresh.layout.constant;

/** The states SmartRefreshLayout passes through while pulling, refreshing and loading. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading
}
