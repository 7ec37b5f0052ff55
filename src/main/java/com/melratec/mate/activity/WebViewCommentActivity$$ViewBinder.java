/*
 * Copies the views of the comment screen's inflated layout into the matching view fields of
 * WebViewCommentActivity, and clears them again on unbind. The activity's onCreate calls
 * ButterKnife.bind(this) right after setContentView, which runs bind with the activity as both
 * target and source. The fields are assigned directly, which works because both classes share a
 * package and the activity declares those fields without an access modifier.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * Generic over T so that any subclass of the activity can use the same binder. T must expose all
 * thirteen view fields that bind assigns.
 */
public class WebViewCommentActivity$$ViewBinder<T extends WebViewCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of calls first looks up the id in source and fails, naming the quoted field,
        // if the layout lacks that id. It then casts the view to the field's declared type. The
        // pairs do not depend on each other's order.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'");
        target.mXRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mXRecyclerView'");
        view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
        target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
        view = finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
        target.mEdittext = finder.castView(view, R.id.edittext, "field 'mEdittext'");
        view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
        target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
        view = finder.findRequiredView(source, R.id.write_comment, "field 'mWriteComment'");
        target.mWriteComment = finder.castView(view, R.id.write_comment, "field 'mWriteComment'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
        view = finder.findRequiredView(source, R.id.join_act, "field 'mJoinAct'");
        target.mJoinAct = finder.castView(view, R.id.join_act, "field 'mJoinAct'");
        view = finder.findRequiredView(source, R.id.look_diary, "field 'mLookDiary'");
        target.mLookDiary = finder.castView(view, R.id.look_diary, "field 'mLookDiary'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every view reference that bind set, so the activity no longer holds the old view
        // tree after unbinding.
        target.mBack = null;
        target.mTitle = null;
        target.mXRecyclerView = null;
        target.mSendCommentLayout = null;
        target.mEdittext = null;
        target.mSend = null;
        target.mWriteComment = null;
        target.mBottomLayout = null;
        target.mJoinAct = null;
        target.mLookDiary = null;
        target.mEmptyLayout = null;
        target.mTitleLayout = null;
        target.mIvBack = null;
    }
}
