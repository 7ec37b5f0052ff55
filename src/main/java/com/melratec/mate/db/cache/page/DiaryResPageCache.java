package com.melratec.mate.db.cache.page;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Next page to request for one resource list, keyed by id (for example "sticker_" plus the tab key).
 */
@DatabaseTable(tableName = "diary_res_page")
public class DiaryResPageCache {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;

    @DatabaseField
    public String key;

    @DatabaseField
    public int page;

    public DiaryResPageCache() {

    }

    public DiaryResPageCache(String id, String key, int page) {
        this.id = id;
        this.key = key;
        this.page = page;
    }
}
