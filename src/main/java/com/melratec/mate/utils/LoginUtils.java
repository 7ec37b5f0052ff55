/*
 * Logs a user in, by mobile number and password or by a third-party account, and binds third-party
 * accounts to an existing user, all through RxJava calls to the user API that run on the io
 * scheduler and deliver results on the Android main thread. On an accepted login, inputUserInfo
 * copies the returned profile into SPUtils preferences; the same handler then registers a push
 * alias, calls the optional OnUserLoginListener and posts RxBus events that read those fresh
 * preference values. A third-party login can also fetch recommended users and open
 * RecomDorenActivity. A private, callback-driven chain walks mDiaryTemplateItemList, queues each
 * template's missing images, fonts and lace files into two parallel lists, and downloads them one
 * at a time. After a template's last file it updates the database and moves on to the next
 * template.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melratec.mate.R;
import com.melratec.mate.activity.RecomDorenActivity;
import com.melratec.mate.adapter.DiaryTemplateItem;
import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.DiaryTemplateTable;
import com.melratec.mate.listener.OnUserLoginListener;
import com.melratec.mate.login.Account;
import com.melratec.mate.network.RetrofitHelper;
import com.melratec.mate.network.entity.RecommendDorenEntity;
import com.melratec.mate.network.entity.UserThirdLoginEntity;
import com.melratec.mate.utils.rx.AccountBindEvent;
import com.melratec.mate.utils.rx.DiaryBookPageUpdateEvent;
import com.melratec.mate.utils.rx.LoginEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginUtils {

    /**
     * 第三方登陆类型 -手机
     */
    public final static String LOGIN_MOBILE_TYPE = "mobile";
    /**
     * 第三方登陆类型 -QQ
     */
    public final static String LOGIN_QQ_TYPE = "qq";
    /**
     * 第三方登陆类型 -微信
     */
    public final static String LOGIN_WEIXIN_TYPE = "weixin";
    /**
     * 第三方登陆类型 -微博
     */
    public final static String LOGIN_WEIBO_TYPE = "weibo";
    /**
     * Used for string resources, toasts, the push agent, download tasks and starting the
     * recommendation activity, so it must stay valid while requests are in flight.
     */
    private Context mContext;
    /**
     * mNeedDownloadList and mNameList are filled in step: entry i of the first is the URL to
     * fetch, and entry i of the second is the file name it is saved under below
     * Constants.DIARY_SD_DOWNLOAD.
     */
    private ArrayList<String> mNeedDownloadList = new ArrayList<>();
    private ArrayList<String> mNameList = new ArrayList<>();
    private DownLoaderFileTask mDownLoaderFileTask;
    /**
     * Position in the two download lists of the file currently being fetched; downFile and
     * download advance it after each file finishes or is skipped.
     */
    private int mCurrentDownloadIndex = 0;
    /**
     * Templates walked by the download chain in order, with mCurrentTemplateIndex marking the one
     * being processed.
     */
    private ArrayList<DiaryTemplateItem> mDiaryTemplateItemList = new ArrayList<>();
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private OnUserLoginListener mOnUserLoginListener;
    private int mCurrentTemplateIndex = 0;
    /**
     * Recommended users appended by getData on each successful response; the list is not handed to
     * the activity it opens.
     */
    private List<RecommendDorenEntity.DataBean> mData = new ArrayList<>();

    /**
     * The editor comes from the init-resource preferences; only download uses it, to record when
     * templates were last updated.
     */
    public LoginUtils(Context context) {
        mContext = context;
        mSharedPreferences = PrefUtils.getInitResPrefs(mContext);
        mEditor = mSharedPreferences.edit();
    }

    public void setLoginListener(OnUserLoginListener onUserLoginListener) {
        mOnUserLoginListener = onUserLoginListener;
    }

    /**
     * The password goes through Utils.md5UserMobilePwd before it is sent; nothing happens locally
     * until the server answers.
     */
    public void login(String name, String pwd) {
        RetrofitHelper.getUserApi().loginMobile(name, Utils.md5UserMobilePwd(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userMobileLoginEntity -> {
                    // A reCode of "0" means the server accepted the credentials; any other code
                    // shows the server's reMsg and leaves the stored profile unchanged.
                    if ("0".equals(userMobileLoginEntity.reCode)) {
                        // Must run first, because the LoginEvent below and the push alias read the
                        // values this call writes into preferences.
                        inputUserInfo(userMobileLoginEntity);
                        SPUtils.put("user_login_type", "mobile");
                        if (mOnUserLoginListener != null) {
                            mOnUserLoginListener.loginSuccess(userMobileLoginEntity.data.userName);
                        }
                        CustomToask.showToast(mContext.getString(R.string.login_success));
                        // The alias type is "diary" and the id comes from the freshly stored
                        // profile; the callback ignores the registration result.
                        PushAgent.getInstance(mContext).addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {

                            }
                        });
                        RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                        // The LoginEvent is built from stored preferences rather than the
                        // response; user_uid falls back to the response's userDesc only when the
                        // key is absent, which cannot happen right after inputUserInfo.
                        RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(), SPUtils.get("user_age", "").toString(),
                                SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", userMobileLoginEntity.data.userDesc).toString(), LOGIN_MOBILE_TYPE,
                                SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(),
                                SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                        // Marks the session as logged in, after every other success step has run.
                        SPUtils.put("user_exit_login", "1");
                    } else {
                        CustomToask.showToast(userMobileLoginEntity.reMsg);
                    }

                }, e -> {
                    // Network or parse failures are only printed; no toast or listener call tells
                    // the user.
                    e.printStackTrace();
                });
    }

    /**
     * Writes every profile field of a login response into SPUtils preferences and sets is_login to
     * true; both login paths call it before they post any event.
     */
    private void inputUserInfo(UserThirdLoginEntity userThirdLoginEntity) {
        String userId = userThirdLoginEntity.data.userId;//用户id
        String userImage = userThirdLoginEntity.data.userImg;//用户头像
        String userSex = userThirdLoginEntity.data.sex;//用户性别
        String birth = userThirdLoginEntity.data.birth;//生日
        String uid = userThirdLoginEntity.data.userDesc;//uid
        // Stored in the app's display format, not the server's form: a missing birth becomes the
        // default_birth string.
        String userBirthday;
        if (TextUtils.isEmpty(birth)) {
            userBirthday = mContext.getString(R.string.default_birth);
        } else {
            // Expects birth as year-month-day split by dashes, e.g. "1990-05-12" gives "1990",
            // "05" and "12" as the three arguments of year_month_day1.
            String[] array = birth.split("-");
            userBirthday = String.format(mContext.getString(R.string.year_month_day1), array[0], array[1], array[2]);
        }
        String userNickName = userThirdLoginEntity.data.userName;//用户昵称
        int age = userThirdLoginEntity.data.age;//年龄
        String userSign = userThirdLoginEntity.data.userSign;//签名
        // The integer age is stored as a string, so "user_age" always reads back as text, e.g. 25
        // becomes "25".
        SPUtils.put("user_age", String.valueOf(age));
        SPUtils.put("userid", userId);
        SPUtils.put("is_login", true);//是否登录
        SPUtils.put("user_sex", userSex);//性别
        SPUtils.put("user_birth", userBirthday);//生日信息
        SPUtils.put("user_uid", uid);//uid
        SPUtils.put("user_icon", userImage);//头像
        SPUtils.put("user_nickname", userNickName);//昵称
        SPUtils.put("user_sign", TextUtils.isEmpty(userSign) ? "" : userSign);//个性签名
        // Stores a bound email, if any, before the loop below stores the other bound account
        // names.
        putBandingEmail(userThirdLoginEntity.data.bindList);
        String liveLocate;//居住地
        // A null live location is stored as an empty string, so readers of "user_address" need not
        // handle null.
        if (userThirdLoginEntity.data.liveLocate == null) {
            liveLocate = "";
        } else {
            liveLocate = userThirdLoginEntity.data.liveLocate;
        }
        SPUtils.put("user_address", liveLocate);//居住地
        // Medals are serialized to JSON with Gson; a null or empty list stores an empty string
        // instead of "[]".
        if (userThirdLoginEntity.data.userhor != null && userThirdLoginEntity.data.userhor.size() > 0) {
            SPUtils.put("user_medal", new Gson().toJson(userThirdLoginEntity.data.userhor));//勋章信息
        } else {
            SPUtils.put("user_medal", "");
        }
        //绑定账号信息
        if (userThirdLoginEntity.data.bindList != null && userThirdLoginEntity.data.bindList.size() != 0) {
            for (int i = 0; i < userThirdLoginEntity.data.bindList.size(); i++) {
                String bindTypeTemp = userThirdLoginEntity.data.bindList.get(i).bindType;
                String userNameTemp = userThirdLoginEntity.data.bindList.get(i).userName;
                if (LOGIN_MOBILE_TYPE.equals(bindTypeTemp)) {
                    //手机
                    SPUtils.put("mobile", userNameTemp);
                } else if (LOGIN_QQ_TYPE.equals(bindTypeTemp)) {
                    //qq
                    SPUtils.put("qq_bind", userNameTemp);
                } else if (LOGIN_WEIBO_TYPE.equals(bindTypeTemp)) {
                    //新浪微博
                    SPUtils.put("sina_bind", userNameTemp);
                } else if (LOGIN_WEIXIN_TYPE.equals(bindTypeTemp)) {
                    //微信
                    SPUtils.put("weixin_bind", userNameTemp);
                }
            }
        }
        DiaryApplication.mIsLoadActAndSignData = false;

    }

    /**
     * userinfo may be null; then only a debug log is written. The Handler gets message what 0 one
     * second after an accepted login.
     */
    public void thirdInfoLogin(final Account.UserInfo userinfo, final Handler mHandler) {
        if (userinfo != null) {
            RetrofitHelper.getUserApi().thirdLogin(userinfo.user_userid, userinfo.user_login_type, userinfo.user_icon, userinfo.user_nickname, userinfo.user_sex, userinfo.user_uid, userinfo.user_uid, userinfo.openid, userinfo.unionid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userThirdLoginEntity -> {
                        // The profile, listener, events, recommendation screen and resource upload
                        // happen only when reCode is "0"; a refusal shows the server's reMsg.
                        if ("0".equals(userThirdLoginEntity.reCode)) {
                            inputUserInfo(userThirdLoginEntity);
                            SPUtils.put("user_login_type", userinfo.user_login_type);
                            // Queued before the toast and events; the Handler sees message 0 one
                            // second later, whatever it does with it.
                            mHandler.sendMessageDelayed(Message.obtain(mHandler, 0), 1000);
                            CustomToask.showToast(mContext.getString(R.string.login_success));
                            PushAgent.getInstance(mContext).addAlias(SPUtils.getUserId(), "diary", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, String message) {

                                }
                            });
                            RxBus.getInstance().post(new DiaryBookPageUpdateEvent());
                            if (mOnUserLoginListener != null) {
                                mOnUserLoginListener.loginSuccess(userinfo.user_nickname);
                            }
                            // Unlike the mobile path, user_uid here defaults to an empty string,
                            // and the login type comes from the caller's user info.
                            RxBus.getInstance().post(new LoginEvent(SPUtils.get("user_sex", "").toString(), SPUtils.get("user_age", "").toString(),
                                    SPUtils.get("user_birth", "").toString(), SPUtils.get("user_uid", "").toString(), userinfo.user_login_type,
                                    SPUtils.get("user_nickname", "").toString(), SPUtils.get("user_icon", "").toString(),
                                    SPUtils.get("mobile", "").toString(), SPUtils.get("userid", "").toString(), SPUtils.get("user_sign", "").toString(), true));
                            SPUtils.put("user_exit_login", "1");
                            // The recommendation screen opens when the server marks the user as
                            // new, or when the online parameter equals the exact string "true"; a
                            // missing parameter gives null and counts as false.
                            String showRecommend = DiaryApplication.sOnlineParamMap.get("show_recommend_daren");
                            if (userThirdLoginEntity.data.isNew || "true".equals(showRecommend)) {
                                getData();
                            }
                            // uploadRes is wrapped in a Runnable and handed to the application's
                            // post method instead of being called inline here.
                            DiaryApplication.mApplication.post(new Runnable() {
                                @Override
                                public void run() {
                                    DiaryApplication.uploadRes();
                                }
                            });
                        } else {
                            CustomToask.showToast(userThirdLoginEntity.reMsg);
                        }
                    }, throwable -> {
                        // Failures are only printed; the Handler gets no message in that case.
                        throwable.printStackTrace();
                    });
        } else {
            Log.d("isNew", "无法用户信息");
        }
    }

    /**
     * Keeps the userName of every "email" binding; with several, the last one wins. A null or
     * empty list returns early and leaves any previously stored email in place.
     */
    private void putBandingEmail(final List<UserThirdLoginEntity.DataBean.BindListBean> bindList) {
        if (CommonUtils.isEmptyCollection(bindList)) {
            return;
        }
        for (final UserThirdLoginEntity.DataBean.BindListBean bindListBean : bindList) {
            if (TextUtils.equals("email", bindListBean.bindType)) {
                SPUtils.put("user_banding_email", bindListBean.userName);
            }
        }
    }

    /**
     * 第三方绑定
     *
     * @param userId
     * @param bindType
     * @param openId
     * @param userName
     * @param nickName
     * @param usreIcon
     * @param unionId
     * @param auth
     */
    public void bindThirdInfo(String userId, final String bindType, String openId, final String userName,
                              String nickName, String usreIcon, String unionId, String auth) {
        // bindType must not be null, since the success handler calls equals on it.
        RetrofitHelper.getUserApi().bindThirdInfo(userId, bindType, openId, userName, nickName, usreIcon, unionId, auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userMobileLoginEntity -> {
                    if ("0".equals(userMobileLoginEntity.reCode)) {
                        // Only QQ, WeChat and Weibo bindings are stored locally; any other type
                        // still gets the AccountBindEvent and the success toast.
                        if (bindType.equals(LoginUtils.LOGIN_QQ_TYPE)) {
                            SPUtils.put("qq_bind", userName);
                        } else if (bindType.equals(LoginUtils.LOGIN_WEIXIN_TYPE)) {
                            SPUtils.put("weixin_bind", userName);
                        } else if (bindType.equals(LoginUtils.LOGIN_WEIBO_TYPE)) {
                            SPUtils.put("sina_bind", userName);
                        }
                        RxBus.getInstance().post(new AccountBindEvent(bindType, userName));
                        CustomToask.showToast(mContext.getString(R.string.bind_success));

                    } else {
                        CustomToask.showToast(userMobileLoginEntity.reMsg);
                    }
                }, e -> {
                    // Unlike the login paths, a failed bind request shows the bind_fail toast as
                    // well as printing the error.
                    CustomToask.showToast(mContext.getString(R.string.bind_fail));
                    e.printStackTrace();
                });

    }

    /**
     * Entry point of each template step: once mCurrentTemplateIndex passes the last template, the
     * chain ends quietly.
     */
    private void downloadTemplate() {
        if (mCurrentTemplateIndex < mDiaryTemplateItemList.size()) {
            addDownloadFile(mDiaryTemplateItemList.get(mCurrentTemplateIndex));
        }
    }

    /**
     * 添加下载文件
     *
     * @param diaryTemplateItem
     */
    private void addDownloadFile(DiaryTemplateItem diaryTemplateItem) {
        // The flag is read from the list entry at mCurrentTemplateIndex, not from the argument; an
        // already downloaded template is skipped by advancing the index and recursing.
        if (!mDiaryTemplateItemList.get(mCurrentTemplateIndex).isDownload) {
            try {
                // The icon is queued with no check for an existing file, so a template that is not
                // yet downloaded always queues at least one entry.
                String iconUrl = Utils.getImage(diaryTemplateItem.imageSign);
                //先下载图标图片
                mNeedDownloadList.add(Utils.getAbsoluteUrl(iconUrl));
                mNameList.add(Utils.getImage(diaryTemplateItem.imageSign));

                // contentJson must be valid JSON; a parse failure lands in the catch below.
                JSONObject jsonObject = new JSONObject(diaryTemplateItem.contentJson);


                JSONObject diaryBgJson = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
                // 先下载背景图片
                String body = JSONUtils.getString(diaryBgJson,
                        "bodyImageSign", "");
                String footer = JSONUtils.getString(diaryBgJson,
                        "footImageSign", "");
                String header = JSONUtils.getString(diaryBgJson,
                        "headImageSign", "");
                // Each of body, footer and header is handled alike: an existing file with a
                // reported size of 0 is deleted and queued again, an existing non-empty file is
                // kept, and a missing file is queued. An empty sign is skipped.
                if (!TextUtils.isEmpty(body)) {
//                    判断文件是否存在
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(body))) {
//判断文件大小
                        if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(body), 1) == 0) {
//                            文件损坏
                            File tempFile = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(body));
                            tempFile.delete();
                            // A sign containing ".jpeg" is passed through
                            // StringUtils.getFileNameNoEx before both the URL and the local name
                            // are built from it.
                            if (body.contains(".jpeg")) {
                                body = StringUtils.getFileNameNoEx(body);
                            }
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(body));
                            mNameList.add(Utils.getImage(body));
                        }
                    } else {
//                        文件不存在
                        if (body.contains(".jpeg")) {
                            body = StringUtils.getFileNameNoEx(body);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(body));
                        mNameList.add(Utils.getImage(body));
                    }
                }

                if (!TextUtils.isEmpty(footer)) {
//                    判断文件是否存在
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footer))) {
//判断文件大小
                        if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footer), 1) == 0) {
//                            文件损坏
                            File tempFile = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(footer));
                            tempFile.delete();
                            if (footer.contains(".jpeg")) {
                                footer = StringUtils.getFileNameNoEx(footer);
                            }
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(footer));
                            mNameList.add(Utils.getImage(footer));
                        }
                    } else {
//                        文件不存在
                        if (footer.contains(".jpeg")) {
                            footer = StringUtils.getFileNameNoEx(footer);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(footer));
                        mNameList.add(Utils.getImage(footer));
                    }
                }

                if (!TextUtils.isEmpty(header)) {
//                    判断文件是否存在
                    if (Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(header))) {
//判断文件大小
                        if (FileUtils.FileSizeUtil.getFileOrFilesSize(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(header), 1) == 0) {
//                            文件损坏
                            File tempFile = new File(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(header));
                            tempFile.delete();
                            if (header.contains(".jpeg")) {
                                header = StringUtils.getFileNameNoEx(header);
                            }
                            mNeedDownloadList.add(Utils.getAbsoluteUrl(header));
                            mNameList.add(Utils.getImage(header));
                        }
                    } else {
//                        文件不存在
                        if (header.contains(".jpeg")) {
                            header = StringUtils.getFileNameNoEx(header);
                        }
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(header));
                        mNameList.add(Utils.getImage(header));
                    }
                }
                // 再下载进驻
                JSONArray array = JSONUtils.getJSONArray(jsonObject, "data",
                        null);
                // Only "photo", "sticker" and "text" items are handled; other types queue nothing.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject dataItem = array
                            .getJSONObject(i);
                    String type = JSONUtils.getString(dataItem,
                            "type", "");
                    String image = JSONUtils.getString(dataItem,
                            "image", "");
                    final String fontType = JSONUtils.getString(dataItem,
                            "fontType", "");
                    // 图片类型
                    if ("photo".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        // Photo images are queued as given, while stickers go through
                        // Utils.getAbsoluteUrl.
                        mNeedDownloadList.add(image);
                        mNameList.add(Utils.getImage(image));
                    } else if ("sticker".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        mNeedDownloadList.add(Utils.getAbsoluteUrl(image));
                        mNameList
                                .add(Utils.getImage(image));
                    } else if ("text".equals(type) && !Utils.fileIsExist(Constants.DIARY_SD_DOWNLOAD + fontType + ".ttf") && (!TextUtils.isEmpty(fontType) && !mContext.getString(R.string.default_font).equals(fontType))) {
                        // The font URL is built from the referer, e.g. fontType "abc" queues
                        // referer + "/abc.ttf", saved as "abc.ttf".
                        mNeedDownloadList.add(DiaryApplication.referer + "/" + fontType + ".ttf");
                        mNameList.add(fontType + ".ttf");
                    }
                }
