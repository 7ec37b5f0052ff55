/*
 * Binds the date, profit and sales TextViews of a ByDataAdapter DateHolder into mDate, mProfit and
 * mSales, and clears all three on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ByDataAdapter$DateHolder$$ViewBinder<T extends ByDataAdapter.DateHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so by_date_item must contain the date, profit and sales ids; a
        // missing one fails with its field's quoted description.
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.profit, "field 'mProfit'");
        target.mProfit = finder.castView(view, R.id.profit, "field 'mProfit'");
        view = finder.findRequiredView(source, R.id.sales, "field 'mSales'");
        target.mSales = finder.castView(view, R.id.sales, "field 'mSales'");
    }

    @Override
    public void unbind(T target) {
        target.mDate = null;
        target.mProfit = null;
        target.mSales = null;
    }
}
