/*
 * Binds the four views of a TasteViewHolder and nulls all four on unbind. They are the root
 * layout, which the adapter hides when there is no taste data, the horizontal list, and the two
 * containers handed to the banner ad.
 */
package com.melratec.mate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryBurstShowAdapter$TasteViewHolder$$ViewBinder<T extends DiaryBurstShowAdapter.TasteViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required, so the ad containers must be in the layout even when no
        // ad loads, or binding throws.
        view = (View) finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.root_view = (LinearLayout) finder.castView(view, R.id.root_view, "field 'root_view'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.fl_ad_container, "field 'flAdContainer'");
        target.flAdContainer = (FrameLayout) finder.castView(view, R.id.fl_ad_container, "field 'flAdContainer'");
        // mAdRootRL comes from rl_ad_root and flAdContainer from fl_ad_container; the adapter
        // passes both to TopOnBannerAd together.
        view = (View) finder.findRequiredView(source, R.id.rl_ad_root, "field 'mAdRootRL'");
        target.mAdRootRL = (RelativeLayout) finder.castView(view, R.id.rl_ad_root, "field 'mAdRootRL'");
    }

    @Override
    public void unbind(T target) {
        target.root_view = null;
        target.recyclerView = null;
        target.flAdContainer = null;
        target.mAdRootRL = null;
    }
}
