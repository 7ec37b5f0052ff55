/*
 * Shows a confirm/cancel dialog whose message and button labels are given at construction, with an
 * optional native ad area inside it. The views are only inflated and bound when the dialog is
 * created, so methods that style the buttons act on views that exist only after that point. Button
 * taps go to a caller-supplied ClickListenerInterface, and the dialog never dismisses itself on a
 * tap. When ad display is enabled, show() schedules the ad after a delay through the application
 * object, and dismiss() cancels that pending task and releases the ad.
 */
package com.melratec.mate.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnBackAd;
import com.melratec.mate.ad.TopOnManager;
import com.melratec.mate.application.DiaryApplication;

public class ConfirmNewDialog extends Dialog {
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mRightTv;
    private TextView mLeftTv;
    private View mLineV;
    private FrameLayout flContainerAd;
    private RelativeLayout rlAdRoot;
    /**
     * Read only in show(), so it must be set before show() for the delayed ad to be scheduled.
     */
    private boolean mIsShowAd;


    private Context context;
    private String content;
    private String cacelButtonText;
    private String confirmButtonText;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Created in init only when the context is an Activity and stays null otherwise, which is why
     * every ad call below checks it first.
     */
    private TopOnBackAd mTopOnNativeAd;

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }

    /**
     * Only stores the texts; nothing is inflated until onCreate runs.
     */
    public ConfirmNewDialog(Context context, String content, String cacelButtonText, String confirmButtonText) {
        super(context, R.style.myDialog);
        this.context = context;
        this.content = content;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Ignores null or empty titles, and does nothing before init has bound the views.
     */
    private void setTitle(String title) {
        if (mTitleTv != null && !TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    /**
     * Assigns every view field; setOnlyOneButton uses them without null checks, so it must only be
     * called after this has run from onCreate.
     */
    public void init() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.confirm_new_dialog, null);
        setContentView(inflate);
        mTitleTv = inflate.findViewById(R.id.title);
        mContentTv = inflate.findViewById(R.id.content);
        mLeftTv = inflate.findViewById(R.id.cancel);
        mRightTv = inflate.findViewById(R.id.confirm);
        mLineV = inflate.findViewById(R.id.v_line);
        flContainerAd = inflate.findViewById(R.id.fl_ad_container);
        rlAdRoot = inflate.findViewById(R.id.rl_ad_root);
        mContentTv.setText(content);
        mRightTv.setText(confirmButtonText);
        mLeftTv.setText(cacelButtonText);
        mRightTv.setOnClickListener(new clickListener());
        mLeftTv.setOnClickListener(new clickListener());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width comes from the ad manager rather than the screen metrics, and the same width
        // is passed to the ad so that it fits the dialog.
        params.width = TopOnManager.mAdDialogWidth;
        window.setAttributes(params);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            mTopOnNativeAd = new TopOnBackAd(activity, rlAdRoot, flContainerAd, params.width);
        }
    }

    /**
     * Does nothing if called before the buttons are bound.
     */
    public void setSaveCustomStyle() {
        if (null != mLeftTv && null != mRightTv) {
            mLeftTv.setTextColor(Color.parseColor("#007aff"));
            mRightTv.setTextColor(Color.parseColor("#007aff"));
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * 仅显示一个按钮
     */
    public void setOnlyOneButton() {
        // Hides the confirm button and its divider, leaving cancel as the only button with a
        // rounded-bottom background.
        mRightTv.setVisibility(View.GONE);
        mLineV.setVisibility(View.GONE);
        mLeftTv.setBackgroundResource(R.drawable.selector_round_13_bottom);
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.confirm:
                    // Disables the confirm view before notifying, so a second tap cannot call
                    // doConfirm again; it stays disabled for as long as this view exists.
                    v.setClickable(false);
                    clickListenerInterface.doConfirm();

                    break;
                case R.id.cancel:
                    // Cancel only notifies; closing the dialog is left to the listener.
                    clickListenerInterface.doCancel();

                    break;

            }
        }
    }

    public void setIsShowAd(boolean isShowAd) {
        mIsShowAd = isShowAd;
    }

    /**
     * Lifecycle calls that the host screen forwards to the ad; each does nothing when no ad was
     * created.
     */
    public void onResume() {
        if (null != mTopOnNativeAd) {
            mTopOnNativeAd.onResume();
        }
    }

    public void onPause() {
        if (null != mTopOnNativeAd) {
            mTopOnNativeAd.onPause();
        }
    }

    public void onDestroy() {
        if (null != mTopOnNativeAd) {
            mTopOnNativeAd.onDestroy();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the pending ad task so that it cannot fire after dismissal, then releases the
        // ad.
        DiaryApplication.mApplication.remove(mRunnable);
        onDestroy();
    }

    @Override
    public void show() {
        super.show();
        if (mIsShowAd) {
            // The ad appears only after DIALOG_AD_INTERVAL, posted through the application object
            // rather than a view.
            DiaryApplication.mApplication.postDelay(mRunnable, TopOnManager.DIALOG_AD_INTERVAL);
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because the ad exists only for Activity contexts.
            if (null != mTopOnNativeAd) {
                mTopOnNativeAd.showAd();
            }
        }
    };
}
