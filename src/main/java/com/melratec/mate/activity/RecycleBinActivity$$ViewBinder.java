/*
 * Looks up each view of the recycle bin screen by id in the given source, stores it in the
 * matching field of the target activity, and sends clicks on the back button, the right-hand text
 * and the two bottom action areas to the target's single onClick. bind must run before the
 * activity touches any of these fields, because each stays null until then. unbind sets them back
 * to null so the activity no longer holds the views. The edit and delete layouts get click
 * listeners but no fields, so unbind has nothing to clear for them.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class RecycleBinActivity$$ViewBinder<T extends RecycleBinActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description text names the field and method that depend on this id, and
        // findRequiredView reports it if the layout has no view with that id.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // The back view is both stored and clickable; its clicks pass through a debouncing
        // listener, so rapid repeated taps do not each reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'right_text' and method 'onClick'");
        target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.delete_message, "field 'del_message'");
        target.del_message = finder.castView(view, R.id.delete_message, "field 'del_message'");
        view = finder.findRequiredView(source, R.id.delete_info, "field 'delete_info'");
        target.delete_info = finder.castView(view, R.id.delete_info, "field 'delete_info'");
        view = finder.findRequiredView(source, R.id.recycle_list, "field 'recy_list'");
        target.recy_list = finder.castView(view, R.id.recycle_list, "field 'recy_list'");
        view = finder.findRequiredView(source, R.id.del_info, "field 'infoLayout'");
        target.infoLayout = finder.castView(view, R.id.del_info, "field 'infoLayout'");
        view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottom'");
        target.bottom = finder.castView(view, R.id.bottomLayout, "field 'bottom'");
        // No field is bound for edit_layout; only its click is forwarded, and
        // RecycleBinActivity.onClick tells it apart by view id.
        view = finder.findRequiredView(source, R.id.edit_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.del_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.title = null;
        target.right_text = null;
        target.del_message = null;
        target.delete_info = null;
        target.recy_list = null;
        target.infoLayout = null;
        target.bottom = null;
    }
}
