/*
 * Binds the twelve views of a NewMessageHolder by resource id, and unbind sets the same twelve
 * fields back to null. The adapter shows message_layout1 or message_layout2 for each item, but
 * bind looks up all twelve ids every time. The row layout must therefore contain every one of
 * them, whichever part ends up visible.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MessageListAdapter$NewMessageHolder$$ViewBinder<T extends MessageListAdapter.NewMessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required: a missing id fails binding with the quoted field description. The
    // view found must also fit its field's type, here a RelativeLayout.
    target.root_layout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
    target.message_layout1 = finder.castView((View) finder.findRequiredView(source, R.id.message_layout1, "field 'message_layout1'"), R.id.message_layout1, "field 'message_layout1'");
    target.message_str = finder.castView((View) finder.findRequiredView(source, R.id.message_str, "field 'message_str'"), R.id.message_str, "field 'message_str'");
    target.diaryimg = finder.castView((View) finder.findRequiredView(source, R.id.diaryimg, "field 'diaryimg'"), R.id.diaryimg, "field 'diaryimg'");
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
    target.red_point = finder.castView((View) finder.findRequiredView(source, R.id.red_point, "field 'red_point'"), R.id.red_point, "field 'red_point'");
    target.message_layout2 = finder.castView((View) finder.findRequiredView(source, R.id.message_layout2, "field 'message_layout2'"), R.id.message_layout2, "field 'message_layout2'");
    target.image2 = finder.castView((View) finder.findRequiredView(source, R.id.image2, "field 'image2'"), R.id.image2, "field 'image2'");
    target.time2 = finder.castView((View) finder.findRequiredView(source, R.id.time2, "field 'time2'"), R.id.time2, "field 'time2'");
    target.diaryimg2 = finder.castView((View) finder.findRequiredView(source, R.id.diaryimg2, "field 'diaryimg2'"), R.id.diaryimg2, "field 'diaryimg2'");
    target.content = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    target.red_point2 = finder.castView((View) finder.findRequiredView(source, R.id.red_point2, "field 'red_point2'"), R.id.red_point2, "field 'red_point2'");
  }

  /**
   * Nulls every field assigned in bind, in the same order, so the holder releases all of its
   * views.
   */
  @Override public void unbind(T target) {
    target.root_layout = null;
    target.message_layout1 = null;
    target.message_str = null;
    target.diaryimg = null;
    target.time = null;
    target.red_point = null;
    target.message_layout2 = null;
    target.image2 = null;
    target.time2 = null;
    target.diaryimg2 = null;
    target.content = null;
    target.red_point2 = null;
  }
}
