/*
 * Serializable holder for one diary template: identity, display text, pricing and unlock strings,
 * download and music info, a font list, page size and per-user flags. All of these are public
 * fields, filled once through a single positional constructor. Most values are kept as strings
 * exactly as passed; only counts, the page width and height, and the flags use primitive or boxed
 * types.
 */
package com.melratec.mate.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaryTemplateItem  implements Serializable{
    public String id;
    public String onlyId;
    public String sort;
    public String name;
    public String imageSign;
    public String contentSign;
    public String intro;
    public String unlockType;
    public String price;
    public String userimg;
    public int zan;
    public String download;
    public String author;
    public String size;
    public String isNew;
    public String musicName;
    public String musicDownload;
    public String type;
    public String contentJson;
    /**
     * Serializing this object also serializes the list, so each FontItem in it must be
     * serializable or writing fails with NotSerializableException.
     */
    public ArrayList<FontItem> fontList;
    public String category;
    /**
     * Boxed, so unlike isChecked it can hold null as a third state besides true and false.
     */
    public Boolean isDownload;
    public boolean isChecked;
    public int diaryWidth;
    public int diaryHeight;
    public int downloadNum;
    public String tempid;
    public boolean ispraise;

    /**
     * Parameters follow field order except for the last two, which are ispraise and then tempid.
     * isChecked arrives as a Boolean and is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public DiaryTemplateItem(String id, String onlyId, String sort, String name, String imageSign, String contentSign,
                             String intro, String unlockType, String price, String userimg, int zan, String download, String author,
                             String size, String isNew, String musicName, String musicDownload, String type, String contentJson,
                             ArrayList<FontItem> fontList, String category, Boolean isDownload, Boolean isChecked,
                             int diaryWidth, int diaryHeight, int downloadNum, boolean ispraise, String tempid) {
        this.id = id;
        this.onlyId = onlyId;
        this.sort = sort;
        this.name = name;
        this.imageSign = imageSign;
        this.contentSign = contentSign;
        this.intro = intro;
        this.unlockType = unlockType;
        this.price = price;
        this.userimg = userimg;
        this.zan = zan;
        this.download = download;
        this.author = author;
        this.size = size;
        this.isNew = isNew;
        this.musicName = musicName;
        this.musicDownload = musicDownload;
        this.type = type;
        this.contentJson = contentJson;
        this.fontList = fontList;
        this.category = category;
        this.isDownload = isDownload;
        this.isChecked = isChecked;
        this.diaryWidth = diaryWidth;
        this.diaryHeight = diaryHeight;
        this.downloadNum = downloadNum;
        this.ispraise = ispraise;
        this.tempid = tempid;
    }

}
