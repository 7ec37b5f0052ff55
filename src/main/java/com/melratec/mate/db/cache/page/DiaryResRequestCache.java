/*
 * Maps one row of diary_res_request, whose page and count columns are filled only by the
 * five-argument constructor.
 */
package com.melratec.mate.db.cache.page;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Request state of one resource list: whether the full list was fetched, and when.
 */
@DatabaseTable(tableName = "diary_res_request")
public class DiaryResRequestCache {

    @DatabaseField(generatedId = true)
    public long table_id;

    @DatabaseField
    public String id;

    @DatabaseField
    public boolean isRequestFull;

    /**
     * Stored exactly as the caller passes it; the class never reads the clock itself.
     */
    @DatabaseField
    public long lastRequestTime;

    @DatabaseField
    public int page;

    @DatabaseField
    public int count;

    public DiaryResRequestCache() {

    }

    /**
     * Leaves page and count at 0, so a row saved from this form stores 0 for both.
     */
    public DiaryResRequestCache(String id, boolean isRequestFull, long lastRequestTime) {
        this.id = id;
        this.isRequestFull = isRequestFull;
        this.lastRequestTime = lastRequestTime;
    }

    /**
     * Sets all five stored values; table_id stays for the database to assign on insert.
     */
    public DiaryResRequestCache(String id, boolean isRequestFull, long lastRequestTime, int page,
                                int count) {
        this.id = id;
        this.isRequestFull = isRequestFull;
        this.lastRequestTime = lastRequestTime;
        this.page = page;
        this.count = count;
    }
}
