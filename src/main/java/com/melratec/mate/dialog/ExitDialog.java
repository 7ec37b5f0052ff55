/*
 * An exit confirmation dialog built on BaseNewDialog that shows a native ad after a delay.
 * initWidget sizes the window and creates the TopOnBackAd over the ad containers. show() posts
 * mRunnable to display the ad after TopOnManager.DIALOG_AD_INTERVAL. dismiss() hides the
 * container, cancels that post and destroys the ad. The exit button ends the app's process, while
 * the cancel button only dismisses.
 */
package com.melratec.mate.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melratec.mate.R;
import com.melratec.mate.ad.TopOnBackAd;
import com.melratec.mate.ad.TopOnManager;
import com.melratec.mate.application.ApplicationManager;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.base.BaseNewDialog;
import com.melratec.mate.utils.LogUtil;

import java.util.Objects;

public class ExitDialog extends BaseNewDialog {

    protected static final String TAG = ExitDialog.class.getSimpleName();
    TextView tvExit;
    TextView tvCancle;
    FrameLayout flContainerAd;
    RelativeLayout rlAdRoot;
    private Activity mActivity;
    private TopOnBackAd mTopOnNativeAd;

    public ExitDialog(Activity context) {
        super(context, R.style.DialogStyle);
        this.mActivity = context;
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_exit;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setUpWindow();
        mTopOnNativeAd = new TopOnBackAd(mActivity, rlAdRoot, flContainerAd, TopOnManager.mAdDialogWidth);
    }

    @Override
    protected void initClick() {
        tvCancle.setOnClickListener(v -> dismiss());
        tvExit.setOnClickListener(v -> {
            // Clears the init flag, finishes the activity and dismisses before killing the
            // process. requireNonNull throws if the dialog was built without an activity.
            ApplicationManager.mIsInit = false;
            Objects.requireNonNull(mActivity).finish();
            dismiss();
            try {
                // Killing our own pid ends the app at once. A failure is only logged, and the
                // activity is already finishing by then.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("kill fail e=" + e);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        flContainerAd.setVisibility(View.GONE);
        DiaryApplication.mApplication.remove(mRunnable);
        if (mTopOnNativeAd != null) {
            mTopOnNativeAd.onDestroy();
        }
    }

    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay()
                .getSize(point);
        // The window width is the shared ad dialog width. The background is made transparent so
        // only the layout's own drawing shows.
        layoutParams.width = TopOnManager.mAdDialogWidth;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        DiaryApplication.mApplication.postDelay(mRunnable, TopOnManager.DIALOG_AD_INTERVAL);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Relies on initWidget having created mTopOnNativeAd before show() posts this
            // runnable.
            mTopOnNativeAd.showAd();
        }
    };

    public void onResume() {
        if (mTopOnNativeAd != null) {
            mTopOnNativeAd.onResume();
        }
    }

    public void onPause() {
        if (mTopOnNativeAd != null) {
            mTopOnNativeAd.onPause();
        }
    }

}
