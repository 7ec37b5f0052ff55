/*
 * Binds the seven views of the picture-diary preview screen to the activity's fields by resource
 * id, and clears them again on unbind. ButterKnife calls bind once the layout is set, so the views
 * that the click handlers and the preview drawing use are found before they are touched.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PicDiaryPreviewActivity$$ViewBinder<T extends PicDiaryPreviewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up with findRequiredView, which fails with the quoted field description if
     * the layout lacks that id. The result is then cast to the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.change_template, "field 'mChangeTemplate'");
        target.mChangeTemplate = finder.castView(view, R.id.change_template, "field 'mChangeTemplate'");
        view = finder.findRequiredView(source, R.id.confirm_template, "field 'mConfirmTemplate'");
        target.mConfirmTemplate = finder.castView(view, R.id.confirm_template, "field 'mConfirmTemplate'");
        view = finder.findRequiredView(source, R.id.preview_layout, "field 'mPreViewLayout'");
        target.mPreViewLayout = finder.castView(view, R.id.preview_layout, "field 'mPreViewLayout'");
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    }

    /**
     * Nulls every field that bind set, so the activity stops holding its views.
     */
    @Override public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mScrollView = null;
        target.mChangeTemplate = null;
        target.mConfirmTemplate = null;
        target.mPreViewLayout = null;
        target.mImage = null;
    }
}
