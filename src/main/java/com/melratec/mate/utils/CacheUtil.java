/*
 * Reports the combined size of the app's internal and external cache directories as text, and
 * clears Glide's caches.
 */
package com.melratec.mate.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the picture cache. */
public class CacheUtil {
    private static final CacheUtil INSTANCE = new CacheUtil();

    public static CacheUtil getInstance() {
        return INSTANCE;
    }

    /** The cache size as text, e.g. "12.5MB". */
    public String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Below 1 MB the size is shown in KB with one decimal, so 1536 bytes gives 1.5KB.
            return String.format(Locale.ROOT, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.ROOT, "%.1fMB", size / 1048576f);
    }

    /** Clears Glide's memory cache now and its disk cache in the background. */
    public void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        Glide.get(app).clearMemory();
        // Glide's memory cache has to be cleared on the main thread and its disk cache off it,
        // hence the split.
        ThreadPoolUtils.execute(() -> Glide.get(app).clearDiskCache());
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
