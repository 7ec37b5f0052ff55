/*
 * Connects the eight view fields of TopicCommentAdapter.TopicTopViewHolder to the topic header
 * layout and clears them again. bind finds each required id through the ButterKnife Finder, casts
 * the view to the field's type and assigns it, throwing if a view is missing or of the wrong type.
 * unbind nulls every field.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class TopicCommentAdapter$TopicTopViewHolder$$ViewBinder<T extends TopicCommentAdapter.TopicTopViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Most fields take ids with other names. mUserimg comes from userimg and mDesc from decs.
   * mUsername, mAuthor, mCare and mContent come from the id without the m prefix.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userimg, "field 'mUserimg'");
    target.mUserimg = finder.castView(view, R.id.userimg, "field 'mUserimg'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
    target.mAuthor = finder.castView(view, R.id.author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.decs, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.decs, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.care, "field 'mCare'");
    target.mCare = finder.castView(view, R.id.care, "field 'mCare'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.img_layout, "field 'img_layout'");
    target.img_layout = finder.castView(view, R.id.img_layout, "field 'img_layout'");
  }

  /**
   * Nulls the same eight fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.mUserimg = null;
    target.medal_img = null;
    target.mUsername = null;
    target.mAuthor = null;
    target.mDesc = null;
    target.mCare = null;
    target.mContent = null;
    target.img_layout = null;
  }
}
