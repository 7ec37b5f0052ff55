/*
 * ORMLite row for a diary record holding id, title, date, rendered image, owner, content, public
 * and finished flags and a width and height, filled entirely by the ten-argument constructor.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 画师自定义日记异线下数据库
 */
@DatabaseTable(tableName = "artistdiaryexceptiontable")

public class ArtistDiaryExceptionTable {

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
     * Public and finished states are stored as ints rather than booleans.
     */
    @DatabaseField
    public int ispublic;

    @DatabaseField
    public int isfinish;

    @DatabaseField
    public int diaryWidth;

    @DatabaseField
    public int diaryHeight;


    public ArtistDiaryExceptionTable() {

    }

    /**
     * The mWidth and mHeight arguments fill diaryWidth and diaryHeight; unlike ArtistDiaryTable,
     * this class has no type column.
     */
    public ArtistDiaryExceptionTable(String diaryid, String title, String date, String renderimg,
                                     String userid, String content, int ispublic, int isfinish, int mWidth, int mHeight) {
        this.diaryid = diaryid;
        this.title = title;
        this.date = date;
        this.renderimg = renderimg;
        this.userid = userid;
        this.content = content;
        this.ispublic = ispublic;
        this.isfinish = isfinish;
        this.diaryWidth = mWidth;
        this.diaryHeight = mHeight;
    }

}
