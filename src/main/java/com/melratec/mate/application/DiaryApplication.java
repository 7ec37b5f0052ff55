/*
 * Application subclass that boots the app and keeps global state in static fields. onCreate stores
 * the instance, screen size and cache paths, and clears the saved profile when a flag is empty.
 * For a logged-in user it reports local resource ids to the server. It then registers the
 * foreground-ad callbacks and calls ApplicationManager.init. That init calls getKeyValueSwitch,
 * which fills the server-driven statics (referer, image quality, update info, bans, online
 * params), and initUmeng, which sets up analytics and push. Preference flags make sure each
 * resource list is reported only until the server accepts it.
 */
package com.melratec.mate.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.WindowManager;

import com.melratec.mate.R;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryBgTable;
import com.melratec.mate.db.DiaryLaceTable;
import com.melratec.mate.db.DiaryStickerTable;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.AreaEntity;
import com.melratec.mate.network.entity.KeyValueSwitchEntity;
import com.melratec.mate.utils.Constants;
import com.melratec.mate.utils.FontsOverride;
import com.melratec.mate.utils.LogUtil;
import com.melratec.mate.utils.PrefUtils;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.UmOnlineConfigUtils;
import com.melratec.mate.utils.Utils;
import com.melratec.mate.widget.anim.RabbitLoadingAnim;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryApplication extends MultiDexApplication{

    public static AreaEntity area;
    /**
     * 从服务器获取的图片处理参数
     **/
    public static String mImgParam = "";
    public static String mSmallImgParam = "";

    /**
     * 日记图像质量
     **/
    public static int mDiaryQuality = 100;
    public static int mDiaryQualitySmall = 100;

    /**
     * 是否为审核渠道
     */
    public static boolean mIsInReview = false;
    /**
     * 最新版本号
     **/
    public static int mLatestVersionCode = 0;
    /**
     * 新版本的版本名
     **/
    public static String mNewVersionCode;
    /**
     * 应用升级描述
     **/
    public static String mUpdateStr = "";

    /**
     * APK升级地址
     **/
    public static String mUpdateUrl = "";
    /**
     * Appended to on each successful key-value fetch. Nothing here clears it.
     */
    public static ArrayList<KeyValueSwitchEntity.Ban> mBans = new ArrayList<>();
    public static boolean mIsNeedInitRes = true;
    public static boolean mIsInputPassWord = false;

    public static boolean mIsLoadActAndSignData = false;
    public static String referer;
    /**
     * Counts failed key-value fetches in a row. It is reset to 0 once a response is fully applied
     * and limits the automatic retries to three.
     */
    private static int mRetryTimes = 0;
    public static String needLoginMessage = "";
    public static boolean showRewardVideo;

    private WindowManager wm;
    private static int width;
    private static int height;

    private Handler mHandler;

    /**
     * 日记图片的尺寸
     **/
    public static int mDiaryHeight = 375;

    public static KeyValueSwitchEntity.Startpic mOpenpic;

    /**
     * Assigned first thing in onCreate. getContext returns this field, so static helpers that run
     * before onCreate get null.
     */
    public static DiaryApplication mApplication;

    public static boolean needLogin = false;

    /**
     * Online parameters from the key-value response, keyed by parameter name.
     */
    public static HashMap<String, String> sOnlineParamMap = new HashMap<>();

    /**
     * Reads the "extra" JSON object from the raw push payload and passes it to
     * Utils.parsePushMessage. Any exception, such as a missing "extra", falls back to opening the
     * channel tab screen.
     */
    static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            try {
                JSONObject jsonObject = msg.getRaw().getJSONObject("extra");
                Utils.parsePushMessage(jsonObject, context);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.goBackChannelTabActivity(context);
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();

        // Installs a VM policy with no checks enabled, which replaces any earlier VM-level
        // StrictMode detection.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Must come before anything that calls getContext or reads mApplication, including
        // ApplicationManager.init below.
        mApplication = this;
        // Default referer. getKeyValueSwitch may replace it later with the server's value.
        referer = Constants.LEKU_REFERER;

        mHandler = new Handler();

        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Size in pixels of the default display at startup. It is not updated on rotation.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        Constants.DEFAULT_PAGE_HEIGHT = Utils.getPrintDiaryPageHeight() / 3;
        Constants.DEFAULT_BG_HEIGHT = Utils.getPrintDiaryPageHeight() * 1;
        // Must be set before ApplicationManager.init, because createNoMediaFile builds its path
        // from this value.
        Constants.DIARY_SD_DOWNLOAD = Utils.getCacheDir();
        // When "user_exit_login" is missing or empty, each start clears the stored login profile
        // through loginOut.
        if(TextUtils.isEmpty(SPUtils.getString("user_exit_login",""))){
            loginOut();
        }

        FontsOverride.setDefaultFont(mApplication, "MONOSPACE");
        // Only a user with a non-empty id has local resources reported to the server.
        if (!TextUtils.equals(SPUtils.getUserId(), "")) {
            uploadRes();
        }
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.already_bottom);
        // Registered before init. The callbacks still show no ads until ApplicationManager.mIsInit
        // is true.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImp());
        // Returns early while the privacy prompt has not been accepted.
        ApplicationManager.init();
    }

    /**
     * Copies each key/value pair into sOnlineParamMap. A later duplicate key overwrites an earlier
     * one, and existing entries are kept rather than replaced. A null list leaves the map as it
     * is.
     */
    private static void transformOnlineParam(List<KeyValueSwitchEntity.DataBean> dataBeanList) {
        if (dataBeanList == null) {
            if (sOnlineParamMap == null) {
                sOnlineParamMap = new HashMap<>();
            }
            return;
        }
        for (KeyValueSwitchEntity.DataBean dataBean: dataBeanList) {
            if (sOnlineParamMap == null) {
                sOnlineParamMap = new HashMap<>();
            }
            sOnlineParamMap.put(dataBean.key, dataBean.value);
            LogUtil.e("key=" + dataBean.key + ", value=" + dataBean.value);
        }
    }

    static {
        // Runs when the class loads, so every SmartRefreshLayout created afterwards gets these
        // default header and footer creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new RabbitLoadingAnim(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Handles five resource kinds in turn. For a kind whose preference flag is empty, it joins the
     * ids with a trailing comma and uploads them; for example, ids 3 and 7 become "3,7,". If that
     * kind has no local items, the flag is set to "true" at once so the database is not queried
     * again. The flag is left empty after an upload is sent, so a failed upload is retried on the
     * next launch.
     */
    public static void uploadRes() {
        if (TextUtils.isEmpty(SPUtils.getString("upload_my_local_temp", ""))) {
            List<DiaryTemplateTable> temp = DatabaseBusiness.getMyTemplateList();
            if (temp.size() > 0) {
                String ids = "";
                for (DiaryTemplateTable diaryTemplateTable : temp) {
                    // Both branches give the same result. The first id starts the string and later
                    // ids are appended after it.
                    if (TextUtils.isEmpty(ids)) {
                        ids = diaryTemplateTable.id + ",";
                    } else {
                        ids = ids + diaryTemplateTable.id + ",";
                    }
                }

                uploadMyRes("temp", ids);
            } else {
                SPUtils.put("upload_my_local_temp", "true");
            }
        }

        if (TextUtils.isEmpty(SPUtils.getString("upload_my_local_bg", ""))) {
            List<DiaryBgTable> temp = DatabaseBusiness.getMyBgList();
            if (temp.size() > 0) {
                String ids = "";
                for (DiaryBgTable diaryBgTable : temp) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = diaryBgTable.id + ",";
                    } else {
                        ids = ids + diaryBgTable.id + ",";
                    }
                }

                uploadMyRes("bg", ids);
            } else {
                SPUtils.put("upload_my_local_bg", "true");
            }
        }

        if (TextUtils.isEmpty(SPUtils.getString("upload_my_local_lace", ""))) {
            List<DiaryLaceTable> temp = DatabaseBusiness.getMyLaceList();
            if (temp.size() > 0) {
                String ids = "";
                for (DiaryLaceTable diaryTapeTable : temp) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = diaryTapeTable.id + ",";
                    } else {
                        ids = ids + diaryTapeTable.id + ",";
                    }
                }

                uploadMyRes("lace", ids);
            } else {
                SPUtils.put("upload_my_local_lace", "true");
            }
        }

        if (TextUtils.isEmpty(SPUtils.getString("upload_my_local_tape", ""))) {
            // Tape records come back as DiaryLaceTable, the same type used for lace.
            List<DiaryLaceTable> temp = DatabaseBusiness.getMyTapeList();
            if (temp.size() > 0) {
                String ids = "";
                for (DiaryLaceTable diaryLaceTable : temp) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = diaryLaceTable.id + ",";
                    } else {
                        ids = ids + diaryLaceTable.id + ",";
                    }
                }

                uploadMyRes("tape", ids);
            } else {
                SPUtils.put("upload_my_local_tape", "true");
            }
        }

        if (TextUtils.isEmpty(SPUtils.getString("upload_my_local_sticker", ""))) {
            List<DiaryStickerTable> temp = DatabaseBusiness.getMyStickerList();
            // Stickers report the ids of the items inside each sticker table, not the table ids.
            // Tables with null or empty item lists add nothing.
            ArrayList<DiaryStickerItem> stickerItems = new ArrayList<>();
            for (int i = 0; i < temp.size(); i++) {
                DiaryStickerTable diaryStickerTable = temp.get(i);
                if (diaryStickerTable.diaryStickerItemArrayList != null
                        && diaryStickerTable.diaryStickerItemArrayList.size() > 0) {
                    stickerItems.addAll(diaryStickerTable.diaryStickerItemArrayList);
                }
            }

            if (stickerItems.size() > 0) {
                String ids = "";
                for (DiaryStickerItem diaryStickerItem : stickerItems) {
                    if (TextUtils.isEmpty(ids)) {
                        ids = diaryStickerItem.id + ",";
                    } else {
                        ids = ids + diaryStickerItem.id + ",";
                    }
                }

                // Sent with type "paster". uploadMyRes maps that type back to the
                // "upload_my_local_sticker" flag.
                uploadMyRes("paster", ids);
            } else {
                SPUtils.put("upload_my_local_sticker", "true");
            }

        }
    }

    /**
     * The request runs on the IO scheduler and the result is handled on the main thread. Only
     * reCode "0" sets the flag that matches the type. Any other code or a network error leaves the
     * flag empty, so uploadRes sends the list again next time.
     */
    public static void uploadMyRes(final String type, String ids) {
        RetrofitHelper.getDiaryApi().uploadMyRes(type, ids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        if ("temp".equals(type)) {
                            SPUtils.put("upload_my_local_temp", "true");
                        } else if ("bg".equals(type)) {
                            SPUtils.put("upload_my_local_bg", "true");
                        } else if ("lace".equals(type)) {
                            SPUtils.put("upload_my_local_lace", "true");
                        } else if ("tape".equals(type)) {
                            SPUtils.put("upload_my_local_tape", "true");
                        } else if ("paster".equals(type)) {
                            SPUtils.put("upload_my_local_sticker", "true");
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Copies the login type and avatar into the last-login preferences before the profile keys are
     * cleared. Reversing the order would save empty values. commit writes synchronously.
     */
    private void loginOut() {
        Context context = this;
        SharedPreferences mprefs = PrefUtils.getLastLoginPrefs(context);
        SharedPreferences.Editor editor = mprefs.edit();
        editor.putString("last_login_type",SPUtils.get("user_login_type","").toString());
        editor.putString("last_login_userimg",SPUtils.get("user_icon","").toString());
        editor.commit();

        SPUtils.put("user_sex", "");
        SPUtils.put("user_login_type", "");
        SPUtils.put("user_birth", "");
        SPUtils.put("user_nickname", "");
        SPUtils.put("user_icon", "");
        SPUtils.put("mobile", "");
        SPUtils.put("userid", "");
        SPUtils.put("user_uid", "");
        SPUtils.put("qq_bind", "");
        SPUtils.put("weixin_bind", "");
        SPUtils.put("sina_bind", "");
        SPUtils.put("user_sign", "");
        SPUtils.put("is_login", false);
        SPUtils.put("user_banding_email", "");
        SPUtils.put("user_address", "");
    }

    /**
     * Debug builds turn on analytics debug mode. Push registration only logs the device token or
     * the failure details, and notification clicks go to notificationClickHandler.
     */
    public static void initUmeng() {
        if (isApkInDebug(DiaryApplication.getContext())) {
            MobclickAgent.setDebugMode(true);
        }
        //上下文，设备类型(手机或者平板设置)，Push推送的secret
        UMConfigure.init(getContext(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(getContext());
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                LogUtil.e("umeng token=" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.e("umeng register s=" + s + ", s1=" + s1);
            }
        });
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setNotificationPlaySound(1);
    }

    /**
     * True when the FLAG_DEBUGGABLE bit is set in the app's flags. Any exception gives false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static Context getContext() {
        return mApplication;
    }

    /**
     * Applies the server's key-value switches to the static fields. A zero image quality falls
     * back to 100, and a zero page height falls back to 375. The fields are applied in order
     * inside a single try block, so an exception partway through (for example, a null referer or
     * imagmogr object) leaves the later fields unchanged and mRetryTimes not reset.
     */
    public static void getKeyValueSwitch() {
        RetrofitHelper.getPublicServiceApi().getKeyValueSwitch()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
            try {
                if (entity.ban != null && entity.ban.size() > 0) {
                    mBans.addAll(entity.ban);
                }

                transformOnlineParam(entity.onlineParamList);
                //获取是否是审核渠道
                mIsInReview = UmOnlineConfigUtils.isCheckingChannel(DiaryApplication.getContext());
                referer = entity.referer.referurl;
                // An empty server referer keeps the current one. A non-empty one also replaces
                // Constants.LEKU_REFERER for code that reads the constant.
                if (TextUtils.isEmpty(referer)) {
                    referer = Constants.LEKU_REFERER;
                } else {
                    Constants.LEKU_REFERER = referer;
                }

                mDiaryQuality = entity.imagmogr.img_quality;
                if (mDiaryQuality == 0) {
                    mDiaryQuality = 100;
                }
                mImgParam = entity.imagmogr.imgparam;

                mDiaryHeight = entity.imagmogr.img_dy;
                if (mDiaryHeight == 0) {
                    mDiaryHeight = 375;
                }

                mDiaryQualitySmall = entity.imagmogr_small.img_quality;
                if (mDiaryQualitySmall == 0) {
                    mDiaryQualitySmall = 100;
                }
                mSmallImgParam = entity.imagmogr_small.imgparam;

                // A value that is not numeric throws NumberFormatException here. The update text,
                // URL, start picture and search hint are then not applied.
                mLatestVersionCode = Integer.parseInt(entity.apk_update.apk_vernum);
                mUpdateStr = entity.apk_update.update_info;
                mUpdateUrl = entity.apk_update.apk_url;
                mNewVersionCode = entity.apk_update.apk_code;
                mOpenpic = entity.startpic;

                if (entity.search != null) {
                    SPUtils.put("home_search_hint", entity.search.word);
                }
                mRetryTimes = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, e -> {
            // Example: the first failure sets the count to 1 and retries after 300 ms. Failures
            // two and three retry as well. A fourth failure in a row makes the count 4, and
            // retrying stops. Errors arrive on the main thread, so the Handler is tied to the main
            // looper.
            mRetryTimes++;
            if (mRetryTimes <= 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getKeyValueSwitch();
                    }
                }, 300);
            }
        });
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /**
     * mHandler is created in onCreate on the main thread, so posted runnables run there. Calling
     * this before onCreate throws NullPointerException.
     */
    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void remove(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    public void postDelay(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    /**
     * Prefixes relative paths with the current referer and a slash. For example, "img/a.png" with
     * referer R becomes "R/img/a.png". Strings that start with "http", https included, come back
     * unchanged, and so does a null or empty string.
     */
    public static String sanityCheckURL(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (!str.startsWith("http")) {
                str = referer + "/" + str;
            }
        }
        return str;
    }
}
