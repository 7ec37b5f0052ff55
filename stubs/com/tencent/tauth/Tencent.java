// Stand-in for the QQ connect SDK: the permission flag is accepted; QQ sign-in goes through UMShareAPI, which answers "not installed".
package com.tencent.tauth;

public class Tencent {

    public static void setIsPermissionGranted(boolean granted) {
    }
}
