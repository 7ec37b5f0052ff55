/*
 * Connects each view field of DiaryTextEditActivity to the widget with the matching id in the
 * inflated layout, and later drops those references. bind runs one lookup per field through the
 * ButterKnife Finder, so it must run after the layout is set; the activity does this by calling
 * ButterKnife.bind right after setContentView in onCreate. unbind nulls the same thirty fields, so
 * any code that reads them afterward sees null.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * Typed on T extends DiaryTextEditActivity, so the same binder also serves subclasses. The fields
 * are assigned directly, so they cannot be private and must be reachable from this package.
 */
public class DiaryTextEditActivity$$ViewBinder<T extends DiaryTextEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is found first and then cast into the
    // field's declared type.
    View view;
    // findRequiredView throws when the source has no view with this id, and the quoted field
    // description goes into its message. A layout missing any of these ids therefore fails at bind
    // time instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    // castView converts the found view to the field's type. A view of another class fails with the
    // same field description instead of a bare ClassCastException.
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tx_layout, "field 'mTxLayout'");
    target.mTxLayout = finder.castView(view, R.id.tx_layout, "field 'mTxLayout'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'");
    target.mDiaryTextBottomLayout = finder.castView(view, R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'");
    view = finder.findRequiredView(source, R.id.diary_text_layout, "field 'mDiaryTextLayout'");
    target.mDiaryTextLayout = finder.castView(view, R.id.diary_text_layout, "field 'mDiaryTextLayout'");
    view = finder.findRequiredView(source, R.id.diary_text_keyboard, "field 'mDiaryTextKeyboard'");
    target.mDiaryTextKeyboard = finder.castView(view, R.id.diary_text_keyboard, "field 'mDiaryTextKeyboard'");
    view = finder.findRequiredView(source, R.id.diary_text_font, "field 'mDiaryTextFont'");
    target.mDiaryTextFont = finder.castView(view, R.id.diary_text_font, "field 'mDiaryTextFont'");
    view = finder.findRequiredView(source, R.id.diary_text_color, "field 'mDiaryTextColor'");
    target.mDiaryTextColor = finder.castView(view, R.id.diary_text_color, "field 'mDiaryTextColor'");
    view = finder.findRequiredView(source, R.id.diary_text_delsize, "field 'mDiaryTextDelSize'");
    target.mDiaryTextDelSize = finder.castView(view, R.id.diary_text_delsize, "field 'mDiaryTextDelSize'");
    view = finder.findRequiredView(source, R.id.diary_text_addsize, "field 'mDiaryTextAddSize'");
    target.mDiaryTextAddSize = finder.castView(view, R.id.diary_text_addsize, "field 'mDiaryTextAddSize'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.font_layout, "field 'mFontLayout'");
    target.mFontLayout = finder.castView(view, R.id.font_layout, "field 'mFontLayout'");
    view = finder.findRequiredView(source, R.id.font_recyclerview, "field 'mFontRecyclerView'");
    target.mFontRecyclerView = finder.castView(view, R.id.font_recyclerview, "field 'mFontRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_del_size, "field 'mDelSizeTV'");
    target.mDelSizeTV = finder.castView(view, R.id.tv_del_size, "field 'mDelSizeTV'");
    view = finder.findRequiredView(source, R.id.tv_add_size, "field 'mAddSizeTV'");
    target.mAddSizeTV = finder.castView(view, R.id.tv_add_size, "field 'mAddSizeTV'");
    view = finder.findRequiredView(source, R.id.del_space, "field 'mDelSpace'");
    target.mDelSpace = finder.castView(view, R.id.del_space, "field 'mDelSpace'");
    view = finder.findRequiredView(source, R.id.add_space, "field 'mAddSpace'");
    target.mAddSpace = finder.castView(view, R.id.add_space, "field 'mAddSpace'");
    view = finder.findRequiredView(source, R.id.bold_img, "field 'mBoldImg'");
    target.mBoldImg = finder.castView(view, R.id.bold_img, "field 'mBoldImg'");
    view = finder.findRequiredView(source, R.id.color_layout, "field 'mColorLayout'");
    target.mColorLayout = finder.castView(view, R.id.color_layout, "field 'mColorLayout'");
    view = finder.findRequiredView(source, R.id.text_color_recyclerview, "field 'mTextColorRecyclerview'");
    target.mTextColorRecyclerview = finder.castView(view, R.id.text_color_recyclerview, "field 'mTextColorRecyclerview'");
    // recycler_new_vip feeds mVipColorRecycler. Its layout manager and adapter are only set once
    // the activity's VIP color request succeeds.
    view = finder.findRequiredView(source, R.id.recycler_new_vip, "field 'mVipColorRecycler'");
    target.mVipColorRecycler = finder.castView(view, R.id.recycler_new_vip, "field 'mVipColorRecycler'");
    view = finder.findRequiredView(source, R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
    target.mShadowColorRecyclerview = finder.castView(view, R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
    view = finder.findRequiredView(source, R.id.tv_bottom_error_hint, "field 'mBottomErrorTV'");
    target.mBottomErrorTV = finder.castView(view, R.id.tv_bottom_error_hint, "field 'mBottomErrorTV'");
    view = finder.findRequiredView(source, R.id.rl_bottom_font_download_error, "field 'mBottomFontDownloadErrorRL'");
    target.mBottomFontDownloadErrorRL = finder.castView(view, R.id.rl_bottom_font_download_error, "field 'mBottomFontDownloadErrorRL'");
    view = finder.findRequiredView(source, R.id.iv_font_download_error_close, "field 'mFontDownloadErrorCloseIV'");
    target.mFontDownloadErrorCloseIV = finder.castView(view, R.id.iv_font_download_error_close, "field 'mFontDownloadErrorCloseIV'");
    // These three ids have the same text as their fields. The overlay and its two hint images are
    // shown and hidden by the activity's hint logic.
    view = finder.findRequiredView(source, R.id.mHintLayoutRL, "field 'mHintLayoutRL'");
    target.mHintLayoutRL = finder.castView(view, R.id.mHintLayoutRL, "field 'mHintLayoutRL'");
    view = finder.findRequiredView(source, R.id.mUpGlideHintIV, "field 'mUpGlideHintIV'");
    target.mUpGlideHintIV = finder.castView(view, R.id.mUpGlideHintIV, "field 'mUpGlideHintIV'");
    view = finder.findRequiredView(source, R.id.mFontLibHintIV, "field 'mFontLibHintIV'");
    target.mFontLibHintIV = finder.castView(view, R.id.mFontLibHintIV, "field 'mFontLibHintIV'");
  }

  /**
   * Takes only the target, because every reference it clears lives in the activity's own fields.
   */
  @Override
  public void unbind(T target) {
    // Releases each bound view reference in the same order bind set them, so the views are no
    // longer reachable through these fields. Any field cleared here must be bound again before the
    // activity uses it.
    target.mConfirm = null;
    target.mBack = null;
    target.mTxLayout = null;
    target.mText = null;
    target.mContent = null;
    target.mDiaryTextBottomLayout = null;
    target.mDiaryTextLayout = null;
    target.mDiaryTextKeyboard = null;
    target.mDiaryTextFont = null;
    target.mDiaryTextColor = null;
    target.mDiaryTextDelSize = null;
    target.mDiaryTextAddSize = null;
    target.mBottomLayout = null;
    target.mFontLayout = null;
    target.mFontRecyclerView = null;
    target.mDelSizeTV = null;
    target.mAddSizeTV = null;
    target.mDelSpace = null;
    target.mAddSpace = null;
    target.mBoldImg = null;
    target.mColorLayout = null;
    target.mTextColorRecyclerview = null;
    target.mVipColorRecycler = null;
    target.mShadowColorRecyclerview = null;
    target.mBottomErrorTV = null;
    target.mBottomFontDownloadErrorRL = null;
    target.mFontDownloadErrorCloseIV = null;
    target.mHintLayoutRL = null;
    target.mUpGlideHintIV = null;
    target.mFontLibHintIV = null;
  }
}
