/*
 * Sets five view fields of the template detail fragment from the inflated view and fails on any
 * missing id. Taps on the not_exchange view are routed to the fragment's onClick. unbind clears
 * the five fields, but the click listener stays on the view.
 */
package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class IntegralTemplateDetailFragment$$ViewBinder<T extends IntegralTemplateDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
        target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
        view = finder.findRequiredView(source, R.id.num_index, "field 'mNumIndex'");
        target.mNumIndex = finder.castView(view, R.id.num_index, "field 'mNumIndex'");
        view = finder.findRequiredView(source, R.id.integral, "field 'mIntegral'");
        target.mIntegral = finder.castView(view, R.id.integral, "field 'mIntegral'");
        // The description string names both the field and the click method, so a missing
        // not_exchange view reports both.
        view = finder.findRequiredView(source, R.id.not_exchange, "field 'mExchangeLayout' and method 'onClick'");
        target.mExchangeLayout = finder.castView(view, R.id.not_exchange, "field 'mExchangeLayout'");
        // ButterKnife's debouncing listener drops further taps until the main thread re-enables
        // clicks after one is handled, so a double tap sends one exchange request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.already_exchange, "field 'mAlreadyExchange'");
        target.mAlreadyExchange = finder.castView(view, R.id.already_exchange, "field 'mAlreadyExchange'");
    }

    @Override public void unbind(T target) {
        target.mPicture = null;
        target.mNumIndex = null;
        target.mIntegral = null;
        target.mExchangeLayout = null;
        target.mAlreadyExchange = null;
    }
}
