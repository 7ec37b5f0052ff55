/*
 * Looks up the nine views of a DiaryAuthorViewHolder by id when the holder is bound, casting each
 * to its field's type. unbind nulls every one of those fields, so the holder no longer points at
 * its views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBurstShowAdapter$DiaryAuthorViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.DiaryAuthorViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup throws through the finder if the id is missing or the view has another type, and
     * the quoted text names the field in that error. A layout without one of these ids therefore
     * fails as soon as the holder is bound, not later when the field is used.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'");
        target.user_layout = (RelativeLayout) finder.castView(view, R.id.user_layout, "field 'user_layout'");
        view = (View) finder.findRequiredView(source, R.id.user_img, "field 'user_img'");
        target.user_img = (ImageView) finder.castView(view, R.id.user_img, "field 'user_img'");
        view = (View) finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'");
        target.medal_img = (ImageView) finder.castView(view, R.id.medal_img, "field 'medal_img'");
        // The id head_username fills the field username, and tv_care below fills care, so here the
        // ids and the field names differ.
        view = (View) finder.findRequiredView(source, R.id.head_username, "field 'username'");
        target.username = (TextView) finder.castView(view, R.id.head_username, "field 'username'");
        view = (View) finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
        view = (View) finder.findRequiredView(source, R.id.carenum, "field 'carenum'");
        target.carenum = (TextView) finder.castView(view, R.id.carenum, "field 'carenum'");
        view = (View) finder.findRequiredView(source, R.id.tv_care, "field 'care'");
        target.care = (TextView) finder.castView(view, R.id.tv_care, "field 'care'");
        view = (View) finder.findRequiredView(source, R.id.head_achieve, "field 'tv_achieve'");
        target.tv_achieve = (TextView) finder.castView(view, R.id.head_achieve, "field 'tv_achieve'");
        view = (View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
        target.mVipIdentifyImg = (ImageView) finder.castView(view, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    }

    /**
     * unbind clears the same nine fields that bind set; a field added to one list belongs in the
     * other too.
     */
    @Override
    public void unbind(T target) {
        target.user_layout = null;
        target.user_img = null;
        target.medal_img = null;
        target.username = null;
        target.time = null;
        target.carenum = null;
        target.care = null;
        target.tv_achieve = null;
        target.mVipIdentifyImg = null;
    }
}
