/*
 * Binds sixteen views of the topic detail layout into the fields of a TopicSecondDetailActivity,
 * and unbind sets the same sixteen fields back to null. bind looks up each id in the given source.
 * It fails with the quoted field description when a view is missing or has the wrong type.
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
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.LikeAnimView;

/**
 * T is bounded by the activity, so the binder writes the activity's package-private view fields
 * directly. For that reason the binder has to stay in the activity's package.
 */
public class TopicSecondDetailActivity$$ViewBinder<T extends TopicSecondDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the given description when the id is absent, and castView
        // throws when the view is not of the declared type. Every line here uses both, so each id
        // must exist in the layout that bind is applied to.
        target.mBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'mBack'"), R.id.back, "field 'mBack'");
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        target.mMore = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_title_right, "field 'mMore'"), R.id.iv_title_right, "field 'mMore'");
        // The id xrecyclerview is bound as a plain RecyclerView. The activity later installs its
        // own layout manager on it.
        target.mXRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.xrecyclerview, "field 'mXRecyclerView'"), R.id.xrecyclerview, "field 'mXRecyclerView'");
        target.mBottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'"), R.id.bottom_layout, "field 'mBottomLayout'");
        target.mText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'mText'"), R.id.text, "field 'mText'");
        target.mSendCommentLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'"), R.id.send_comment_layout, "field 'mSendCommentLayout'");
        target.mEdittext = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edittext, "field 'mEdittext'"), R.id.edittext, "field 'mEdittext'");
        target.mSend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.send, "field 'mSend'"), R.id.send, "field 'mSend'");
        target.mLikeLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.like_layout, "field 'mLikeLayout'"), R.id.like_layout, "field 'mLikeLayout'");
        target.mLikeImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.like_img, "field 'mLikeImg'"), R.id.like_img, "field 'mLikeImg'");
        target.mLikeNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.like_num, "field 'mLikeNum'"), R.id.like_num, "field 'mLikeNum'");
        target.mShareLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'"), R.id.share_layout, "field 'mShareLayout'");
        target.mShareNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.share_num, "field 'mShareNum'"), R.id.share_num, "field 'mShareNum'");
        // The project's own widget classes are cast the same way, so the layout must declare these
        // exact types at these ids.
        target.mEmptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        target.mLikeAnimView = (LikeAnimView) finder.castView((View) finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'"), R.id.like_view, "field 'mLikeAnimView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each field that bind assigned, dropping the activity's references to its views.
        // After this, any use of the fields would see null.
        target.mBack = null;
        target.mTitle = null;
        target.mMore = null;
        target.mXRecyclerView = null;
        target.mBottomLayout = null;
        target.mText = null;
        target.mSendCommentLayout = null;
        target.mEdittext = null;
        target.mSend = null;
        target.mLikeLayout = null;
        target.mLikeImg = null;
        target.mLikeNum = null;
        target.mShareLayout = null;
        target.mShareNum = null;
        target.mEmptyLayout = null;
        target.mLikeAnimView = null;
    }
}
