/*
 * Finds each of the eight record-row views by id and assigns it, cast to the field's declared
 * type, to the matching RecordViewHolder field, which ExchangeRecordAdapter reads when filling a
 * row. Binding must finish before fillData touches the views, and unbind sets every field back to
 * null so the holder no longer keeps the views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ExchangeRecordAdapter$RecordViewHolder$$ViewBinder<T extends ExchangeRecordAdapter.RecordViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: an absent id throws with the quoted field name, so the row
        // layout must contain all eight ids.
        view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = (View) finder.findRequiredView(source, R.id.tv_price_coupon, "field 'tvPriceCoupon'");
        target.tvPriceCoupon = (TextView) finder.castView(view, R.id.tv_price_coupon, "field 'tvPriceCoupon'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
        target.tvUse = (TextView) finder.castView(view, R.id.tv_use, "field 'tvUse'");
        view = (View) finder.findRequiredView(source, R.id.iv_use, "field 'ivUse'");
        target.ivUse = (ImageView) finder.castView(view, R.id.iv_use, "field 'ivUse'");
        view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
        target.ivArrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
        view = (View) finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
        target.llItem = (LinearLayout) finder.castView(view, R.id.ll_item, "field 'llItem'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets; a new field needs a line in both methods.
        target.tvPrice = null;
        target.tvName = null;
        target.tvPriceCoupon = null;
        target.tvTime = null;
        target.tvUse = null;
        target.ivUse = null;
        target.ivArrow = null;
        target.llItem = null;
    }
}
