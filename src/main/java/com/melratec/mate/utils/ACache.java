package com.melratec.mate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache of bitmaps under the app's cache directory. When the total size or the number of
 * entries passes its limit, the least recently used entries are removed.
 */
public class ACache {
    private final File mDir;
    private final long mMaxSize;
    private final int mMaxCount;

    private ACache(File dir, long maxSize, int maxCount) {
        mDir = dir;
        mMaxSize = maxSize;
        mMaxCount = maxCount;
        mDir.mkdirs();
    }

    /** A cache of at most 50 MB. */
    public static ACache get(Context context) {
        return get(context, 50 * 1024 * 1024L, Integer.MAX_VALUE);
    }

    public static ACache get(Context context, long maxSize, int maxCount) {
        return new ACache(new File(context.getCacheDir(), "ACache"), maxSize, maxCount);
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        // Written aside and then renamed, so a reader on another thread never sees half a file.
        File part = new File(mDir, file(key).getName() + "." + Thread.currentThread().getId() + ".part");
        boolean written;
        try (OutputStream out = new FileOutputStream(part)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            written = false;
        }
        if (!written) {
            part.delete();
            return;
        }
        part.renameTo(file(key));
        trim();
    }

    public Bitmap getAsBitmap(String key) {
        if (key == null) {
            return null;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        int count = files.length;
        for (int i = 0; i < files.length && (size > mMaxSize || count > mMaxCount); i++) {
            size -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
