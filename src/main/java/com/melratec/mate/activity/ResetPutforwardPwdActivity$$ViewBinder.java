/*
 * Connects ResetPutforwardPwdActivity's view fields to the views of its inflated layout and sends
 * clicks back to the activity. bind looks up each required view by id, casts it to the field's
 * type and stores it on the target. For pwd_cansee, confirm, back and back_layout it also installs
 * a debouncing click listener that forwards to target.onClick. unbind clears the same seven fields
 * that bind set.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ResetPutforwardPwdActivity$$ViewBinder<T extends ResetPutforwardPwdActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the quoted description when the id is absent, so every id
        // used here must exist in the layout set before ButterKnife.bind is called.
        target.input_pwd = finder.castView((View) finder.findRequiredView(source, R.id.input_pwd, "field 'input_pwd'"), R.id.input_pwd, "field 'input_pwd'");
        // The local view is reused: it is stored as a field and given a listener here, then
        // reassigned for each later clickable id.
        View view = (View) finder.findRequiredView(source, R.id.pwd_cansee, "field 'pwd_cansee' and method 'onClick'");
        target.pwd_cansee = finder.<ImageView>castView(view, R.id.pwd_cansee, "field 'pwd_cansee'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.confirm_pwd = finder.castView((View) finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirm_pwd'"), R.id.confirm_pwd, "field 'confirm_pwd'");
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
        target.mConfirm = finder.<TextView>castView(view, R.id.confirm, "field 'mConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.pwdBefore = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.pwd_before, "field 'pwdBefore'"), R.id.pwd_before, "field 'pwdBefore'");
        target.conPwdBefore = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.con_pwd_before, "field 'conPwdBefore'"), R.id.con_pwd_before, "field 'conPwdBefore'");
        // back and back_layout get a listener only and no field, so unbind has nothing to clear
        // for them.
        view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.input_pwd = null;
        target.pwd_cansee = null;
        target.confirm_pwd = null;
        target.mConfirm = null;
        target.title = null;
        target.pwdBefore = null;
        target.conPwdBefore = null;
    }
}
