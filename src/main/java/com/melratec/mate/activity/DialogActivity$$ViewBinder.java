/*
 * Binds the DialogActivity layout's content, title and confirm views to the activity's fields by
 * id, and fails at bind time if any is missing. The activity wires the confirm click itself;
 * unbind clears the three fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DialogActivity$$ViewBinder<T extends com.melratec.mate.activity.DialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.confirm, "field 'confirm'");
        target.confirm = finder.castView(view, R.id.confirm, "field 'confirm'");
    }

    @Override
    public void unbind(T target) {
        target.content = null;
        target.title = null;
        target.confirm = null;
    }
}
