package com.melratec.mate.widget.carousellayoutmanager;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Gallery look: the centre page is full size, its neighbours are smaller and slightly turned away. */
public class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_ROTATION = 10f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        float scale = 1f - (1f - MIN_SCALE) * Math.abs(offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(offset < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(-MAX_ROTATION * offset);
    }
}
