/*
 * ORMLite row for a diary record with the same columns as ArtistDiaryExceptionTable plus a type
 * column, and Serializable so that a row object can be passed around as a serialized value.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 画师自定义日记数据库
 */
@DatabaseTable(tableName = "artistdiarytable")
public class ArtistDiaryTable implements Serializable {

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

    @DatabaseField
    public int ispublic;

    @DatabaseField
    public int isfinish;

    @DatabaseField
    public int diaryWidth;

    @DatabaseField
    public int diaryHeight;

    @DatabaseField
    public int type;


    public ArtistDiaryTable() {

    }

    /**
     * Eleven arguments in a fixed order; mWidth, mHeight and mType map to diaryWidth, diaryHeight
     * and type, so callers must keep width before height.
     */
    public ArtistDiaryTable(String diaryid, String title, String date, String renderimg,
                            String userid, String content, int ispublic, int isfinish,
                            int mWidth, int mHeight, int mType) {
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
        this.type = mType;
    }

}
