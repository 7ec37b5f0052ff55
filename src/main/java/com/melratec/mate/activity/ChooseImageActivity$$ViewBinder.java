/*
 * Binds the views of a ChooseImageActivity to its fields. bind looks up each required id in the
 * source through the finder and casts the view to the field's type, in the order cancel,
 * choose_file, arrow, picture_list, confirm. A missing id makes findRequiredView fail before any
 * later field is set. unbind clears the same five fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class ChooseImageActivity$$ViewBinder<T extends ChooseImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.choose_file, "field 'mChooseFile'");
    target.mChooseFile = finder.castView(view, R.id.choose_file, "field 'mChooseFile'");
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.picture_list, "field 'mPictureGridView'");
    target.mPictureGridView = finder.castView(view, R.id.picture_list, "field 'mPictureGridView'");
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
  }

  /**
   * Clears only the fields set in bind, so the target keeps no view references afterwards. The
   * layout itself is left as it is.
   */
  @Override
  public void unbind(T target) {
    target.mCancel = null;
    target.mChooseFile = null;
    target.mArrow = null;
    target.mPictureGridView = null;
    target.mConfirm = null;
  }
}
