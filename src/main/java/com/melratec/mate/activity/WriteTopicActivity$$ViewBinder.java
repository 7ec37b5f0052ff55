/*
 * Binds the write-topic screen's views into fields of the target activity, and clears them again.
 * bind finds each of six views by resource id with findRequiredView, which fails with the quoted
 * field name when the view is missing, then casts it to the field's type. unbind sets the same six
 * fields back to null.
 */
package com.melratec.mate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WriteTopicActivity$$ViewBinder<T extends WriteTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mSendTopic = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'mSendTopic'"), R.id.right_text, "field 'mSendTopic'");
        target.mContent = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
        target.mWordsNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.words_num, "field 'mWordsNum'"), R.id.words_num, "field 'mWordsNum'");
        target.mXRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'"), R.id.xrecyclerview, "field 'mXRecyclerView'");
    }

    /**
     * Nulls every field that bind set, so the target keeps no references to these views after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mTitle = null;
        target.mSendTopic = null;
        target.mContent = null;
        target.mWordsNum = null;
        target.mXRecyclerView = null;
    }
}
