/*
 * Popup whose only content is an image view sized to its drawable. It has no background, and
 * setTouchable(false) keeps it from taking touches, so taps go to the window beneath. Showing it
 * is left to PopupWindow's own show methods.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/** Small popup that floats the liked image above the tapped view. */
public class GoodView extends PopupWindow {
    private final ImageView mImageView;

    public GoodView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        setContentView(mImageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setTouchable(false);
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }
}
