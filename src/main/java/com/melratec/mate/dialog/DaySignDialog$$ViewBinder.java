/*
 * Binds DaySignDialog's package-private view fields from the layout by id and wires its two
 * clickable texts to onViewClick. Each lookup goes through findRequiredView, which fails with the
 * quoted field description if the id is absent. castView then converts the found view to the
 * field's type. unbind clears the same nine fields, so the dialog no longer holds its views.
 */
package com.melratec.mate.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class DaySignDialog$$ViewBinder<T extends DaySignDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.mWatchScoreTv = finder.castView(finder.findRequiredView(source, R.id.tv_my_activity_score,
                "field 'mWatchScoreTv'"), R.id.tv_my_activity_score, "field 'mWatchScoreTv'");
        target.mSignVideoRL = finder.castView(finder.findRequiredView(source, R.id.rl_sign_video,
                "field 'mSignVideoRL'"), R.id.rl_sign_video, "field 'mSignVideoRL'");
        // mGetScore and mSignBgView are plain View fields, so no cast is needed.
        target.mGetScore = finder.findRequiredView(source, R.id.rl_get_score, "field 'mGetScore'");
        target.mExtraScoreTv = finder.castView(finder.findRequiredView(source, R.id.tv_extra_score,
                "field 'mExtraScoreTv'"), R.id.tv_extra_score, "field 'mExtraScoreTv'");
        // The local view is reused here so the found view can receive both the field assignment
        // and the click listener.
        view = finder.findRequiredView(source, R.id.tv_sign_video, "field 'mSignVideoTv' and method 'onViewClick'");
        target.mSignVideoTv = finder.castView(view, R.id.tv_sign_video, "field 'mSignVideoTv'");
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClick;
        // the same routing is used for tv_get_score below.
        view.setOnClickListener(new DebouncingOnClickListener() {@Override
public void doClick(View v) {
            target.onViewClick(v);            
        }
        });
        target.mSignBgView = finder.findRequiredView(source, R.id.rl_test, "field 'mSignBgView'");
        target.flContainerAd = finder.castView(finder.findRequiredView(source, R.id.fl_ad_container, "field 'flContainerAd'"), R.id.fl_ad_container, "field 'flContainerAd'");
        target.rlAdRoot = finder.castView(finder.findRequiredView(source, R.id.rl_ad_root, "field 'rlAdRoot'"), R.id.rl_ad_root, "field 'rlAdRoot'");
        view = finder.findRequiredView(source, R.id.tv_get_score, "field 'mGetScoreTV' and method 'onViewClick'");
        target.mGetScoreTV = finder.castView(view, R.id.tv_get_score, "field 'mGetScoreTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {@Override
public void doClick(View v) {
            target.onViewClick(v);            
        }
        });
    }

    @Override
    public void unbind(T target) {
        target.mWatchScoreTv = null;
        target.mSignVideoRL = null;
        target.mGetScore = null;
        target.mExtraScoreTv = null;
        target.mSignVideoTv = null;
        target.mSignBgView = null;
        target.flContainerAd = null;
        target.rlAdRoot = null;
        target.mGetScoreTV = null;
    }
}
