/*
 * Binds the fifteen views of a DiaryCommentViewHolder. bind runs findRequiredView and then
 * castView for each id in turn, so a layout that lacks any of these ids, or holds a view of
 * another class, fails at bind time with the quoted field name in the message; unbind nulls the
 * same fields. The adapter builds this holder for both the current-user comment row and ordinary
 * comment rows, each time from square_diary_comment, so every id here has to exist in that layout.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MyDiaryBurstShowAdapter$DiaryCommentViewHolder$$ViewBinder<T extends MyDiaryBurstShowAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.total_layout, "field 'total_layout'");
    target.total_layout = finder.castView(view, R.id.total_layout, "field 'total_layout'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.castView(view, R.id.medal_img, "field 'medal_img'");
    // Unlike the author row, username here comes from R.id.username; the two holders' fields share
    // a name but not an id.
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
    // listview is cast to the holder's ListViewOnScrollView type, so the view with this id in the
    // layout must be of that class or a subclass.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
    target.more_reply = finder.castView(view, R.id.more_reply, "field 'more_reply'");
    // The field llChildCommentLayout is found under R.id.child_comment_layout; the quoted text
    // carries the field name, not the id name.
    view = finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    target.llChildCommentLayout = finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
  }

  /**
   * Clears all fifteen references set in bind; a field added to bind needs a matching line here or
   * the holder keeps that view after unbind.
   */
  @Override public void unbind(T target) {
    target.title_layout = null;
    target.title = null;
    target.total_layout = null;
    target.user_img = null;
    target.medal_img = null;
    target.username = null;
    target.time = null;
    target.comment = null;
    target.arrow = null;
    target.zan_layout = null;
    target.zan_img = null;
    target.zan_num = null;
    target.listview = null;
    target.more_reply = null;
    target.llChildCommentLayout = null;
  }
}
