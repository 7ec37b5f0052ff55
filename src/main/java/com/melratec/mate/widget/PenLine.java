/*
 * Holds one drawn stroke: its points, its glow width, alpha, color and shape. It also holds Path
 * objects built from those points for drawing on a Canvas. The Paths are transient, so only the
 * point list and glow settings are serialized. After loading, linePath or linePath2 must run
 * before drawPath has anything to draw. linePath smooths the points into mPath, and linePath2 also
 * moves them to a new canvas origin and builds offset left and right paths beside the main one.
 */
package com.melratec.mate.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：画笔类
 */
public class PenLine  implements Serializable {

    /**
     * Fixed so serialized strokes stay readable while this class keeps a compatible shape.
     */
    private static final long serialVersionUID = -2171255356626273296L;
    /**
     * 绘制的线条
     */
    public List<Point> points;
    /**
     * 单个画笔轨迹
     */
    @Expose(serialize = false, deserialize = false)
    public transient Path mPath;
    /**
     * 光效宽度
     */
    public float lightWidth;
    /**
     * 光效透明度
     */
    public float lightAlpha;
    /**
     * 光效颜色
     */
    public int lightColor;
    /**
     * 轨迹前的形状---光板--还是--普线
     */
    public String lightShape;
    /**
     * 弧形跑动路径
     */
    @Expose(serialize = false, deserialize = false)
    public transient Path mLeftPath;
    @Expose(serialize = false, deserialize = false)
    public transient Path mRightPath;

    /**
     * Draws only the main path; nothing is drawn until a path has been built or set.
     */
    public void drawPath(Canvas canvas, Paint paint) {
        if (mPath != null) {
            canvas.drawPath(mPath, paint);
        }
    }

    public float getLightAlpha() {
        return lightAlpha;
    }

    public int getLightColor() {
        return lightColor;
    }

    public String getLightShape() {
        return lightShape;
    }

    public float getLightWidth() {
        return lightWidth;
    }

    public Path getPath() {
        return mPath;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Smooths the stroke: each middle point adds a quadratic curve with control at the previous
     * point and end at the midpoint of the two, and the last point is joined by a straight line.
     * E.g. (0,0),(10,0),(20,10) gives moveTo(0,0), quadTo(0,0,5,0), lineTo(20,10). An empty list
     * yields an empty path, and a null list leaves mPath unchanged.
     */
    public void linePath(List<Point> points) {
        if (points != null) {
            mPath = new Path();
            for (int i = 0; i < points.size(); i++) {
                if (i == 0) {
                    mPath.moveTo(points.get(i).getX(), points.get(i).getY());
                } else if (i == points.size() - 1) {
                    mPath.lineTo(points.get(i).getX(), points.get(i).getY());
                } else {
                    mPath.quadTo(points.get(i - 1).getX(), points.get(i - 1).getY(), (points.get(i - 1).getX() + points.get(i).getX()) / 2, (points.get(i - 1).getY() + points.get(i).getY()) / 2);
                }
            }
        }
    }

    /**
     * Sorts the caller's list in place and returns its first element; an empty list throws.
     */
    public float getMinValue(List<Float> x) {
        Collections.sort(x);
        return x.get(0);
    }

    /**
     * 以画布中点作为原点 将上期画布的坐标转换为本期画布的坐标
     */
    public void linePath2(List<Point> points,int width,int height,float lineWidth) {
        // Each point moves by x - minX + width/2 + height/2 and y - minY + width/2 + lineWidth/2,
        // with width/2 and height/2 in integer division. E.g. width 100, height 51, lineWidth 4
        // moves the leftmost point to x 75 and the topmost to y 52. An empty list throws in
        // getMinValue.
        if (points != null) {
            List<Float> mX = new ArrayList<>();
            for (Point point : points) {
                mX.add(point.getX());
            }
            float minX = getMinValue(mX);
            List<Float> mY = new ArrayList<>();
            for (Point point : points) {
                mY.add(point.getY());
            }
            float minY = getMinValue(mY);

            for (int i = 0; i < points.size(); i++) {
                if (i == 0) {
                    mPath = new Path();
                    mPath.moveTo(points.get(i).getX()-minX+width/2+height/2, points.get(i).getY()-minY+width/2+lineWidth/2);
                    // The left path starts offset up and left, by whole lineWidth in x and half
                    // lightWidth in y; the right path mirrors it.
                    mLeftPath=new Path();
                    // 起点的左右偏移使用取整后的线宽
                    mLeftPath.moveTo(points.get(i).getX()-minX+width/2+height/2-(int)lineWidth, (float) (points.get(i).getY()-minY+width/2+lineWidth/2-lightWidth*0.5));
                    mRightPath=new Path();
                    mRightPath.moveTo(points.get(i).getX()-minX+width/2+height/2+(int)lineWidth, (float) (points.get(i).getY()-minY+width/2+lineWidth/2+lightWidth*0.5));
                } else {
                    // Same midpoint smoothing as linePath, but with no closing lineTo, so every
                    // path ends at the midpoint of the last two points.
                    mPath.quadTo(points.get(i - 1).getX()-minX+width/2+height/2, points.get(i - 1).getY()-minY+width/2+lineWidth/2, (points.get(i).getX()-minX+width/2+height/2+points.get(i - 1).getX()-minX+width/2+height/2) / 2, (points.get(i).getY()-minY+width/2+lineWidth/2+points.get(i - 1).getY()-minY+width/2+lineWidth/2) / 2);
                    // 计算相邻两点的中点，并按lineWidth向左右偏移
                    mLeftPath.quadTo(points.get(i - 1).getX()-minX+width/2+height/2-lineWidth,(float) (points.get(i - 1).getY()-minY+width/2+lineWidth/2-lightWidth*0.5), (points.get(i).getX()-minX+width/2+height/2+points.get(i - 1).getX()-minX+width/2+height/2) / 2-lineWidth, (float) ((points.get(i).getY()-minY+width/2+lineWidth/2+points.get(i - 1).getY()-minY+width/2+lineWidth/2) / 2-lightWidth*0.5));
                    // Mirror of the left path: plus lineWidth in x and plus half lightWidth in y.
                    mRightPath.quadTo(points.get(i - 1).getX()-minX+width/2+height/2+lineWidth, (float) (points.get(i - 1).getY()-minY+width/2+lineWidth/2+lightWidth*0.5), (points.get(i).getX()-minX+width/2+height/2+points.get(i - 1).getX()-minX+width/2+height/2) / 2+lineWidth, (float) ((points.get(i).getY()-minY+width/2+lineWidth/2+points.get(i - 1).getY()-minY+width/2+lineWidth/2) / 2+lightWidth*0.5));
                }
            }


        }
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public void setLightShape(String lightShape) {
        this.lightShape = lightShape;
    }

    public void setLightWidth(float lightWidth) {
        this.lightWidth = lightWidth;
    }

    public void setPath(Path path) {
        mPath = path;
    }

    /**
     * Replacing the points does not rebuild any path; call linePath or linePath2 afterwards.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
    }

}
