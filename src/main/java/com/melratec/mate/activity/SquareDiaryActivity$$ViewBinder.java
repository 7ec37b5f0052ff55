/*
 * Looks up each view by id in the source and stores it, cast to the field's type, in
 * SquareDiaryActivity's package-visible fields, and unbind sets those same fields back to null.
 * The fields hold views only between bind and unbind. Each description string is the text
 * ButterKnife puts in its error message when that lookup or cast fails.
 */
package com.melratec.mate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.widget.EmptyLayout;
import com.melratec.mate.widget.LikeAnimView;
import com.melratec.mate.widget.SelectedEditText;
import com.melratec.mate.widget.special_anim.FallingView;

/**
 * The bound T lets this binder serve SquareDiaryActivity and its subclasses, since every field is
 * reached through T.
 */
public class SquareDiaryActivity$$ViewBinder<T extends SquareDiaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is missing from the source. A layout lacking any one of
   * these ids stops bind at that point, leaving the earlier fields set and the later ones
   * untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup and only carries the found view to the castView
    // call that follows.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // castView casts to the type of the field being assigned. If a field's type in
    // SquareDiaryActivity no longer matches the view in the layout, bind fails here with that
    // field named in the message.
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    // back1 and more1 are separate ids from back and more, and they go into their own fields,
    // mBack1 and mMore1.
    view = finder.findRequiredView(source, R.id.back1, "field 'mBack1'");
    target.mBack1 = finder.castView(view, R.id.back1, "field 'mBack1'");
    view = finder.findRequiredView(source, R.id.more1, "field 'mMore1'");
    target.mMore1 = finder.castView(view, R.id.more1, "field 'mMore1'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'mUserLayout'");
    target.mUserLayout = finder.castView(view, R.id.user_layout, "field 'mUserLayout'");
    view = finder.findRequiredView(source, R.id.userimg, "field 'mUserImg'");
    target.mUserImg = finder.castView(view, R.id.userimg, "field 'mUserImg'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.username, "field 'mUserName'");
    // The zan_ ids fill mZanImage, mZanLayout and mZanNum, and the collect_ ids below are grouped
    // the same way as an image, a layout and a number.
    view = finder.findRequiredView(source, R.id.zan_image, "field 'mZanImage'");
    target.mZanImage = finder.castView(view, R.id.zan_image, "field 'mZanImage'");
    view = finder.findRequiredView(source, R.id.zan_layout, "field 'mZanLayout'");
    target.mZanLayout = finder.castView(view, R.id.zan_layout, "field 'mZanLayout'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'mZanNum'");
    target.mZanNum = finder.castView(view, R.id.zan_num, "field 'mZanNum'");
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'mCollectLayout'");
    target.mCollectLayout = finder.castView(view, R.id.collect_layout, "field 'mCollectLayout'");
    view = finder.findRequiredView(source, R.id.collect_num, "field 'mCollectNum'");
    target.mCollectNum = finder.castView(view, R.id.collect_num, "field 'mCollectNum'");
    view = finder.findRequiredView(source, R.id.collect_image, "field 'mCollectImage'");
    target.mCollectImage = finder.castView(view, R.id.collect_image, "field 'mCollectImage'");
    view = finder.findRequiredView(source, R.id.download_layout, "field 'mDownloadLayout'");
    target.mDownloadLayout = finder.castView(view, R.id.download_layout, "field 'mDownloadLayout'");
    // Ids and field names do not line up one to one here: download goes into mDownloadNum,
    // image_download into downloadImage and tv_download into mDownloadTV.
    view = finder.findRequiredView(source, R.id.download, "field 'mDownloadNum'");
    target.mDownloadNum = finder.castView(view, R.id.download, "field 'mDownloadNum'");
    view = finder.findRequiredView(source, R.id.image_download, "field 'downloadImage'");
    target.downloadImage = finder.castView(view, R.id.image_download, "field 'downloadImage'");
    view = finder.findRequiredView(source, R.id.load_error_layout, "field 'mLoadErrorLayout'");
    target.mLoadErrorLayout = finder.castView(view, R.id.load_error_layout, "field 'mLoadErrorLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    target.mSendCommentLayout = finder.castView(view, R.id.send_comment_layout, "field 'mSendCommentLayout'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edittext, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'mDownloadTV'");
    target.mDownloadTV = finder.castView(view, R.id.tv_download, "field 'mDownloadTV'");
    // quick_reply and quick_reply1 are two distinct views, each kept in its own field.
    view = finder.findRequiredView(source, R.id.quick_reply, "field 'mQuickReply'");
    target.mQuickReply = finder.castView(view, R.id.quick_reply, "field 'mQuickReply'");
    view = finder.findRequiredView(source, R.id.quick_reply1, "field 'mQuickReply1'");
    target.mQuickReply1 = finder.castView(view, R.id.quick_reply1, "field 'mQuickReply1'");
    view = finder.findRequiredView(source, R.id.like_view, "field 'mLikeAnimView'");
    target.mLikeAnimView = finder.castView(view, R.id.like_view, "field 'mLikeAnimView'");
    view = finder.findRequiredView(source, R.id.del_layout, "field 'mDelLayout'");
    target.mDelLayout = finder.castView(view, R.id.del_layout, "field 'mDelLayout'");
    // SquareDiaryFallEffectRunnable calls addFallObject on mFallingview. That Runnable must
    // therefore run after bind and before unbind.
    view = finder.findRequiredView(source, R.id.fallingview, "field 'mFallingview'");
    target.mFallingview = finder.castView(view, R.id.fallingview, "field 'mFallingview'");
    view = finder.findRequiredView(source, R.id.tv_origin_diary, "field 'mTvOriginDiary'");
    target.mTvOriginDiary = finder.castView(view, R.id.tv_origin_diary, "field 'mTvOriginDiary'");
  }

  /**
   * Clears exactly the 31 fields that bind sets, in the same order. Only the activity's references
   * are dropped; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mMore = null;
    target.mBack1 = null;
    target.mMore1 = null;
    target.mTitleLayout = null;
    target.mUserLayout = null;
    target.mUserImg = null;
    target.mUserName = null;
    target.mZanImage = null;
    target.mZanLayout = null;
    target.mZanNum = null;
    target.mCollectLayout = null;
    target.mCollectNum = null;
    target.mCollectImage = null;
    target.mDownloadLayout = null;
    target.mDownloadNum = null;
    target.downloadImage = null;
    target.mLoadErrorLayout = null;
    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mText = null;
    target.mSendCommentLayout = null;
    target.mEditText = null;
    target.mSend = null;
    target.mDownloadTV = null;
    target.mQuickReply = null;
    target.mQuickReply1 = null;
    target.mLikeAnimView = null;
    target.mDelLayout = null;
    // Once this is null, a SquareDiaryFallEffectRunnable that still runs hits a
    // NullPointerException at addFallObject, which its catch prints and swallows.
    target.mFallingview = null;
    target.mTvOriginDiary = null;
  }
}
