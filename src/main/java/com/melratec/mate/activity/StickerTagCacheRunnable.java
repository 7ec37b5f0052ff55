/*
 * Writes one page cache entry per sticker tag in a single batch insert, then posts an
 * UpdateEditorTagEvent with type 1 and the same tag list over RxBus.
 */
package com.melratec.mate.activity;

import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.cache.page.DiaryResPageCache;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateEditorTagEvent;

import java.util.ArrayList;
import java.util.List;

class StickerTagCacheRunnable implements Runnable {
    final CreateOrModifyDiaryActivity activity;

    public void run() {
        // With an empty tag list the insert still runs with an empty list, and the event is still
        // posted.
        List cacheList = new ArrayList();
        for (int i = 0; i < activity.mStickerTagList.size(); i++) {
            // For example, a tag with key "abc" yields id "sticker_abc", key "abc" and a third
            // argument of 1.
            cacheList.add(new DiaryResPageCache((new StringBuilder()).append("sticker_").append(
                activity.mStickerTagList.get(i).key).toString(),
                activity.mStickerTagList.get(i).key, 1));
        }

        DatabaseBusiness.insertDiaryResPageCacheList(cacheList);
        RxBus.getInstance().post(
            new UpdateEditorTagEvent(1, activity.mStickerTagList));
    }

    StickerTagCacheRunnable(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}
