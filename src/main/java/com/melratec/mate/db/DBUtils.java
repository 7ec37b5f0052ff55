package com.melratec.mate.db;

import com.melratec.mate.db.cache.page.DiaryResPageCache;
import com.melratec.mate.db.cache.page.DiaryResRequestCache;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    /**
     * Starts an editor session with empty material lists: every list cache is dropped, the paged
     * lists start again at page 1 and the next template request asks for the full list.
     */
    public static void initCacheData() {
        DatabaseBusiness.deleteTemplateCacheList();
        DatabaseBusiness.deleteBgCacheList();
        DatabaseBusiness.deleteLaceCacheList();
        DatabaseBusiness.deleteDiaryStickerCacheList();
        DatabaseBusiness.deleteDiaryResPageCacheList();
        DatabaseBusiness.deleteDiaryResRequestCacheList();

        List<DiaryResPageCache> pages = new ArrayList<>();
        pages.add(new DiaryResPageCache("template_more", "more", 1));
        pages.add(new DiaryResPageCache("lace_tuan", "tuan", 1));
        pages.add(new DiaryResPageCache("lace_jiaodai", "jiaodai", 1));
        DatabaseBusiness.insertDiaryResPageCacheList(pages);
        DatabaseBusiness.insertOrUpdateDiaryResRequestCache(new DiaryResRequestCache("template", false, 0, 1, 20));
    }

    /**
     * Drops the cached sticker lists after the collection changed on the server, so they are
     * filled again from the next response.
     */
    public static void initStickerData() {
        DatabaseBusiness.deleteDiaryStickerCacheList();
    }
}
