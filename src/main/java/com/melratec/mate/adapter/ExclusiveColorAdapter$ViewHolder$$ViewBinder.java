/*
 * Finds the img_color view in the colour item layout and stores it as the holder's background
 * TextView; the lookup is required and fails naming mBgView if absent, and unbind clears the
 * field.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ExclusiveColorAdapter$ViewHolder$$ViewBinder<T extends ExclusiveColorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mBgView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.img_color, "field 'mBgView'"), R.id.img_color, "field 'mBgView'");
    }

    @Override
    public void unbind(T target) {
        target.mBgView = null;
    }
}
