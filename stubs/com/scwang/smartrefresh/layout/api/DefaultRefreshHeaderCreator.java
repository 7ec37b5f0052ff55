// Stand-in for com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator: a working replacement written for this project
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of every SmartRefreshLayout that does not declare one. */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
