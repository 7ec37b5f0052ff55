// Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener: a working replacement written for this project
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
