/*
 * Serializable record of one lace resource whose constructor copies its eighteen arguments into
 * the matching public fields, so the whole object can be written with Java serialization.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;

public class DiaryLaceItem implements Serializable {
    public String id;

    /**
     * These are boxed Booleans, so they hold null when the caller passes null, and unboxing them
     * in a condition would then throw NullPointerException.
     */
    public Boolean isDownload,isChecked;
    public String sort;			//表示排序的
    public String onlyId;		//表示id
    public String name;         //名称
    public String imageSign;    //资源缩略图
    public String imageSign2;   //资源大图
    public String intro;		//作者描述
    public String unlockType;	//是否需要解锁
    public String price;		//价格
    /**
     * The array is stored as passed, so later changes the caller makes to it show through here.
     */
    public String[] iconSign;   //icon
    public String download;		//下载次数
    public String author;		//作者
    public String size;			//大小
    public String isNew;		//是否最新
    public String type;			//用来表示资源类别
    public int categoryType;
    /**
     * The constructor does not set this, so it starts false.
     */
    public boolean isSelect;

    public DiaryLaceItem(String id, String sort, String onlyId, String name, String imageSign, String imageSign2, String intro, String unlockType, String price,
                         String[] iconSign, String download, String author, String size, String isNew, String type, Boolean isDownload, Boolean isChecked, int categoryType) {
        this.id = id;
        this.sort = sort;
        this.onlyId = onlyId;
        this.name = name;
        this.imageSign = imageSign;
        this.imageSign2 = imageSign2;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.iconSign = iconSign;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.type = type;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.categoryType = categoryType;
    }
}
