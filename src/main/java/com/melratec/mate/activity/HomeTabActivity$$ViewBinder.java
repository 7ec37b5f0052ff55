/*
 * Copies the views of a HomeTabActivity layout into the activity's package-visible fields and
 * clears them again. bind looks up seven view ids in source through the Finder's required-view
 * lookup and casts each view to the type of its field. unbind sets the same seven fields back to
 * null so the activity stops holding those views.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melratec.mate.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeTabActivity$$ViewBinder<T extends HomeTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast carries a field description, so a view that is missing or has the wrong
    // type is reported by field name rather than by bare id.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragment'");
    target.fragment = (FrameLayout) finder.castView(view, R.id.fragment_container, "field 'fragment'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = (MagicIndicator) finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.home_btn_edit, "field 'btnEdit'");
    target.btnEdit = (ImageView) finder.castView(view, R.id.home_btn_edit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.home_guide_img, "field 'mHomeGuideImg'");
    target.mHomeGuideImg = (ImageView) finder.castView(view, R.id.home_guide_img, "field 'mHomeGuideImg'");
    view = finder.findRequiredView(source, R.id.hintLayoutRL, "field 'mHintLayoutRL'");
    target.mHintLayoutRL = (RelativeLayout) finder.castView(view, R.id.hintLayoutRL, "field 'mHintLayoutRL'");
    view = finder.findRequiredView(source, R.id.set_guide, "field 'mSetGuide'");
    target.mSetGuide = (ImageView) finder.castView(view, R.id.set_guide, "field 'mSetGuide'");
    view = finder.findRequiredView(source, R.id.setHintLayoutRL, "field 'mSetHintLayoutRL'");
    target.mSetHintLayoutRL = (RelativeLayout) finder.castView(view, R.id.setHintLayoutRL, "field 'mSetHintLayoutRL'");
  }

  @Override
  public void unbind(T target) {
    // Must stay in step with bind: every field assigned there is cleared here, in the same order.
    target.fragment = null;
    target.indicator = null;
    target.btnEdit = null;
    target.mHomeGuideImg = null;
    target.mHintLayoutRL = null;
    target.mSetGuide = null;
    target.mSetHintLayoutRL = null;
  }
}
