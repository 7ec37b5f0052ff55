/*
 * Draws a filled band running from the top-left corner to the bottom-right corner, with text
 * rotated 45 degrees and centred on the band; setText redraws it and turns null into an empty
 * string.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Corner ribbon: a slanted band across the top-right corner with a short text on it. */
public class SlantedTextView extends View {
    private final Paint mBandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mText = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBandPaint.setColor(Color.parseColor("#FF7A7A"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Band thickness is 35% of the shorter side: a 100x100 view gives a 35px band.
        float band = Math.min(w, h) * 0.35f;
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(band, 0);
        mPath.lineTo(w, h - band);
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mBandPaint);
        // Centre of the band, midway between (band/2, 0) and (w, h - band/2): for 100x100 that is
        // (58.75, 41.25).
        float cx = (band / 2f + w) / 2f;
        float cy = (h - band / 2f) / 2f;
        canvas.save();
        // Rotating about the centre keeps the text on the band; 45 degrees matches its slope only
        // for a square view.
        canvas.rotate(45, cx, cy);
        // drawText takes a baseline, so subtracting half of ascent plus descent centres the glyphs
        // vertically on cy.
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
        canvas.restore();
    }
}
