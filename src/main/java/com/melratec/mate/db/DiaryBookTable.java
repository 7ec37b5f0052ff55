/*
 * ORMLite row for the diarybook table, built from one DiaryBookEntity.DataBean; ORMLite uses the
 * no-argument constructor when it reads rows.
 */
package com.melratec.mate.db;

import com.melratec.mate.network.entity.DiaryBookEntity;
import com.melratec.mate.utils.SPUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "diarybook")
public class DiaryBookTable {

    /**
     * Generated by the database on insert; the copying constructor never sets it.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String albumId;

    @DatabaseField
    public String albumImgUrl;

    @DatabaseField
    public String albumImgName;

    @DatabaseField
    public String albumName;

    @DatabaseField
    public int diaryNum;

    @DatabaseField
    public String isPublic;

    @DatabaseField
    public String pwd;

    @DatabaseField
    public String userid;

    public DiaryBookTable() {

    }

    /**
     * userid comes from the signed-in user at construction, not from the server data.
     */
    public DiaryBookTable(DiaryBookEntity.DataBean dataBean) {
        // Plain assignments, so a null field in the bean stays null in the row.
        this.albumId = dataBean.albumId;
        this.albumImgUrl = dataBean.albumImgUrl;
        this.albumImgName = dataBean.albumImgName;
        this.albumName = dataBean.albumName;
        // diaryNum is an int column, while isPublic is kept as text, unlike the int ispublic in
        // DiaryExceptionTable.
        this.diaryNum = dataBean.diaryNum;
        this.isPublic = dataBean.isPublic;
        this.pwd = dataBean.pwd;
        // Read when the row is built, so a row created before the signed-in user changes keeps the
        // earlier id.
        this.userid = SPUtils.getUserId();
    }
}