// 下载胶带
                JSONArray laceArray = JSONUtils.getJSONArray(jsonObject, "laces",
                        null);
                for (int i = 0; i < laceArray.length(); i++) {
                    JSONObject lace = laceArray
                            .getJSONObject(i);
                    JSONArray signs = JSONUtils.getJSONArray(lace,
                            "signs", null);
                    for (int j = 0; j < signs.length(); j++) {
                        // Lace signs serve as the local file names directly, with no
                        // Utils.getImage step.
                        if (!Utils
                                .fileIsExist(Constants.DIARY_SD_DOWNLOAD
                                        + signs.getString(j))) {
                            mNeedDownloadList
                                    .add(Utils.getAbsoluteUrl
                                            (signs
                                                    .getString(j)));
                            mNameList.add(signs.getString(j));
                        }
                    }
                }
                if (mNeedDownloadList.size() > 0) {
                    // Starts fetching at the current download index; later files are pulled in by
                    // download after each completion.
                    downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex), diaryTemplateItem);
                }
            } catch (Exception e) {
                // Any failure while parsing or queuing is reported to analytics;
                // mCurrentTemplateIndex does not advance, so later templates are not processed.
                MobclickAgent.reportError(mContext, e);
                e.printStackTrace();
            }
        } else {
            mCurrentTemplateIndex++;
            downloadTemplate();
        }
    }

    /**
     * 下载文件
     *
     * @param url
     * @param name
     * @param diaryTemplateItem
     */
    private void downFile(String url, String name, final DiaryTemplateItem diaryTemplateItem) {
        if (!TextUtils.isEmpty(url)) {
            // One task per file; a new task replaces the previous field value.
            mDownLoaderFileTask = new DownLoaderFileTask(url, mContext, name);
            mDownLoaderFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {

                @Override
                public void setProgress(int progress) {

                }

                @Override
                public void setMaxProgress(int max) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError() {

                }

                // Only completion continues the chain; the progress, start and error callbacks are
                // empty, so a failed download stops it.
                @Override
                public void onComplete() {
                    LoginUtils.this.download(diaryTemplateItem);
                }
            });
            mDownLoaderFileTask.execute();
        } else {
            // An empty URL is skipped without a task, and the next queued entry is tried directly.
            mCurrentDownloadIndex++;
            if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex), diaryTemplateItem);
            }
        }
    }

    /**
     * 下载图片
     *
     * @param diaryTemplateItem
     */
    private void download(DiaryTemplateItem diaryTemplateItem) {
        // Advances past the file that just finished, then skips queued names that already exist on
        // disk by recursing.
        mCurrentDownloadIndex++;
        if (mCurrentDownloadIndex < mNeedDownloadList.size()) {
            File file = new File(Constants.DIARY_SD_DOWNLOAD
                    + mNameList.get(mCurrentDownloadIndex));
            if (file.exists()) {
                download(diaryTemplateItem);
            } else {
                downFile(mNeedDownloadList.get(mCurrentDownloadIndex), mNameList.get(mCurrentDownloadIndex), diaryTemplateItem);
            }
        } else if (mCurrentDownloadIndex == mNeedDownloadList.size()) {
//            更新数据库
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(diaryTemplateItem, 0),
                    "id", diaryTemplateItem.id);
            Utils.updateOrCreateRes(diaryTemplateItem.imageSign, 0);
            Utils.parseTemplateJson(diaryTemplateItem.contentJson, 0);

            mCurrentTemplateIndex++;
            downloadTemplate();
            // The timestamp is saved after the next template's step has already been started, and
            // commit writes it synchronously.
            mEditor.putString("update_template_time", Utils.transferLongToDate(System.currentTimeMillis()));
            mEditor.commit();
        }
    }

    private void getData() {
        RetrofitHelper.getUserApi().getRecommendDoren()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recommendDorenEntity -> {
                    // Nothing happens unless reCode is "0" and data has entries; the activity then
                    // opens once per successful response, and errors are only printed.
                    if ("0".equals(recommendDorenEntity.reCode)) {
                        if (recommendDorenEntity.data != null && recommendDorenEntity.data.size() > 0) {
                            mData.addAll(recommendDorenEntity.data);
                            if (mData != null && mData.size() > 0) {
                                Intent intent = new Intent(mContext, RecomDorenActivity.class);
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }, e -> {
                    e.printStackTrace();
                });
    }
}
