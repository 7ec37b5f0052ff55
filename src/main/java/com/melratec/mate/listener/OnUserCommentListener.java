package com.melratec.mate.listener;

/** Outcomes of commenting, replying and liking comments. */
public interface OnUserCommentListener {
    void addSuccess(String commentId, String addTime);

    void replySuccess(String commentId, String addTime);

    void zanSuccess();

    void cancelZanSuccess();

    void fail(String msg);
}
