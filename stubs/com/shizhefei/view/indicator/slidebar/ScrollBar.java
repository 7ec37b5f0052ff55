// Stand-in for the shizhefei ScrollBar: the mark an indicator draws under its selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {
    /** Both gravities draw the bar over the bottom edge of the tab. */
    enum Gravity { BOTTOM, BOTTOM_FLOAT }

    /** Draws the bar for the tab whose bounds are given, centred horizontally. */
    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
