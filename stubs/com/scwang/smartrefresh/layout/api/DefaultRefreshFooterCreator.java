// Stand-in for com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator: a working replacement written for this project
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the footer of every SmartRefreshLayout that does not declare one. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
