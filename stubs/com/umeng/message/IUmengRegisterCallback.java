// Stand-in for the Umeng push registration callback: the callback type the callers implement.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
