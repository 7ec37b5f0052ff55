/*
 * Carries a comment's id, its praise count, its praise state, its reply count and optionally its
 * share count.
 */
package com.melratec.mate.utils.rx;

public class ReplyEvent {
    public String commentid;
    public int praisenum;
    public boolean isPraise;
    public int replynum;
    public int sharenum;

    /**
     * This constructor leaves sharenum at Java's default 0, so a reader cannot tell an unset share
     * count from a real zero.
     */
    public ReplyEvent(String commentid, int praisenum, boolean isPraise, int replynum) {
        this.commentid = commentid;
        this.praisenum = praisenum;
        this.isPraise = isPraise;
        this.replynum = replynum;
    }

    public ReplyEvent(String commentid, int praisenum, boolean isPraise, int replynum, int sharenum) {
        this.commentid = commentid;
        this.praisenum = praisenum;
        this.isPraise = isPraise;
        this.replynum = replynum;
        this.sharenum = sharenum;
    }
}
