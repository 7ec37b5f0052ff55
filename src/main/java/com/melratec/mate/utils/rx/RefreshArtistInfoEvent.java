/*
 * Carries user id, nickname, header and sign strings plus a care flag, all set together by one
 * constructor into public fields.
 */
package com.melratec.mate.utils.rx;

/**
 * @ClassName: RefreshArtistInfoEvent
 * @Description:刷新创作者
 */
public class RefreshArtistInfoEvent {
    public String userid;
    public String nick;
    public String header;
    public String sign;
    public boolean care;

    public RefreshArtistInfoEvent(String userid, String nick, String header, String sign, boolean care) {
        this.userid = userid;
        this.nick = nick;
        this.header = header;
        this.sign = sign;
        this.care = care;
    }
}
