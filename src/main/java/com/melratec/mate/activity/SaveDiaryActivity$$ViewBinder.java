/*
 * Binds the views of SaveDiaryActivity's layout to its package-visible fields, and clears them
 * again. bind looks up seventeen view ids in the given source and casts each view to the type of
 * its field. unbind sets the same seventeen fields back to null. bind has to run before the
 * activity reads any of these fields, and after unbind every one of them is null again.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class SaveDiaryActivity$$ViewBinder<T extends com.melratec.mate.activity.SaveDiaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView fails with the quoted field description if the id is absent from
   * the source's view tree. castView then turns the generic View into the field's declared type.
   * So every id listed here must exist in the inflated layout, with a widget class that matches
   * its field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout'");
    target.mTimeLayout = finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.right_arrow, "field 'mRightArrow'");
    target.mRightArrow = finder.castView(view, R.id.right_arrow, "field 'mRightArrow'");
    view = finder.findRequiredView(source, R.id.save_img, "field 'mSaveImg'");
    target.mSaveImg = finder.castView(view, R.id.save_img, "field 'mSaveImg'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.choose_book_layout, "field 'mChooseBookLayout'");
    target.mChooseBookLayout = finder.castView(view, R.id.choose_book_layout, "field 'mChooseBookLayout'");
    view = finder.findRequiredView(source, R.id.choose_book, "field 'mChooseBook'");
    target.mChooseBook = finder.castView(view, R.id.choose_book, "field 'mChooseBook'");
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
    target.mTipLayout = finder.castView(view, R.id.tip_layout, "field 'mTipLayout'");
    view = finder.findRequiredView(source, R.id.question, "field 'mQuestionIv'");
    target.mQuestionIv = finder.castView(view, R.id.question, "field 'mQuestionIv'");
    view = finder.findRequiredView(source, R.id.ll_diary_book_layout, "field 'mDiaryBookLayout'");
    target.mDiaryBookLayout = finder.castView(view, R.id.ll_diary_book_layout, "field 'mDiaryBookLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.choose_taste, "field 'mChooseTaste'");
    target.mChooseTaste = finder.castView(view, R.id.choose_taste, "field 'mChooseTaste'");
    view = finder.findRequiredView(source, R.id.taste_recyclerView, "field 'mTasteRecyclerView'");
    target.mTasteRecyclerView = finder.castView(view, R.id.taste_recyclerView, "field 'mTasteRecyclerView'");
    view = finder.findRequiredView(source, R.id.hintLayoutRL, "field 'mHintLayoutRL'");
    target.mHintLayoutRL = finder.castView(view, R.id.hintLayoutRL, "field 'mHintLayoutRL'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order. A new binding therefore needs
   * a matching line in both methods.
   */
  @Override
  public void unbind(T target) {
    target.mRootLayout = null;
    target.mTitle = null;
    target.mTimeLayout = null;
    target.mTime = null;
    target.mRightArrow = null;
    target.mSaveImg = null;
    target.mSave = null;
    target.mRecyclerView = null;
    target.mChooseBookLayout = null;
    target.mChooseBook = null;
    target.mTipLayout = null;
    target.mQuestionIv = null;
    target.mDiaryBookLayout = null;
    target.mErrorText = null;
    target.mChooseTaste = null;
    target.mTasteRecyclerView = null;
    target.mHintLayoutRL = null;
  }
}
