/*
 * Binds MyAttentionActivity's cancel text, title text and XRecyclerView to their fields by id
 * through the Finder, casting each one to its field's type. No click listeners are set here; the
 * activity sets its own. unbind nulls the same three fields.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyAttentionActivity$$ViewBinder<T extends MyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.my_attention, "field 'mMyAttention'");
    target.mMyAttention = finder.castView(view, R.id.my_attention, "field 'mMyAttention'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mCancel = null;
    target.mMyAttention = null;
    target.mRecyclerView = null;
  }
}
