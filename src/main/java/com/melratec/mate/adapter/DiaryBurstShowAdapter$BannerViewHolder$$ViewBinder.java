/*
 * Fills a BannerViewHolder's two view fields from its item layout when the holder is bound, and
 * clears them again on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBurstShowAdapter$BannerViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field text if the id is absent; mItemView takes
        // the view without a cast because the field is a plain View.
        view = (View) finder.findRequiredView(source, R.id.rl_promotion_item, "field 'mItemView'");
        target.mItemView = (View) view;
        view = (View) finder.findRequiredView(source, R.id.tv_promotion_title, "field 'mPromotionTitleTv'");
        target.mPromotionTitleTv = (TextView) finder.castView(view, R.id.tv_promotion_title, "field 'mPromotionTitleTv'");
    }

    @Override
    public void unbind(T target) {
        target.mItemView = null;
        target.mPromotionTitleTv = null;
    }
}
