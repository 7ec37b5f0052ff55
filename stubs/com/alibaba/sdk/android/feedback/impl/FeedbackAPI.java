// Stand-in for the Alibaba feedback service: init and extra info are accepted and sent nowhere; no feedback screen opens.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import org.json.JSONObject;

public class FeedbackAPI {

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setAppExtInfo(JSONObject extInfo) {
    }

    public static void openFeedbackActivity() {
    }
}
