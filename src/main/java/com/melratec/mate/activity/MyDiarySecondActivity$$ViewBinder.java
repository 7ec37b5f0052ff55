/*
 * Connects the views of MyDiarySecondActivity to its fields. bind looks up each of 19 layout ids
 * in the source, requires the view to be there, casts it to the field's declared type and stores
 * it on the target. unbind sets those same 19 fields back to null. The activity calls
 * ButterKnife.bind(this) in onCreate before initView, so every field listed here is assigned
 * before any listener or visibility change touches it.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.special_anim.FallingView;

/**
 * The type bound is T extends MyDiarySecondActivity so the binder can write the activity's
 * package-private view fields directly. The id list here and the field list in the activity must
 * stay in step, because a field not assigned in bind is still null when initView uses it.
 */
public class MyDiarySecondActivity$$ViewBinder<T extends MyDiarySecondActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView fails with the quoted field description when the id is
     * absent from the source. castView then checks the view against the field's type, so a layout
     * that changes a view's class fails at bind time and not later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // ivInfo, tvInfo and info make up one entry row. The activity registers a click listener
        // only on info, and that click opens EditDiaryInfoActivity.
        target.ivInfo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_info, "field 'ivInfo'"), R.id.iv_info, "field 'ivInfo'");
        target.tvInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
        target.info = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.info, "field 'info'"), R.id.info, "field 'info'");
        target.mBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
        target.mMore = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'mMore'"), R.id.more, "field 'mMore'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
        target.mEditLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'"), R.id.edit_layout, "field 'mEditLayout'");
        target.mBottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'");
        target.mLocalDivider = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.local_divider, "field 'mLocalDivider'"), R.id.local_divider, "field 'mLocalDivider'");
        target.mLocalBottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.local_bottom_layout, "field 'mLocalBottomLayout'"), R.id.local_bottom_layout, "field 'mLocalBottomLayout'");
        target.mLocalEditLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.local_edit_layout, "field 'mLocalEditLayout'"), R.id.local_edit_layout, "field 'mLocalEditLayout'");
        target.mLocalDelLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.local_del_layout, "field 'mLocalDelLayout'"), R.id.local_del_layout, "field 'mLocalDelLayout'");
        target.mSaveTemplateLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.save_template, "field 'mSaveTemplateLL'"), R.id.save_template, "field 'mSaveTemplateLL'");
        target.mSaveTemplate = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_save_template, "field 'mSaveTemplate'"), R.id.iv_save_template, "field 'mSaveTemplate'");
        target.mSaveTemplateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_save_template, "field 'mSaveTemplateText'"), R.id.tv_save_template, "field 'mSaveTemplateText'");
        target.mDelLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.del_layout, "field 'mDelLayout'"), R.id.del_layout, "field 'mDelLayout'");
        target.mPreImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pre_img, "field 'mPreImg'"), R.id.pre_img, "field 'mPreImg'");
        target.mNextImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.next_img, "field 'mNextImg'"), R.id.next_img, "field 'mNextImg'");
        // mFallingView is declared as the custom FallingView, so the layout element with id
        // fallingview must be that class. Otherwise castView rejects it.
        target.mFallingView = (FallingView) finder.castView((View) finder.findRequiredView(source, R.id.fallingview, "field 'mFallingView'"), R.id.fallingview, "field 'mFallingView'");
    }

    /**
     * Clears every field assigned in bind, in the same order, so the activity keeps no view
     * references after unbinding. A field added to bind needs a matching null assignment here.
     */
    @Override
    public void unbind(T target) {
        target.ivInfo = null;
        target.tvInfo = null;
        target.info = null;
        target.mBack = null;
        target.mMore = null;
        target.mViewPager = null;
        target.mEditLayout = null;
        target.mBottomLayout = null;
        target.mLocalDivider = null;
        target.mLocalBottomLayout = null;
        target.mLocalEditLayout = null;
        target.mLocalDelLayout = null;
        target.mSaveTemplateLL = null;
        target.mSaveTemplate = null;
        target.mSaveTemplateText = null;
        target.mDelLayout = null;
        target.mPreImg = null;
        target.mNextImg = null;
        target.mFallingView = null;
    }
}
