/*
 * Looks up each view the activity needs by resource id, casts it into the activity's view fields,
 * and routes clicks on five of them to the activity's single onClick(View), which tells them apart
 * by id. bind must run before any of those fields are read. unbind nulls the stored fields
 * afterwards so the activity no longer holds the views.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.RoundRectImageView;

public class CreateSharingDiaryBookActivity$$ViewBinder<T extends CreateSharingDiaryBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast or listener call right after a lookup
    // applies to the view just found.
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    // The title's right text is both stored and clickable, so the same found view also gets a
    // listener below.
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onClick'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // Each click listener here forwards to the same target.onClick. The debouncing base drops
    // repeat clicks that arrive before it re-arms, so a quick double tap on confirm reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mBgIV'");
    target.mBgIV = finder.castView(view, R.id.iv_bg, "field 'mBgIV'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = finder.findRequiredView(source, R.id.mRecyclerViewTheme, "field 'mRecyclerViewTheme'");
    target.mRecyclerViewTheme = finder.castView(view, R.id.mRecyclerViewTheme, "field 'mRecyclerViewTheme'");
    view = finder.findRequiredView(source, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    target.mSharingDiaryBookNameTV = finder.castView(view, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    view = finder.findRequiredView(source, R.id.tv_diary_count, "field 'mDiaryCountTV'");
    target.mDiaryCountTV = finder.castView(view, R.id.tv_diary_count, "field 'mDiaryCountTV'");
    view = finder.findRequiredView(source, R.id.tv_permission, "field 'mPermissionTV'");
    target.mPermissionTV = finder.castView(view, R.id.tv_permission, "field 'mPermissionTV'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_member_visible, "field 'mMemberVisibleTV' and method 'onClick'");
    target.mMemberVisibleTV = finder.castView(view, R.id.tv_member_visible, "field 'mMemberVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_all_visible, "field 'mAllVisibleTV' and method 'onClick'");
    target.mAllVisibleTV = finder.castView(view, R.id.tv_all_visible, "field 'mAllVisibleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // back and ll_name are only wired for clicks and never stored, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are cleared here, and the listeners set in bind are left on the
    // views.
    target.mTitleTV = null;
    target.mTitleRightTV = null;
    target.mBgIV = null;
    target.mCoverIV = null;
    target.mRecyclerViewTheme = null;
    target.mSharingDiaryBookNameTV = null;
    target.mDiaryCountTV = null;
    target.mPermissionTV = null;
    target.mNameTV = null;
    target.mMemberVisibleTV = null;
    target.mAllVisibleTV = null;
  }
}
