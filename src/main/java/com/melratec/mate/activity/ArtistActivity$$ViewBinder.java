/*
 * Looks up each required view of an ArtistActivity by resource id and stores it in the matching
 * field on the target. Clicks on the back button, the avatar and the follow button all go to the
 * target's single onClick handler. bind must run before the activity touches any of these fields,
 * and unbind sets all of them back to null. Each click wrapper is a ButterKnife
 * DebouncingOnClickListener, which drops a repeat click that arrives before the previous one has
 * been handled.
 */
package com.melratec.mate.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

public class ArtistActivity$$ViewBinder<T extends ArtistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The listener must be attached here, before view is reassigned to the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'userImg' and method 'onClick'");
    target.userImg = finder.castView(view, R.id.userimg, "field 'userImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'");
    target.mMedalImg = finder.castView(view, R.id.medal_img, "field 'mMedalImg'");
    view = finder.findRequiredView(source, R.id.username, "field 'userName'");
    target.userName = finder.castView(view, R.id.username, "field 'userName'");
    view = finder.findRequiredView(source, R.id.autograph, "field 'autograph'");
    target.autograph = finder.castView(view, R.id.autograph, "field 'autograph'");
    view = finder.findRequiredView(source, R.id.add_care, "field 'addCare' and method 'onClick'");
    target.addCare = finder.castView(view, R.id.add_care, "field 'addCare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_material, "field 'allMaterial'");
    target.allMaterial = finder.castView(view, R.id.all_material, "field 'allMaterial'");
    // The pager gets no listener; the activity sets its adapter itself.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.back = null;
    target.title = null;
    target.userImg = null;
    target.mMedalImg = null;
    target.userName = null;
    target.autograph = null;
    target.addCare = null;
    target.allMaterial = null;
    target.mViewPager = null;
  }
}
