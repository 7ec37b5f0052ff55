/*
 * Binds the views of the comment web-page screen to the activity's fields and wires up click
 * handling, then clears those fields again on unbind. bind looks up each view by resource id
 * through the Finder on the given source, casts it to the field's type and stores it on the
 * target. Eight of the views also get a debouncing click listener that passes the clicked view to
 * the target's single onViewClicked method, which branches on the view id. unbind sets every field
 * bound here back to null, so the target stops holding the view hierarchy.
 */
package com.melratec.mate.widget.webview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class X5WebViewWithCommentActivity$$ViewBinder<T extends X5WebViewWithCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One lookup result is reused for each view that needs both a field and a click listener,
        // so the cast and setOnClickListener work on the same view.
        View view;
        // findRequiredView throws if the layout lacks the id, and castView throws if the view has
        // another type; the descriptive string names the field in that error.
        target.mTitleBarLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'"), R.id.mTitleBarLayout, "field 'mTitleBarLayout'");
        target.mScrollView = (ScrollView) finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        target.mRecyclerView = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.back, "field 'mIvback' and method 'onViewClicked'");
        target.mIvback = (ImageView) finder.castView(view, R.id.back, "field 'mIvback'");
        // The debouncing listener ignores further clicks until the main thread has moved past the
        // first one, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.close, "field 'mIvClose' and method 'onViewClicked'");
        target.mIvClose = (ImageView) finder.castView(view, R.id.close, "field 'mIvClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTvTitle'"), R.id.title, "field 'mTvTitle'");
        target.mProgressBar = (ProgressBar) finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'"), R.id.progressBar, "field 'mProgressBar'");
        // X5WebView is the custom web view class in this package, so it needs no import.
        target.mWebView = (X5WebView) finder.castView(finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.write_comment, "field 'mIvWriteComment' and method 'onViewClicked'");
        target.mIvWriteComment = (ImageView) finder.castView(view, R.id.write_comment, "field 'mIvWriteComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.join_act, "field 'mTvJoinAct' and method 'onViewClicked'");
        target.mTvJoinAct = (TextView) finder.castView(view, R.id.join_act, "field 'mTvJoinAct'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.look_diary, "field 'mTvLookDiary' and method 'onViewClicked'");
        target.mTvLookDiary = (TextView) finder.castView(view, R.id.look_diary, "field 'mTvLookDiary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Clicks on this layout reach onViewClicked, which has no case for bottom_layout and so
        // falls to its default branch.
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout' and method 'onViewClicked'");
        target.mBottomLayout = (LinearLayout) finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEditText = (EditText) finder.castView(finder.findRequiredView(source, R.id.edittext, "field 'mEditText'"), R.id.edittext, "field 'mEditText'");
        // The send button's click is what triggers posting a comment or reply in the activity.
        view = finder.findRequiredView(source, R.id.send, "field 'mTvSend' and method 'onViewClicked'");
        target.mTvSend = (TextView) finder.castView(view, R.id.send, "field 'mTvSend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSendCommentLayout = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'"), R.id.send_comment_layout, "field 'mSendCommentLayout'");
        target.mEmptyLayout = (EmptyLayout) finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mRefreshLayout = (SmartRefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.iv_float_back, "field 'mIvFloatBack' and method 'onViewClicked'");
        target.mIvFloatBack = (ImageView) finder.castView(view, R.id.iv_float_back, "field 'mIvFloatBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set on the views stay attached to
     * them.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBarLayout = null;
        target.mScrollView = null;
        target.mRecyclerView = null;
        target.mIvback = null;
        target.mIvClose = null;
        target.mTvTitle = null;
        target.mProgressBar = null;
        target.mWebView = null;
        target.mIvWriteComment = null;
        target.mTvJoinAct = null;
        target.mTvLookDiary = null;
        target.mBottomLayout = null;
        target.mEditText = null;
        target.mTvSend = null;
        target.mSendCommentLayout = null;
        target.mEmptyLayout = null;
        target.mRefreshLayout = null;
        target.mIvFloatBack = null;
    }
}
