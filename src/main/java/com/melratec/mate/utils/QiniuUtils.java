package com.melratec.mate.utils;

import android.text.TextUtils;

import com.melratec.mate.network.RetrofitHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Uploads to the Qiniu image store and builds its image-processing URL parameters. */
public class QiniuUtils {
    private static UploadManager sUploadManager;

    /**
     * Crop parameters: a width x height part from (x, y), then the server's image parameters.
     */
    public static String getNewCorpParams(int width, int height, int x, int y, String imgParam) {
        return "?imageMogr2/crop/!" + width + "x" + height + "a" + x + "a" + y + (imgParam == null ? "" : imgParam);
    }

    /** The server's image parameters alone. */
    public static String getNewCorpParams(String imgParam) {
        return "?imageMogr2" + (imgParam == null ? "" : imgParam);
    }

    /** Fetches an upload token; the answer is the token itself or JSON holding it. */
    public static void getToken(final TokenListener listener) {
        RetrofitHelper.getPublicServiceApi().getQiniuToken()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    String token = text == null ? "" : text.trim();
                    if (token.startsWith("{")) {
                        try {
                            JSONObject json = new JSONObject(token);
                            token = JSONUtils.getString(json, "token", JSONUtils.getString(json, "data", ""));
                        } catch (JSONException e) {
                            token = "";
                        }
                    }
                    if (TextUtils.isEmpty(token)) {
                        listener.onFail();
                    } else {
                        listener.onSuccess(token);
                    }
                }, throwable -> listener.onFail());
    }

    /** Uploads the file under key; on success the listener gets the key, the file's sign. */
    public static void uploadPic(File file, String key, String token, final UploadPicListener listener) {
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
        sUploadManager.put(file, key, token, (k, info, response) -> {
            if (info.isOK()) {
                listener.onSuccess(k);
            } else {
                listener.onFail(info);
            }
        }, null);
    }

    public interface TokenListener {
        void onSuccess(String token);

        void onFail();
    }

    public interface UploadPicListener {
        void onSuccess(String key);

        void onFail(ResponseInfo info);
    }
}
