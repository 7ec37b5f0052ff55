/*
 * Binds the single ImageView of a DiaryBurstViewHolder by id, throwing through the finder if the
 * view is missing or not an ImageView, and clears the field on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBurstShowAdapter$DiaryBurstViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.DiaryBurstViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
    }
}
