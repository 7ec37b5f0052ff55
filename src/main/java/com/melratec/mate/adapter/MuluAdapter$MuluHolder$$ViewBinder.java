/*
 * Fills MuluAdapter.MuluHolder's three view fields by looking up title, line and page in the
 * holder's view and casting them, then sets them back to null on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MuluAdapter$MuluHolder$$ViewBinder<T extends MuluAdapter.MuluHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the layout has no view with
        // this id.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = (ImageView) finder.castView(view, R.id.line, "field 'line'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (TextView) finder.castView(view, R.id.page, "field 'page'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the holder stop pointing at its views once unbound.
        target.title = null;
        target.line = null;
        target.page = null;
    }
}
