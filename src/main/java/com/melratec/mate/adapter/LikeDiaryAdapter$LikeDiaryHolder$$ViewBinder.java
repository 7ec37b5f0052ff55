/*
 * Fills the avatar, name, sign and follow-button fields of a LikeDiaryAdapter.LikeDiaryHolder from
 * a row view, and nulls all four in unbind. Each id must exist in the layout, or findRequiredView
 * throws.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class LikeDiaryAdapter$LikeDiaryHolder$$ViewBinder<T extends LikeDiaryAdapter.LikeDiaryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Field names differ from ids here, for example R.id.iv_avatar fills ivAvatar. The quoted text
    // in a failure message names the field, not the id.
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = (View) finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = (View) finder.findRequiredView(source, R.id.membersign, "field 'membersign'");
    target.membersign = finder.castView(view, R.id.membersign, "field 'membersign'");
    view = (View) finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
    target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.username = null;
    target.membersign = null;
    target.tvAttention = null;
  }
}
