/*
 * Holds a bitmap and a colour for each side of a page. The side argument is a bit mask, so
 * SIDE_BOTH writes both sides in one call. Every access is synchronized on the page, so a provider
 * filling it from another thread and the view drawing it see consistent values.
 */
package com.melratec.mate.widget.curl;

import android.graphics.Bitmap;
import android.graphics.Color;

/** One leaf of the book shown by CurlView: a picture and a colour for each of its two sides. */
public class CurlPage {
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap mFrontTexture;
    private Bitmap mBackTexture;
    private int mFrontColor = Color.WHITE;
    private int mBackColor = Color.WHITE;

    public synchronized void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0) {
            mFrontTexture = texture;
        }
        if ((side & SIDE_BACK) != 0) {
            mBackTexture = texture;
        }
    }

    public synchronized void setColor(int color, int side) {
        if ((side & SIDE_FRONT) != 0) {
            mFrontColor = color;
        }
        if ((side & SIDE_BACK) != 0) {
            mBackColor = color;
        }
    }

    synchronized Bitmap getTexture(int side) {
        // Any side other than exactly SIDE_BACK, SIDE_BOTH included, reads the front.
        return side == SIDE_BACK ? mBackTexture : mFrontTexture;
    }

    synchronized int getColor(int side) {
        return side == SIDE_BACK ? mBackColor : mFrontColor;
    }
}
