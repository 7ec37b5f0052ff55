/*
 * Fills and clears the two view fields of a CutImageAdapter row holder. bind looks up each view by
 * id in the given source and casts it to the field's type. unbind sets both fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class CutImageAdapter$ViewHolder$$ViewBinder<T extends CutImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The id is passed a second time and the text names the field, so a missing or wrongly
        // typed view fails with a message that says which field it was.
        target.root_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
        target.pic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'pic'"), R.id.pic, "field 'pic'");
    }

    @Override
    public void unbind(T target) {
        target.root_layout = null;
        target.pic = null;
    }
}
