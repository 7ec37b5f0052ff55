/*
 * Fills the view fields of a StarAdapter.ArtistHolder from its item layout and clears them again.
 * bind looks up each id with findRequiredView, which raises an error when the layout lacks that
 * view, then castView converts it to the field's declared type. mVipIdentifyImg is declared as a
 * plain View, so it is only cast. unbind nulls the same seven fields so the holder drops its view
 * references.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class StarAdapter$ArtistHolder$$ViewBinder<T extends StarAdapter.ArtistHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.medal_img = finder.castView((finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'")), R.id.medal_img, "field 'medal_img'");
        target.userimg = finder.castView((finder.findRequiredView(source, R.id.userimg, "field 'userimg'")), R.id.userimg, "field 'userimg'");
        target.username = finder.castView((finder.findRequiredView(source, R.id.username, "field 'username'")), R.id.username, "field 'username'");
        target.like_num = finder.castView((finder.findRequiredView(source, R.id.like_num, "field 'like_num'")), R.id.like_num, "field 'like_num'");
        target.care = finder.castView((finder.findRequiredView(source, R.id.care, "field 'care'")), R.id.care, "field 'care'");
        // The layout id is gridview while the field is gridView; the quoted text names the field
        // in the error raised when the view is absent.
        target.gridView = finder.castView((finder.findRequiredView(source, R.id.gridview, "field 'gridView'")), R.id.gridview, "field 'gridView'");
        target.mVipIdentifyImg = (View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    }

    @Override
    public void unbind(T target) {
        target.medal_img = null;
        target.userimg = null;
        target.username = null;
        target.like_num = null;
        target.care = null;
        target.gridView = null;
        target.mVipIdentifyImg = null;
    }
}
