/*
 * Binds the shared diary book settings screen's views and click handlers onto an activity
 * instance. The bind method looks up twelve views by resource id and stores them in the target's
 * package-visible fields. It then gives five clickable views listeners that all forward to the
 * target's single onClick method. The unbind method clears the twelve view fields again.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;
import com.melratec.mate.widget.RoundRectImageView;

/**
 * The type parameter lets the same binder fill any subclass of the settings activity, because bind
 * only touches fields and the onClick method that the base activity declares.
 */
public class SharingDiaryBookSettingActivity$$ViewBinder<T extends SharingDiaryBookSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an exception naming the quoted field or
   * method when the id is missing from the source, so a layout without one of these ids fails
   * right here instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTV'");
    // castView converts the found view to the field's declared type, and the same description
    // string is reused so a type mismatch reports the same field.
    target.mTitleTV = finder.castView(view, R.id.title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mBgIV'");
    target.mBgIV = finder.castView(view, R.id.iv_bg, "field 'mBgIV'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = finder.findRequiredView(source, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    target.mSharingDiaryBookNameTV = finder.castView(view, R.id.tv_sharing_diary_book_name, "field 'mSharingDiaryBookNameTV'");
    view = finder.findRequiredView(source, R.id.tv_diary_count, "field 'mDiaryCountTV'");
    target.mDiaryCountTV = finder.castView(view, R.id.tv_diary_count, "field 'mDiaryCountTV'");
    view = finder.findRequiredView(source, R.id.tv_permission, "field 'mPermissionTV'");
    target.mPermissionTV = finder.castView(view, R.id.tv_permission, "field 'mPermissionTV'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_member_count, "field 'mMemberCountTV'");
    target.mMemberCountTV = finder.castView(view, R.id.tv_member_count, "field 'mMemberCountTV'");
    view = finder.findRequiredView(source, R.id.tv_permission_bottom, "field 'mPermissionBottomTV'");
    target.mPermissionBottomTV = finder.castView(view, R.id.tv_permission_bottom, "field 'mPermissionBottomTV'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTV'");
    target.mNameTV = finder.castView(view, R.id.tv_name, "field 'mNameTV'");
    view = finder.findRequiredView(source, R.id.tv_cover, "field 'mCoverTV'");
    target.mCoverTV = finder.castView(view, R.id.tv_cover, "field 'mCoverTV'");
    view = finder.findRequiredView(source, R.id.ll_manage_layout, "field 'mManageLayoutLL'");
    target.mManageLayoutLL = finder.castView(view, R.id.ll_manage_layout, "field 'mManageLayoutLL'");
    // Only the back button and the four settings rows get click handlers. Each uses
    // DebouncingOnClickListener, which drops further clicks that arrive in quick succession, so a
    // double tap does not start a second screen.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        // Each handler passes the clicked view through unchanged, and the activity tells the five
        // rows apart by view id.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_all_member, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_permission_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cover, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the twelve field references are cleared, so the activity stops holding views from the
   * layout it was bound to.
   */
  @Override
  public void unbind(T target) {
    target.mTitleTV = null;
    target.mBgIV = null;
    target.mCoverIV = null;
    target.mSharingDiaryBookNameTV = null;
    target.mDiaryCountTV = null;
    target.mPermissionTV = null;
    target.mRecyclerView = null;
    target.mMemberCountTV = null;
    target.mPermissionBottomTV = null;
    target.mNameTV = null;
    target.mCoverTV = null;
    target.mManageLayoutLL = null;
  }
}
