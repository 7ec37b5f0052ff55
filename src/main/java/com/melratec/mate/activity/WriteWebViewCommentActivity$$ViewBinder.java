/*
 * Binds the five views of the web-view comment screen into the target activity's fields, and
 * clears them again. bind finds each view by resource id and fails with the quoted field name when
 * a required view is absent, then casts it to the field's type. unbind resets the same five fields
 * to null.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;

public class WriteWebViewCommentActivity$$ViewBinder<T extends WriteWebViewCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        // The toolbar's right_text view acts as the send button on this screen.
        target.mSendComment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'mSendComment'"), R.id.right_text, "field 'mSendComment'");
        target.mContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
        target.mWordsNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.words_num, "field 'mWordsNum'"), R.id.words_num, "field 'mWordsNum'");
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mSendComment = null;
        target.mContent = null;
        target.mWordsNum = null;
    }
}
