/*
 * A Serializable data holder for one diary background: its name, author, price, category, sort key
 * and several image signs, plus download and checked flags. It holds only public fields, so
 * callers read and write them directly.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class DiaryBgItem implements Serializable {
    public String author;
    public String backgroundColor;
    public String bodyImageSign;
    public String category;
    public String download;
    public String footImageSign;
    public String footRate;
    public String headImageSign;
    public String headRate;
    public String id;
    public String imageSign;
    public String imageSign2;
    public String intro;
    /**
     * A string code rather than a boolean, so compare it against "1" the way the background
     * adapter does.
     */
    public String isNew;//0：no不是，1：yes是
    public String name;
    public String onlyId;
    public String price;
    public String size;
    public String sort;
    public String type;
    public String unlockType;
    /**
     * A boxed Boolean, so it may be null; unboxing it into a boolean throws NullPointerException.
     */
    public Boolean isDownload;  //是否下载过
    public Boolean isChecked;   //是否是选中项
    /**
     * Set by no constructor, so it starts false.
     */
    public boolean isSelect;

    /**
     * Takes 21 strings followed by two Booleans, all by position; adjacent string arguments of the
     * same type can be swapped without any compile error.
     */
    public DiaryBgItem(String author, String backgroundColor, String bodyImageSign, String category, String download, String footImageSign, String footRate, String headImageSign, String headRate, String id, String imageSign, String imageSign2, String intro, String isNew, String name, String onlyId, String price, String size, String sort, String type, String unlockType, Boolean isDownload, Boolean isChecked) {
        this.author = author;
        this.backgroundColor = backgroundColor;
        this.bodyImageSign = bodyImageSign;
        this.category = category;
        this.download = download;
        this.footImageSign = footImageSign;
        this.footRate = footRate;
        this.headImageSign = headImageSign;
        this.headRate = headRate;
        this.id = id;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.isNew = isNew;
        this.name = name;
        this.onlyId = onlyId;
        this.price = price;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.unlockType = unlockType;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
    }


}
