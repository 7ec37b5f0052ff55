/*
 * Connects the eleven view fields of a StarAdapter.StarHolder to the views of its item layout and
 * releases them again. bind resolves each id through findRequiredView, which rejects a layout that
 * lacks the view, and castView turns the result into the field's declared type. mVipIdentifyImg is
 * declared as a plain View and is only cast. unbind nulls every field bound here, in the same
 * order, so the holder no longer references the row's views after unbinding.
 */
package com.melratec.mate.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class StarAdapter$StarHolder$$ViewBinder<T extends StarAdapter.StarHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rank = finder.castView((finder.findRequiredView(source, R.id.rank, "field 'rank'")), R.id.rank, "field 'rank'");
        target.rank_num = finder.castView((finder.findRequiredView(source, R.id.rank_num, "field 'rank_num'")), R.id.rank_num, "field 'rank_num'");
        target.medal_img = finder.castView((finder.findRequiredView(source, R.id.medal_img, "field 'medal_img'")), R.id.medal_img, "field 'medal_img'");
        target.userimg = finder.castView((finder.findRequiredView(source, R.id.userimg, "field 'userimg'")), R.id.userimg, "field 'userimg'");
        target.user_layout = finder.castView((finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'")), R.id.user_layout, "field 'user_layout'");
        target.username = finder.castView((finder.findRequiredView(source, R.id.username, "field 'username'")), R.id.username, "field 'username'");
        target.like_num = finder.castView((finder.findRequiredView(source, R.id.like_num, "field 'like_num'")), R.id.like_num, "field 'like_num'");
        target.care = finder.castView((finder.findRequiredView(source, R.id.care, "field 'care'")), R.id.care, "field 'care'");
        // The layout id is gridview while the field is gridView; the quoted text only names the
        // field for the error message when the view is missing.
        target.gridView = finder.castView((finder.findRequiredView(source, R.id.gridview, "field 'gridView'")), R.id.gridview, "field 'gridView'");
        target.card = finder.castView((finder.findRequiredView(source, R.id.card, "field 'card'")), R.id.card, "field 'card'");
        // The string passed here appears only in the error when img_vip_identify is absent from
        // the layout.
        target.mVipIdentifyImg = (View) finder.findRequiredView(source, R.id.img_vip_identify, "field 'mVipIdentifyImg'");
    }

    @Override
    public void unbind(T target) {
        target.rank = null;
        target.rank_num = null;
        target.medal_img = null;
        target.userimg = null;
        target.user_layout = null;
        target.username = null;
        target.like_num = null;
        target.care = null;
        target.gridView = null;
        target.card = null;
        target.mVipIdentifyImg = null;
    }
}
