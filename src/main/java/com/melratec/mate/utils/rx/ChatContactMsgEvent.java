/*
 * Carries a single boolean show flag set by the constructor.
 */
package com.melratec.mate.utils.rx;

public class ChatContactMsgEvent {
    public boolean isShow;

    public ChatContactMsgEvent(boolean show) {
        isShow = show;
    }
}
