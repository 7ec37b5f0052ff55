package com.melratec.mate.adapter;

/**
 * One local picture in a picker grid: its file path and whether it is checked.
 */
public class ImageItem {
    public String url;
    public boolean isChecked;

    public ImageItem(String url, boolean isChecked) {
        this.url = url;
        this.isChecked = isChecked;
    }
}
