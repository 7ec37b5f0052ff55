package com.melratec.mate.utils;

import android.graphics.Bitmap;

/** One horizontal strip of a split picture. */
public class ImagePiece {
    public int index;
    public Bitmap bitmap;
}
