// Stand-in for the PhotoView OnPhotoTapListener: told of a tap on the photo, with x and y as fractions of its width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
