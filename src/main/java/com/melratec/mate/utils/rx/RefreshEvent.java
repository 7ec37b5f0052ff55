/*
 * Carries exactly one of three payloads, a collect flag, a sticker cache or a background cache,
 * each set by its own constructor.
 */
package com.melratec.mate.utils.rx;

import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryStickerCache;

public class RefreshEvent {

    private boolean isCollect;
    private DiaryStickerCache mDiaryStickerCache;
    private DiaryBgCache mDiaryBgCache;

    public RefreshEvent(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public RefreshEvent(DiaryStickerCache diaryStickerCache) {
        mDiaryStickerCache = diaryStickerCache;
    }

    public RefreshEvent(DiaryBgCache diaryBgCache) {
        mDiaryBgCache = diaryBgCache;
    }

    /**
     * Returns null unless the DiaryStickerCache constructor was used; the background getter below
     * works the same way for its own constructor.
     */
    public DiaryStickerCache getDiaryStickerCache() {
        return mDiaryStickerCache;
    }

    public DiaryBgCache getDiaryBgCache() {
        return mDiaryBgCache;
    }
}
