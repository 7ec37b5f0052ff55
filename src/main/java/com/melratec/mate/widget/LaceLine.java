/*
 * Holds one drawn stroke and renders it in one of three ways. drawLine stamps a bitmap at each
 * point. drawTape tiles a bitmap along the segment between exactly two points on a rotated,
 * clipped canvas. drawPath strokes the paths of lightPen in a style chosen by the pen type string.
 * Bitmaps come from a caller-supplied map keyed by sign plus scale. Each draw method changes the
 * caller's Paint (alpha, colour, width, cap, style or path effect) and leaves those changes in
 * place.
 */
package com.melratec.mate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.melratec.mate.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so the transient fields below are not restored on deserialization; mContext and
 * mDstRectF are set only by the Context constructor.
 */
public class LaceLine implements Serializable{
    private static final long serialVersionUID = -2271255356676273291L;

    public List<Point> points;
    public List<String> signs;
    public PenLine lightPen;
    /**
     * Appended to each sign to form the bitmap key, e.g. sign "a" with scale 1.0f looks up "a1.0".
     */
    public float scale;
    public int type;
    private int mLineMode;
    /**
     * Selects the drawPath branch; a value matching none of the six strings draws nothing.
     */
    private String mPenType;
    /**
     * Rebuilt inside drawPath for each dashed style and installed on the paint, where it stays
     * after the call.
     */
    private transient DashPathEffect mDashPathEffect;
    private transient Context mContext;
    /**
     * Comma-separated list used only by the "rainbow" style, which needs exactly three entries
     * parseable by Color.parseColor.
     */
    private String mRainbowColors;
    /**
     * Scratch rectangle reused by drawTape for each tile's destination, so no rectangle is
     * allocated per tile.
     */
    private transient RectF mDstRectF;

    public LaceLine(Context context) {
        mContext = context;
        mDstRectF = new RectF();
    }

    public LaceLine(List<Point> points, List<String> signs) {
        this.points = points;
        this.signs = signs;
    }

