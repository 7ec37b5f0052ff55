package com.melratec.mate.widget.anim.path;

/** A point of an animated path: its end point, its operation (0 move, 1 line, 2 quadratic, 3 cubic) and control points. */
public class PathPoint {
    public static final int MOVE = 0;

    public float mX;
    public float mY;
    public float mContorl0X;
    public float mContorl0Y;
    public float mContorl1X;
    public float mContorl1Y;
    public int mOperation;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }
}
