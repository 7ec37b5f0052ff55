/*
 * A ButterKnife view binder that fills the seven view fields of a diary book row holder from the
 * source view in bind, and sets them all back to null in unbind. Every view is looked up with
 * findRequiredView, so any id missing from the layout fails the bind, naming the field in the
 * message.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBookAdapter$DiaryBookViewHolder$$ViewBinder<T extends DiaryBookAdapter.DiaryBookViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds a view by id and then casts it to the field's declared type; both steps
        // carry the field name for error messages.
        view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
        target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
        view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
        target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
        view = finder.findRequiredView(source, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
        target.tvDiaryBookName = finder.castView(view, R.id.tv_diary_book_name, "field 'tvDiaryBookName'");
        view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
        target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
        view = finder.findRequiredView(source, R.id.tv_diary_count, "field 'tvDiaryCount'");
        target.tvDiaryCount = finder.castView(view, R.id.tv_diary_count, "field 'tvDiaryCount'");
        view = finder.findRequiredView(source, R.id.tv_public, "field 'tvPublic'");
        target.tvPublic = finder.castView(view, R.id.tv_public, "field 'tvPublic'");
        view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
        target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the holder keeps no views after unbinding.
        target.ivBg = null;
        target.ivSetting = null;
        target.tvDiaryBookName = null;
        target.ivLock = null;
        target.tvDiaryCount = null;
        target.tvPublic = null;
        target.rlItem = null;
    }
}
