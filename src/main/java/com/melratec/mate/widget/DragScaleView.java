/*
 * Decodes a picture file at a reduced sample size near the screen width and shows it in the
 * pinch-to-zoom image view.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

/** Photo under a frame: shows the picture file it is given, which the user can move and zoom. */
public class DragScaleView extends PinchImageView {

    public DragScaleView(Context context) {
        super(context);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String path) {
        // A null path leaves the current image in place.
        if (path == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        // Doubles the sample while both halved sides stay at or above the screen width: a
        // 4000×3000 file on a 1080 px screen stops at 2, since 4000/4 = 1000 < 1080, and decodes
        // to 2000×1500.
        while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // If the file can't be decoded, decodeFile returns null, and the view is left with no
        // image.
        setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
