/*
 * Carries an add or delete update for one sticker, given either as an adapter item or as a cache
 * record.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.db.cache.common.DiaryStickerCache;

public class UpdateMyStickerItemDataEvent {
    /**
     * 更新类型
     * add 添加
     * delete 删除
     */
    public String type;
    /**
     * 更新哪个item
     */
    public DiaryStickerItem diaryStickerItem;
    /**
     * 更新哪个item
     */
    public DiaryStickerCache diaryStickerCache;

    public UpdateMyStickerItemDataEvent(DiaryStickerItem diaryStickerItem, String type) {
        // Each constructor sets only one of diaryStickerItem and diaryStickerCache and leaves the
        // other null, so a reader must check which one is non-null.
        this.diaryStickerItem = diaryStickerItem;
        this.type = type;
    }

    public UpdateMyStickerItemDataEvent(DiaryStickerCache diaryStickerCache, String type) {
        this.diaryStickerCache = diaryStickerCache;
        this.type = type;
    }
}
