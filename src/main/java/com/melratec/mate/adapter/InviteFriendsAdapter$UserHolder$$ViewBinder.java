/*
 * Binds the six view fields of an InviteFriendsAdapter.UserHolder, one required lookup and one
 * cast per field. unbind nulls the same six fields.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class InviteFriendsAdapter$UserHolder$$ViewBinder<T extends InviteFriendsAdapter.UserHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item view handed over by the holder's constructor. A layout without one of these
   * ids, such as R.id.invite, fails here with the field name in the message rather than later at
   * first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
    target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
    view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = (View) finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = (View) finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = (View) finder.findRequiredView(source, R.id.invite, "field 'invite'");
    target.invite = finder.castView(view, R.id.invite, "field 'invite'");
  }

  /**
   * Only drops the references; click listeners already set on these views stay attached to them.
   */
  @Override public void unbind(T target) {
    target.userimg = null;
    target.username = null;
    target.sex = null;
    target.age = null;
    target.location = null;
    target.invite = null;
  }
}
