/*
 * Holds the profile that a third-party sign-in returns, as plain public string fields that the
 * constructor fills once.
 */
package com.melratec.mate.login;

/** A third-party account sign-in. */
public class Account {
    /** What the third-party platform tells about the user. */
    public static class UserInfo {
        public String user_sex;
        public String user_birth;
        public String user_demo;
        public String user_login_type;
        public String user_nickname;
        public String user_icon;
        public String user_userid;
        public String user_uid;
        public String openid;
        public String unionid;

        /**
         * Every argument is a String taken by position, so the compiler cannot catch two swapped
         * values; callers must keep the declared order, from user_sex through unionid.
         */
        public UserInfo(String user_sex, String user_birth, String user_demo, String user_login_type,
                        String user_nickname, String user_icon, String user_userid, String user_uid,
                        String openid, String unionid) {
            this.user_sex = user_sex;
            this.user_birth = user_birth;
            this.user_demo = user_demo;
            this.user_login_type = user_login_type;
            this.user_nickname = user_nickname;
            this.user_icon = user_icon;
            this.user_userid = user_userid;
            this.user_uid = user_uid;
            this.openid = openid;
            this.unionid = unionid;
        }
    }
}
