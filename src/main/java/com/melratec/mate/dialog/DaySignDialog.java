/*
 * A daily sign-in reward dialog that fetches the day's points from the server and hosts a native
 * ad slot. onCreate binds the views, starts the request and builds the TopOnBackAd over the bound
 * ad containers. show() then either reveals the direct-claim button at once, or schedules
 * mRunnable to reveal it and show the ad after TopOnManager.DIALOG_AD_INTERVAL. Both claim buttons
 * cancel that pending runnable, notify their listener and dismiss. dismiss() also destroys the ad.
 */
package com.melratec.mate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnBackAd;
import com.melratec.mate.ad.TopOnManager;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.utils.AnimationUtils;
import com.melratec.mate.utils.UmOnlineConfigUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DaySignDialog extends Dialog {

    TextView mGetScoreTV;
    TextView mWatchScoreTv;
    RelativeLayout mSignVideoRL;
    View mGetScore;
    TextView mExtraScoreTv;
    TextView mSignVideoTv;
    View mSignBgView;
    FrameLayout flContainerAd;
    RelativeLayout rlAdRoot;
    private Activity mActivity;
    /**
     * Null until onCreate runs; the lifecycle forwarders below check for that.
     */
    private TopOnBackAd mNativeAd;
    private OnDirectClickListener mOnDirectClickListener;
    private OnDoubleGetClickListener mOnDoubleGetClickListener;

    public DaySignDialog(Activity context) {
        super(context, R.style.myDialog);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_day_sign);
        // Must follow setContentView, since the binder looks the fields up in the inflated layout.
        // It must also precede the ad construction, which uses rlAdRoot and flContainerAd.
        ButterKnife.bind(this);
        getSignScore();
        // Touches outside are ignored, but the back key still closes the dialog without calling
        // either click listener.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        mNativeAd = new TopOnBackAd(mActivity, rlAdRoot, flContainerAd, TopOnManager.mAdDialogWidth);
        setLayoutWidth();
    }

    private void setLayoutWidth() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the same width that was passed to TopOnBackAd, keeping the window and the ad
        // container in step.
        params.width = TopOnManager.mAdDialogWidth;
        window.setAttributes(params);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_score:
                // Cancel the pending reveal first. The dialog is dismissed only when a listener is
                // set, so without one the click changes nothing visible.
                DiaryApplication.mApplication.remove(mRunnable);
                if (mOnDirectClickListener != null) {
                    mOnDirectClickListener.onDirectClick();
                    dismiss();
                }
                break;
            case R.id.tv_sign_video:
                DiaryApplication.mApplication.remove(mRunnable);
                if (mOnDoubleGetClickListener != null) {
                    mOnDoubleGetClickListener.onDoubleGetClick();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setOnDirectClickListener(OnDirectClickListener mOnDirectClickListener) {
        this.mOnDirectClickListener = mOnDirectClickListener;
    }

    public void setOnDoubleGetClickListener(OnDoubleGetClickListener mOnDoubleGetClickListener) {
        this.mOnDoubleGetClickListener = mOnDoubleGetClickListener;
    }

    private void getSignScore() {
        RetrofitHelper.getCenterServiceApi()
                .getDaySignScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(daySignInBaseEntity -> {
                    // Only a reCode of "0" updates the views. Any other code, or an error, leaves
                    // the layout's default texts.
                    if ("0".equals(daySignInBaseEntity.getReCode())) {
                        if (daySignInBaseEntity.getData().getPoints() > 0) {
                            // Example: score 10 and points 5 show +10 and a total of 5 + 10 * 2 =
                            // 25, that is, the doubled score plus the extra points.
                            mSignVideoTv.setText(String.format("翻倍后再加%d积分", daySignInBaseEntity.getData().getPoints()));
                            mExtraScoreTv.setVisibility(View.VISIBLE);
                            mExtraScoreTv.setText(String.format("共%d积分", daySignInBaseEntity.getData().getPoints() + daySignInBaseEntity.getData().getScore() * 2));
                        } else {
                            mExtraScoreTv.setVisibility(View.GONE);
                        }
                        mWatchScoreTv.setText(String.format("+%d", daySignInBaseEntity.getData().getScore()));
                        // This runnable is separate from mRunnable, so the remove calls in
                        // onViewClick and dismiss do not cancel it.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                mGetScore.setVisibility(View.VISIBLE);
                            }
                        };
                        DiaryApplication.mApplication.postDelay(runnable, TopOnManager.DIALOG_AD_INTERVAL);
                        AnimationUtils.startShakeByPropertyAnim(mSignVideoTv, 0.75f, 1.0f, 7, 1000);
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Forward the host's lifecycle events to the ad; nothing in this class calls onResume or
     * onPause itself.
     */
    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.onDestroy();
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the bound views used below exist by
        // now.
        super.show();
        // When the UmOnlineConfigUtils flag is set, the video-doubling row is hidden and the
        // direct claim is offered immediately, with no ad scheduled.
        if (UmOnlineConfigUtils.isCloseHuaweiChannelAdData()) {
            mSignVideoRL.setVisibility(View.GONE);
            mGetScore.setVisibility(View.VISIBLE);
            mGetScoreTV.setText("立即领取");
        } else {
            DiaryApplication.mApplication.postDelay(mRunnable, TopOnManager.DIALOG_AD_INTERVAL);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing after super.dismiss() keeps a still-queued mRunnable from revealing the button
        // or showing the ad once the dialog is closed.
        DiaryApplication.mApplication.remove(mRunnable);
        onDestroy();
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mGetScore.setVisibility(View.VISIBLE);
            if (mNativeAd != null) {
                mNativeAd.showAd();
            }
        }
    };

    public interface OnDirectClickListener {
        void onDirectClick();
    }

    public interface OnDoubleGetClickListener {
        void onDoubleGetClick();
    }
}
