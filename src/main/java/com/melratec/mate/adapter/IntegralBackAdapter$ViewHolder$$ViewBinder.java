/*
 * Connects each view field of the IntegralBackAdapter row holder to its view in a row layout, and
 * clears those fields again. bind looks up ten views by resource id through the finder and casts
 * each one to its field's type. unbind sets the same ten fields back to null. The holder's
 * constructor reaches this binder through its ButterKnife.bind call, so a field name or id changed
 * on one side must be changed here too.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

/**
 * The type parameter allows any subclass of the holder, and the binder writes the holder's
 * package-private fields directly, which is why it sits in the same package.
 */
public class IntegralBackAdapter$ViewHolder$$ViewBinder<T extends IntegralBackAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: the required view is found first, then cast to the
        // field's type in a second step.
        View view;
        // findRequiredView fails when source has no view with this id, and the quoted field name
        // goes into that failure message, so a missing id in the row layout shows up when the row
        // is bound.
        view = finder.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
        target.mBgLayout = finder.castView(view, R.id.bg_layout, "field 'mBgLayout'");
        view = finder.findRequiredView(source, R.id.pic, "field 'imageview'");
        target.imageview = finder.castView(view, R.id.pic, "field 'imageview'");
        view = finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'");
        target.ivNew = finder.castView(view, R.id.iv_new, "field 'ivNew'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.download, "field 'download'");
        target.download = finder.castView(view, R.id.download, "field 'download'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.already_exchange, "field 'already_exchange'");
        target.already_exchange = finder.castView(view, R.id.already_exchange, "field 'already_exchange'");
        // The field here is spelt not_exchnage while the id is not_exchange; both spellings must
        // stay matched to the holder field and the layout id as they are.
        view = finder.findRequiredView(source, R.id.not_exchange, "field 'not_exchnage'");
        target.not_exchnage = finder.castView(view, R.id.not_exchange, "field 'not_exchnage'");
        view = finder.findRequiredView(source, R.id.integral_num, "field 'integral_num'");
        target.integral_num = finder.castView(view, R.id.integral_num, "field 'integral_num'");
        view = finder.findRequiredView(source, R.id.img_collect, "field 'mCollectView'");
        target.mCollectView = finder.castView(view, R.id.img_collect, "field 'mCollectView'");
    }

    /**
     * After unbind the holder keeps no references to its views; reading any of these fields
     * afterwards yields null.
     */
    @Override
    public void unbind(T target) {
        target.mBgLayout = null;
        target.imageview = null;
        target.ivNew = null;
        target.title = null;
        target.download = null;
        target.progressBar = null;
        target.already_exchange = null;
        target.not_exchnage = null;
        target.integral_num = null;
        target.mCollectView = null;
    }
}
