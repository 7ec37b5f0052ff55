package com.melratec.mate.listener;

/** Outcome of following or unfollowing a user. */
public interface OnUserCareListener {
    void success();

    void fail(String msg);
}
