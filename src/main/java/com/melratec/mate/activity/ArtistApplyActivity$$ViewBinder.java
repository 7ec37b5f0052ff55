/*
 * Looks up each view of the apply screen by ID in the source and stores it in the matching field
 * of the target activity, then wires the interactive views back into it. Click listeners on the
 * back button, ID photo, code button, three work slots, rules checkbox and submit button all
 * forward to the single onViewClicked method, which tells them apart by view ID. The phone field
 * gets a text watcher that forwards only afterTextChanged. Binding must run before the target
 * reads these fields, and unbind clears every field that bind set.
 */
package com.melratec.mate.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * The type bound T lets bind write straight into the package-visible view fields of the activity
 * or any subclass of it.
 */
public class ArtistApplyActivity$$ViewBinder<T extends com.melratec.mate.activity.ArtistApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the same found instance is
    // cast into the field and then receives the listener.
    View view;
    // findRequiredView fails with an error naming this description if the layout lacks the ID, so
    // every view here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without handlers are found and cast in one expression; castView reports the named
    // field in its error if the view's type does not fit the field.
    target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mEtRealName = finder.castView(finder.findRequiredView(source, R.id.et_real_name, "field 'mEtRealName'"), R.id.et_real_name, "field 'mEtRealName'");
    target.mEtRealId = finder.castView(finder.findRequiredView(source, R.id.et_real_id, "field 'mEtRealId'"), R.id.et_real_id, "field 'mEtRealId'");
    view = finder.findRequiredView(source, R.id.iv_id_photo, "field 'mIvIdPhoto' and method 'onViewClicked'");
    target.mIvIdPhoto = finder.castView(view, R.id.iv_id_photo, "field 'mIvIdPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtEmail = finder.castView(finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'"), R.id.et_email, "field 'mEtEmail'");
    // The phone field is the only view bound to a text callback rather than a click.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'afterPhoneTextChanged'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only afterTextChanged is forwarded, so the activity sees the full edited text once per
      // change; the other two callbacks do nothing.
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPhoneTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    target.mEtVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_verify_code, "field 'mEtVerifyCode'"), R.id.et_verify_code, "field 'mEtVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = finder.castView(view, R.id.tv_get_code, "field 'mTvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_works_0, "field 'mIvWorks0' and method 'onViewClicked'");
    target.mIvWorks0 = finder.castView(view, R.id.iv_works_0, "field 'mIvWorks0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_works_1, "field 'mIvWorks1' and method 'onViewClicked'");
    target.mIvWorks1 = finder.castView(view, R.id.iv_works_1, "field 'mIvWorks1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_works_2, "field 'mIvWorks2' and method 'onViewClicked'");
    target.mIvWorks2 = finder.castView(view, R.id.iv_works_2, "field 'mIvWorks2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPersonalMainpage = finder.castView(finder.findRequiredView(source, R.id.et_personal_mainpage, "field 'mEtPersonalMainpage'"), R.id.et_personal_mainpage, "field 'mEtPersonalMainpage'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    // The view with ID select is stored as mSelectImg; the field name and the ID differ, so
    // renaming either requires updating both here.
    view = finder.findRequiredView(source, R.id.select, "field 'mSelectImg' and method 'onViewClicked'");
    target.mSelectImg = finder.castView(view, R.id.select, "field 'mSelectImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRules = finder.castView(finder.findRequiredView(source, R.id.tv_rules, "field 'mTvRules'"), R.id.tv_rules, "field 'mTvRules'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClicked'");
    target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the activity's references to all seventeen views that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtRealName = null;
    target.mEtRealId = null;
    target.mIvIdPhoto = null;
    target.mEtEmail = null;
    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.mTvGetCode = null;
    target.mIvWorks0 = null;
    target.mIvWorks1 = null;
    target.mIvWorks2 = null;
    target.mEtPersonalMainpage = null;
    target.mRecyclerView = null;
    target.mSelectImg = null;
    target.mTvRules = null;
    target.mTvSubmit = null;
  }
}
