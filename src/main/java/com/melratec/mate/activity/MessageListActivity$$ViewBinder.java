/*
 * Copies views from the activity's layout into MessageListActivity's fields and clears them again.
 * bind looks up each id with the finder and casts the view to the field's type, and unbind sets
 * the same seven fields back to null.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MessageListActivity$$ViewBinder<T extends com.melratec.mate.activity.MessageListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mXRecyclerView'");
        target.mXRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mXRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
        target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
        view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
        target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mXRecyclerView = null;
        target.mEmptyLayout = null;
        target.mSendCommentLayout = null;
        target.mEditText = null;
        target.mSend = null;
    }
}
