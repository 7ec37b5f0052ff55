/*
 * Fills and clears the five view fields of a DelMemberAdapter member row holder: the top
 * background, the clickable row layout, the selection icon, the avatar and the name. bind finds
 * each view by id in the source and casts it to the field's type. unbind sets every field back to
 * null, so the holder no longer points at views of a layout that is no longer bound.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DelMemberAdapter$UserViewHolder$$ViewBinder<T extends DelMemberAdapter.UserViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required. If an id is missing from the layout, or the view has another
        // type, binding fails with a message that names the field.
        target.top_bg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.top_bg, "field 'top_bg'"), R.id.top_bg, "field 'top_bg'");
        target.user_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'"), R.id.user_layout, "field 'user_layout'");
        target.selected = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.selected, "field 'selected'"), R.id.selected, "field 'selected'");
        target.userimg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.userimg, "field 'userimg'"), R.id.userimg, "field 'userimg'");
        target.username = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.username, "field 'username'"), R.id.username, "field 'username'");
    }

    @Override
    public void unbind(T target) {
        target.top_bg = null;
        target.user_layout = null;
        target.selected = null;
        target.userimg = null;
        target.username = null;
    }
}
