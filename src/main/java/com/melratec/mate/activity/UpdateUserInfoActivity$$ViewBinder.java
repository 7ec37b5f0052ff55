/*
 * ButterKnife binder generated for UpdateUserInfoActivity: bind finds each required view in the
 * source, casts it to the declared widget type, and stores it in the activity's package-visible
 * fields. It also routes clicks from ten views, including header, row and copy buttons, to the
 * single target.onClick(View), each wrapped in a debouncing listener. unbind sets the same
 * fourteen fields back to null. ButterKnife.bind(this) in the activity's onCreate runs bind, so
 * the fields are usable only after that call.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * T is bounded by UpdateUserInfoActivity so every assignment can write straight into that
 * activity's fields without reflection.
 */
public class UpdateUserInfoActivity$$ViewBinder<T extends UpdateUserInfoActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is missing from the
   * layout, so a renamed or removed view id breaks binding at startup rather than leaving a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.info_avatar, "field 'mAvatar'"), R.id.info_avatar, "field 'mAvatar'");
    target.mNickName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_nick, "field 'mNickName'"), R.id.info_nick, "field 'mNickName'");
    target.mSex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_sex, "field 'mSex'"), R.id.info_sex, "field 'mSex'");
    target.mBirth = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_birth, "field 'mBirth'"), R.id.info_birth, "field 'mBirth'");
    target.mSign = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_sign, "field 'mSign'"), R.id.info_sign, "field 'mSign'");
    // The medal row is both a bound field and a click target, so it is looked up once into the
    // shared local view, cast for the field, and then given the listener.
    view = (View) finder.findRequiredView(source, R.id.info_medal_layout, "field 'mMedalLayout' and method 'onClick'");
    target.mMedalLayout = (RelativeLayout) finder.castView(view, R.id.info_medal_layout, "field 'mMedalLayout'");
    // DebouncingOnClickListener drops rapid repeat taps, so onClick cannot open the same screen or
    // popup twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMedalTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.info_medal, "field 'mMedalTv'"), R.id.info_medal, "field 'mMedalTv'");
    target.mUid = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.uid, "field 'mUid'"), R.id.uid, "field 'mUid'");
    view = (View) finder.findRequiredView(source, R.id.copy_uid, "field 'mCopyUid' and method 'onClick'");
    target.mCopyUid = (TextView) finder.castView(view, R.id.copy_uid, "field 'mCopyUid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddressTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTV'"), R.id.tv_address, "field 'mAddressTV'");
    target.mRedPoint = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.red_point, "field 'mRedPoint'"), R.id.red_point, "field 'mRedPoint'");
    target.mMedalImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.medal_img, "field 'mMedalImg'"), R.id.medal_img, "field 'mMedalImg'");
    target.mTvAchievement = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_achievement, "field 'mTvAchievement'"), R.id.tv_achievement, "field 'mTvAchievement'");
    // From here on the views are only click targets with no field, so only the listener is
    // attached; target.onClick tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_avatar_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_nick_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_sex_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_birth_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_sign_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.info_achievement_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fourteen field references are cleared; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mSex = null;
    target.mBirth = null;
    target.mSign = null;
    target.mMedalLayout = null;
    target.mMedalTv = null;
    target.mUid = null;
    target.mCopyUid = null;
    target.mAddressTV = null;
    target.mRedPoint = null;
    target.mMedalImg = null;
    target.mTvAchievement = null;
  }
}
