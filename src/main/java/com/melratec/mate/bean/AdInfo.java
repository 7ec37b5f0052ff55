package com.melratec.mate.bean;

import android.content.Context;

/**
 * What an ad view is bound with: the context its clicks and dialogs run in.
 */
public class AdInfo {
    private Context mContext;

    public AdInfo(Context mContext) {
        this.mContext = mContext;
    }

    public Context getmContext() {
        return mContext;
    }
}
