/*
 * A FrameLayout that paints lace lines over its children from state passed in through
 * setProperties. onDraw calls drawBitmap, which draws each line in the stored list and then draws
 * the in-progress line on top. The lightPen and type values of each line decide whether it goes to
 * drawTape, drawLine or drawPath, using the shared paints, sign bitmaps, offsets and sizes.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

public class LaceChildLayout extends FrameLayout {

    private List<LaceLine> mLines;
    private Paint mPaint;
    private Map<String,Bitmap> mSignBitmap;
    private float mMinPointX;
    private float mMinPointY;
    private int mDelDrawableWidth;
    private int mSize;
    /**
     * Used only by drawLine; tape and pen paths do not take it.
     */
    private int mLaceAlpha = 127;
    private Paint mPenPaint;
    private LaceLine mCurrentLine;

    public LaceChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }
    public LaceChildLayout(Context context) {
        this(context, null);
        // ViewGroups skip onDraw by default. Both this constructor and the attrs constructor turn
        // drawing on.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * Only references are stored, and nothing here invalidates the view, so changes to lines or
     * currentline show up on the next redraw the caller triggers.
     */
    public void setProperties(List<LaceLine> lines,Paint paint, Map<String,Bitmap> signbitmap,float minPointX,float minPointY,int mDelDrawableWidth,int mSize,Paint penPaint,LaceLine currentline){
        mLines = lines;
        mPaint = paint;
        mSignBitmap = signbitmap;
        mMinPointX = minPointX;
        mMinPointY = minPointY;
        this.mDelDrawableWidth = mDelDrawableWidth;
        this.mSize = mSize;
        mPenPaint = penPaint;
        mCurrentLine = currentline;
    }

    /**
     * Takes effect on the next redraw; nothing here requests one.
     */
    public void setLaceAlpha(int laceAlpha){
        mLaceAlpha = laceAlpha;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);

    }

    public void drawBitmap(Canvas canvas){
        if (mLines != null && !mLines.isEmpty()) {
            for (int i = 0; i < mLines.size(); i++) {
                LaceLine line = mLines.get(i);
                // A line with a lightPen is always drawn as a path with mPenPaint whatever its
                // type; any other line is drawn only when its type is 2 or 0.
                if (line.lightPen == null) {
                    if (line.type == 2) {
                        line.drawTape(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize);
                    } else if (line.type == 0) {
                        line.drawLine(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize, mLaceAlpha);
                    }
                }else {
                    line.drawPath(canvas,mPenPaint);
                }
            }
        }
        // The current line must have non-null points, and unlike listed lines it is chosen by type
        // alone, with type 1 drawn as a pen path.
        if (mCurrentLine != null && mCurrentLine.getPoints() != null) {
            if (mCurrentLine.type == 2) {
                mCurrentLine.drawTape(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize);
            } else if (mCurrentLine.type == 0) {
                mCurrentLine.drawLine(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize, mLaceAlpha);
            }else if (mCurrentLine.type == 1) {
                mCurrentLine.drawPath(canvas,mPenPaint);
            }
        }
    }
}
