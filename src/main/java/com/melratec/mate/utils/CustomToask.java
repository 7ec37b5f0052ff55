/*
 * Shows short toasts through the application context, keeping one cached Toast per style so that a
 * repeated call swaps the text on the toast already in use instead of building another. showToast
 * and showToastOnTime share mToast, the text-only centered variant uses mCenterToast, and the
 * sized variant puts a freshly inflated layout on mCustomToast. showToastInThread and
 * showNotNetworkToast post to the main looper so that they can be called from any thread.
 */
package com.melratec.mate.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

public class CustomToask {
    /**
     * Created on the first call to showToast or showToastOnTime, then reused with new text and a
     * reset short duration.
     */
    private static Toast mToast;
    private static Toast mCenterToast;
    /**
     * Gets its centered gravity and short duration once, at creation; its view is replaced on
     * every call.
     */
    private static Toast mCustomToast;

    public static void showToast(String text) {
        // Reusing the instance means a new message replaces the visible one rather than queuing
        // behind it.
        if (mToast == null) {
            mToast = Toast.makeText(DiaryApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToastInThread(final String msg) {
        // Posting to the main looper lets background threads request a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    public static void showNotNetworkToast() {
        // The notice appears only when the lib Utils check reports no network.
        if (!com.melratec.mate.lib.Utils.isNetworkAvailable()) {
            showToastInThread(DiaryApplication.getContext().getString(R.string.net_useless));
        }
    }

    public static void showToastOnTime(String text, long millDelayTime) {
        if (mToast == null) {
            mToast = Toast.makeText(DiaryApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

        // After millDelayTime ms the shared mToast is cancelled, so the message can end before its
        // short duration. Because mToast is shared, this also ends any text that showToast has put
        // on it by then.
        DiaryApplication.mApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                if (mToast != null){
                    mToast.cancel();
                }
            }
        },millDelayTime);
    }


    /**
     * 显示灰色的居中 Toast
     *
     * @param text
     */
    public static void showGrayCenterToast(String text, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(DiaryApplication.getContext());

        // A new layout is inflated on every call, so the width and height apply only to this
        // message.
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView tvMessage = (TextView) layout.findViewById(R.id.message);

        // The cast requires the message view's parent in toast_layout to be a LinearLayout; width
        // and height go into the params unchanged.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
        param.width = width;
        param.height = height;
        tvMessage.setLayoutParams(param);

        tvMessage.setText(text);

        if (mCustomToast == null) {
            mCustomToast = new Toast(DiaryApplication.getContext());

            mCustomToast.setDuration(Toast.LENGTH_SHORT);
            mCustomToast.setGravity(Gravity.CENTER, 0, 0);
        }
        // setView swaps the newly inflated layout onto the reused toast before it is shown.
        mCustomToast.setView(layout);

        mCustomToast.show();
    }

    public static void showGrayCenterToast(String text) {
        if (mCenterToast == null) {
            mCenterToast = Toast.makeText(DiaryApplication.getContext(), text, Toast.LENGTH_SHORT);
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mCenterToast.setText(text);
            mCenterToast.setGravity(Gravity.CENTER, 0, 0);
            mCenterToast.setDuration(Toast.LENGTH_SHORT);
        }
        mCenterToast.show();
    }
}
