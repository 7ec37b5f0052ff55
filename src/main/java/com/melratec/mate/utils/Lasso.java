package com.melratec.mate.utils;

import android.graphics.PointF;

import java.util.List;

/** A polygon given by its corners, for hit tests on rotated views. */
public class Lasso {
    private final float[] mPolyX;
    private final float[] mPolyY;

    public Lasso(List<PointF> points) {
        mPolyX = new float[points.size()];
        mPolyY = new float[points.size()];
        for (int i = 0; i < points.size(); i++) {
            mPolyX[i] = points.get(i).x;
            mPolyY[i] = points.get(i).y;
        }
    }

    /** Whether the point lies inside the polygon (even-odd rule). */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = mPolyX.length - 1; i < mPolyX.length; j = i++) {
            if ((mPolyY[i] > y) != (mPolyY[j] > y)
                    && x < (mPolyX[j] - mPolyX[i]) * (y - mPolyY[i]) / (mPolyY[j] - mPolyY[i]) + mPolyX[i]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
