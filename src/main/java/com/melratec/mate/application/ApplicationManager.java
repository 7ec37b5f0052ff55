/*
 * Runs the one-time SDK setup, which is held back until the user has accepted the privacy prompt.
 * It sets up crash capture, feedback, sharing platforms, analytics/push and the ad SDK. In the
 * main process it also starts the server key-value fetch. It ends by making sure a .nomedia file
 * exists in the download directory. mIsInit is also read by ActivityLifecycleCallbacksImp, which
 * shows no return-to-foreground ads until init has run.
 */
package com.melratec.mate.application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.melratec.mate.ad.TopOnManager;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.CrashHandler;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

public class ApplicationManager {

    /**
     * 初始化标志位
     **/
    public static boolean mIsInit = false;

    /**
     * Safe to call repeatedly. It returns early while the "show_privacy" flag is still true (its
     * default) or once setup has already run.
     */
    public static void init() {
        // 未同意隐私协议前不初始化
        if (mIsInit || SPUtils.getBoolean("show_privacy", true)) {
            return;
        }
        // The flag is set before any SDK call. A later call therefore returns early even if a step
        // below throws partway through.
        mIsInit = true;
        CrashHandler.getInstance().init(DiaryApplication.mApplication);
        //反馈平台初始化
        FeedbackAPI.init(DiaryApplication.mApplication, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        UMShareAPI.get(DiaryApplication.getContext());
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://www.sina.com");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.melratec.mate.fileProvider");
        PlatformConfig.setWXFileProvider("com.melratec.mate.fileProvider");
        Tencent.setIsPermissionGranted(true);
        // Only the process with the app's own name fetches the key-value switches. Other processes
        // of the app skip this fetch.
        if (Utils.getCurProcessName(DiaryApplication.mApplication).equals("com.melratec.mate")) {
            DiaryApplication.getKeyValueSwitch();
        }

        DiaryApplication.initUmeng();
        // 初始化广告sdk
        TopOnManager.init();

        createNoMediaFile();
    }

    /**
     * Creates the directory and an empty .nomedia file in it so that media scanners skip the
     * downloaded files. It depends on Constants.DIARY_SD_DOWNLOAD, which is set in
     * DiaryApplication.onCreate before init runs. Any I/O error is printed and otherwise ignored.
     */
    private static void createNoMediaFile() {
        try {
            File nomedia = new File(Constants.DIARY_SD_DOWNLOAD, ".nomedia");
            if (!nomedia.exists()) {
                File file = new File(Constants.DIARY_SD_DOWNLOAD);
                file.mkdirs();
                nomedia.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
