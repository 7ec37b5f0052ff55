/*
 * Wires the six views of TimeGuidesActivity. bind looks up each one by id in source through the
 * finder and stores it, cast to the field's type, in the matching field of the target. unbind sets
 * the same six fields back to null.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class TimeGuidesActivity$$ViewBinder<T extends TimeGuidesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for each lookup. findRequiredView fails, naming the quoted
        // field in its message, when an id is missing, so every one of these six views must exist
        // in the layout.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.ll_act, "field 'mLlAct'");
        target.mLlAct = finder.castView(view, R.id.ll_act, "field 'mLlAct'");
        view = finder.findRequiredView(source, R.id.ll_guide, "field 'mLlGuide'");
        target.mLlGuide = finder.castView(view, R.id.ll_guide, "field 'mLlGuide'");
        view = finder.findRequiredView(source, R.id.ll_video, "field 'mLlVideo'");
        target.mLlVideo = finder.castView(view, R.id.ll_video, "field 'mLlVideo'");
        view = finder.findRequiredView(source, R.id.ll_faq, "field 'mLlFaq'");
        target.mLlFaq = finder.castView(view, R.id.ll_faq, "field 'mLlFaq'");
        view = finder.findRequiredView(source, R.id.ll_classroom, "field 'mLlClassroom'");
        target.mLlClassroom = finder.castView(view, R.id.ll_classroom, "field 'mLlClassroom'");
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mLlAct = null;
        target.mLlGuide = null;
        target.mLlVideo = null;
        target.mLlFaq = null;
        target.mLlClassroom = null;
    }
}
