/*
 * Fills the four view fields of an InviteFriendsAdapter.TopHolder from a view tree, and clears
 * them again. bind looks up each id with findRequiredView, which throws with the quoted field name
 * if the layout lacks that id, and then casts the view to the field's type. unbind sets every
 * field back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class InviteFriendsAdapter$TopHolder$$ViewBinder<T extends InviteFriendsAdapter.TopHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    target.search_layout = finder.castView((View) finder.findRequiredView(source, R.id.search_layout, "field 'search_layout'"), R.id.search_layout, "field 'search_layout'");
    view = (View) finder.findRequiredView(source, R.id.weixin, "field 'weixin'");
    target.weixin = finder.castView(view, R.id.weixin, "field 'weixin'");
    view = (View) finder.findRequiredView(source, R.id.qq, "field 'qq'");
    target.qq = finder.castView(view, R.id.qq, "field 'qq'");
    view = (View) finder.findRequiredView(source, R.id.weibo, "field 'weibo'");
    target.weibo = finder.castView(view, R.id.weibo, "field 'weibo'");
  }

  @Override public void unbind(T target) {
    target.search_layout = null;
    target.weixin = null;
    target.qq = null;
    target.weibo = null;
  }
}
