/*
 * Draws a filled circle in the current colour, centred and sized to the view's shorter side. When
 * the view is selected, the fill shrinks and a pink ring is stroked around it. The colour comes
 * from a resource id or a parsed string, and each setter triggers a redraw. An opaque pure-white
 * colour also gets a light grey outline.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/** Round colour swatch; when selected a ring is drawn around it. */
public class ColorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // 2 dp in pixels: at density 3 the ring is 6 px wide.
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.parseColor("#FF7A7A"));
    }

    /** @param colorRes a colour resource id */
    public void setColor(int colorRes) {
        mColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    /** @param color a colour such as "#FF0000" */
    public void setStringColor(String color) {
        // parseColor throws IllegalArgumentException on an unknown string before the assignment,
        // so mColor keeps its old value.
        mColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = mRingPaint.getStrokeWidth();
        // Leaves one stroke width of margin: a 60×60 view with a 6 px ring gives a centre of 30
        // and a radius of 24.
        float radius = Math.min(cx, cy) - ring;
        mPaint.setColor(mColor);
        // When selected, the fill shrinks by two ring widths (24 - 12 = 12), leaving a gap inside
        // the ring, which spans radii 21 to 27.
        canvas.drawCircle(cx, cy, isSelected() ? radius - 2 * ring : radius, mPaint);
        if (isSelected()) {
            canvas.drawCircle(cx, cy, radius, mRingPaint);
        }
        // An exact comparison, so only opaque pure white gets the outline; mPaint's stroke width
        // is the default 0, a hairline.
        if (mColor == Color.WHITE) {
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, isSelected() ? radius - 2 * ring : radius, mPaint);
            // mPaint is reused for the next fill, so its style must go back to FILL.
            mPaint.setStyle(Paint.Style.FILL);
        }
    }
}
