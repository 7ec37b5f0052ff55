/*
 * Fills the six view fields of a visitor row holder from its inflated view, and sets them back to
 * null on unbind. Every lookup is required, so a layout missing any of these ids fails at bind
 * time.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class VisitorAdapter$VisitorContentHolder$$ViewBinder<T extends VisitorAdapter.VisitorContentHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each castView call also checks that the view found has the field's declared type, and
        // the field name is used in the error message.
        target.root_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'"), R.id.root_layout, "field 'root_layout'");
        target.ivAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
        target.medal_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'"), R.id.medal_img, "field 'medal_img'");
    }

    @Override
    public void unbind(T target) {
        target.root_layout = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvDate = null;
        target.medal_img = null;
    }
}
