/*
 * Fills the seven fields of an invite-message holder: avatar, name, time, text, accept and refuse
 * buttons, and unread dot. Each is looked up by id in the inflated row and cast to the field's
 * type. The views are required, so binding fails if the row layout lacks any of these ids. Unbind
 * sets all seven fields back to null.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ShareBookMessageAdapter$MessageHolder$$ViewBinder<T extends ShareBookMessageAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.userimg, "field 'userimg'");
        target.userimg = finder.castView(view, R.id.userimg, "field 'userimg'");
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = finder.castView(view, R.id.username, "field 'username'");
        view = finder.findRequiredView(source, R.id.addtime, "field 'addtime'");
        target.addtime = finder.castView(view, R.id.addtime, "field 'addtime'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.accept, "field 'accept'");
        target.accept = finder.castView(view, R.id.accept, "field 'accept'");
        view = finder.findRequiredView(source, R.id.refuse, "field 'refuse'");
        target.refuse = finder.castView(view, R.id.refuse, "field 'refuse'");
        view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
        target.red_point = finder.castView(view, R.id.red_point, "field 'red_point'");
    }

    /**
     * Clears every field set in bind, matching it one to one.
     */
    @Override public void unbind(T target) {
        target.userimg = null;
        target.username = null;
        target.addtime = null;
        target.content = null;
        target.accept = null;
        target.refuse = null;
        target.red_point = null;
    }
}
