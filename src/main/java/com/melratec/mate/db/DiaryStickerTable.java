/*
 * ORMLite row for the diarysticker table, built from one DiaryStickerTabItem. Each text column is
 * copied as it is, the sticker list is stored as one serialized blob, and download_type comes from
 * the caller. ORMLite uses the no-argument constructor when it reads rows back.
 */
package com.melratec.mate.db;

import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.adapter.DiaryStickerTabItem;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "diarysticker")
public class DiaryStickerTable {

    /**
     * Assigned by the database on insert; the tab-item constructor never sets it, so it stays 0
     * until the row is saved.
     */
    @DatabaseField(generatedId = true)
    public long table_id;

    /**
     * id, sort, price and size are text columns, so an order by sort compares strings: "10" sorts
     * before "9".
     */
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
    public String intro;
    @DatabaseField
    public String unlockType;
    @DatabaseField
    public String price;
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
    /**
     * Stored whole through Java serialization, so DiaryStickerItem must stay Serializable, and
     * changes to it may stop old rows from reading back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<DiaryStickerItem> diaryStickerItemArrayList;
    @DatabaseField
    public String category;
    /**
     * Given by the caller, not taken from the tab item.
     */
    @DatabaseField
    public int download_type;

    public DiaryStickerTable() {

    }

    /**
     * Copies fourteen String fields one to one; unlike DiaryLaceTable there is no imageSign2 and
     * no cache-based constructor, so a new column only has to be added here.
     */
    public DiaryStickerTable(DiaryStickerTabItem stickerItem, int download_type) {
        this.id = stickerItem.id;
        this.sort = stickerItem.sort;
        this.onlyId = stickerItem.onlyId;
        this.name = stickerItem.name;
        this.imageSign = stickerItem.imageSign;
        this.intro = stickerItem.intro;
        this.unlockType = stickerItem.unlockType;
        this.price = stickerItem.price;
        this.download = stickerItem.download;
        this.author = stickerItem.author;
        this.size = stickerItem.size;
        this.isNew = stickerItem.isNew;
        this.type = stickerItem.type;
        // The list is shared with the tab item, not copied.
        this.diaryStickerItemArrayList = stickerItem.diaryStickerItemArrayList;
        this.category = stickerItem.category;
        this.download_type = download_type;
    }
}
