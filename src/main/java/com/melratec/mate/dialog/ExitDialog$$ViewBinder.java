/*
 * Looks up ExitDialog's two button texts and its two ad containers by id. Each is cast to its
 * field's type, and the lookup fails with the quoted description if a view is missing. unbind
 * nulls the same four fields. No click listeners are bound here.
 */
package com.melratec.mate.dialog;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ExitDialog$$ViewBinder<T extends ExitDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvExit = finder.castView(finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit'"), R.id.tv_exit, "field 'tvExit'");
        target.tvCancle = finder.castView(finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'"), R.id.tv_cancle, "field 'tvCancle'");
        target.flContainerAd = finder.castView(finder.findRequiredView(source, R.id.fl_ad_container, "field 'flContainerAd'"), R.id.fl_ad_container, "field 'flContainerAd'");
        target.rlAdRoot = finder.castView(finder.findRequiredView(source, R.id.rl_ad_root, "field 'rlAdRoot'"), R.id.rl_ad_root, "field 'rlAdRoot'");
    }

    @Override
    public void unbind(T target) {
        target.tvExit = null;
        target.tvCancle = null;
        target.flContainerAd = null;
        target.rlAdRoot = null;
    }
}
