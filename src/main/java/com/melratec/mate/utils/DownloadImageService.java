/*
 * Runnable that uses Glide to fetch the image at a URL at its original size into Glide's disk
 * cache and then reports the resulting File, or a failure, through the callback on the main
 * thread. Because get() blocks until the download ends, run() is meant to run on a worker thread.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DownloadImageService implements Runnable {
    private Context context;
    private String url;
    private ImageDownLoadCallBack callBack;

    /**
     * @param context 上下文
     * @param url 图片url
     * @param callBack 下载图片结果的回调
     */
    public DownloadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File file = null;
        try {
            file = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posting from finally means exactly one callback is delivered, even after an
            // exception; a null file becomes onDownLoadFailed.
            final File finalFile = file;
            // The Handler on the main looper moves the callback onto the UI thread whatever thread
            // ran this Runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (finalFile != null) {
                        callBack.onDownLoadSuccess(finalFile);
                    } else {
                        callBack.onDownLoadFailed();
                    }
                }
            });
        }
    }

    //下载结果的回调
    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadFailed();
    }
}
