/*
 * Assigns the six views of a NewZanHolder from its row by id and clears them again in unbind. The
 * adapter's praise branch uses all six: it sets the colored comment text, the time and the red
 * point, and adds listeners on root_layout and user_img.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MessageListAdapter$NewZanHolder$$ViewBinder<T extends MessageListAdapter.NewZanHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id fails here with the quoted field description, and the view found must suit the
    // RelativeLayout field type.
    target.root_layout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
    target.red_point = finder.castView((View) finder.findRequiredView(source, R.id.red_point, "field 'red_point'"), R.id.red_point, "field 'red_point'");
    target.user_img = finder.castView((View) finder.findRequiredView(source, R.id.user_img, "field 'user_img'"), R.id.user_img, "field 'user_img'");
    target.username = finder.castView((View) finder.findRequiredView(source, R.id.username, "field 'username'"), R.id.username, "field 'username'");
    target.comment = finder.castView((View) finder.findRequiredView(source, R.id.comment, "field 'comment'"), R.id.comment, "field 'comment'");
    target.time = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.root_layout = null;
    target.red_point = null;
    target.user_img = null;
    target.username = null;
    target.comment = null;
    target.time = null;
  }
}
