/*
 * Wires each view field of a DiaryLaceAdapter.ViewHolder to its widget in a lace_item row, and
 * clears those fields again. bind looks each id up with findRequiredView, which fails with the
 * quoted field description when the row lacks that id, and castView then casts the view to the
 * field's type. unbind nulls the same six fields so the holder stops referencing the row's views.
 */
package com.melratec.mate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class DiaryLaceAdapter$ViewHolder$$ViewBinder<T extends DiaryLaceAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The holder's fields are package-private, which is why this class sits in the same package
    // and can assign them directly.
    target.pic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pic, "field 'pic'"),
        R.id.pic, "field 'pic'");
    target.choose = (ImageView) finder.castView(
        (View) finder.findRequiredView(source, R.id.choose, "field 'choose'"), R.id.choose,
        "field 'choose'");
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"),
        R.id.title, "field 'title'");
    target.download = (TextView) finder.castView(
        (View) finder.findRequiredView(source, R.id.download, "field 'download'"), R.id.download,
        "field 'download'");
    target.progressbar = (ProgressBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'"),
        R.id.progressbar, "field 'progressbar'");
    target.transparent = (ImageView) finder.castView(
            (View) finder.findRequiredView(source, R.id.transparent, "field 'transparent'"),
            R.id.transparent, "field 'transparent'");
  }

  /**
   * Must mirror bind: a field assigned there but not cleared here keeps its view reachable after
   * unbind.
   */
  @Override
  public void unbind(T target) {
    target.pic = null;
    target.choose = null;
    target.title = null;
    target.download = null;
    target.progressbar = null;
    target.transparent = null;
  }
}
