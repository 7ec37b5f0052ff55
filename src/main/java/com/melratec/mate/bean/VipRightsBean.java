/*
 * Holds a title, a des string and an int img, set once in the constructor and then only read
 * through the getters.
 */
package com.melratec.mate.bean;

public class VipRightsBean {
    private String title;
    private String des;
    private int img;

    public VipRightsBean(String title, String des, int img) {
        this.title = title;
        this.des = des;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public int getImg() {
        return img;
    }
}
