/*
 * Interpolates linearly between two Point values, so a ValueAnimator can move a point along a
 * straight line.
 */
package com.melratec.mate.widget.anim.evaluator;

import android.animation.TypeEvaluator;

import com.melratec.mate.widget.anim.bean.Point;

public class PointEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Point pointStart=(Point) startValue;
        Point pointEnd=(Point)endValue;

        // Each axis is start plus fraction times the distance. For example, x from 0 to 100 at
        // fraction 0.25 gives 25.
        float x=pointStart.getX()+fraction*(pointEnd.getX()-pointStart.getX());
        float y=pointStart.getY()+fraction*(pointEnd.getY()-pointStart.getY());

        Point point=new Point(x,y);
        return point;
    }
}
