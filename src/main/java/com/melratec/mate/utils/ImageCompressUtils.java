/*
 * Callers chain from, load and execute, and the builder holds only the path set by load, so load
 * must come first. compress measures the picture without decoding it, then decodes it once at a
 * power-of-two reduction.
 */
package com.melratec.mate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Compresses a picture off the main thread: it is decoded at most MAX_SIDE px on its longer side
 * and written as a JPEG to the cache; the listener is called on the main thread.
 */
public class ImageCompressUtils {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;
    private final Context mContext;
    private String mPath;

    private ImageCompressUtils(Context context) {
        // Keeping the application context means no Activity is held while the work runs in the
        // background.
        mContext = context.getApplicationContext();
    }

    public static ImageCompressUtils from(Context context) {
        return new ImageCompressUtils(context);
    }

    public ImageCompressUtils load(String path) {
        mPath = path;
        return this;
    }

    public void execute(final OnCompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPoolUtils.execute(() -> {
            // Any exception, including a failed decode or write, goes to onError instead of being
            // thrown on the pool thread.
            try {
                File file = compress();
                handler.post(() -> listener.onSuccess(file));
            } catch (Exception e) {
                handler.post(() -> listener.onError(e));
            }
        });
    }

    private File compress() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the dimensions are read, so even a huge picture uses
        // no pixel memory here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not a picture: " + mPath);
        }
        int sample = 1;
        // The longer side divided by sample, rounded up, must fit MAX_SIDE: a 4000 px side needs
        // sample 4, because 4000/2 gives 2000 but 4000/4 gives 1000.
        while ((Math.max(options.outWidth, options.outHeight) + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoder works with inSampleSize as a power of two, which the doubling loop supplies.
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(mPath, options);
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        return out;
    }

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }
}
