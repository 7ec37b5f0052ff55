/*
 * ORMLite row that pairs an img string with a userid; table_id is generated on insert, and ORMLite
 * uses the empty constructor when reading.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
用户自定义背景库
 */
@DatabaseTable(tableName = "custombg")
public class CustomBgTable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String img;

    @DatabaseField
    public String userid;

    public CustomBgTable() {

    }

    public CustomBgTable(String img, String userid) {
        this.img = img;
        this.userid = userid;
    }
}
