/*
 * Connects the activity's layout to its fields and to its click handler. bind finds each required
 * view by id in source, casts it to the type of the matching field on target and stores it. It
 * also gives six views debounced click listeners, and each of these calls target.onViewClicked,
 * which tells the views apart by id. unbind clears the same 22 view fields, and the listeners stay
 * on the views. bind has to run before anything reads these fields, so the activity calls
 * ButterKnife.bind in onCreate before initUI.
 */
package com.melratec.mate.activity.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melratec.mate.R;

/**
 * Because T is bounded by SelectPrintDiaryCoverActivity, the binder writes straight into that
 * class's package-private fields, so those fields cannot be made private.
 */
public class SelectPrintDiaryCoverActivity$$ViewBinder<T extends SelectPrintDiaryCoverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids stops binding with
   * an error naming the quoted description, such as "field 'mTitleBarTV'". The field is not left
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleBarTV'");
    // castView converts the view to the field's declared type, TextView here, so a layout widget
    // of another class fails at bind time and not later in the activity.
    target.mTitleBarTV = finder.castView(view, R.id.title, "field 'mTitleBarTV'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mTitleRightTV' and method 'onViewClicked'");
    target.mTitleRightTV = finder.castView(view, R.id.right_text, "field 'mTitleRightTV'");
    // The debouncing listener ignores a second tap that arrives before its re-enable step runs on
    // the main thread. A quick double tap on right_text therefore reaches onViewClicked once, and
    // screenPic and the upload start only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cover_parent, "field 'CoverParentLayoutLL'");
    target.CoverParentLayoutLL = finder.castView(view, R.id.ll_cover_parent, "field 'CoverParentLayoutLL'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIV'");
    target.mCoverIV = finder.castView(view, R.id.iv_cover, "field 'mCoverIV'");
    view = finder.findRequiredView(source, R.id.rl_cover_layout, "field 'mCoverLayoutRL'");
    target.mCoverLayoutRL = finder.castView(view, R.id.rl_cover_layout, "field 'mCoverLayoutRL'");
    view = finder.findRequiredView(source, R.id.rl_title_parent, "field 'mTitleParentRL'");
    target.mTitleParentRL = finder.castView(view, R.id.rl_title_parent, "field 'mTitleParentRL'");
    // The title, author and red_cover3 views each get both a field and a listener, because the
    // activity changes them and also reacts to taps on them.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV' and method 'onViewClicked'");
    target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_author, "field 'mAuthorTV' and method 'onViewClicked'");
    target.mAuthorTV = finder.castView(view, R.id.tv_author, "field 'mAuthorTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_title, "field 'mTitleRL'");
    target.mTitleRL = finder.castView(view, R.id.rl_title, "field 'mTitleRL'");
    view = finder.findRequiredView(source, R.id.rl_author, "field 'mAuthorRL'");
    target.mAuthorRL = finder.castView(view, R.id.rl_author, "field 'mAuthorRL'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    // v1 and v2 are declared as plain View, so the found view is stored without castView. The
    // activity only changes their layout weights.
    view = finder.findRequiredView(source, R.id.v_1, "field 'v1'");
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.v_2, "field 'v2'");
    target.v2 = view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.rl_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.rl_bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.ll_input_layout, "field 'mInputLayoutLL'");
    target.mInputLayoutLL = finder.castView(view, R.id.ll_input_layout, "field 'mInputLayoutLL'");
    view = finder.findRequiredView(source, R.id.et, "field 'mET'");
    target.mET = finder.castView(view, R.id.et, "field 'mET'");
    // These three image views are the overlays that the activity blinks with showAnim and hides
    // before it captures the cover.
    view = finder.findRequiredView(source, R.id.red_cover1, "field 'redCover1'");
    target.redCover1 = finder.castView(view, R.id.red_cover1, "field 'redCover1'");
    view = finder.findRequiredView(source, R.id.res_cover2, "field 'resCover2'");
    target.resCover2 = finder.castView(view, R.id.res_cover2, "field 'resCover2'");
    view = finder.findRequiredView(source, R.id.red_cover3, "field 'redCover3' and method 'onViewClicked'");
    target.redCover3 = finder.castView(view, R.id.red_cover3, "field 'redCover3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mSelect'");
    target.mSelect = finder.castView(view, R.id.iv_select, "field 'mSelect'");
    // back and tv_confirm have no field. Their lookup only attaches the listener, and the activity
    // handles them with finish and inputConfirm.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. Running bind again on a new layout assigns all 22 fields and
   * attaches fresh listeners.
   */
  @Override public void unbind(T target) {
    target.mTitleBarTV = null;
    target.mTitleRightTV = null;
    target.CoverParentLayoutLL = null;
    target.mCoverIV = null;
    target.mCoverLayoutRL = null;
    target.mTitleParentRL = null;
    target.mTitleTV = null;
    target.mAuthorTV = null;
    target.mTitleRL = null;
    target.mAuthorRL = null;
    target.mRecyclerView = null;
    target.tvReload = null;
    target.v1 = null;
    target.v2 = null;
    target.mRootLayout = null;
    target.mBottomLayout = null;
    target.mInputLayoutLL = null;
    target.mET = null;
    target.redCover1 = null;
    target.resCover2 = null;
    target.redCover3 = null;
    target.mSelect = null;
  }
}
