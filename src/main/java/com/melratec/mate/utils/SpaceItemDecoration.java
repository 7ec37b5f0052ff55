package com.melratec.mate.utils;

import android.content.Context;

/** The adapter package's spacing, given in dp. */
public class SpaceItemDecoration extends com.melratec.mate.adapter.SpaceItemDecoration {
    public SpaceItemDecoration(Context context, int spaceDp) {
        super(DensityUtil.dip2px(context, spaceDp));
    }
}
