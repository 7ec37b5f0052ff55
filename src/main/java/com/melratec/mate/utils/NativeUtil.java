package com.melratec.mate.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** JPEG compression of bitmaps to files. */
public class NativeUtil {

    /** Scales down to at most maxWidth wide, then writes a JPEG of the given quality. */
    public static void compressBitmap(Bitmap bitmap, String path, int quality, int maxWidth) {
        if (bitmap == null) {
            return;
        }
        Bitmap scaled = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scaled = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth()), true);
        }
        saveBitmap(scaled, quality, path, true);
    }

    /** Writes a JPEG; optimize drops the alpha channel onto white first. */
    public static void saveBitmap(Bitmap bitmap, int quality, String path, boolean optimize) {
        if (bitmap == null || path == null) {
            return;
        }
        Bitmap out = bitmap;
        if (optimize && bitmap.hasAlpha()) {
            out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            android.graphics.Canvas canvas = new android.graphics.Canvas(out);
            canvas.drawColor(android.graphics.Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
