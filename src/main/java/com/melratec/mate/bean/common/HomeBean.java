package com.melratec.mate.bean.common;

/**
 * One entry of the home grid: its key, label, icon and background resource.
 */
public class HomeBean {
    private String key;
    private String text;
    private int icon;
    private int bg;

    public HomeBean(String key, String text, int icon, int bg) {
        this.key = key;
        this.text = text;
        this.icon = icon;
        this.bg = bg;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getBg() {
        return bg;
    }
}
