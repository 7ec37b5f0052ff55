/*
 * Binds the template_name, profit and sales TextViews of a ByTemplateAdapter TemplateHolder into
 * its fields, and nulls all three on unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ByTemplateAdapter$TemplateHolder$$ViewBinder<T extends ByTemplateAdapter.TemplateHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // All three lookups are required, so the by_template_item layout must define each id. A
        // missing one fails with that field's quoted description.
        view = finder.findRequiredView(source, R.id.template_name, "field 'mTemplateName'");
        target.mTemplateName = finder.castView(view, R.id.template_name, "field 'mTemplateName'");
        view = finder.findRequiredView(source, R.id.profit, "field 'mProfit'");
        target.mProfit = finder.castView(view, R.id.profit, "field 'mProfit'");
        view = finder.findRequiredView(source, R.id.sales, "field 'mSales'");
        target.mSales = finder.castView(view, R.id.sales, "field 'mSales'");
    }

    @Override
    public void unbind(T target) {
        target.mTemplateName = null;
        target.mProfit = null;
        target.mSales = null;
    }
}
