/*
 * Binds WelcomeActivity's view fields to views found by resource id in a source, and clears them
 * again. bind must run before the activity reads any of these fields.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mWelcome = finder.castView((View) finder.findRequiredView(source, R.id.welcome, "field 'mWelcome'"), R.id.welcome, "field 'mWelcome'");
        target.mImage = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
        target.adContainer = finder.castView((View) finder.findRequiredView(source, R.id.ad_container, "field 'adContainer'"), R.id.ad_container, "field 'adContainer'");
        target.skipView = finder.castView((View) finder.findRequiredView(source, R.id.skip_view, "field 'skipView'"), R.id.skip_view, "field 'skipView'");
        target.mLogo = finder.castView((View) finder.findRequiredView(source, R.id.logo, "field 'mLogo'"), R.id.logo, "field 'mLogo'");
    }

    @Override
    public void unbind(T target) {
        target.mWelcome = null;
        target.mImage = null;
        target.adContainer = null;
        target.skipView = null;
        target.mLogo = null;
    }
}
