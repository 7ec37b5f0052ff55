/*
 * Pages sliding in from the side grow back from 85% to full size and from half to full opacity as
 * they reach the centre.
 */
package com.melratec.mate.widget.carousellayoutmanager;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages beside the current one are shrunk and faded, growing back as they slide into the centre. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one width away are held at the minimum scale and alpha.
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            return;
        }
        // Scale never drops below MIN_SCALE: position 0.1 gives 0.9, position 0.5 gives 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = page.getHeight() * (1 - scale) / 2;
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        // Shifts the shrunken page back toward the centre so the gap left by scaling is partly
        // closed.
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale linearly onto alpha: scale 0.9 gives 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
