/*
 * Uploads a local image or video file and hands the caller a public URL through UploadPicListener.
 * getToken first builds a storage key from the upload type and business id. It sends that key to
 * the backend to get upload credentials. Depending on the platform field in the reply, it then
 * either sends the file itself with an HTTP request to the signed upload URL or passes it to
 * QiniuUtils. Both paths build the final URL as a base, either imgUrl or DiaryApplication.referer
 * when imgUrl is empty, plus "/" plus the key.
 */
package com.melratec.mate.utils;

import android.text.TextUtils;

import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.network.RetrofitHelperNew;
import com.melratec.mate.network.api.CommonService;
import com.melratec.mate.network.newentity.SignatureEntity;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UploadPicManager {
    public static final String PLATFORM_HUAWEI = "huawei";
    /**
     * Shared by every service getService builds; the static block creates it once, when the class
     * loads.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Key layouts built by getKey, where fileName is a random name. For example, TYPE_TOPIC with
     * userId u1 and bizId 42 gives u1/topic/42/ plus the random name. Types 3, 7, 8 and 9 ignore
     * bizId.
     */
    public static final int TYPE_DIARY_IMAGE = 1;//日记图片 {userID}/diary/{daId}/image/{fileName}
    public static final int TYPE_DIARY_COVER = 2;//日记封面 {userID}/diary/{daId}/{fileName}
    public static final int TYPE_CUSTOM_COVER = 3;//自定义封面 {userID}/album/{fileName}
    public static final int TYPE_TOPIC = 4;//话题 {userID}/topic/{toId}/{fileName}
    public static final int TYPE_NOTE = 5;//随手记 {userID}/note/{noId}/{fileName}
    public static final int TYPE_ESSAY = 6;//随感 {userID}/essay/{esId}/{fileName}
    public static final int TYPE_ORDER = 7;//订单 {userID}/order/{fileName}
    public static final int TYPE_COMMENT = 8;//评论 {userID}/comment/{fileName}
    public static final int TYPE_OTHER = 9;//其他 {userID}/other/{fileName}

    static {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder().build();
        }
    }

    /**
     * Each failure path calls listener.onFail once after a toast: a missing file, a non-zero
     * reCode, null data, a non-zero busCode or a network error. Success is reported later by
     * whichever upload method is chosen. The signature request runs on the io scheduler and its
     * result is handled on the main thread.
     */
    public static void getToken(int type, String bizId, String filePath, final UploadPicListener listener) {
        if (checkFilePath(filePath)) {
            CustomToask.showToast("图片不存在\n" + filePath);
            listener.onFail();
            return;
        }

        // Generated once because the same key is both sent for signing and reused by the direct
        // upload path to form the returned URL.
        final String key = getKey(type, bizId);
        Map<String, Object> map = new HashMap<>();
        map.put("fileName", key);
        RequestBody body = JSONUtils.getEncryptRequestBody(map);
        RetrofitHelperNew.getCommonApi().getSignature(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Two status levels must both equal "0" before uploading: reCode for the
                    // request as a whole and busCode inside data for the signing itself.
                    if (TextUtils.equals("0", entity.reCode)) {
                        if (entity.data != null) {
                            if (TextUtils.equals("0", entity.data.busCode)) {
                                LogUtil.e("platform = " + entity.data.platform);
                                // Any other platform value, including null, takes the QiniuUtils
                                // path.
                                if (TextUtils.equals(entity.data.platform, PLATFORM_HUAWEI)) {
                                    uploadHwPic(filePath, entity.data, key, listener);
                                } else {
                                    uploadQiniuPic(entity.data, filePath, listener);
                                }
                            } else {
                                if (!TextUtils.isEmpty(entity.data.busMsg)) {
                                    CustomToask.showToast(entity.data.busMsg);
                                } else {
                                    CustomToask.showToast("token获取失败");
                                }
                                listener.onFail();
                            }
                        } else {
                            CustomToask.showToast("token获取失败");
                            listener.onFail();
                        }
                    } else {
                        LogUtil.e("getToken busCode=" + entity.reCode + ", busMsg=" + entity.reMsg);
                        if (!TextUtils.isEmpty(entity.reMsg)) {
                            CustomToask.showToast(entity.reMsg);
                        } else {
                            CustomToask.showToast("token获取失败");
                        }
                        listener.onFail();
                    }

                }, e -> {
                    e.printStackTrace();
                    LogUtil.e("getToken err=" + e);
                    CustomToask.showToast("token获取失败");
                    listener.onFail();
                });
    }

    public interface TokenListener {
        void onSuccess(SignatureEntity.DataDTO entity, String key);

        void onFail();
    }

    /**
     * Returns true when the file is missing, meaning a null or empty path or a path with no file
     * behind it; getToken treats true as failure.
     */
    private static boolean checkFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return true;

        File file = new File(filePath);
        return !file.exists();
    }

    /**
     * The key from getKey is not passed in. The URL is built from the key the upload callback
     * reports, and data.token serves as the credential.
     */
    private static void uploadQiniuPic(SignatureEntity.DataDTO data, final String filePath, final UploadPicListener listener) {
        QiniuUtils.uploadPic(new File(filePath), null, data.token, new QiniuUtils.UploadPicListener() {
            @Override
            public void onSuccess(String key) {
                // Example: imgUrl B and key k give B/k; with imgUrl empty, the application's
                // referer takes the place of B.
                String url = TextUtils.isEmpty(data.imgUrl) ? DiaryApplication.referer + "/" + key : data.imgUrl + "/" + key;
                listener.onSuccess(url);
            }

            @Override
            public void onFail(ResponseInfo info) {
                LogUtil.e("uploadQiniu err=" + info.error);
                CustomToask.showToast("图片上传失败 \n" + filePath);
                listener.onFail();
                // Sent after the listener is told, joining the error, status code, path and file
                // length into one message.
                StatisticsUtils.reportError("七牛上传失败:" + info.error + "," + info.statusCode + "," + filePath
                        + ",fileLength" + new File(filePath).length(), "");
            }
        });
    }

    /**
     * Sends the raw file bytes to data.uploadUrl, not as a multipart form. The Host and
     * Content-Type headers are taken from the signature reply, and the body's media type depends
     * on whether Utils.urlIsVideo matches the path.
     */
    private static void uploadHwPic(final String filePath, SignatureEntity.DataDTO data, final String key, final UploadPicListener listener) {
        RequestBody requestBody;
        if (Utils.urlIsVideo(filePath))
            requestBody = RequestBody.create(MediaType.get("video/*"), new File(filePath));
        else
            requestBody = RequestBody.create(MediaType.get("image/*"), new File(filePath));
        Map<String, String> map = new HashMap<>();
        map.put("Host", data.headers.host);
        map.put("Content-Type", data.headers.contentType);
        getService().uploadFile(data.uploadUrl, map, requestBody)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        // The response body is not read; reaching onNext without an error counts
                        // as success, and the URL uses the key generated in getToken.
                        if (TextUtils.isEmpty(data.imgUrl))
                            listener.onSuccess(DiaryApplication.referer + "/" + key);
                        else
                            listener.onSuccess(data.imgUrl + "/" + key);
                    }
                }, e -> {
                    e.printStackTrace();
                    CustomToask.showToast("图片上传失败 \n" + filePath);
                    listener.onFail();
                    LogUtil.e("uploadPic err=" + e);
                });
    }

    /**
     * Builds a new Retrofit instance on every call, reusing the shared OkHttpClient, with the
     * RxJava call adapter and the Gson converter.
     */
    private static CommonService getService() {
        return new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl("https://storage.example:443/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CommonService.class);
    }

    /**
     * Builds the storage path from userId, a type-specific folder and a random name from
     * StringUtils.createRandom(false, 16). A type matching no case returns an empty string, which
     * getToken still sends for signing.
     */
    private static String getKey(int type, String bizId) {
        String userId = SPUtils.getUserId();
        String fileName = StringUtils.createRandom(false, 16);
        String key = "";
        switch (type) {
            case TYPE_DIARY_IMAGE:
                key = userId + "/diary/" + bizId + "/image/" + fileName;
                break;
            case TYPE_DIARY_COVER:
                key = userId + "/diary/" + bizId + "/" + fileName;
                break;
            case TYPE_CUSTOM_COVER:
                key = userId + "/album/" + fileName;
                break;
            case TYPE_TOPIC:
                key = userId + "/topic/" + bizId + "/" + fileName;
                break;
            case TYPE_NOTE:
                key = userId + "/note/" + bizId + "/" + fileName;
                break;
            case TYPE_ESSAY:
                key = userId + "/essay/" + bizId + "/" + fileName;
                break;
            case TYPE_ORDER:
                key = userId + "/order/" + fileName;
                break;
            case TYPE_COMMENT:
                key = userId + "/comment/" + fileName;
                break;
            case TYPE_OTHER:
                key = userId + "/other/" + fileName;
                break;
        }
        return key;
    }

    /**
     * Result callback for getToken; onSuccess receives the public URL of the uploaded file.
     */
    public interface UploadPicListener {
        void onSuccess(String url);

        void onFail();
    }
}
