/*
 * Connects the DiaryBookSetting screen to its layout. bind looks up each required view by id in
 * the source, casts it to the field's declared type and stores it on the target. It also installs
 * click listeners that all forward to the target's single onViewClicked handler, which switches on
 * the clicked view's id. bind must run after the layout is set, because the lookup searches the
 * inflated views, and unbind clears the stored references afterwards. A missing id makes
 * findRequiredView throw with the field or method description in its message.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class DiaryBookSetting$$ViewBinder<T extends com.melratec.mate.activity.DiaryBookSetting> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of statements first finds a view and then
    // assigns it, so whole pairs can be reordered, but a lookup must stay ahead of its use.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // The title-right icon is both stored and clickable, so its description names the field and
    // the method; the string only appears in the exception text.
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'mTitleRightIV' and method 'onViewClicked'");
    target.mTitleRightIV = finder.castView(view, R.id.iv_title_right, "field 'mTitleRightIV'");
    // ButterKnife's debouncing listener ignores any click, on this or any other debouncing view,
    // that arrives before the re-enable it posts to the main thread has run. A fast double tap
    // therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    target.tvDiaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_name_default, "field 'tvDiaryBookNameDefault'");
    target.tvDiaryBookNameDefault = finder.castView(view, R.id.tv_diary_book_name_default, "field 'tvDiaryBookNameDefault'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_cover_name, "field 'tvDiaryBookCoverName'");
    target.tvDiaryBookCoverName = finder.castView(view, R.id.tv_diary_book_cover_name, "field 'tvDiaryBookCoverName'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_cover_default, "field 'tvDiaryBookCoverDefault'");
    target.tvDiaryBookCoverDefault = finder.castView(view, R.id.tv_diary_book_cover_default, "field 'tvDiaryBookCoverDefault'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_status_name, "field 'tvDiaryBookStatusName'");
    target.tvDiaryBookStatusName = finder.castView(view, R.id.tv_diary_book_status_name, "field 'tvDiaryBookStatusName'");
    view = finder.findRequiredView(source, R.id.tv_diary_book_status_default, "field 'tvDiaryBookStatusDefault'");
    target.tvDiaryBookStatusDefault = finder.castView(view, R.id.tv_diary_book_status_default, "field 'tvDiaryBookStatusDefault'");
    view = finder.findRequiredView(source, R.id.v_background, "field 'vBackground'");
    // vBackground is declared as a plain View, so it is assigned without a cast.
    target.vBackground = view;
    view = finder.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout'");
    target.mCoverLayout = finder.castView(view, R.id.cover_layout, "field 'mCoverLayout'");
    view = finder.findRequiredView(source, R.id.cover_img, "field 'mCoverImg'");
    target.mCoverImg = finder.castView(view, R.id.cover_img, "field 'mCoverImg'");
    view = finder.findRequiredView(source, R.id.blur_img, "field 'mBlurImg'");
    target.mBlurImg = finder.castView(view, R.id.blur_img, "field 'mBlurImg'");
    view = finder.findRequiredView(source, R.id.diary_book_name, "field 'mTvDiaryBookName'");
    target.mTvDiaryBookName = finder.castView(view, R.id.diary_book_name, "field 'mTvDiaryBookName'");
    view = finder.findRequiredView(source, R.id.tv_diary_count, "field 'mDiaryCount'");
    target.mDiaryCount = finder.castView(view, R.id.tv_diary_count, "field 'mDiaryCount'");
    view = finder.findRequiredView(source, R.id.tv_public, "field 'mDiaryPublic'");
    target.mDiaryPublic = finder.castView(view, R.id.tv_public, "field 'mDiaryPublic'");
    // Back, the three setting rows and save are only clickable: no field holds them, so each just
    // gets a listener.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_diary_book_name, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_diary_book_cover, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_diary_book_status, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears each field that bind assigned. The click listeners stay on the views, and after this
   * any target code that reads these fields gets null.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mTitleRightIV = null;
    target.tvDiaryBookName = null;
    target.tvDiaryBookNameDefault = null;
    target.tvDiaryBookCoverName = null;
    target.tvDiaryBookCoverDefault = null;
    target.tvDiaryBookStatusName = null;
    target.tvDiaryBookStatusDefault = null;
    target.vBackground = null;
    target.mCoverLayout = null;
    target.mCoverImg = null;
    target.mBlurImg = null;
    target.mTvDiaryBookName = null;
    target.mDiaryCount = null;
    target.mDiaryPublic = null;
  }
}
