/*
 * Fills an AttentionTagHolder's tvTag and ivTag from its item view and sets both back to null on
 * unbind.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class AttentionTagAdapter$AttentionTagHolder$$ViewBinder<T extends AttentionTagAdapter.AttentionTagHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both lookups are required, so item_attention_tag must define tv_tag and iv_tag; a
        // missing id stops binding with the quoted field description. The casts assume each view
        // matches its field type.
        view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
        target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
        view = finder.findRequiredView(source, R.id.iv_tag, "field 'ivTag'");
        target.ivTag = finder.castView(view, R.id.iv_tag, "field 'ivTag'");
    }

    @Override
    public void unbind(T target) {
        target.tvTag = null;
        target.ivTag = null;
    }
}
