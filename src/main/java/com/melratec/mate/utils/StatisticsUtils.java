package com.melratec.mate.utils;

import com.melratec.mate.application.DiaryApplication;
import com.umeng.analytics.MobclickAgent;

/** Usage events and error reports, sent through the analytics service. */
public class StatisticsUtils {

    /** An event about one item: its id and a type code. */
    public static void StatisticsFour(String event, String id, int type) {
        MobclickAgent.onEvent(DiaryApplication.getContext(), event, id + "|" + type);
    }

    /** A diary view with its recommendation details. */
    public static void StatisticsNew(String event, String id, String title, String tag, String isColdstart,
                                     String source, String appraise, String likeRate, String collect, String extra) {
        MobclickAgent.onEvent(DiaryApplication.getContext(), event, id + "|" + title + "|" + tag + "|"
                + isColdstart + "|" + source + "|" + appraise + "|" + likeRate + "|" + collect + "|" + extra);
    }

    public static void reportError(String message, String content) {
        MobclickAgent.reportError(DiaryApplication.getContext(), new Exception(message + "\n" + content));
    }
}