    /**
     * Any null or empty input draws nothing; lineAlpha is applied to the paint once for all
     * points.
     */
    public void drawLine(Canvas canvas, Paint paint, Map<String, Bitmap> imgs, float bitmapSize, float offsetXY, int lineHeight, int sizeFlag, int lineAlpha) {
        if (canvas == null || paint == null || imgs == null || imgs.isEmpty() || signs == null || signs.isEmpty() || points == null || points.isEmpty()) {
            return;
        }
        paint.setAlpha(lineAlpha);
        for (int j = 0; j < getPoints().size(); j++) {
            // Same as j % signs.size(), so signs repeat cyclically: with 3 signs, point 4 uses
            // signs[1].
            String sign = signs.get((j + signs.size()) % signs.size());
            Point point = points.get(j);
            // The loop body always breaks, so each point is drawn at most once; a missing bitmap
            // or a failed draw skips just that point.
            while (point != null) {
                Bitmap bitmap = imgs.get(sign + String.valueOf(scale));
                if (bitmap == null) {
                    break;
                }
                try {
                    // lineHeight / 2 and sizeFlag / 2 are integer divisions: x=100, bitmapSize=20,
                    // lineHeight=9, sizeFlag=3 gives 100-20+4+1 = 85.
                    canvas.drawBitmap(bitmap, point.getX() - bitmapSize + lineHeight / 2 + sizeFlag / 2, point.getY() - offsetXY + lineHeight / 2 + sizeFlag / 2, paint);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Needs exactly two points and uses only signs.get(0); the tile is drawn at its own size with
     * the band centred on the first point.
     */
    public void drawTape(Canvas canvas, Paint paint, Map<String, Bitmap> imgs, float bitmapSize, float offsetXY, int lineHeight, int sizeFlag) {
        if (canvas == null || paint == null || imgs == null || imgs.isEmpty() || signs == null || signs.isEmpty() || points == null || points.isEmpty() || points.size() != 2) {
            return;
        }
        float[] start;
        float[] end;
        try {
            start = new float[]{points.get(0).getX() - bitmapSize + lineHeight / 2 + sizeFlag / 2, points.get(0).getY() - offsetXY + lineHeight / 2 + sizeFlag / 2};
            end = new float[]{points.get(1).getX() - bitmapSize + lineHeight / 2 + sizeFlag / 2, points.get(1).getY() - offsetXY + lineHeight / 2 + sizeFlag / 2};
            Bitmap body = imgs.get(signs.get(0) + String.valueOf(scale));
            float bodyHeight = body.getHeight();
            Bitmap[] tapes = new Bitmap[] {
                    body,
            };
            mDstRectF.left = start[0];
            mDstRectF.top = start[1] - bodyHeight / 2;
            mDstRectF.bottom = start[1] + bodyHeight / 2;

            // Length is taken from the raw points; the offsets added to start and end cancel out,
            // so the length is the same. It is truncated to int.
            float dx = points.get(1).getX() - points.get(0).getX();
            float dy = points.get(1).getY() - points.get(0).getY();
            int lineWidth = (int) Math.sqrt(dx * dx + dy * dy);
            int saveFlag = canvas.save();
            float rotateAngle = (float) angle(start[0], start[1], end[0], end[1]);
            // 根据起始点和终点的坐标计算绘制区域的lineWidth，画布旋转的角度rotateAngle
            canvas.rotate(rotateAngle, start[0], start[1]);
            mDstRectF.right = mDstRectF.left + lineWidth;
            // 修改绘制的坐标，如果Canvas不旋转，只能水平或者竖直方向
            canvas.clipRect(mDstRectF); // 对Canvas进行剪切，以保证只在线条范围内绘制
            float aLaceWidth = body.getWidth();
            mDstRectF.right = mDstRectF.left + aLaceWidth;
            // The first loop pass draws at this same left edge again, since mDstRectF.left is not
            // advanced here.
            canvas.drawBitmap(body, null, mDstRectF, paint);   // 随便先画出第一个图片出来

            // tapes has one entry, so firstIndex and tapeCount are both 0; the alternation and
            // tail blocks below are skipped and every tile is body at its own width.
            int firstIndex = tapes.length > 1 ? 1 : 0;
            Bitmap tapeBitmap = tapes[firstIndex];
            int tapeCount = tapes.length - 1;
            int tapeIndex = firstIndex;
            // Runs until the tiles reach past the segment: lineWidth 100 and tile width 30 give
            // progress 30, 60, 90, 120, so four tiles cover 0..120, clipped at 100.
            for (int progress = (int) aLaceWidth; progress < lineWidth + aLaceWidth; progress += (int) aLaceWidth) {
                mDstRectF.right = mDstRectF.left + aLaceWidth;
                canvas.drawBitmap(tapeBitmap, null, mDstRectF, paint);  // 绘制编织线
                mDstRectF.left = mDstRectF.right;   // 改变绘制的起始坐标
                if (firstIndex < tapeCount) {
                    tapeIndex++;
                    if (tapeIndex == tapeCount) {
                        tapeIndex = firstIndex;
                    }
                    tapeBitmap = tapes[tapeIndex];
                    aLaceWidth = tapeBitmap.getWidth() * bodyHeight / tapeBitmap.getHeight();
                }
            }
            // 绘制剩余的尾巴部分
            if (firstIndex < tapeCount) {
                // The last array entry is right-aligned to the segment's end, scaled to bodyHeight
                // with its aspect ratio kept.
                Bitmap tailTape = tapes[tapeCount];
                aLaceWidth = tailTape.getWidth() * bodyHeight / tailTape.getHeight();
                mDstRectF.right = start[0] + lineWidth;
                mDstRectF.left = mDstRectF.right - aLaceWidth;
                canvas.drawBitmap(tailTape, null, mDstRectF, paint);
            }
            // Undoes both the rotation and the clip so later drawing on the canvas is unaffected.
            canvas.restoreToCount(saveFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * atan2 gives radians measured from the positive x axis; the factor converts them to the
     * degrees Canvas.rotate expects.
     */
    public static double angle(float startX, float startY, float endX, float endY) {
        return Math.atan2(endY - startY, endX - startX) * 57.2957763671875;
    }

    /**
     * Sets the shared colour, cap, width and alpha first, then each style branch overrides what it
     * needs. setColor also replaces the alpha, so a later setColor discards the earlier setAlpha.
     */
    public void drawPath(Canvas canvas, Paint paint) {
        if (lightPen != null) {
            try {
                if (lightPen.lightColor != 0) {
                    paint.setColor(lightPen.lightColor);
                }
                if ("round".equals(lightPen.getLightShape())) {
                    paint.setStrokeCap(Paint.Cap.ROUND);
                } else if ("square".equals(lightPen.getLightShape())) {
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                }
                paint.setStrokeWidth(lightPen.lightWidth);
                paint.setAlpha(translateFloat(lightPen.lightAlpha));
                if ("normal".equals(mPenType)) {
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("rainbow".equals(mPenType)) {
                    if (!TextUtils.isEmpty(mRainbowColors)) {
                        String[] colors = mRainbowColors.split(",");
                        if (colors != null && colors.length == 3) {
                            // Outer colours come from entries 0 and 2 on the side paths; entry 1
                            // is drawn last so the centre path sits on top.
                            paint.setColor(Color.parseColor(colors[0]));
                            canvas.drawPath(lightPen.mLeftPath, paint);
                            paint.setColor(Color.parseColor(colors[2]));
                            canvas.drawPath(lightPen.mRightPath, paint);
                            paint.setColor(Color.parseColor(colors[1]));
                            canvas.drawPath(lightPen.mPath, paint);
                        }
                    }
                } else if ("fluorescence".equals(mPenType)) {
                    // Five passes from widest and faintest to narrowest: widths 2.25, 1.75, 1.5,
                    // 1.25 and 1 times lightWidth, alphas 25, 63, 127 and 255. The last pass uses
                    // a colour resource and needs mContext.
                    paint.setColor(lightPen.lightColor);
                    // 第一层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                    paint.setAlpha(25);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 第二层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                    paint.setAlpha(63);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 第三层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                    paint.setAlpha(127);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 第四层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                    paint.setAlpha(255);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 最后一层
                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setColor(mContext.getResources().getColor(R.color.ninety_alpha_white));
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("ripple".equals(mPenType)) {
                    // A 1-pixel dash with a gap of 3.5 times the width: lightWidth 4 gives
                    // intervals {1, 14}. The same five passes as fluorescence are then drawn
                    // through it.
                    mDashPathEffect = new DashPathEffect(new float[]{1, 3.5f * lightPen.lightWidth}, 0);
                    paint.setPathEffect(mDashPathEffect);
                    // 浅色，第一层
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
                    paint.setAlpha(25);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 第二层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
                    paint.setAlpha(63);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 第三层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
                    paint.setAlpha(127);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 第四层
                    paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
                    paint.setAlpha(255);
                    canvas.drawPath(lightPen.mPath, paint);
                    // 最后一层
                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setColor(mContext.getResources().getColor(R.color.ninety_alpha_white));
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("dashedshunk".equals(mPenType)) {
                    paint.setStyle(Paint.Style.STROKE);
                    // 大色块
                    mDashPathEffect = new DashPathEffect(new float[]{lightPen.lightWidth, 2 * lightPen.lightWidth}, 0);
                    paint.setPathEffect(mDashPathEffect);
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setAlpha(translateFloat(lightPen.lightAlpha));
                    canvas.drawPath(lightPen.mPath, paint);
                } else if ("dashedspot".equals(mPenType)) {
                    paint.setStyle(Paint.Style.STROKE);
                    // 实心点，
                    mDashPathEffect = new DashPathEffect(new float[]{1, 2 * lightPen.lightWidth}, 0);
                    paint.setPathEffect(mDashPathEffect);
                    // 小色块
                    paint.setColor(lightPen.lightColor);
                    paint.setStrokeWidth(lightPen.lightWidth);
                    paint.setAlpha(translateFloat(lightPen.lightAlpha));
                    canvas.drawPath(lightPen.mPath, paint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Point> getPoints() {
        return points;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLineMode() {
        return mLineMode;
    }

    public void setLineMode(int lineMode) {
        mLineMode = lineMode;
    }

    public String getPenType() {
        return mPenType;
    }

    public void setPenType(String penType) {
        mPenType = penType;
    }

    public void setRainbowColors(String colors) {
        mRainbowColors = colors;
    }

    public String getRainbowColors() {
        return mRainbowColors;
    }

    /**
     * Maps a 0..1 alpha to 0..255 with truncation: 0.5 gives 127. Values outside 0..1 are not
     * clamped.
     */
    public int translateFloat(float alpha) {
        return (int) (alpha * 255);
    }
}
