package com.melratec.mate.network.entity;

import java.io.Serializable;

/**
 * One VIP exclusive material. Backgrounds fill the head, body and foot images; colours fill
 * color as a ";"-separated list with brief and limitFactor as their texts.
 */
public class VipResDetailEntity implements Serializable {
    private String resCode;
    private String title;
    private String img;
    private String previewImg;
    private String headImg;
    private String bodyImg;
    private String footImg;
    private String download;
    private String color;
    private String brief;
    private String limitFactor;

    public String getResCode() {
        return resCode;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getBodyImg() {
        return bodyImg;
    }

    public String getFootImg() {
        return footImg;
    }

    public String getDownload() {
        return download;
    }

    public String getColor() {
        return color;
    }

    public String getBrief() {
        return brief;
    }

    public String getLimitFactor() {
        return limitFactor;
    }
}
