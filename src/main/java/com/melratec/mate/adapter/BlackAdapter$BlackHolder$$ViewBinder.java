/*
 * Looks up the user_img, username and remove_black views of a BlackHolder in its item view and
 * stores them in the matching fields. unbind drops all three references.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class BlackAdapter$BlackHolder$$ViewBinder<T extends BlackAdapter.BlackHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so the black_item layout that BlackAdapter inflates for this
        // holder must define all three ids. Otherwise binding stops with the quoted field
        // description.
        view = finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
        target.user_img = finder.castView(view, R.id.user_img, "field 'user_img'");
        view = finder.findRequiredView(source, R.id.username, "field 'username'");
        target.username = finder.castView(view, R.id.username, "field 'username'");
        view = finder.findRequiredView(source, R.id.remove_black, "field 'remove_black'");
        target.remove_black = finder.castView(view, R.id.remove_black, "field 'remove_black'");
    }

    @Override
    public void unbind(T target) {
        target.user_img = null;
        target.username = null;
        target.remove_black = null;
    }
}
