package com.melratec.mate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.constant.UmengOnlineConfigConstants;

/** Reads switches from the server's online parameters. */
public class UmOnlineConfigUtils {
    /** Server parameter listing, comma-separated, the channels whose current version is in review. */
    private static final String CHECKING_CHANNEL = "checking_channel";

    private static String param(String key) {
        return DiaryApplication.sOnlineParamMap == null ? null : DiaryApplication.sOnlineParamMap.get(key);
    }

    public static boolean isCheckingChannel(Context context) {
        String channels = param(CHECKING_CHANNEL);
        String channel = Utils.getAPPChannel();
        if (TextUtils.isEmpty(channels) || TextUtils.isEmpty(channel)) {
            return false;
        }
        for (String item : channels.split(",")) {
            if (channel.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /** True on the Huawei channel while its ad switch is "0". */
    public static boolean isCloseHuaweiChannelAdData() {
        return "huawei".equalsIgnoreCase(Utils.getAPPChannel())
                && "0".equals(param(UmengOnlineConfigConstants.HUAWEI_CHANNEL_AD_SWITCH));
    }
}
