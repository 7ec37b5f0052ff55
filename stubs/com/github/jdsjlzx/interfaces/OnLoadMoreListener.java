// Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener: a working replacement written for this project
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
