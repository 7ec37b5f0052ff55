/*
 * ORMLite row holding one user's custom background as a full image plus separate head, body and
 * foot images, all stored as strings.
 */
package com.melratec.mate.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
画师自定义背景库
 */
@DatabaseTable(tableName = "artist_custombg")
public class ArtistCustomBgTable {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String userid;
    @DatabaseField
    public String img;
    @DatabaseField
    public String headImage;
    @DatabaseField
    public String bodyImage;
    @DatabaseField
    public String footImage;


    public ArtistCustomBgTable() {

    }

    public ArtistCustomBgTable(String userid, String img, String headImage, String bodyImage, String footImage) {
        this.userid = userid;
        this.img = img;
        this.headImage = headImage;
        this.bodyImage = bodyImage;
        this.footImage = footImage;
    }
}
