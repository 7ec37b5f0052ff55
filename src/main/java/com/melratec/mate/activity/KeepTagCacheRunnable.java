/*
 * Saves one page cache entry for the sticker "keep" tag through DatabaseBusiness. It then posts an
 * UpdateEditorTagEvent with type 1 and the activity's sticker tag list over RxBus.
 */
package com.melratec.mate.activity;

import com.melratec.mate.db.DatabaseBusiness;
import com.melratec.mate.db.cache.page.DiaryResPageCache;
import com.melratec.mate.utils.rx.RxBus;
import com.melratec.mate.utils.rx.UpdateEditorTagEvent;

import java.util.ArrayList;
import java.util.List;

class KeepTagCacheRunnable implements Runnable {
    final CreateOrModifyDiaryActivity activity;

    public void run() {
        List<DiaryResPageCache> tagCaches = new ArrayList<>();
        // The id "sticker_keep" follows the "sticker_" plus key pattern that
        // StickerTagCacheRunnable uses.
        tagCaches.add(new DiaryResPageCache("sticker_keep", "keep", 1));
        DatabaseBusiness.insertDiaryResPageCacheList(tagCaches);
        RxBus.getInstance().post(
            new UpdateEditorTagEvent(1, activity.mStickerTagList));
    }

    KeepTagCacheRunnable(CreateOrModifyDiaryActivity activity) {
        super();
        this.activity = activity;
    }
}
