package com.melratec.mate.widget;

import java.io.Serializable;

/** A point of a lace or pen line, in pixels; handleData turns it into fractions of a width for saving. */
public class Point implements Serializable {
    private float x;
    private float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void handleData(int width) {
        x = x / width;
        y = y / width;
    }
}
