/*
 * ORMLite row for diaryexceptiontable that holds one saved diary state: ids, title, date, render
 * image, content, two int flags, a campaign id, the page size and tempid.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户未完成日记的步骤留档
 */
@DatabaseTable(tableName = "diaryexceptiontable")
public class DiaryExceptionTable {

    /**
     * Generated on insert; the constructor leaves it at 0.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String diaryid;

    @DatabaseField
    public String title;

    @DatabaseField
    public String date;

    @DatabaseField
    public String renderimg;

    @DatabaseField
    public String userid;

    @DatabaseField
    public String content;

    /**
     * ispublic and isfinish are ints, so callers compare numbers, not strings.
     */
    @DatabaseField
    public int ispublic;

    @DatabaseField
    public int isfinish;

    @DatabaseField
    public String campaignId;

    /**
     * Filled from the constructor's mWidth and mHeight parameters, whose names differ from these
     * columns.
     */
    @DatabaseField
    public int diaryWidth;

    @DatabaseField
    public int diaryHeight;

    @DatabaseField
    public String tempid;

    public DiaryExceptionTable() {

    }

    /**
     * Arguments are positional and many share a type, so swapping title and date, or mWidth and
     * mHeight, compiles but stores them in the wrong columns.
     */
    public DiaryExceptionTable(String diaryid, String title, String date, String renderimg, String userid,
                               String content, int ispublic, int isfinish, String campaignId, int mWidth,
                               int mHeight, String tempid) {
        this.diaryid = diaryid;
        this.title = title;
        this.date = date;
        this.renderimg = renderimg;
        this.userid = userid;
        this.content = content;
        this.ispublic = ispublic;
        this.isfinish = isfinish;
        this.campaignId = campaignId;
        this.diaryWidth = mWidth;
        this.diaryHeight = mHeight;
        this.tempid = tempid;
    }
}
