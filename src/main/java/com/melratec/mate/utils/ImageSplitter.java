package com.melratec.mate.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Cuts a diary background picture into head, body and foot strips. */
public class ImageSplitter {
    private static final int MAX_HEIGHT = 1100;

    /** Scales a picture down to MAX_HEIGHT px high, keeping its proportions. */
    public static Bitmap scaleToMaxHeight(Bitmap bitmap) {
        if (bitmap == null || bitmap.getHeight() <= MAX_HEIGHT) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) MAX_HEIGHT / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, MAX_HEIGHT, true);
    }

    /** Three strips of equal height, top to bottom; none for a missing or too small picture. */
    public static List<ImagePiece> splitDiaryBg(Bitmap bitmap) {
        List<ImagePiece> pieces = new ArrayList<>();
        if (bitmap == null || bitmap.getHeight() < 3) {
            return pieces;
        }
        int height = bitmap.getHeight() / 3;
        for (int i = 0; i < 3; i++) {
            ImagePiece piece = new ImagePiece();
            piece.index = i;
            int pieceHeight = i == 2 ? bitmap.getHeight() - 2 * height : height;
            piece.bitmap = Bitmap.createBitmap(bitmap, 0, i * height, bitmap.getWidth(), pieceHeight);
            pieces.add(piece);
        }
        return pieces;
    }
}
