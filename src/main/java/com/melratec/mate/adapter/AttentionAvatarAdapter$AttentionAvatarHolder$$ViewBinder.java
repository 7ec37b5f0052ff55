/*
 * Wires the img_like_avatar ImageView of an AttentionAvatarHolder into iVLikeAvatar and clears
 * that reference again on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AttentionAvatarAdapter$AttentionAvatarHolder$$ViewBinder<T extends AttentionAvatarAdapter.AttentionAvatarHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is required, so the layout must contain img_like_avatar, or binding fails
        // with the quoted field description.
        view = finder.findRequiredView(source, R.id.img_like_avatar, "field 'iVLikeAvatar'");
        target.iVLikeAvatar = finder.castView(view, R.id.img_like_avatar, "field 'iVLikeAvatar'");
    }

    @Override
    public void unbind(T target) {
        target.iVLikeAvatar = null;
    }
}
