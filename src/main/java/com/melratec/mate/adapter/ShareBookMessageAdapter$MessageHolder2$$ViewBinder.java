/*
 * Binds the time, text and unread dot of a plain news-message holder by required id, so binding
 * fails if any of them is missing. Unbind sets the three fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShareBookMessageAdapter$MessageHolder2$$ViewBinder<T extends ShareBookMessageAdapter.MessageHolder2> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
        target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
        target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
    }

    @Override public void unbind(T target) {
        target.addtime = null;
        target.content = null;
        target.red_point = null;
    }
}
