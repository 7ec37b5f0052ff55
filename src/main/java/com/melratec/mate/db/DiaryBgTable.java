/*
 * Stores one background in the ORMLite table "diarybg". Both filling constructors copy the same 21
 * string columns one to one, from a DiaryBgItem or from a DiaryBgCache, and then set download_type
 * from their second argument. A background read back from this table therefore looks the same
 * whichever source it was saved from. Any new column must be added to both constructors.
 */
package com.melratec.mate.db;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Local row for a downloaded background, built from either a list item or a cache entry.
 */
@DatabaseTable(tableName = "diarybg")
public class DiaryBgTable {

    /**
     * ORMLite assigns table_id on insert and uses it as the primary key. It is separate from the
     * server's id column, and nothing in these annotations makes id unique.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;

    @DatabaseField
    public String author;

    @DatabaseField
    public String backgroundColor;

    @DatabaseField
    public String bodyImageSign;

    @DatabaseField
    public String category;

    @DatabaseField
    public String download;

    @DatabaseField
    public String footImageSign;

    @DatabaseField
    public String footRate;

    @DatabaseField
    public String headImageSign;

    @DatabaseField
    public String headRate;

    @DatabaseField
    public String imageSign;

    @DatabaseField
    public String imageSign2;

    @DatabaseField
    public String intro;

    @DatabaseField
    public String isNew;

    @DatabaseField
    public String name;

    @DatabaseField
    public String onlyId;

    @DatabaseField
    public String price;

    @DatabaseField
    public String size;

    @DatabaseField
    public String sort;

    @DatabaseField
    public String type;

    @DatabaseField
    public String unlockType;

    /**
     * This is the only column not taken from the source object. Each constructor sets it from its
     * download_type argument.
     */
    @DatabaseField
    public int download_type;

    /**
     * ORMLite calls this no-argument constructor when it builds rows during a query, so it must
     * stay even though it sets nothing.
     */
    public DiaryBgTable() {

    }

    /**
     * Copies references as they are, so a null on the item is stored as a null column.
     */
    public DiaryBgTable(DiaryBgItem bgItem, int download_type) {
        this.id = bgItem.id;
        this.author = bgItem.author;
        this.backgroundColor = bgItem.backgroundColor;
        this.bodyImageSign = bgItem.bodyImageSign;
        this.category = bgItem.category;
        this.download = bgItem.download;
        this.footImageSign = bgItem.footImageSign;
        this.footRate = bgItem.footRate;
        this.headImageSign = bgItem.headImageSign;
        this.headRate = bgItem.headRate;
        this.imageSign = bgItem.imageSign;
        this.imageSign2 = bgItem.imageSign2;
        this.intro = bgItem.intro;
        this.isNew = bgItem.isNew;
        this.name = bgItem.name;
        this.onlyId = bgItem.onlyId;
        this.price = bgItem.price;
        this.size = bgItem.size;
        this.sort = bgItem.sort;
        this.type = bgItem.type;
        this.unlockType = bgItem.unlockType;
        this.download_type = download_type;
    }

    /**
     * Applies the same field-for-field mapping as the DiaryBgItem constructor, this time reading
     * from a cache entry.
     */
    public DiaryBgTable(DiaryBgCache bgCache, int download_type) {
        this.id = bgCache.id;
        this.author = bgCache.author;
        this.backgroundColor = bgCache.backgroundColor;
        this.bodyImageSign = bgCache.bodyImageSign;
        this.category = bgCache.category;
        this.download = bgCache.download;
        this.footImageSign = bgCache.footImageSign;
        this.footRate = bgCache.footRate;
        this.headImageSign = bgCache.headImageSign;
        this.headRate = bgCache.headRate;
        this.imageSign = bgCache.imageSign;
        this.imageSign2 = bgCache.imageSign2;
        this.intro = bgCache.intro;
        this.isNew = bgCache.isNew;
        this.name = bgCache.name;
        this.onlyId = bgCache.onlyId;
        this.price = bgCache.price;
        this.size = bgCache.size;
        this.sort = bgCache.sort;
        this.type = bgCache.type;
        this.unlockType = bgCache.unlockType;
        this.download_type = download_type;
    }
}
