/*
 * Requests a login verification code for a phone number and shows the outcome as a toast.
 */
package com.melratec.mate.utils;

import android.content.Context;

import com.melratec.mate.R;
import com.melratec.mate.network.RetrofitHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyCodeUtils{
    private Context mContext;

    public VerifyCodeUtils(Context context) {
        this.mContext = context;
    }

    /**
     * mContext is used only to look up the toast strings. A reCode of "0" shows the success
     * string, any other code shows the server's reMsg, and a network error shows the generic
     * failure string.
     */
    public void getMobileCode(String mobile) {
        RetrofitHelper.getUserApi().getCode(mobile, "login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        CustomToask.showToast(mContext.getString(R.string.send_code_success));
                    } else {
                        CustomToask.showToast(entity.reMsg);
                    }
                }, e -> {
                    CustomToask.showToast(mContext.getString(R.string.send_code_fail));
                    e.printStackTrace();
                });
    }
}
