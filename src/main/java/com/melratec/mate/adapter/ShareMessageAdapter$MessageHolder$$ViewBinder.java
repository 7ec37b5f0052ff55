/*
 * Connects a ShareMessageAdapter.MessageHolder's five view fields to the views in its item layout,
 * and releases them again.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShareMessageAdapter$MessageHolder$$ViewBinder<T extends ShareMessageAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
        target.userimg = (ImageView) finder.castView(view, R.id.userimg, "field 'userimg'");
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = (TextView) finder.castView(view, R.id.username, "field 'username'");
        view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
        target.addtime = (TextView) finder.castView(view, R.id.addtime, "field 'addtime'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.addtime2, "field 'addtime2'");
        target.addtime2 = (TextView) finder.castView(view, R.id.addtime2, "field 'addtime2'");
    }
    @Override
    public void unbind(T target) {
        target.userimg = null;
        target.username = null;
        target.addtime = null;
        target.content = null;
        target.addtime2 = null;
    }
}
