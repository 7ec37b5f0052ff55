// Stand-in for the Umeng push alias tracker: only the callback type the callers implement.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
