/*
 * Copies the five row views of a report-list item into a ViewHolder's fields in bind, looking each
 * one up by id and casting it to the field's type, and clears them again in unbind.
 */
package com.melratec.mate.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class JubaoDialog$JubaoAdapter$ViewHolder$$ViewBinder<T extends JubaoDialog.JubaoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is missing from the row layout, and castView fails if
        // the view has another type; the quoted field name is used in that error message.
        target.selected = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.selected, "field 'selected'"), R.id.selected, "field 'selected'");
        target.jubao_reason = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.jubao_reason, "field 'jubao_reason'"), R.id.jubao_reason, "field 'jubao_reason'");
        target.mOrigin = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.original_url, "field 'mOrigin'"), R.id.original_url, "field 'mOrigin'");
        target.mJubaoTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.jubao_top, "field 'mJubaoTop'"), R.id.jubao_top, "field 'mJubaoTop'");
        target.mLink = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.link, "field 'mLink'"), R.id.link, "field 'mLink'");
    }

    @Override
    public void unbind(T target) {
        // Setting every bound field to null releases the holder's references to the row views.
        target.selected = null;
        target.jubao_reason = null;
        target.mOrigin = null;
        target.mJubaoTop = null;
        target.mLink = null;
    }
}
