/*
 * Gives a ValueAnimator the point at a given fraction along one path segment. The segment's shape
 * comes from the end point's operation code. Only the start point's coordinates are used; any
 * control points are read from the end point.
 */
package com.melratec.mate.widget.anim.path;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator<PathPoint> {
    /**
     * 求得Path上Point的坐标
     * 函数原型是
     * public Object evaluate (float t, Object startValue, Object endValue)
     * @param fraction t 的取值是0.0-1.0,代表从Path的startValue到endValue 当前百分比
     * @param startValue 代表开始的点
     * @param endValue 代表的是结束的点
     */
    @Override
    public PathPoint evaluate(float fraction, PathPoint startValue,PathPoint endValue) {
        PathPoint pathPoint=null;
        float x,y;
        // t is the remaining share of the segment; the Bezier terms weight the start by powers of
        // t and the end by powers of fraction.
        float t=1-fraction;
        // 3: cubic bezier, 2: quadratic bezier, 1: line, otherwise move
        if(endValue.mOperation==3){
            // Cubic Bernstein form: the start, both control points and the end are weighted by t³,
            // 3·f·t², 3·f²·t and f³. These weights always sum to 1, so fraction 0 gives the start
            // and fraction 1 gives the end.
            x = startValue.mX * t * t * t
                    + 3 * endValue.mContorl0X * fraction * t * t
                    + 3 * endValue.mContorl1X * fraction * fraction * t
                    + endValue.mX * fraction * fraction * fraction;
            y =startValue.mY * t * t * t
                    + 3 * endValue.mContorl0Y * fraction * t * t
                    + 3 * endValue.mContorl1Y * fraction * fraction * t
                    + endValue.mY * fraction * fraction * fraction;
        }else if(endValue.mOperation==2){
            // Quadratic form. For example, start x 0, control x 100, end x 0 at fraction 0.5 (t
            // 0.5) gives 0 + 2·100·0.5·0.5 + 0 = 50.
            x =startValue.mX * t * t + 2 * endValue.mContorl0X * fraction
                    * t + endValue.mX * fraction * fraction;
            y =startValue.mY * t * t + 2 * endValue.mContorl0Y * fraction
                    * t + endValue.mY * fraction * fraction;
        }else if(endValue.mOperation==1){
            x =startValue.mX+ fraction * (endValue.mX -startValue.mX);
            y =startValue.mY+ fraction * (endValue.mY -startValue.mY);
        }else{
            // A move segment jumps straight to the end coordinates at every fraction, including 0.
            x =endValue.mX;
            y =endValue.mY;
        }
        // The result is always built as a move point, so it carries only the computed coordinates
        // and no control points.
        pathPoint = PathPoint.moveTo(x, y);
        return pathPoint;
    }
}
