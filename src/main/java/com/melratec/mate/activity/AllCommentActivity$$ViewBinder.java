/*
 * Looks up each of the comment screen's six views in the given source by resource id, casts it to
 * the type of the matching activity field and stores it there; unbind sets those same fields back
 * to null. The activity must be bound before it touches any of these views, and they read as null
 * after unbind.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.SelectedEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AllCommentActivity$$ViewBinder<T extends AllCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error Butter Knife raises when the id is
    // missing from the layout or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.back, "field 'mBack'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mXRecyclerView'");
    target.mXRecyclerView = (XRecyclerView) finder.castView(view, R.id.recyclerView, "field 'mXRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = (SelectedEditText) finder.castView(view, R.id.edittext, "field 'mEditText'");
    view = (View) finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = (ImageView) finder.castView(view, R.id.send, "field 'mSend'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned, so the activity stops holding references to its
    // views.
    target.mBack = null;
    target.mTitle = null;
    target.mXRecyclerView = null;
    target.mEmptyLayout = null;
    target.mEditText = null;
    target.mSend = null;
  }
}
