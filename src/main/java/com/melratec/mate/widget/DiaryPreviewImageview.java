/*
 * Sizes itself from the template item's relative width and height times the app width and the
 * item's scale. It applies the item's rotation and alpha, loads the chosen image with Glide, and
 * is placed by its centre through setCenterPoint. While a finger is down, it stops the enclosing
 * scroll container from intercepting touches, so drag and pinch reach PinchImageView.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.melratec.mate.adapter.DiaryViewItem;
import com.melratec.mate.application.DiaryApplication;

/**
 * Photo slot of a picture-diary template preview: sized, turned and faded as the template item says,
 * showing the picked photo, which the user can move and zoom inside the slot.
 */
public class DiaryPreviewImageview extends PinchImageView {
    private ViewGroup mScrollView;
    private int mWidth;
    private int mHeight;

    public DiaryPreviewImageview(Context context, DiaryViewItem item, ViewGroup scrollView) {
        super(context);
        mScrollView = scrollView;
        int parentWidth = DiaryApplication.getWidth();
        // A scale of zero or less is treated as 1.
        float scale = item.scale > 0 ? item.scale : 1f;
        // Both sides are fractions of the width: item.width 0.5, a 1080 px width and scale 1 give
        // 540 px.
        mWidth = (int) (item.width * parentWidth * scale);
        mHeight = (int) (item.height * parentWidth * scale);
        setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        setRotation(item.rotate);
        setAlpha(item.alpha);
        Glide.with(context).load(item.imagePath).dontAnimate().into(this);
    }

    public DiaryPreviewImageview(Context context) {
        super(context);
    }

    public DiaryPreviewImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterPoint(PointF centerPoint) {
        // Translation moves the top-left corner, so half the size is subtracted: a centre of (540,
        // 400) with a 540×300 view gives (270, 250). With the shorter constructors the sizes are
        // 0, and the point becomes the top-left corner.
        setTranslationX(centerPoint.x - mWidth / 2f);
        setTranslationY(centerPoint.y - mHeight / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the item constructor sets mScrollView; otherwise touches go straight to
        // PinchImageView.
        if (mScrollView != null) {
            int action = event.getActionMasked();
            // Interception is blocked for down and move, then released on up or cancel so the
            // parent can scroll again.
            mScrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
