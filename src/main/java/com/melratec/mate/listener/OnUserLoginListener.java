package com.melratec.mate.listener;

/** Called once a login has succeeded, with the user's name. */
public interface OnUserLoginListener {
    void loginSuccess(String userName);
}
