/*
 * Connects each view field of PhotoCutActivity to the view with the matching resource id, and
 * later clears those fields. bind repeats one two-step pattern for every field: findRequiredView
 * looks the id up in the source, then castView casts the result to the field's declared type. Both
 * steps use the quoted string to name the field in ButterKnife's error when the view is absent or
 * of the wrong type. unbind sets the same fields to null, so the binder must stay in step with the
 * activity's @Bind declarations whenever a field is added, renamed or removed.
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
import com.melratec.mate.widget.FreeCutImageView;
import com.melratec.mate.widget.ImageCutView;

/**
 * The type bound T lets one binder serve PhotoCutActivity and any subclass; fields are assigned
 * directly, so they must not be private in the activity.
 */
public class PhotoCutActivity$$ViewBinder<T extends com.melratec.mate.activity.PhotoCutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused scratch variable: it holds each looked-up view only until the following castView
        // assigns it to its field.
        View view;
        // A missing id makes ButterKnife throw here, so every one of these views must exist in the
        // layout the activity inflated before bind runs.
        view = (View) finder.findRequiredView(source, R.id.image_cut_layout, "field 'mImageCutLayout'");
        target.mImageCutLayout = (LinearLayout) finder.castView(view, R.id.image_cut_layout, "field 'mImageCutLayout'");
        view = (View) finder.findRequiredView(source, R.id.cut_recyclerview, "field 'mCutRecyclerView'");
        target.mCutRecyclerView = (RecyclerView) finder.castView(view, R.id.cut_recyclerview, "field 'mCutRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.image_view_layout, "field 'mImageViewLayout'");
        target.mImageViewLayout = (RelativeLayout) finder.castView(view, R.id.image_view_layout, "field 'mImageViewLayout'");
        // The two custom widgets are cast like framework views; the layout must declare
        // ImageCutView and FreeCutImageView by these ids, or castView fails.
        view = (View) finder.findRequiredView(source, R.id.imageCutView, "field 'mImageCutView'");
        target.mImageCutView = (ImageCutView) finder.castView(view, R.id.imageCutView, "field 'mImageCutView'");
        view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
        view = (View) finder.findRequiredView(source, R.id.free_cut_layout, "field 'mFreeCutLayout'");
        target.mFreeCutLayout = (LinearLayout) finder.castView(view, R.id.free_cut_layout, "field 'mFreeCutLayout'");
        // The free-cut drawing view is bound like the rest; the activity later registers itself as
        // its CutListener, which needs this field filled first.
        view = (View) finder.findRequiredView(source, R.id.free_cut_imageview, "field 'mFreeCutImageView'");
        target.mFreeCutImageView = (FreeCutImageView) finder.castView(view, R.id.free_cut_imageview, "field 'mFreeCutImageView'");
        view = (View) finder.findRequiredView(source, R.id.image_free_layout, "field 'mImageFreeLayout'");
        target.mImageFreeLayout = (LinearLayout) finder.castView(view, R.id.image_free_layout, "field 'mImageFreeLayout'");
        view = (View) finder.findRequiredView(source, R.id.next, "field 'mNext'");
        target.mNext = (ImageView) finder.castView(view, R.id.next, "field 'mNext'");
        view = (View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
        target.mCancel = (ImageView) finder.castView(view, R.id.cancel, "field 'mCancel'");
        view = (View) finder.findRequiredView(source, R.id.pic_cut, "field 'mPicCut'");
        target.mPicCut = (TextView) finder.castView(view, R.id.pic_cut, "field 'mPicCut'");
        view = (View) finder.findRequiredView(source, R.id.free_cut, "field 'mFreeCut'");
        target.mFreeCut = (TextView) finder.castView(view, R.id.free_cut, "field 'mFreeCut'");
        view = (View) finder.findRequiredView(source, R.id.revoke_layout, "field 'mRevokeLayout'");
        target.mRevokeLayout = (LinearLayout) finder.castView(view, R.id.revoke_layout, "field 'mRevokeLayout'");
        view = (View) finder.findRequiredView(source, R.id.revoke_img, "field 'mRevokeImg'");
        target.mRevokeImg = (ImageView) finder.castView(view, R.id.revoke_img, "field 'mRevokeImg'");
        view = (View) finder.findRequiredView(source, R.id.revoke, "field 'mRevoke'");
        target.mRevoke = (TextView) finder.castView(view, R.id.revoke, "field 'mRevoke'");
        view = (View) finder.findRequiredView(source, R.id.restore_layout, "field 'mRestoreLayout'");
        target.mRestoreLayout = (LinearLayout) finder.castView(view, R.id.restore_layout, "field 'mRestoreLayout'");
        view = (View) finder.findRequiredView(source, R.id.restore_img, "field 'mRestoreImg'");
        target.mRestoreImg = (ImageView) finder.castView(view, R.id.restore_img, "field 'mRestoreImg'");
        view = (View) finder.findRequiredView(source, R.id.restore, "field 'mRestore'");
        target.mRestore = (TextView) finder.castView(view, R.id.restore, "field 'mRestore'");
        view = (View) finder.findRequiredView(source, R.id.reset_layout, "field 'mResetLayout'");
        target.mResetLayout = (LinearLayout) finder.castView(view, R.id.reset_layout, "field 'mResetLayout'");
        view = (View) finder.findRequiredView(source, R.id.reset, "field 'mReset'");
        target.mReset = (TextView) finder.castView(view, R.id.reset, "field 'mReset'");
        // The id cuttx_layout differs from the field name mCutLayout, so a search by field name
        // alone will not find this layout entry.
        view = (View) finder.findRequiredView(source, R.id.cuttx_layout, "field 'mCutLayout'");
        target.mCutLayout = (LinearLayout) finder.castView(view, R.id.cuttx_layout, "field 'mCutLayout'");
        view = (View) finder.findRequiredView(source, R.id.cut_img, "field 'mCutImg'");
        target.mCutImg = (ImageView) finder.castView(view, R.id.cut_img, "field 'mCutImg'");
        view = (View) finder.findRequiredView(source, R.id.cut, "field 'mCut'");
        target.mCut = (TextView) finder.castView(view, R.id.cut, "field 'mCut'");
        // The tumo and rubble groups each bind a layout, an icon and a label; the activity
        // recolours the icon and label together when a tool is picked.
        view = (View) finder.findRequiredView(source, R.id.tumo_layout, "field 'mTumoLayout'");
        target.mTumoLayout = (LinearLayout) finder.castView(view, R.id.tumo_layout, "field 'mTumoLayout'");
        view = (View) finder.findRequiredView(source, R.id.tumo_img, "field 'mTumoImg'");
        target.mTumoImg = (ImageView) finder.castView(view, R.id.tumo_img, "field 'mTumoImg'");
        view = (View) finder.findRequiredView(source, R.id.tumo, "field 'mTumo'");
        target.mTumo = (TextView) finder.castView(view, R.id.tumo, "field 'mTumo'");
        view = (View) finder.findRequiredView(source, R.id.rubble_layout, "field 'mRubbleLayout'");
        target.mRubbleLayout = (LinearLayout) finder.castView(view, R.id.rubble_layout, "field 'mRubbleLayout'");
        view = (View) finder.findRequiredView(source, R.id.rubble_img, "field 'mRubbleImg'");
        target.mRubbleImg = (ImageView) finder.castView(view, R.id.rubble_img, "field 'mRubbleImg'");
        view = (View) finder.findRequiredView(source, R.id.rubble, "field 'mRubble'");
        target.mRubble = (TextView) finder.castView(view, R.id.rubble, "field 'mRubble'");
    }

    /**
     * Undoes bind by nulling each field it set, so the activity no longer holds the view tree; the
     * list must match the fields assigned in bind, one for one.
     */
    @Override
    public void unbind(T target) {
        target.mImageCutLayout = null;
        target.mCutRecyclerView = null;
        target.mImageViewLayout = null;
        target.mImageCutView = null;
        target.mImage = null;
        target.mFreeCutLayout = null;
        target.mFreeCutImageView = null;
        target.mImageFreeLayout = null;
        target.mNext = null;
        target.mCancel = null;
        target.mPicCut = null;
        target.mFreeCut = null;
        target.mRevokeLayout = null;
        target.mRevokeImg = null;
        target.mRevoke = null;
        target.mRestoreLayout = null;
        target.mRestoreImg = null;
        target.mRestore = null;
        target.mResetLayout = null;
        target.mReset = null;
        target.mCutLayout = null;
        target.mCutImg = null;
        target.mCut = null;
        target.mTumoLayout = null;
        target.mTumoImg = null;
        target.mTumo = null;
        target.mRubbleLayout = null;
        target.mRubbleImg = null;
        target.mRubble = null;
    }
}
