/*
 * Binds seven views of a RecomDorenActivity by resource id into its package-visible fields, and
 * clears them again on unbind. bind looks up each id in the given source through the finder and
 * casts the view to the field's type; unbind sets every one of those fields back to null.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RecomDorenActivity$$ViewBinder<T extends RecomDorenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup, and its value is only needed until the cast on
    // the following line.
    View view;
    // Each lookup is required, so the quoted field description is what the finder reports when
    // that id is absent from the source.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'mIvComplete'");
    target.mIvComplete = finder.castView(view, R.id.iv_complete, "field 'mIvComplete'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete'");
    target.mTvComplete = finder.castView(view, R.id.tv_complete, "field 'mTvComplete'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the seven fields that bind assigned.
    target.mBack = null;
    target.mRightText = null;
    target.mRecyclerview = null;
    target.mEmptyLayout = null;
    target.mIvComplete = null;
    target.mTvComplete = null;
    target.mDivider = null;
  }
}
