package com.melratec.mate.bean.common;

/**
 * One swatch of a colour palette and whether it is the selected one.
 */
public class ColorBean {
    private int color;
    private boolean selected;

    public ColorBean(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
