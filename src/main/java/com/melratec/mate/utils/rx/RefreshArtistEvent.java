/*
 * Carries a tab type code, expected to be one of the SALE, CHECK or DRAFT constants.
 */
package com.melratec.mate.utils.rx;

public class RefreshArtistEvent {
    public static final int SALE = 0;
    public static final int CHECK = 1;
    public static final int DRAFT = 2;


    public int type;//0=在售中  1=待审核  2=草稿

    public RefreshArtistEvent(int type) {
        this.type = type;
    }
}
