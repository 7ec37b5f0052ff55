package com.melratec.mate.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class IntegralBgDetailFragment$$ViewBinder<T extends IntegralBgDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.num_index, "field 'mNumIndex'");
    target.mNumIndex = finder.castView(view, R.id.num_index, "field 'mNumIndex'");
    view = finder.findRequiredView(source, R.id.integral, "field 'mIntegral'");
    target.mIntegral = finder.castView(view, R.id.integral, "field 'mIntegral'");
    view = finder.findRequiredView(source, R.id.already_exchange, "field 'mAlreadyExChange'");
    target.mAlreadyExChange = finder.castView(view, R.id.already_exchange, "field 'mAlreadyExChange'");
    view = finder.findRequiredView(source, R.id.not_exchange, "field 'mNotExchange' and method 'onClick'");
    target.mNotExchange = finder.castView(view, R.id.not_exchange, "field 'mNotExchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPicture = null;
    target.mNumIndex = null;
    target.mIntegral = null;
    target.mAlreadyExChange = null;
    target.mNotExchange = null;
  }
}
