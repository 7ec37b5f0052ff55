/*
 * Looks up the six views of the blur screen by id, stores them in the activity's fields and clears
 * them again on unbind. No click listeners are attached here; the activity sets its own.
 */
package com.melratec.mate.activity;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class PhotoEdgeBlurActivity$$ViewBinder<T extends PhotoEdgeBlurActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImgLayout = finder.castView(finder.findRequiredView(source, R.id.img_layout, "field 'mImgLayout'"), R.id.img_layout, "field 'mImgLayout'");
        target.mImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
        target.mEdge = finder.castView(finder.findRequiredView(source, R.id.edge, "field 'mEdge'"), R.id.edge, "field 'mEdge'");
        target.mSeekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'"), R.id.seekBar, "field 'mSeekBar'");
        target.mBack = finder.castView(finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
        target.mNext = finder.castView(finder.findRequiredView(source, R.id.next, "field 'mNext'"), R.id.next, "field 'mNext'");
    }

    /**
     * Nulling the fields drops the activity's hold on the views; every field bound above is
     * cleared.
     */
    @Override
    public void unbind(T target) {
        target.mImgLayout = null;
        target.mImage = null;
        target.mEdge = null;
        target.mSeekBar = null;
        target.mBack = null;
        target.mNext = null;
    }
}
