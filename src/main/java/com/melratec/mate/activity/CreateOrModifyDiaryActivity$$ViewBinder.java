/*
 * Connects CreateOrModifyDiaryActivity to the views of its inflated layout. bind looks up each
 * resource id through the ButterKnife finder, casts the found view to the type of the matching
 * activity field and stores it there. unbind later sets those same fields back to null. The class
 * keeps no state of its own; everything lives in the target's fields. So bind must run after the
 * layout exists and before the activity touches any of these fields, and unbind belongs after the
 * activity is done with its views. Every lookup is required, so one absent or wrongly typed view
 * stops binding with an exception.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * Bounding T by CreateOrModifyDiaryActivity lets the same binder fill the inherited fields of a
 * subclass. The direct field writes below compile only while each field stays visible to this
 * class in the same package, so making one private breaks the build here rather than failing at
 * run time.
 */
public class CreateOrModifyDiaryActivity$$ViewBinder<T extends CreateOrModifyDiaryActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs in one straight pass with no branches. For each field, findRequiredView searches source
     * through the finder for the id, and castView narrows the result to the field's declared type,
     * inferred from the left side of the assignment. The quoted "field '...'" strings are
     * descriptions that ButterKnife puts into its exception messages, so they must name the right
     * field for an error to point at the right line.
     */
    public void bind(final ButterKnife.Finder finder,
                     final T target, Object source) {
        // Order matters on failure. findRequiredView throws an IllegalStateException when the id
        // is not found in source, and castView throws one when the view's class does not fit the
        // field. A layout without R.id.seekbar stops at mSeekBar after the 42 fields before it
        // were assigned, while every field after it keeps the value it held before bind, which is
        // null unless the activity set it.
        target.mBack = finder.castView((View) finder.findRequiredView(source,
                R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
        // The page controls and the floor groups below bind each container and its inner image and
        // text views as separate fields. A layout that drops one inner view fails binding even if
        // its container is still present.
        target.mAddPage = finder.castView((View) finder.findRequiredView(source,
                R.id.add_page, "field 'mAddPage'"), R.id.add_page, "field 'mAddPage'");
        target.mDelPage = finder.castView((View) finder.findRequiredView(source,
                R.id.delete_page, "field 'mDelPage'"), R.id.delete_page, "field 'mDelPage'");
        // For each of top, next, up and bottom, three distinct ids are bound (the container, its
        // _img and its _tv), so all twelve must exist in the layout. Renaming one in XML means
        // changing both the R.id reference and the description string here.
        target.mTopFloor = finder.castView((View) finder.findRequiredView(source,
                R.id.top_floor, "field 'mTopFloor'"), R.id.top_floor, "field 'mTopFloor'");
        target.mTopFloorImg = finder.castView((View) finder.findRequiredView(source,
                R.id.top_floor_img, "field 'mTopFloorImg'"), R.id.top_floor_img, "field 'mTopFloorImg'");
        target.mTopFloorTv = finder.castView((View) finder.findRequiredView(source,
                R.id.top_floor_tv, "field 'mTopFloorTv'"), R.id.top_floor_tv, "field 'mTopFloorTv'");
        target.mNextFloor = finder.castView((View) finder.findRequiredView(source,
                R.id.next_floor, "field 'mNextFloor'"), R.id.next_floor, "field 'mNextFloor'");
        target.mNextFloorImg = finder.castView((View) finder.findRequiredView(source,
                R.id.next_floor_img, "field 'mNextFloorImg'"), R.id.next_floor_img, "field 'mNextFloorImg'");
        target.mNextFloorTv = finder.castView((View) finder.findRequiredView(source,
                R.id.next_floor_tv, "field 'mNextFloorTv'"), R.id.next_floor_tv, "field 'mNextFloorTv'");
        target.mUpFloor = finder.castView((View) finder.findRequiredView(source,
                R.id.up_floor, "field 'mUpFloor'"), R.id.up_floor, "field 'mUpFloor'");
        target.mUpFloorImg = finder.castView((View) finder.findRequiredView(source,
                R.id.up_floor_img, "field 'mUpFloorImg'"), R.id.up_floor_img, "field 'mUpFloorImg'");
        target.mUpFloorTv = finder.castView((View) finder.findRequiredView(source,
                R.id.up_floor_tv, "field 'mUpFloorTv'"), R.id.up_floor_tv, "field 'mUpFloorTv'");
        target.mBottomFloor = finder.castView((View) finder.findRequiredView(source,
                R.id.bottom_floor, "field 'mBottomFloor'"), R.id.bottom_floor, "field 'mBottomFloor'");
        target.mBottomFloorImg = finder.castView((View) finder.findRequiredView(source,
                R.id.bottom_floor_img, "field 'mBottomFloorImg'"), R.id.bottom_floor_img, "field 'mBottomFloorImg'");
        target.mBottomFloorTv = finder.castView((View) finder.findRequiredView(source,
                R.id.bottom_floor_tv, "field 'mBottomFloorTv'"), R.id.bottom_floor_tv, "field 'mBottomFloorTv'");
        target.mSave = finder.castView((View) finder.findRequiredView(source,
                R.id.save, "field 'mSave'"), R.id.save, "field 'mSave'");
        // R.id.scrollView is camel case while most ids here use underscores; the reference must
        // match the layout spelling exactly, so neither side can be renamed to a common style
        // without editing the other.
        target.mScrollView = finder.castView((View) finder.findRequiredView(source,
                R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
        target.mBgView = finder.castView((View) finder.findRequiredView(source,
                R.id.bg_view, "field 'mBgView'"), R.id.bg_view, "field 'mBgView'");
        // Field and id names diverge here: R.id.body feeds mBgBody, and later R.id.view feeds
        // mLaceParentLayout and R.id.bottom_indicator feeds mScrollIndicatorView. Searching the
        // layout by field name will not find these views.
        target.mBgBody = finder.castView((View) finder.findRequiredView(source,
                R.id.body, "field 'mBgBody'"), R.id.body, "field 'mBgBody'");
        target.mHeadImage = finder.castView((View) finder.findRequiredView(source,
                R.id.head_image, "field 'mHeadImage'"), R.id.head_image, "field 'mHeadImage'");
        target.mFootImage = finder.castView((View) finder.findRequiredView(source,
                R.id.foot_image, "field 'mFootImage'"), R.id.foot_image, "field 'mFootImage'");
        // The stored type is whatever the field declares. Changing a field such as mCustomBgView
        // to another view class needs a layout element of a compatible class, or castView throws
        // at this line.
        target.mCustomBgView = finder.castView((View) finder.findRequiredView(source,
                R.id.custom_bg_layout, "field 'mCustomBgView'"), R.id.custom_bg_layout, "field 'mCustomBgView'");
        target.mRootView = finder.castView((View) finder.findRequiredView(source,
                R.id.root_view, "field 'mRootView'"), R.id.root_view, "field 'mRootView'");
        target.mScrollIndicatorView = finder.castView((View) finder.findRequiredView(source,
                R.id.bottom_indicator, "field 'mScrollIndicatorView'"), R.id.bottom_indicator, "field 'mScrollIndicatorView'");
        // bind has no optional lookups, so a view in this diary text group that is only sometimes
        // shown must still be present in the layout. Setting it to gone keeps binding working;
        // deleting it from the XML does not.
        target.mDiaryTextBottomLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'"), R.id.diary_text_bottom_layout, "field 'mDiaryTextBottomLayout'");
        target.mDiaryTextLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_layout, "field 'mDiaryTextLayout'"), R.id.diary_text_layout, "field 'mDiaryTextLayout'");
        target.mDiaryTextKeyboard = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_keyboard, "field 'mDiaryTextKeyboard'"), R.id.diary_text_keyboard, "field 'mDiaryTextKeyboard'");
        target.mDiaryTextFont = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_font, "field 'mDiaryTextFont'"), R.id.diary_text_font, "field 'mDiaryTextFont'");
        target.mDiaryTextColor = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_color, "field 'mDiaryTextColor'"), R.id.diary_text_color, "field 'mDiaryTextColor'");
        target.mDiaryTextDelSize = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_delsize, "field 'mDiaryTextDelSize'"), R.id.diary_text_delsize, "field 'mDiaryTextDelSize'");
        target.mDiaryTextAddSize = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_addsize, "field 'mDiaryTextAddSize'"), R.id.diary_text_addsize, "field 'mDiaryTextAddSize'");
        target.mDiaryTextConfirm = finder.castView((View) finder.findRequiredView(source,
                R.id.diary_text_confirm, "field 'mDiaryTextConfirm'"), R.id.diary_text_confirm, "field 'mDiaryTextConfirm'");
        target.mBottomLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.bottom_layout, "field 'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'");
        target.mColorLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.color_layout, "field 'mColorLayout'"), R.id.color_layout, "field 'mColorLayout'");
        // R.id.mFontRecyclerView is an id whose name equals the field name, but the two are still
        // separate: one lives in the layout XML and one in the activity. Renaming either side
        // means editing this file.
        target.mColorRecyclerView = finder.castView((View) finder.findRequiredView(source,
                R.id.text_color_recyclerview, "field 'mColorRecyclerView'"), R.id.text_color_recyclerview, "field 'mColorRecyclerView'");
        target.mVipColorRecycler = finder.castView((View) finder.findRequiredView(source,
                R.id.recycler_new_vip, "field 'mVipColorRecycler'"), R.id.recycler_new_vip, "field 'mVipColorRecycler'");
        target.mFontRecyclerView = finder.castView((View) finder.findRequiredView(source,
                R.id.mFontRecyclerView, "field 'mFontRecyclerView'"), R.id.mFontRecyclerView, "field 'mFontRecyclerView'");
        // R.id.view is an id literally named view. It is bound into mLaceParentLayout, so an
        // element with android:id "@+id/view" must exist and be compatible with that field's type.
        target.mLaceParentLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.view, "field 'mLaceParentLayout'"), R.id.view, "field 'mLaceParentLayout'");
        target.mPageLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.page_layout, "field 'mPageLayout'"), R.id.page_layout, "field 'mPageLayout'");
        target.mFloorLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.floor_layout, "field 'mFloorLayout'"), R.id.floor_layout, "field 'mFloorLayout'");
        target.mFuncLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.func_layout, "field 'mFuncLayout'"), R.id.func_layout, "field 'mFuncLayout'");
        target.mFuncSizeLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.func_size_layout, "field 'mFuncSizeLayout'"), R.id.func_size_layout, "field 'mFuncSizeLayout'");
        // mSeekBar here, and mSbFuncColorAlpha, mSbTapeSize and mSeekBarPic further down, each
        // read their own id. Each needs its own element, because two fields reading one id would
        // receive the same view instance.
        target.mSeekBar = finder.castView((View) finder.findRequiredView(source,
                R.id.seekbar, "field 'mSeekBar'"), R.id.seekbar, "field 'mSeekBar'");
        target.mIvFuncSizeCollapse = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_func_size_collapse, "field 'mIvFuncSizeCollapse'"), R.id.iv_func_size_collapse, "field 'mIvFuncSizeCollapse'");
        target.mFuncLineModeLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.func_line_mode_layout, "field 'mFuncLineModeLayout'"), R.id.func_line_mode_layout, "field 'mFuncLineModeLayout'");
        target.mIvModeCurve = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_mode_curve, "field 'mIvModeCurve'"), R.id.iv_mode_curve, "field 'mIvModeCurve'");
        target.mIvModeStraight = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_mode_straight, "field 'mIvModeStraight'"), R.id.iv_mode_straight, "field 'mIvModeStraight'");
        target.mFuncColorLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.func_color_layout, "field 'mFuncColorLayout'"), R.id.func_color_layout, "field 'mFuncColorLayout'");
        target.mSbFuncColorAlpha = finder.castView((View) finder.findRequiredView(source,
                R.id.sb_func_color_alpha, "field 'mSbFuncColorAlpha'"), R.id.sb_func_color_alpha, "field 'mSbFuncColorAlpha'");
        target.mLaceAlphaImg = finder.castView((View) finder.findRequiredView(source,
                R.id.img_lace_alpha, "field 'mLaceAlphaImg'"), R.id.img_lace_alpha, "field 'mLaceAlphaImg'");
        target.mLaceAlphaTv = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_lace_alpha, "field 'mLaceAlphaTv'"), R.id.tv_lace_alpha, "field 'mLaceAlphaTv'");
        target.mIvFuncColorCollapse = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_func_color_collapse, "field 'mIvFuncColorCollapse'"), R.id.iv_func_color_collapse, "field 'mIvFuncColorCollapse'");
        // Last entry of the first run. unbind repeats the same three runs at the same breaks, so a
        // field added here belongs at the matching position there.
        target.mRvFuncColor = finder.castView((View) finder.findRequiredView(source,
                R.id.rv_func_color, "field 'mRvFuncColor'"), R.id.rv_func_color, "field 'mRvFuncColor'");

        // R.id.edit feeds mEdit and R.id.confirm feeds mFuncConfirm. If one of these short ids
        // appears twice in the inflated hierarchy, the lookup returns only one of those elements,
        // so these ids need to stay unique across the whole layout.
        target.mFuncEditLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.func_edit_layout, "field 'mFuncEditLayout'"), R.id.func_edit_layout, "field 'mFuncEditLayout'");
        target.mEdit = finder.castView((View) finder.findRequiredView(source,
                R.id.edit, "field 'mEdit'"), R.id.edit, "field 'mEdit'");
        target.mLLFuncItem = finder.castView((View) finder.findRequiredView(source,
                R.id.ll_func_item, "field 'mLLFuncItem'"), R.id.ll_func_item, "field 'mLLFuncItem'");
        target.mIvFuncEditSize = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_func_edit_size, "field 'mIvFuncEditSize'"), R.id.iv_func_edit_size, "field 'mIvFuncEditSize'");
        target.mIvFuncLineMode = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_func_line_mode, "field 'mIvFuncLineMode'"), R.id.iv_func_line_mode, "field 'mIvFuncLineMode'");
        target.mIvFuncColor = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_func_color, "field 'mIvFuncColor'"), R.id.iv_func_color, "field 'mIvFuncColor'");
        target.mFuncConfirm = finder.castView((View) finder.findRequiredView(source,
                R.id.confirm, "field 'mFuncConfirm'"), R.id.confirm, "field 'mFuncConfirm'");

        // The third run starts here and covers tape size, color, background, print, font download,
        // hint, revoke, restore and further controls. As in the other runs, every lookup in it is
        // required.
        target.mLLFuncTapeSize = finder.castView((View) finder.findRequiredView(source,
                R.id.ll_func_tape_size, "field 'mLLFuncTapeSize'"), R.id.ll_func_tape_size, "field 'mLLFuncTapeSize'");
        target.mIvFuncTapeSize = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_func_tape_size, "field 'mIvFuncTapeSize'"), R.id.iv_func_tape_size, "field 'mIvFuncTapeSize'");
        target.mSbTapeSize = finder.castView((View) finder.findRequiredView(source,
                R.id.sb_tape_size, "field 'mSbTapeSize'"), R.id.sb_tape_size, "field 'mSbTapeSize'");
        target.mTvTapeSizeConfirm = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_tape_size_confirm, "field 'mTvTapeSizeConfirm'"), R.id.tv_tape_size_confirm, "field 'mTvTapeSizeConfirm'");
        // mDelSizeTV and mAddSizeTV read tv_del_size and tv_add_size, distinct from
        // diary_text_delsize and diary_text_addsize used for mDiaryTextDelSize and
        // mDiaryTextAddSize above. Changes to one pair do not affect the other.
        target.mDelSizeTV = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_del_size, "field 'mDelSizeTV'"), R.id.tv_del_size, "field 'mDelSizeTV'");
        target.mAddSizeTV = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_add_size, "field 'mAddSizeTV'"), R.id.tv_add_size, "field 'mAddSizeTV'");
        target.mSaveDraftTV = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_save_draft, "field 'mSaveDraftTV'"), R.id.tv_save_draft, "field 'mSaveDraftTV'");
        target.mAlphaColorLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.alpha_color_layout, "field 'mAlphaColorLayout'"), R.id.alpha_color_layout, "field 'mAlphaColorLayout'");
        // Unlike its neighbours, mAlphaDivider takes the found view directly with only a (View)
        // cast and no castView. Its field must therefore be declared as View or a supertype; if it
        // is changed to a subclass, this line stops compiling until it goes through castView like
        // the others.
        target.mAlphaDivider = (View) finder.findRequiredView(source,
                R.id.alpha_divider, "field 'mAlphaDivider'");
        target.mBottomTransparencyLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.ll_bottom_transparency_layout, "field 'mBottomTransparencyLayout'"), R.id.ll_bottom_transparency_layout, "field 'mBottomTransparencyLayout'");
        target.mRvColor = finder.castView((View) finder.findRequiredView(source,
                R.id.rv_color, "field 'mRvColor'"), R.id.rv_color, "field 'mRvColor'");
        // mRlColor uses the same plain View assignment as mAlphaDivider, so the same rule holds. A
        // layout without R.id.rl_color still throws from findRequiredView, even though no cast can
        // fail here.
        target.mRlColor = (View) finder.findRequiredView(source,
                R.id.rl_color, "field 'mRlColor'");
        // mVipPasterRecycler reads recycler_paster_vip, mVipColorRecycler reads recycler_new_vip
        // above, and mVipBgRecycler reads recycler_bg_vip below. Because castView checks only the
        // class, swapping two of these ids in XML would hand each field the other's list without
        // any exception.
        target.mVipPasterRecycler = finder.castView((View) finder.findRequiredView(source,
                R.id.recycler_paster_vip, "field 'mVipPasterRecycler'"), R.id.recycler_paster_vip, "field 'mVipPasterRecycler'");
        target.mDeleteBg = finder.castView((View) finder.findRequiredView(source,
                R.id.delete_bg, "field 'mDeleteBg'"), R.id.delete_bg, "field 'mDeleteBg'");
        target.mBgColorLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.bg_color_layout, "field 'mBgColorLayout'"), R.id.bg_color_layout, "field 'mBgColorLayout'");
        target.mIvBgColorCollapse = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_bg_color_collapse, "field 'mIvBgColorCollapse'"), R.id.iv_bg_color_collapse, "field 'mIvBgColorCollapse'");
        target.mRvBgColor = finder.castView((View) finder.findRequiredView(source,
                R.id.rv_bg_color, "field 'mRvBgColor'"), R.id.rv_bg_color, "field 'mRvBgColor'");
        target.mVipBgRecycler = finder.castView((View) finder.findRequiredView(source,
                R.id.recycler_bg_vip, "field 'mVipBgRecycler'"), R.id.recycler_bg_vip, "field 'mVipBgRecycler'");
        // R.id.seekBarPic mixes camel case into the id and must match the layout spelling exactly,
        // as R.id.scrollView does.
        target.mSeekBarPic = finder.castView((View) finder.findRequiredView(source,
                R.id.seekBarPic, "field 'mSeekBarPic'"), R.id.seekBarPic, "field 'mSeekBarPic'");
        target.mDiaryPicConfirm = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_diary_pic_confirm, "field 'mDiaryPicConfirm'"), R.id.tv_diary_pic_confirm, "field 'mDiaryPicConfirm'");
        target.mLineBetweenLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.line_between_layout, "field 'mLineBetweenLayout'"), R.id.line_between_layout, "field 'mLineBetweenLayout'");
        target.mShadowColorRecyclerview = finder.castView((View) finder.findRequiredView(source,
                R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'"), R.id.shadow_color_recyclerview, "field 'mShadowColorRecyclerview'");
        target.mBoldImg = finder.castView((View) finder.findRequiredView(source,
                R.id.bold_img, "field 'mBoldImg'"), R.id.bold_img, "field 'mBoldImg'");
        target.mPrintLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.print_layout, "field 'mPrintLayout'"), R.id.print_layout, "field 'mPrintLayout'");
        target.mPrintModeLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.print_mode, "field 'mPrintModeLayout'"), R.id.print_mode, "field 'mPrintModeLayout'");
        target.mPrintModeIV = finder.castView((View) finder.findRequiredView(source,
                R.id.print_mode_img, "field 'mPrintModeIV'"), R.id.print_mode_img, "field 'mPrintModeIV'");
        target.mAddPageImg = finder.castView((View) finder.findRequiredView(source,
                R.id.add_page_img, "field 'mAddPageImg'"), R.id.add_page_img, "field 'mAddPageImg'");
        target.mDelPageImg = finder.castView((View) finder.findRequiredView(source,
                R.id.del_page_img, "field 'mDelPageImg'"), R.id.del_page_img, "field 'mDelPageImg'");
        // Ids such as R.id.mTopFontDownloadLL, mHintLayoutRL, mUpGlideHintIV and mFontLibHintIV
        // reuse the field name as the id name. The field and the id are still declared in
        // different places, so renaming either one means editing this line.
        target.mTopFontDownloadLL = finder.castView((View) finder.findRequiredView(source,
                R.id.mTopFontDownloadLL, "field 'mTopFontDownloadLL'"), R.id.mTopFontDownloadLL, "field 'mTopFontDownloadLL'");
        target.mFontDownloadCloseIV = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_font_download_close, "field 'mFontDownloadCloseIV'"), R.id.iv_font_download_close, "field 'mFontDownloadCloseIV'");
        target.mFontDownloadRV = finder.castView((View) finder.findRequiredView(source,
                R.id.top_font_download_recyclerView, "field 'mFontDownloadRV'"), R.id.top_font_download_recyclerView, "field 'mFontDownloadRV'");
        // mBottomErrorTV and mBottomFontDownloadErrorRL are separate lookups against the whole
        // source, not against each other. Each id is found wherever it sits in the hierarchy,
        // regardless of which view contains the other.
        target.mBottomErrorTV = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_bottom_error_hint, "field 'mBottomErrorTV'"), R.id.tv_bottom_error_hint, "field 'mBottomErrorTV'");
        target.mBottomFontDownloadErrorRL = finder.castView((View) finder.findRequiredView(source,
                R.id.rl_bottom_font_download_error, "field 'mBottomFontDownloadErrorRL'"), R.id.rl_bottom_font_download_error, "field 'mBottomFontDownloadErrorRL'");
        target.mFontDownloadErrorCloseIV = finder.castView((View) finder.findRequiredView(source,
                R.id.iv_font_download_error_close, "field 'mFontDownloadErrorCloseIV'"), R.id.iv_font_download_error_close, "field 'mFontDownloadErrorCloseIV'");
        target.mHintLayoutRL = finder.castView((View) finder.findRequiredView(source,
                R.id.mHintLayoutRL, "field 'mHintLayoutRL'"), R.id.mHintLayoutRL, "field 'mHintLayoutRL'");
        target.mUpGlideHintIV = finder.castView((View) finder.findRequiredView(source,
                R.id.mUpGlideHintIV, "field 'mUpGlideHintIV'"), R.id.mUpGlideHintIV, "field 'mUpGlideHintIV'");
        target.mFontLibHintIV = finder.castView((View) finder.findRequiredView(source,
                R.id.mFontLibHintIV, "field 'mFontLibHintIV'"), R.id.mFontLibHintIV, "field 'mFontLibHintIV'");
        // R.id.revoke and R.id.restore bind to mRevokeLayout and mRestoreLayout, each followed by
        // its own _img and _text ids. As with the floor groups, all six are required.
        target.mRevokeLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.revoke, "field 'mRevokeLayout'"), R.id.revoke, "field 'mRevokeLayout'");
        target.mRevokeImg = finder.castView((View) finder.findRequiredView(source,
                R.id.revoke_img, "field 'mRevokeImg'"), R.id.revoke_img, "field 'mRevokeImg'");
        target.mRevokeText = finder.castView((View) finder.findRequiredView(source,
                R.id.revoke_text, "field 'mRevokeText'"), R.id.revoke_text, "field 'mRevokeText'");
        target.mRestoreLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.restore, "field 'mRestoreLayout'"), R.id.restore, "field 'mRestoreLayout'");
        target.mRestoreImg = finder.castView((View) finder.findRequiredView(source,
                R.id.restore_img, "field 'mRestoreImg'"), R.id.restore_img, "field 'mRestoreImg'");
        target.mRestoreText = finder.castView((View) finder.findRequiredView(source,
                R.id.restore_text, "field 'mRestoreText'"), R.id.restore_text, "field 'mRestoreText'");
        // R.id.hintLayoutRL goes to mPrintHintLayoutRL, not to mHintLayoutRL, which reads
        // R.id.mHintLayoutRL above. The two ids differ only by the leading m and its
        // capitalization, so editing the wrong one in XML changes which field receives which view.
        target.mPrintHintLayoutRL = finder.castView((View) finder.findRequiredView(source,
                R.id.hintLayoutRL, "field 'mPrintHintLayoutRL'"), R.id.hintLayoutRL, "field 'mPrintHintLayoutRL'");
        target.mTucengLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.tuceng_layout, "field 'mTucengLayout'"), R.id.tuceng_layout, "field 'mTucengLayout'");
        target.mTucengImg = finder.castView((View) finder.findRequiredView(source,
                R.id.tuceng_img, "field 'mTucengImg'"), R.id.tuceng_img, "field 'mTucengImg'");
        // mDraftHintLayout and mAllSelectHintLayout come from draft_hintLayoutRL and
        // all_select_hintLayout. Ids in this run mix underscores and camel case, and each spelling
        // must match its layout element exactly.
        target.mDraftHintLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.draft_hintLayoutRL, "field 'mDraftHintLayout'"), R.id.draft_hintLayoutRL, "field 'mDraftHintLayout'");
        target.mAllSelectHintLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.all_select_hintLayout, "field 'mAllSelectHintLayout'"), R.id.all_select_hintLayout, "field 'mAllSelectHintLayout'");
        target.mTexiaoLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.texiao_layout, "field 'mTexiaoLayout'"), R.id.texiao_layout, "field 'mTexiaoLayout'");
        // R.id.fallingview is all lower case. castView accepts the found view only if it is an
        // instance of the field's declared class, so the XML element must be declared with that
        // class or a subclass of it.
        target.mFallingView = finder.castView((View) finder.findRequiredView(source,
                R.id.fallingview, "field 'mFallingView'"), R.id.fallingview, "field 'mFallingView'");
        target.mLoadBg = finder.castView((View) finder.findRequiredView(source,
                R.id.rl_load, "field 'mLoadBg'"), R.id.rl_load, "field 'mLoadBg'");
        target.mTucengText = finder.castView((View) finder.findRequiredView(source,
                R.id.tuceng_text, "field 'mTucengText'"), R.id.tuceng_text, "field 'mTucengText'");
        target.mAllSelectLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.all_select_layout, "field 'mAllSelectLayout'"), R.id.all_select_layout, "field 'mAllSelectLayout'");
        target.mAllSelectImg = finder.castView((View) finder.findRequiredView(source,
                R.id.all_select_img, "field 'mAllSelectImg'"), R.id.all_select_img, "field 'mAllSelectImg'");
        target.rectView = finder.castView((View) finder.findRequiredView(source,
                R.id.rect, "field 'rectView'"), R.id.rect, "field 'rectView'");
        target.mAllSelectTxt = finder.castView((View) finder.findRequiredView(source,
                R.id.all_select_txt, "field 'mAllSelectTxt'"), R.id.all_select_txt, "field 'mAllSelectTxt'");
        target.mTitleLayout = finder.castView((View) finder.findRequiredView(source,
                R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'");
        target.mSaveLoading = finder.castView((View) finder.findRequiredView(source,
                R.id.save_loading, "field 'mSaveLoading'"), R.id.save_loading, "field 'mSaveLoading'");
        // R.id.img_transparency feeds mTransparency, tv_text_transparency feeds mTvTransparency,
        // and del_transparency and add_transparency follow. mBottomTransparencyLayout above reads
        // the different id ll_bottom_transparency_layout.
        target.mTransparency = finder.castView((View) finder.findRequiredView(source,
                R.id.img_transparency, "field 'mTransparency'"), R.id.img_transparency, "field 'mTransparency'");
        // R.id.texiao_img is bound to mEffectImg, while R.id.texiao_layout above feeds
        // mTexiaoLayout. Ids sharing a prefix map to fields that do not, so trace these by id
        // rather than by field name.
        target.mEffectImg = finder.castView((View) finder.findRequiredView(source,
                R.id.texiao_img, "field 'mEffectImg'"), R.id.texiao_img, "field 'mEffectImg'");
        target.mDelTransparency = finder.castView((View) finder.findRequiredView(source,
                R.id.del_transparency, "field 'mDelTransparency'"), R.id.del_transparency, "field 'mDelTransparency'");
        target.mAddTransparency = finder.castView((View) finder.findRequiredView(source,
                R.id.add_transparency, "field 'mAddTransparency'"), R.id.add_transparency, "field 'mAddTransparency'");
        // Last lookup. If any lookup throws, the fields before it are already set, and a caller
        // that catches the exception holds a partly bound activity; unbind can still clear it
        // because it only writes.
        target.mTvTransparency = finder.castView((View) finder.findRequiredView(source,
                R.id.tv_text_transparency, "field 'mTvTransparency'"), R.id.tv_text_transparency, "field 'mTvTransparency'");
    }

    /**
     * Writes null into each field that bind sets, in the same order and with the same three runs.
     * It reads nothing and checks nothing, so calling it twice, or after a bind that threw
     * partway, only nulls fields again. A null target throws NullPointerException on the first
     * write.
     */
    public void unbind(T target) {
        // After this runs, activity code that still reaches one of these fields gets null, so any
        // callback that can fire later must handle null or be detached before unbind.
        target.mBack = null;
        target.mAddPage = null;
        target.mDelPage = null;
        target.mTopFloor = null;
        target.mTopFloorImg = null;
        target.mTopFloorTv = null;
        target.mNextFloor = null;
        target.mNextFloorImg = null;
        target.mNextFloorTv = null;
        target.mUpFloor = null;
        target.mUpFloorImg = null;
        target.mUpFloorTv = null;
        target.mBottomFloor = null;
        target.mBottomFloorImg = null;
        target.mBottomFloorTv = null;
        target.mSave = null;
        target.mScrollView = null;
        target.mBgView = null;
        target.mBgBody = null;
        target.mHeadImage = null;
        target.mFootImage = null;
        target.mCustomBgView = null;
        target.mRootView = null;
        target.mScrollIndicatorView = null;
        target.mDiaryTextBottomLayout = null;
        target.mDiaryTextLayout = null;
        target.mDiaryTextKeyboard = null;
        target.mDiaryTextFont = null;
        target.mDiaryTextColor = null;
        target.mDiaryTextDelSize = null;
        target.mDiaryTextAddSize = null;
        target.mDiaryTextConfirm = null;
        target.mBottomLayout = null;
        target.mColorLayout = null;
        target.mColorRecyclerView = null;
        target.mVipColorRecycler = null;
        target.mFontRecyclerView = null;
        target.mLaceParentLayout = null;
        target.mPageLayout = null;
        target.mFloorLayout = null;
        target.mFuncLayout = null;
        target.mFuncSizeLayout = null;
        target.mSeekBar = null;
        target.mIvFuncSizeCollapse = null;
        target.mFuncLineModeLayout = null;
        target.mIvModeCurve = null;
        target.mIvModeStraight = null;
        target.mFuncColorLayout = null;
        target.mSbFuncColorAlpha = null;
        target.mLaceAlphaImg = null;
        target.mLaceAlphaTv = null;
        target.mIvFuncColorCollapse = null;
        target.mRvFuncColor = null;

        // The second run matches the fields bound from mFuncEditLayout through mFuncConfirm in
        // bind.
        target.mFuncEditLayout = null;
        target.mEdit = null;
        target.mLLFuncItem = null;
        target.mIvFuncEditSize = null;
        target.mIvFuncLineMode = null;
        target.mIvFuncColor = null;
        target.mFuncConfirm = null;

        // The third run matches bind's third run. A field added there needs its own null line
        // here, or the activity keeps that view after unbind while the rest are cleared.
        target.mLLFuncTapeSize = null;
        target.mIvFuncTapeSize = null;
        target.mSbTapeSize = null;
        target.mTvTapeSizeConfirm = null;
        target.mDelSizeTV = null;
        target.mAddSizeTV = null;
        target.mSaveDraftTV = null;
        target.mAlphaColorLayout = null;
        // mAlphaDivider and mRlColor are cleared like the cast fields, since writing null needs no
        // type check.
        target.mAlphaDivider = null;
        target.mBottomTransparencyLayout = null;
        target.mRvColor = null;
        target.mRlColor = null;
        target.mVipPasterRecycler = null;
        target.mDeleteBg = null;
        target.mBgColorLayout = null;
        target.mIvBgColorCollapse = null;
        target.mRvBgColor = null;
        target.mVipBgRecycler = null;
        target.mSeekBarPic = null;
        target.mDiaryPicConfirm = null;
        target.mLineBetweenLayout = null;
        target.mShadowColorRecyclerview = null;
        target.mBoldImg = null;
        target.mPrintLayout = null;
        target.mPrintModeLayout = null;
        target.mPrintModeIV = null;
        target.mAddPageImg = null;
        target.mDelPageImg = null;
        target.mTopFontDownloadLL = null;
        target.mFontDownloadCloseIV = null;
        target.mFontDownloadRV = null;
        target.mBottomErrorTV = null;
        target.mBottomFontDownloadErrorRL = null;
        target.mFontDownloadErrorCloseIV = null;
        target.mHintLayoutRL = null;
        target.mUpGlideHintIV = null;
        target.mFontLibHintIV = null;
        target.mRevokeLayout = null;
        target.mRevokeImg = null;
        target.mRevokeText = null;
        target.mRestoreLayout = null;
        target.mRestoreImg = null;
        target.mRestoreText = null;
        target.mPrintHintLayoutRL = null;
        target.mTucengLayout = null;
        target.mTucengImg = null;
        target.mDraftHintLayout = null;
        target.mAllSelectHintLayout = null;
        target.mTexiaoLayout = null;
        target.mFallingView = null;
        target.mLoadBg = null;
        target.mTucengText = null;
        target.mAllSelectLayout = null;
        target.mAllSelectImg = null;
        target.rectView = null;
        target.mAllSelectTxt = null;
        target.mTitleLayout = null;
        target.mSaveLoading = null;
        target.mTransparency = null;
        target.mEffectImg = null;
        target.mDelTransparency = null;
        target.mAddTransparency = null;
        // The final field of the third run matches the last lookup in bind. Keep the two lists the
        // same length so that no bound view outlives unbind.
        target.mTvTransparency = null;
    }
}
