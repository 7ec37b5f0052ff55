/*
 * Binds MuluActivity's close icon, page-count label and RecyclerView by id through ButterKnife;
 * bind throws if any of them is missing and attaches no listeners, because the activity sets its
 * own close handler and adapter. unbind nulls the three fields.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class MuluActivity$$ViewBinder<T extends com.melratec.mate.activity.MuluActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.mulu_num, "field 'mMuluNum'");
    target.mMuluNum = finder.castView(view, R.id.mulu_num, "field 'mMuluNum'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mClose = null;
    target.mMuluNum = null;
    target.mRecyclerView = null;
  }
}
