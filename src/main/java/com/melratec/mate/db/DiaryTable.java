/*
 * Maps one row of the diarytable table through ORMLite annotations: each annotated public field is
 * a column that callers read and write directly. The empty constructor serves the ORM, which
 * builds an object and then fills its fields; the thirteen-value one is for code creating a new
 * diary.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户自定义日记数据库
 */
@DatabaseTable(tableName = "diarytable")
public class DiaryTable implements Serializable {

    /**
     * Assigned by the database when the row is first created; a new object holds 0 until then.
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

    @DatabaseField
    public int ispublic;

    @DatabaseField
    public int isfinish;

    @DatabaseField
    public String campaignId;

    @DatabaseField
    public int diaryWidth;

    @DatabaseField
    public int diaryHeight;

    @DatabaseField
    public int type;

    @DatabaseField
    public String tempid;

    @DatabaseField
    public String renderimgList;

    public DiaryTable() {

    }

    /**
     * Parameters mWidth, mHeight and mType fill diaryWidth, diaryHeight and type; table_id is left
     * for the database to assign.
     */
    public DiaryTable(String diaryid, String title, String date, String renderimg, String userid,
                      String content, int ispublic, int isfinish, String campaignId, int mWidth,
                      int mHeight, int mType, String tempid) {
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
        this.type = mType;
        this.tempid = tempid;
    }
}
