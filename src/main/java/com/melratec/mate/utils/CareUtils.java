/*
 * Sends care requests about another user and reports the outcome to a listener. The public care()
 * shows a confirmation dialog only for status 1. Both it and the other status values lead to the
 * private care(), which calls the user API on an IO thread and handles the reply on the main
 * thread. careAll does the same through a bulk endpoint. Both use the listener without a null
 * check, so setUserCareListener must come first.
 */
package com.melratec.mate.utils;

import android.content.Context;

import com.melratec.mate.R;
import com.melratec.mate.listener.OnUserCareListener;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.widget.ConfirmDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CareUtils {
    /**
     * Receives success or fail for both care and careAll.
     */
    private OnUserCareListener mOnUserCareListener;
    private Context mContext;

    public CareUtils(Context context) {
        this.mContext = context;
    }

    public void setUserCareListener(OnUserCareListener userCareListener) {
        this.mOnUserCareListener = userCareListener;
    }

    public void care(final String queryuser, final int status, Context context) {
        // Status 1 shows the is_cancel_care prompt first; any other value is sent at once.
        if (status == 1) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context, context.getString(R.string.is_cancel_care),
                    context.getString(R.string.cancel), context.getString(R.string.confirm));
            confirmDialog.show();
            confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    confirmDialog.dismiss();
                    // Calls the two-argument overload, not this method again, so confirming sends
                    // exactly one request.
                    care(queryuser, status);
                }

                @Override
                public void doCancel() {
                    // Cancelling sends nothing and leaves the listener uncalled.
                    confirmDialog.dismiss();
                }
            });
        } else {
            care(queryuser, status);
        }
    }

    private void care(String queryuser, int status) {
        RetrofitHelper.getUserApi().care(queryuser, status, "diary").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                    // Only a reCode of "0" counts as success; any other value, null included,
                    // passes the server message to fail.
                    if ("0".equals(entity.reCode))
                        mOnUserCareListener.success();
                    else
                        mOnUserCareListener.fail(entity.reMsg);
                },
                e -> {
                    // A network or parsing error calls fail(null), so listeners must accept a null
                    // message.
                    mOnUserCareListener.fail(null);
                    e.printStackTrace();
                });
    }

    /**
     * Uses the same reply handling as care, but has no confirmation step.
     */
    public void careAll(String queryuser, int status) {
        RetrofitHelper.getUserApi().getAddCareAll(queryuser, status, "diary").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(addCareAllEntity -> {
                    if ("0".equals(addCareAllEntity.reCode))
                        mOnUserCareListener.success();
                    else
                        mOnUserCareListener.fail(addCareAllEntity.reMsg);
                },
                e -> {
                    mOnUserCareListener.fail(null);
                    e.printStackTrace();
                });
    }
}
