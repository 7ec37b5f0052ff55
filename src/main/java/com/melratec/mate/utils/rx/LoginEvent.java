package com.melratec.mate.utils.rx;

/**
 * Carries a login flag and a user's profile strings in public fields. The constructor takes ten
 * strings, with sex first and sign last, and then the boolean. Because all ten share one type,
 * swapping two arguments still compiles but silently stores the values in the wrong fields.
 */
public class LoginEvent {
    public boolean isLogin;
    public String userSex;
    public String userAge;
    public String userBirth;
    public String userUid;
    public String userLoginType;

    public LoginEvent(String userSex, String userAge, String userBirth, String userUid, String userLoginType, String userNickName, String userIconUrl, String userMobile, String userId, String userSign, boolean isLogin) {
        this.userSex = userSex;
        this.userAge = userAge;
        this.userBirth = userBirth;
        this.userUid = userUid;
        this.userLoginType = userLoginType;
        this.userNickName = userNickName;
        this.userIconUrl = userIconUrl;
        this.userMobile = userMobile;
        this.userId = userId;
        this.userSign = userSign;
        this.isLogin = isLogin;
    }

    public String userNickName;
    public String userIconUrl;
    public String userMobile;
    public String userId;
    public String userSign;
}
