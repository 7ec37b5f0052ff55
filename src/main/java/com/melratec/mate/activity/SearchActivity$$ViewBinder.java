/*
 * Binds SearchActivity's two ad container fields to their layout views by id and clears them on
 * unbind. No click listeners are set here, and both ids must be present or bind throws.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mAdHisContainer = finder.castView((View) finder.findRequiredView(source, R.id.ad_history_container, "field 'mAdHisContainer'"), R.id.ad_history_container, "field 'mAdHisContainer'");
        target.mAdRootRL = finder.castView((View) finder.findRequiredView(source, R.id.rl_ad_root, "field 'mAdRootRL'"), R.id.rl_ad_root, "field 'mAdRootRL'");
    }

    @Override
    public void unbind(T target) {
        target.mAdHisContainer = null;
        target.mAdRootRL = null;
    }
}
