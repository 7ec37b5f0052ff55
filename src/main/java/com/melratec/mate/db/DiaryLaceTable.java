/*
 * Stores one lace in the ORMLite table "diarylace". Two constructors fill the same columns, from a
 * DiaryLaceItem or from a DiaryLaceCache, and take download_type from the caller. ORMLite uses the
 * no-argument constructor to rebuild rows on a query. A column added here must also be filled in
 * both constructors.
 */
package com.melratec.mate.db;

import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "diarylace")
public class DiaryLaceTable {

    /**
     * ORMLite generates table_id on insert, and it is the primary key. The server's id column is
     * stored separately.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;
    @DatabaseField
    public String sort;
    @DatabaseField
    public String onlyId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String imageSign;
    @DatabaseField
    public String imageSign2;
    @DatabaseField
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
    /**
     * DataType.SERIALIZABLE makes ORMLite write the whole array as Java-serialized bytes in a
     * single column. Only the array reference is assigned, so the row shares that array with its
     * source object until it is stored.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public String[] iconSign;
    @DatabaseField
    public String download;
    @DatabaseField
    public String author;
    @DatabaseField
    public String size;
    @DatabaseField
    public String isNew;
    @DatabaseField
    public String type;
    @DatabaseField
    public int download_type;
    /**
     * The two sources give this under different names: categoryType on the list item and
     * category_type on the cache entry.
     */
    @DatabaseField
    public int category_type;


    /**
     * Needed by ORMLite to create instances when reading rows.
     */
    public DiaryLaceTable() {

    }

    /**
     * Copies every field of the item except categoryType by the same name. categoryType goes into
     * category_type.
     */
    public DiaryLaceTable(DiaryLaceItem laceItem, int download_type) {
        this.id = laceItem.id;
        this.sort = laceItem.sort;
        this.onlyId = laceItem.onlyId;
        this.name = laceItem.name;
        this.imageSign = laceItem.imageSign;
        this.imageSign2 = laceItem.imageSign2;
        this.intro = laceItem.intro;
        this.unlockType = laceItem.unlockType;
        this.price = laceItem.price;
        this.iconSign = laceItem.iconSign;
        this.download = laceItem.download;
        this.author = laceItem.author;
        this.size = laceItem.size;
        this.isNew = laceItem.isNew;
        this.type = laceItem.type;
        this.download_type = download_type;
        this.category_type = laceItem.categoryType;
    }

    /**
     * Copies every field of the cache entry by the same name, category_type included.
     */
    public DiaryLaceTable(DiaryLaceCache laceCache, int download_type) {
        this.id = laceCache.id;
        this.sort = laceCache.sort;
        this.onlyId = laceCache.onlyId;
        this.name = laceCache.name;
        this.imageSign = laceCache.imageSign;
        this.imageSign2 = laceCache.imageSign2;
        this.intro = laceCache.intro;
        this.unlockType = laceCache.unlockType;
        this.price = laceCache.price;
        this.iconSign = laceCache.iconSign;
        this.download = laceCache.download;
        this.author = laceCache.author;
        this.size = laceCache.size;
        this.isNew = laceCache.isNew;
        this.type = laceCache.type;
        this.download_type = download_type;
        this.category_type = laceCache.category_type;
    }
}
