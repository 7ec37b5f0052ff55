/*
 * Binds the twelve views of DiaryCommentReplyActivity's layout to its package-visible fields and
 * clears them again. ButterKnife.bind(this) in the activity's onCreate runs bind, so every field
 * here is set before the activity's initView reads any of them. unbind is the reverse step and
 * leaves each field null.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.SelectedEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DiaryCommentReplyActivity$$ViewBinder<T extends DiaryCommentReplyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, which fails with the quoted field description when
   * the view is missing, and castView then casts it to the field's declared type. So the layout
   * set before binding must contain every one of these ids, and each view must match its field's
   * type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'mUserImg'");
    target.mUserImg = finder.castView(view, R.id.user_img, "field 'mUserImg'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mAddTime'");
    target.mAddTime = finder.castView(view, R.id.time, "field 'mAddTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'mZanLayout'");
    target.mZanLayout = finder.castView(view, R.id.zan_layout, "field 'mZanLayout'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'mZanImg'");
    target.mZanImg = finder.castView(view, R.id.zan_img, "field 'mZanImg'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'mZanNum'");
    target.mZanNum = finder.castView(view, R.id.zan_num, "field 'mZanNum'");
    // The list view is the third-party XRecyclerView, not a plain RecyclerView, so the id in the
    // layout must point at that class.
    view = finder.findRequiredView(source, R.id.xRecyclerView, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.xRecyclerView, "field 'mXRecyclerView'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
  }

  /**
   * Nulls all twelve bound fields so the target no longer holds its views. Nothing may use them
   * again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mUserImg = null;
    target.mUserName = null;
    target.mAddTime = null;
    target.mContent = null;
    target.mZanLayout = null;
    target.mZanImg = null;
    target.mZanNum = null;
    target.mXRecyclerView = null;
    target.mEditText = null;
    target.mSend = null;
  }
}
