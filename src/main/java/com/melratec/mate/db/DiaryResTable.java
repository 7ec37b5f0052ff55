/*
 * ORMLite row that pairs an image string with an int count and an int type; table_id is assigned
 * on insert.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 资源引用计数: how many diaries use one downloaded image.
 */
@DatabaseTable(tableName = "diaryres")
public class DiaryResTable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String image;

    /**
     * Plain int column; any increment or decrement is done by the caller before saving.
     */
    @DatabaseField
    public int count;

    @DatabaseField
    public int type;

    public DiaryResTable() {

    }

    public DiaryResTable(String image, int count, int type) {
        this.image = image;
        this.count = count;
        this.type = type;
    }
}
