/*
 * Builds the app's picture and cache paths, copies and deletes files, and measures sizes. The path
 * getters create their directories and fall back to internal storage when external storage is
 * unavailable. copy and deleteFile report failure as false instead of throwing, and FileSizeUtil
 * sums file lengths recursively under a directory.
 */
package com.melratec.mate.utils;

import android.os.Environment;

import com.melratec.mate.application.DiaryApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File and directory helpers; the returned directories exist. */
public class FileUtils {

    /** Directory (ending in "/") for photos taken or made for diaries. */
    public static String getDiaryAlbumPath() {
        File dir = DiaryApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so pictures go
        // under the internal files directory instead.
        if (dir == null) {
            dir = new File(DiaryApplication.getContext().getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The app's external cache directory, without a trailing "/". */
    public static String getExternalCachePath() {
        File dir = DiaryApplication.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = DiaryApplication.getContext().getCacheDir();
        }
        // mkdirs just returns false when the directory already exists, so calling it on every call
        // does no harm.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new file path for a camera photo of the user's avatar. */
    public static String getUserHeadPath() {
        return getDiaryAlbumPath() + "head_" + System.currentTimeMillis() + ".jpg";
    }

    public static boolean copy(File source, File target) {
        if (source == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // An existing target is overwritten, and both streams are closed when the block ends, even
        // on failure.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only plain files are removed; a directory path returns false, and deleteFolder handles
        // directories.
        return file.isFile() && file.delete();
    }

    /** Deletes the directory and everything in it. */
    public static void deleteFolder(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, so the recursion stops there and the file
        // itself is deleted below.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete cannot remove a non-empty directory.
        file.delete();
    }

    public static class FileSizeUtil {
        private static final int SIZETYPE_B = 1;
        private static final int SIZETYPE_KB = 2;
        private static final int SIZETYPE_MB = 3;
        private static final int SIZETYPE_GB = 4;

        /** Size of a file, or of everything under a directory, in the unit sizeType names. */
        public static double getFileOrFilesSize(String filePath, int sizeType) {
            // A missing path has length 0 and no children, so it measures 0.
            long size = sizeOf(new File(filePath));
            // sizeType 1 to 4 selects B, KB, MB or GB in steps of 1024: 3145728 bytes with type 3
            // gives 3.0. Unknown types give bytes.
            switch (sizeType) {
                case SIZETYPE_KB:
                    return size / 1024d;
                case SIZETYPE_MB:
                    return size / 1048576d;
                case SIZETYPE_GB:
                    return size / 1073741824d;
                default:
                    return size;
            }
        }

        private static long sizeOf(File file) {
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
}
