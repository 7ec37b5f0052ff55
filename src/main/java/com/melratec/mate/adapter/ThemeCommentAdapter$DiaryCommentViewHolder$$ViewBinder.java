/*
 * Fills the sixteen view fields of a comment-row holder from its inflated layout and clears them
 * again. Each id is looked up through ButterKnife's Finder, cast to the field's declared type and
 * assigned straight onto the holder, which is why those holder fields cannot be private. unbind
 * undoes exactly the fields that bind sets, so the two lists have to change together when a field
 * is added or removed.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ThemeCommentAdapter$DiaryCommentViewHolder$$ViewBinder<T extends ThemeCommentAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind in the holder's constructor. findRequiredView throws if the
   * id is absent from the inflated layout, and the quoted text names the field in that error.
   * Every id here must therefore exist in all_diary_comment_item, the one layout the adapter
   * inflates for both hot and normal comment rows.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'mTvCommentNum'");
    target.mTvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'mTvCommentNum'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zan_layout'");
    target.zan_layout = finder.castView(view, R.id.zan_layout, "field 'zan_layout'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'zan_img'");
    target.zan_img = finder.castView(view, R.id.zan_img, "field 'zan_img'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = finder.castView(view, R.id.zan_num, "field 'zan_num'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.more_reply_layout, "field 'more_reply_layout'");
    target.more_reply_layout = finder.castView(view, R.id.more_reply_layout, "field 'more_reply_layout'");
    view = finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
    target.more_reply = finder.castView(view, R.id.more_reply, "field 'more_reply'");
    view = finder.findRequiredView(source, R.id.pake_up_layout, "field 'pake_up_layout'");
    target.pake_up_layout = finder.castView(view, R.id.pake_up_layout, "field 'pake_up_layout'");
    // The id child_comment_layout feeds a field with a different name, llChildCommentLayout; the
    // quoted label follows the field, not the id.
    view = finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    target.llChildCommentLayout = finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
  }

  /**
   * Nulls every field so the holder no longer refers to its views; the holder must be bound again
   * before any of these fields is read.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.title = null;
    target.mTvCommentNum = null;
    target.user_img = null;
    target.username = null;
    target.time = null;
    target.comment = null;
    target.arrow = null;
    target.zan_layout = null;
    target.zan_img = null;
    target.zan_num = null;
    target.listview = null;
    target.more_reply_layout = null;
    target.more_reply = null;
    target.pake_up_layout = null;
    target.llChildCommentLayout = null;
  }
}
