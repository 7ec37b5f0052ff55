/*
 * Serializable record for one sticker resource: name, image, id, tag, score, price, status,
 * background colour, download and keep flags, and a discolor value. Every field is public, so
 * callers can read them directly as well as through the few getters and setters defined here.
 */
package com.melratec.mate.bean;

import java.io.Serializable;

public class StickerDataBean implements Serializable {
    public String isnew;
    public String resname;//资源名
    public String resimg;//图片
    public String resid;//id
    public String tips;//标签
    public int score;
    public int price;
    public String status;
    public String bgColor;
    /**
     * isDownload and keep default to false and have no accessors; they are read and written as
     * public fields.
     */
    public boolean isDownload;
    public boolean keep;
    public String discolor;

    public String getIsnew() {
        return isnew;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getResimg() {
        return resimg;
    }

    public void setResimg(String resimg) {
        this.resimg = resimg;
    }

    public String getResname() {
        return resname;
    }

    public void setResname(String resname) {
        this.resname = resname;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
