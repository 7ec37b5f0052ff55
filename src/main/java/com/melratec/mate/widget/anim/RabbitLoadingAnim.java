/*
 * Provides a pull-to-refresh header for the SmartRefresh layout that shows a still image while the
 * user pulls and a frame animation once release would trigger a refresh. The constructor builds
 * both image views and hides them. onStateChanged then switches which one is visible,
 * onStartAnimator starts the frames, and onFinish stops and hides them. The callbacks for
 * horizontal drag, moving, release, initialisation and colours are left empty.
 */
package com.melratec.mate.widget.anim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class RabbitLoadingAnim extends LinearLayout implements RefreshHeader {
    private TextView mLoadingText;
    private ImageView mStaticImageView;
    private AnimationDrawable mProgressDrawable;
    private ImageView mProgressView;
    public RabbitLoadingAnim(Context context){
        this(context, null);
    }
    /**
     * The three-argument super call passes defStyleAttr 0, so no default style attribute is
     * applied.
     */
    public RabbitLoadingAnim(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Centering horizontally and gravitating to the bottom keeps the images against the
        // content edge as the header is revealed.
        setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
        mLoadingText=new TextView(context);
        // The cast only works if rabbit_run is an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        mProgressDrawable = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.rabbit_run);
        mStaticImageView=new ImageView(context);
        mProgressView=new ImageView(context);
        // The animation is set as the background rather than the image, so start() and stop() on
        // mProgressDrawable drive exactly what this view shows.
        mProgressView.setBackground(mProgressDrawable);
        mStaticImageView.setImageResource(R.drawable.load1);
        // The animated view is 110x60 dp and the still view is 117x60 dp, so the header is at
        // least 60 dp high, matching the minimum height below.
        addView(mProgressView,DensityUtil.dp2px(110),DensityUtil.dp2px(60));
        addView(mStaticImageView,DensityUtil.dp2px(117),DensityUtil.dp2px(60));
        setMinimumHeight(DensityUtil.dp2px(60));
        // Both images start hidden and only appear once onStateChanged receives its first state.
        mStaticImageView.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content as it is pulled, instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stopping the frames before hiding the view means no animation keeps running while the
        // header is out of sight.
        mProgressDrawable.stop();
        mProgressView.setVisibility(GONE);
        if(success)
        mLoadingText.setText("刷新完成");
        else mLoadingText.setText("刷新失败");
        // Returning 0 asks the layout to close the header with no extra delay after finishing.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     *在开始刷新的时候
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Calling AnimationDrawable.start() while it already runs from ReleaseToRefresh has no
        // effect, so the animation does not restart here.
        mProgressDrawable.start();
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    /**
     * 下拉刷新状态变化
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Refreshing is handled as a no-op, so the animation started at ReleaseToRefresh keeps
        // playing until onFinish stops it. None and PullDownToRefresh bring back the still image.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mStaticImageView.setVisibility(VISIBLE);
                mProgressDrawable.stop();
                mProgressView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                mStaticImageView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                mProgressDrawable.start();
                break;
            case Refreshing:
    break;
        }
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
