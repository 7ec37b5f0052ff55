/*
 * Helpers that render a view to a bitmap, overlay an image or the app name as a watermark, scale a
 * bitmap and save it to disk. The drawing methods return a new ARGB_8888 bitmap and leave their
 * source unchanged, and saveBitmap picks PNG or JPEG from the path.
 */
package com.melratec.mate.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.melratec.mate.R;
import com.melratec.mate.application.DiaryApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /** Draws the view as it is laid out now. */
    public static Bitmap convertViewToBitmap(View view) {
        // The view must already be laid out; before layout its width or height is 0 and
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The picture with the mark drawn over it at (left, top). */
    public static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int left, int top) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        if (watermark != null) {
            canvas.drawBitmap(watermark, left, top, null);
        }
        return out;
    }

    /** The picture with the app's name written in its bottom right corner. */
    public static Bitmap createWatermarkBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        // Drawing on a Canvas needs a mutable bitmap, and the copy also keeps src unchanged.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        // The text height is a thirtieth of the width but at least 12 px, so a 600 px wide picture
        // gets 20 px text.
        paint.setTextSize(Math.max(12, out.getWidth() / 30f));
        paint.setShadowLayer(2, 1, 1, Color.argb(120, 0, 0, 0));
        String text = DiaryApplication.getContext().getString(R.string.app_name);
        float margin = paint.getTextSize() / 2;
        // The text is right-aligned with a margin of half the text size: on 600x800 with 20 px
        // text, the baseline sits at y=790 and the text ends 10 px from the right edge.
        canvas.drawText(text, out.getWidth() - paint.measureText(text) - margin, out.getHeight() - margin, paint);
        return out;
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept: 200x100 scaled to
        // 100x100 scales x by 0.5 and y by 1.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as PNG (a ".png" path) or JPEG; false when it could not be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // PNG is lossless and ignores quality; any other extension, or none, gives JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
