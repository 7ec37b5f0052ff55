package com.melratec.mate.bean;

/**
 * One crop ratio of the photo cutter: its label and the icons for the normal and selected state.
 */
public class CutScaleBean {
    public String name;
    public int resId;
    public int selectResId;
    public boolean isSelect;

    public CutScaleBean(String name, int resId, int selectResId) {
        this.name = name;
        this.resId = resId;
        this.selectResId = selectResId;
    }

    public CutScaleBean(String name, int resId, int selectResId, boolean isSelect) {
        this(name, resId, selectResId);
        this.isSelect = isSelect;
    }
}
