/*
 * Key names for user flags, plus the string codes for VIP state, where "0" means never VIP, "1"
 * active and "2" expired.
 */
package com.melratec.mate.constant;

public class UserConstants {

    //是否vip标识
    public final static String IS_VIP="is_vip";
    //是否畫師標識
    public final static String IS_ARTIST="is_artist";
    //是否快捷登入註冊
    public final static String IS_REVIEW="is_review";


    //從未開通vip
    public final static String STATE_NEVER_VIP="0";
    //vip已過期
    public final static String STATE_EXPIRED_VIP="2";
    //正常vip
    public final static String STATE_VIP="1";



}
