/*
 * Binds seven views from an inflated layout to the activity's package-visible fields and later
 * releases them. bind finds each view by resource id with findRequiredView and casts it with
 * castView to the field's declared type, passing a string that names the target field. unbind sets
 * the same seven fields back to null.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;

public class ThemeDetailActivity$$ViewBinder<T extends com.melratec.mate.activity.ThemeDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id goes through findRequiredView, so a layout without one of these ids fails during
    // binding instead of leaving a field null for later code.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.xrecyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'");
    target.mEdittext = finder.castView(view, R.id.edittext, "field 'mEdittext'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, every view field on the target is null, so code that runs after unbind must
    // not use them.
    target.mBack = null;
    target.mTitle = null;
    target.mRecyclerView = null;
    target.mSendCommentLayout = null;
    target.mEdittext = null;
    target.mSend = null;
    target.mEmptyLayout = null;
  }
}
