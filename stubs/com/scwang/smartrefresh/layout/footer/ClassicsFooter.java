// Stand-in for com.scwang.smartrefresh.layout.footer.ClassicsFooter: a working replacement written for this project
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/** A footer with a spinner and a line of text that follows the load-more state. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private final TextView mTitle;
    private final ProgressBar mProgress;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
        // Only a spinner and a title are built in this stub; the library's ClassicsFooter also
        // shows an arrow image beside the title.
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        mTitle = new TextView(context);
        addView(mProgress, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(mTitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((LayoutParams) mTitle.getLayoutParams()).leftMargin = DensityUtil.dp2px(10);
        mTitle.setText("上拉加载更多");
    }

    /** Sets the spinner's width and height in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        LayoutParams params = (LayoutParams) mProgress.getLayoutParams();
        params.width = params.height = DensityUtil.dp2px(size);
        mProgress.setLayoutParams(params);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        mProgress.setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        if (newState == RefreshState.PullUpToLoad) {
            mTitle.setText("上拉加载更多");
        } else if (newState == RefreshState.ReleaseToLoad) {
            mTitle.setText("释放立即加载");
        } else if (newState == RefreshState.Loading) {
            mTitle.setText("正在加载...");
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgress.setVisibility(GONE);
        if (!mNoMoreData) {
            mTitle.setText(success ? "加载完成" : "加载失败");
        }
        return 300;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mProgress.setVisibility(GONE);
        mTitle.setText(noMoreData ? REFRESH_FOOTER_NOTHING : "上拉加载更多");
    }
}
