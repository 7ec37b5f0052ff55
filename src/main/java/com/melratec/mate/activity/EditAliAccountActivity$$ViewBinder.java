/*
 * Wires EditAliAccountActivity to its layout: bind finds each required view by ID, casts it into
 * one of the target's nine view fields, and routes clicks from back, confirm_edit and back_layout
 * to target.onClick through debouncing listeners. unbind nulls the nine fields. Because
 * setOnClickListener makes a view clickable, the activity must reset mConfirm's clickability after
 * bind returns.
 */
package com.melratec.mate.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class EditAliAccountActivity$$ViewBinder<T extends com.melratec.mate.activity.EditAliAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAccount = finder.castView(finder.findRequiredView(source, R.id.account, "field 'mAccount'"), R.id.account, "field 'mAccount'");
    target.mFullName = finder.castView(finder.findRequiredView(source, R.id.full_name, "field 'mFullName'"), R.id.full_name, "field 'mFullName'");
    // Confirm gets its listener here whatever the input state is; the activity decides afterwards
    // whether the button accepts clicks.
    view = finder.findRequiredView(source, R.id.confirm_edit, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm_edit, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The wrong-name label and error icon are bound here, but only the activity's response
    // handling shows or hides them.
    target.mWrongName = finder.castView(finder.findRequiredView(source, R.id.wrong_name, "field 'mWrongName'"), R.id.wrong_name, "field 'mWrongName'");
    target.mErrorImg = finder.castView(finder.findRequiredView(source, R.id.error, "field 'mErrorImg'"), R.id.error, "field 'mErrorImg'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.accountBefore = finder.castView(finder.findRequiredView(source, R.id.account_before, "field 'accountBefore'"), R.id.account_before, "field 'accountBefore'");
    target.nameBefore = finder.castView(finder.findRequiredView(source, R.id.name_before, "field 'nameBefore'"), R.id.name_before, "field 'nameBefore'");
    // back_layout has no field, only a click listener, and it shares the back case in onClick, so
    // either view closes the screen.
    view = finder.findRequiredView(source, R.id.back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mAccount = null;
    target.mFullName = null;
    target.mConfirm = null;
    target.mWrongName = null;
    target.mErrorImg = null;
    target.title = null;
    target.accountBefore = null;
    target.nameBefore = null;
  }
}
