/*
 * Connects each of the twelve views in a search-user row to its matching holder field, and
 * detaches them again. bind looks up every view by resource id under the given source with
 * findRequiredView, which in ButterKnife fails when the id is missing, then casts it to the
 * field's declared type. unbind sets the same fields back to null. The quoted field name is only
 * used in error messages.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SearchUserAdapter$SearchUserViewHolder$$ViewBinder<T extends SearchUserAdapter.SearchUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup is followed by a cast that uses the
    // same id and description.
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.<ImageView>castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
    target.tvLikeCount = finder.<TextView>castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_not_like, "field 'tvNotLike'");
    target.tvNotLike = finder.<TextView>castView(view, R.id.tv_not_like, "field 'tvNotLike'");
    view = finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'");
    target.tvCare = finder.<TextView>castView(view, R.id.tv_care, "field 'tvCare'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.<RelativeLayout>castView(view, R.id.rl_item, "field 'rlItem'");
    // Each field name is spelled exactly as it is declared in the holder, underscores included,
    // because the assignments go straight to those fields.
    view = finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
    target.medal_img = finder.<ImageView>castView(view, R.id.medal_img, "field 'medal_img'");
    view = finder.findRequiredView(source, R.id.diary_list, "field 'diary_list'");
    target.diary_list = finder.<LinearLayout>castView(view, R.id.diary_list, "field 'diary_list'");
    view = finder.findRequiredView(source, R.id.interest_one, "field 'interest_one'");
    target.interest_one = finder.<ImageView>castView(view, R.id.interest_one, "field 'interest_one'");
    view = finder.findRequiredView(source, R.id.interest_two, "field 'interest_two'");
    target.interest_two = finder.<ImageView>castView(view, R.id.interest_two, "field 'interest_two'");
    view = finder.findRequiredView(source, R.id.interest_three, "field 'interest_three'");
    target.interest_three = finder.<ImageView>castView(view, R.id.interest_three, "field 'interest_three'");
    view = finder.findRequiredView(source, R.id.image_layout, "field 'image_layout'");
    target.image_layout = finder.<LinearLayout>castView(view, R.id.image_layout, "field 'image_layout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls all twelve fields set in bind, so the holder keeps no references to the views after
    // unbinding.
    target.ivHead = null;
    target.tvName = null;
    target.tvLikeCount = null;
    target.tvNotLike = null;
    target.tvCare = null;
    target.rlItem = null;
    target.medal_img = null;
    target.diary_list = null;
    target.interest_one = null;
    target.interest_two = null;
    target.interest_three = null;
    target.image_layout = null;
  }
}
