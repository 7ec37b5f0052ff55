/*
 * Implements ButterKnife.ViewBinder for DiaryCommentViewHolder. bind looks up each of the holder's
 * fifteen views by id in source, casts it to the field's type and stores it on the target, and
 * unbind sets the same fields back to null. bind must run before onBindViewHolder reads any holder
 * field. The string argument names the field in the error raised when a view is missing or has the
 * wrong type.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.ListViewOnScrollView;

public class WebViewCommentAdapter$DiaryCommentViewHolder$$ViewBinder<T extends WebViewCommentAdapter.DiaryCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is required: a layout without this id makes findRequiredView fail instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.title_layout, "field 'title_layout'");
    target.title_layout = (RelativeLayout) finder.castView(view, R.id.title_layout, "field 'title_layout'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
    target.user_img = (ImageView) finder.castView(view, R.id.user_img, "field 'user_img'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (TextView) finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) finder.castView(view, R.id.comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.arrow = (ImageView) finder.castView(view, R.id.arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'zan_layout'");
    target.zan_layout = (LinearLayout) finder.castView(view, R.id.zan_layout, "field 'zan_layout'");
    view = finder.findRequiredView(source, R.id.zan_img, "field 'zan_img'");
    target.zan_img = (ImageView) finder.castView(view, R.id.zan_img, "field 'zan_img'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = (TextView) finder.castView(view, R.id.zan_num, "field 'zan_num'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // listview is cast to the project's ListViewOnScrollView, so the layout must use that class
    // for this id.
    target.listview = (ListViewOnScrollView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.more_reply_layout, "field 'more_reply_layout'");
    target.more_reply_layout = (LinearLayout) finder.castView(view, R.id.more_reply_layout, "field 'more_reply_layout'");
    view = finder.findRequiredView(source, R.id.more_reply, "field 'more_reply'");
    target.more_reply = (TextView) finder.castView(view, R.id.more_reply, "field 'more_reply'");
    view = finder.findRequiredView(source, R.id.pake_up_layout, "field 'pake_up_layout'");
    target.pake_up_layout = (LinearLayout) finder.castView(view, R.id.pake_up_layout, "field 'pake_up_layout'");
    // Ids and field names differ for the last two: child_comment_layout fills llChildCommentLayout
    // and title fills mTitle.
    view = finder.findRequiredView(source, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    target.llChildCommentLayout = (LinearLayout) finder.castView(view, R.id.child_comment_layout, "field 'llChildCommentLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the holder's references to the views, so reading a field after
    // unbind gives null.
    target.title_layout = null;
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
    target.mTitle = null;
  }
}
