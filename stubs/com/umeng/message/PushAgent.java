// Stand-in for the Umeng push agent: no push service is reached; registration answers onFailure and alias changes answer onMessage(false, ...).
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final String NOT_AVAILABLE = "the push service is not available";

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        // Fails at once on the caller's thread, whereas Umeng's agent answers later, after
        // reaching its push service.
        callback.onFailure("-1", NOT_AVAILABLE);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NOT_AVAILABLE);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, NOT_AVAILABLE);
    }
}
