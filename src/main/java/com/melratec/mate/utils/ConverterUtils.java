/*
 * Copies diary background, lace and sticker records between their database cache classes and
 * adapter item classes. Each method passes fields by position to a constructor, so a field added
 * to either side must go into the matching call at the same position.
 */
package com.melratec.mate.utils;

import com.melratec.mate.adapter.DiaryBgItem;
import com.melratec.mate.adapter.DiaryLaceItem;
import com.melratec.mate.adapter.DiaryStickerItem;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.db.cache.common.DiaryStickerCache;

public class ConverterUtils {

    /**
     * Reads fields straight from cache, so a null argument throws NullPointerException.
     */
    public static DiaryBgItem bgCache2Common(DiaryBgCache cache) {
        return new DiaryBgItem(cache.author, cache.backgroundColor, cache.bodyImageSign, cache.category,
                cache.download, cache.footImageSign, cache.footRate, cache.headImageSign, cache.headRate, cache.id,
                cache.imageSign, cache.imageSign2, cache.intro, cache.isNew, cache.name, cache.onlyId, cache.price,
                cache.size, cache.sort, cache.type, cache.unlockType, cache.isDownload, cache.isChecked);
    }

    public static DiaryLaceItem laceCache2Common(DiaryLaceCache cache) {
        return new DiaryLaceItem(cache.id, cache.sort, cache.onlyId, cache.name, cache.imageSign, cache.imageSign2,
                cache.intro, cache.unlockType, cache.price, cache.iconSign, cache.download, cache.author, cache.size,
                cache.isNew, cache.type, cache.isDownload, cache.isChecked, cache.category_type);
    }

    /**
     * The final argument is always true, whatever the item holds; the item's categoryType fills
     * the slot that laceCache2Common reads from category_type.
     */
    public static DiaryLaceCache laceCommon2Cache(DiaryLaceItem item) {
        return new DiaryLaceCache(item.id, item.sort, item.onlyId, item.name, item.imageSign, item.imageSign2,
                item.intro, item.unlockType, item.price, item.iconSign, item.download, item.author,
                item.size, item.isNew, item.type, item.categoryType, item.isDownload, item.isChecked, true);
    }

    public static DiaryStickerItem stickerCache2Common(DiaryStickerCache cache) {
        // resimg fills two constructor slots, and the two int slots after discolor are always 0.
        return new DiaryStickerItem(cache.resid, cache.key, cache.originType, cache.resname, cache.value,
                cache.resimg, cache.resimg, cache.discolor, 0, 0, cache.isDownload, cache.keep);
    }
}
