/*
 * Reads and writes the app's local ORMLite tables through static helpers. The tables cover diary
 * backgrounds, stickers, templates and laces, diaries and their step records, the artist copies of
 * these, resource reference counts, recently used stickers, books, addresses, chat contacts and
 * messages, custom fonts, and the caches of server lists. Each method creates its own
 * SQLiteHelperOrm, gets a DAO for one table class, runs its queries and closes the helper in a
 * finally block, so no connection or state carries from one call to the next. Failures are caught
 * and printed, and callers get the value the method started with: an empty list, 0, false, a blank
 * entity or null. Several diary writes and deletes post an UPDATE_DIARY event on RxBus, so
 * subscribers are notified after the database has changed. The cache insert methods stamp rows
 * with rising updateTime values inside one savepoint, and the cache readers can sort on that
 * stamp.
 */
package com.melratec.mate.db;

import android.util.Log;

import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.db.cache.page.DiaryResPageCache;
import com.melratec.mate.db.cache.page.DiaryResRequestCache;
import com.melratec.mate.utils.Logger;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.rx.CommonEvent;
import com.melratec.mate.utils.rx.RxBus;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.io.File;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share nothing beyond the database itself and
 * can be made in any order.
 */
public final class DatabaseBusiness {
    /**
     * 创建或更新手帐背景
     *
     * @param diaryBg      DiaryBg对象
     * @param field        唯一性判断字段
     * @param searchString 源id
     */
    public static void updateOrCreateDiaryBgItem(DiaryBgTable diaryBg, String field, String searchString) {
        // Upsert keyed on a caller-chosen column. When a row matches, only that stored row's
        // download_type is set to 1 and saved, and diaryBg itself is not written. Only when
        // nothing matches is diaryBg inserted as given.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgTable, Long> dao = manager.getDao(DiaryBgTable.class);
            // field is used as the column name as is, so it must name a column of DiaryBgTable. If
            // several rows share the value, only the first returned is touched.
            List<DiaryBgTable> lstBg = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstBg.size() > 0) {
                DiaryBgTable temp = lstBg.get(0);
                temp.download_type = 1;
                dao.update(temp);
            } else {
                dao.create(diaryBg);
            }
        } catch (SQLException e) {
            // The exception is printed and swallowed, so the caller cannot tell whether the row
            // was written.
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }


    //艺人背景更新
    public static void updateOrCreateArtistBgItem(ArtistBgTable artistBg, String field, String searchString) {
        // Follows the same rule as the diary background upsert, on ArtistBgTable. A match only
        // gets download_type = 1; otherwise artistBg is inserted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistBgTable, Long> dao = manager.getDao(ArtistBgTable.class);
            List<ArtistBgTable> lstBg = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstBg.size() > 0) {
                ArtistBgTable temu = lstBg.get(0);
                temu.download_type = 1;
                dao.update(temu);
            } else {
                dao.create(artistBg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    //自定义背景
    public static void updateOrCreateArtistCustomBgItem(ArtistCustomBgTable customBg, String field, String searchString) {
        // Inserts customBg without any lookup, so calling twice with the same image stores two
        // rows.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistCustomBgTable, Long> dao = manager.getDao(ArtistCustomBgTable.class);
            dao.create(customBg);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    /**
     * 获取所有已标记(下载或自定义)的背景
     *
     * @return
     */
    public static List<DiaryBgTable> getMyBgList() {
        // Returns every DiaryBgTable row with no filter. If the query throws, the preallocated
        // empty list is returned instead.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBgTable> lstBg = new ArrayList<DiaryBgTable>();
        try {
            Dao<DiaryBgTable, Long> dao = manager.getDao(DiaryBgTable.class);
            // queryForAll replaces the preallocated list, so on success the caller receives the
            // list built by ORMLite.
            lstBg = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstBg;
    }

    //获取自定义背景
    public static List<ArtistCustomBgTable> getArtistCustomBgList() {
        // Returns every ArtistCustomBgTable row. The result is an empty list on failure, never
        // null.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ArtistCustomBgTable> lstBg = new ArrayList<ArtistCustomBgTable>();
        try {
            Dao<ArtistCustomBgTable, Long> dao = manager.getDao(ArtistCustomBgTable.class);
            lstBg = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstBg;
    }

    //获取艺人背景列表
    public static List<ArtistBgTable> getArtistBgList() {
        // Returns every ArtistBgTable row. The result is an empty list on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ArtistBgTable> lstBg = new ArrayList<ArtistBgTable>();
        try {
            Dao<ArtistBgTable, Long> dao = manager.getDao(ArtistBgTable.class);
            lstBg = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstBg;
    }

    /**
     * 获取所有已下载的背景
     *
     * @return
     */
    public static List<DiaryBgTable> getDownloadBgList() {
        // Keeps only rows whose download_type is 1. For example, stored values 0, 1, 1 give the
        // last two rows.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBgTable> lstBg = new ArrayList<DiaryBgTable>();
        try {
            Dao<DiaryBgTable, Long> dao = manager.getDao(DiaryBgTable.class);
            lstBg = dao.queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstBg;
    }

    /**
     * 获取所有(不含自定义)的背景
     *
     * @return
     */
    public static List<DiaryBgTable> getNotDeleteBgList() {
        // Complement of getDownloadBgList: only rows whose download_type is 0. A row holding any
        // other value appears in neither list.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBgTable> lstBg = new ArrayList<DiaryBgTable>();
        try {
            Dao<DiaryBgTable, Long> dao = manager.getDao(DiaryBgTable.class);
            lstBg = dao.queryForEq("download_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstBg;
    }

    /**
     * 删除对应Id的背景
     *
     * @param id
     * @return
     */
    public static int deleteBg(String id) {
        // Deletes on the string "id" column, not the table_id key. The return value is the number
        // of rows removed: 0 when nothing matches or the delete throws, and more than 1 if
        // duplicate rows share the id.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        int result = 0;
        try {
            Dao<DiaryBgTable, Long> dao = manager.getDao(DiaryBgTable.class);
            DeleteBuilder<DiaryBgTable, Long> delete = dao.deleteBuilder();
            delete.where().eq("id", id);
            result = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure a message is logged under tag "test" as well as the stack trace.
            Logger.e("test", "背景删除失败");
        } finally {
            manager.close();
        }
        return result;
    }

    /**
     * 获取对应id的背景
     *
     * @param id
     * @return
     */
    public static List<DiaryBgTable> getBg(String id) {
        // Returns every row with this id. An unknown id gives an empty list, not null.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBgTable> lstBg = new ArrayList<DiaryBgTable>();
        try {
            Dao<DiaryBgTable, Long> dao = manager.getDao(DiaryBgTable.class);
            lstBg = dao.queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstBg;
    }

    //创建或更新手帐贴纸
    public static void updateOrCreateDiaryStickerItem(DiaryStickerTable diaryStick, String field, String searchString) {
        // Unlike the background and template upserts, the matched row is not changed here.
        // diaryStick is written with dao.update, which finds the row by the ORMLite id field of
        // diaryStick itself, so that object must carry the stored row's key for the update to
        // land. The lookup only chooses between update and insert.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            List<DiaryStickerTable> lstStick = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstStick.size() > 0) {
                dao.update(diaryStick);
            } else {
                dao.create(diaryStick);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    //艺人贴纸
    public static void updateOrCreateArtistStickerItem(ArtistStickerTable ArtistStick, String field, String searchString) {
        // Follows the same update-or-insert flow as the diary sticker method, on
        // ArtistStickerTable. A match leads to dao.update(ArtistStick), located by that object's
        // own id field.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistStickerTable, Long> dao = manager.getDao(ArtistStickerTable.class);
            List<ArtistStickerTable> lstStick = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstStick.size() > 0) {
                dao.update(ArtistStick);
            } else {
                dao.create(ArtistStick);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    /**
     * 获取所有已标记(下载或自定义)的贴纸
     *
     * @return
     */
    public static List<DiaryStickerTable> getMyStickerList() {
        // Returns all DiaryStickerTable rows, whatever their download_type. deleteStickerList
        // relies on this to clear the table.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryStickerTable> lstStick = new ArrayList<DiaryStickerTable>();
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            lstStick = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstStick;
    }

    //获取艺人贴纸
    public static List<ArtistStickerTable> getArtistStickerList() {
        // Returns all ArtistStickerTable rows. The result is an empty list on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ArtistStickerTable> lstStick = new ArrayList<ArtistStickerTable>();
        try {
            Dao<ArtistStickerTable, Long> dao = manager.getDao(ArtistStickerTable.class);
            lstStick = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstStick;
    }

    /**
     * 获取所有已下载的贴纸
     *
     * @return
     */
    public static List<DiaryStickerTable> getDownloadStickerList() {
        // Returns only stickers with download_type 1.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryStickerTable> lstStick = new ArrayList<DiaryStickerTable>();
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            lstStick = dao.queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstStick;
    }

    /**
     * 获取所有(不含自定义)的贴纸
     *
     * @return
     */
    public static List<DiaryStickerTable> getNotDeleteStickerList() {
        // Returns only stickers with download_type 0, the complement of getDownloadStickerList for
        // those two values.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryStickerTable> lstStick = new ArrayList<DiaryStickerTable>();
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            lstStick = dao.queryForEq("download_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstStick;
    }

    /**
     * 删除对应Id的贴纸
     *
     * @param id
     * @return
     */
    public static int deleteSticker(String id) {
        // Deletes by the "id" column and returns the count removed. Unlike deleteBg, a failure
        // only prints the trace and returns 0.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        int result = 0;
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            DeleteBuilder<DiaryStickerTable, Long> delete = dao.deleteBuilder();
            delete.where().eq("id", id);
            result = delete.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return result;
    }

    /**
     * Clears every DiaryStickerTable row. The rows come from getMyStickerList, which opens and
     * closes its own helper. If that read fails, it returns an empty list and nothing is deleted.
     */
    public static void deleteStickerList() {
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            List<DiaryStickerTable> list = getMyStickerList();
            // An empty list skips the batch delete call.
            if (null != list && list.size() > 0) {
                dao.delete(list);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取对应id的贴纸
     *
     * @param id
     * @return
     */
    public static List<DiaryStickerTable> getSticker(String id) {
        // Looks up stickers by the "id" column. The result is an empty list when none match.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryStickerTable> lstStick = new ArrayList<DiaryStickerTable>();
        try {
            Dao<DiaryStickerTable, Long> dao = manager.getDao(DiaryStickerTable.class);
            lstStick = dao.queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstStick;
    }

    /**
     * 创建或更新手帐模板
     *
     * @param template     DiaryTemplete对象
     * @param field        唯一性判断字段
     * @param SearchString 源id
     */
    public static void updateOrCreateDiaryTemplateItem(DiaryTemplateTable template, String field, String SearchString) {
        // Uses the same rule as backgrounds. A matching template row only has download_type set to
        // 1, and template is inserted only when no row matches.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateTable, Long> dao = manager.getDao(DiaryTemplateTable.class);
            List<DiaryTemplateTable> lstTemp = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstTemp.size() > 0) {
                DiaryTemplateTable temp = lstTemp.get(0);
                temp.download_type = 1;
                dao.update(temp);
            } else {
                dao.create(template);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取所有已标记(下载或自定义)的模板
     *
     * @return
     */
    public static List<DiaryTemplateTable> getMyTemplateList() {
        // Returns every template row regardless of download_type.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTemplateTable> lstTemp = new ArrayList<DiaryTemplateTable>();
        try {
            Dao<DiaryTemplateTable, Long> dao = manager.getDao(DiaryTemplateTable.class);
            lstTemp = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstTemp;
    }

    /**
     * 获取对应id的模板
     *
     * @param id
     * @return
     */
    public static List<DiaryTemplateTable> getTemplate(String id) {
        // Returns templates whose "id" column equals id. The result is empty, not null, when
        // unknown.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTemplateTable> lstTemp = new ArrayList<DiaryTemplateTable>();
        try {
            Dao<DiaryTemplateTable, Long> dao = manager.getDao(DiaryTemplateTable.class);
            lstTemp = dao.queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstTemp;
    }


    /**
     * 获取所有已下载的模板
     *
     * @return
     */
    public static List<DiaryTemplateTable> getDownloadTemplateList() {
        // Returns only templates with download_type 1.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTemplateTable> lstTemp = new ArrayList<DiaryTemplateTable>();
        try {
            Dao<DiaryTemplateTable, Long> dao = manager.getDao(DiaryTemplateTable.class);
            lstTemp = dao.queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstTemp;
    }

    /**
     * 获取所有(不含自定义)的模板
     *
     * @return
     */
    public static List<DiaryTemplateTable> getNotDeleteTemplateList() {
        // Returns only templates with download_type 0.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTemplateTable> lstTemp = new ArrayList<DiaryTemplateTable>();
        try {
            Dao<DiaryTemplateTable, Long> dao = manager.getDao(DiaryTemplateTable.class);
            lstTemp = dao.queryForEq("download_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstTemp;
    }

    /**
     * 删除对应id的模板
     *
     * @param id
     * @return
     */
    public static int deleteTemplete(String id) {
        // Deletes on the "id" column and returns the count removed. A failure logs under tag
        // "test" before the trace and leaves the result at 0.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        int result = 0;
        try {
            Dao<DiaryTemplateTable, Long> dao = manager.getDao(DiaryTemplateTable.class);
            DeleteBuilder<DiaryTemplateTable, Long> delete = dao.deleteBuilder();
            delete.where().eq("id", id);
            result = delete.delete();
        } catch (SQLException e) {
            Logger.e("test", "模版删除失败");
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return result;
    }

    /**
     * 创建或更新手帐画笔
     *
     * @param diaryLace    DiaryLace对象
     * @param field        唯一性判断字段
     * @param SearchString 源id
     */
    public static void updateOrCreateDiaryLaceItem(DiaryLaceTable diaryLace, String field, String SearchString) {
        // Lace upsert with the flag rule. An existing match gets download_type = 1 and is saved,
        // and diaryLace is inserted only when nothing matches.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            List<DiaryLaceTable> lstLace = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstLace.size() > 0) {
                DiaryLaceTable temp = lstLace.get(0);
                temp.download_type = 1;
                dao.update(temp);
            } else {
                dao.create(diaryLace);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }
    //创建或更新艺人画笔
    public static void updateOrCreateArtistLaceItem(ArtistLaceTable artistLace, String field, String SearchString) {
        // Artist lace upsert with the same rule: a match only gets download_type = 1, otherwise
        // artistLace is inserted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistLaceTable, Long> dao = manager.getDao(ArtistLaceTable.class);
            List<ArtistLaceTable> lstLace = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstLace.size() > 0) {
                ArtistLaceTable temp = lstLace.get(0);
                temp.download_type = 1;
                dao.update(temp);
            } else {
                dao.create(artistLace);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    /**
     * 获取所有画笔(category_type为0)
     *
     * @return
     */
    public static List<DiaryLaceTable> getMyLaceList() {
        // Filters on category_type 0 alone, so downloaded rows and rows not downloaded both come
        // back.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            lstLace = dao.queryForEq("category_type", 0);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 获取所有胶带(category_type为2)
     *
     * @return
     */
    public static List<DiaryLaceTable> getMyTapeList() {
        // Filters on category_type 2 alone, regardless of download_type.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            lstLace = dao.queryForEq("category_type", 2);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 获取所有(含自定义)的画笔
     *
     * @return
     */
    public static List<DiaryLaceTable> getAllLaceList() {
        // Returns every row with no category filter, so categories 0, 2 and any other value are
        // all included.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            lstLace = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 获取所有已下载(不含自定义)的画笔
     *
     * @return
     */
    public static List<DiaryLaceTable> getDownloadLaceList() {
        // Filters on download_type 1 only, across all categories. The "not downloaded" readers
        // below narrow by category as well.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            lstLace = dao.queryForEq("download_type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 获取所有(不含自定义)的画笔
     *
     * @return
     */
    public static List<DiaryLaceTable> getNotDeleteLaceList() {
        // Both conditions must hold: download_type 0 AND category_type 0. A row with download_type
        // 0 and category_type 2 is returned by getNotDeleteTapeList instead.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            final Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            final QueryBuilder<DiaryLaceTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("download_type", 0).and().eq("category_type", 0);
            lstLace = andQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 获取所有(不含自定义)的胶带
     *
     * @return
     */
    public static List<DiaryLaceTable> getNotDeleteTapeList() {
        // Selects download_type 0 AND category_type 2. This is the tape counterpart of
        // getNotDeleteLaceList.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            final Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            final QueryBuilder<DiaryLaceTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("download_type", 0).and().eq("category_type", 2);
            lstLace = andQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 删除对应序号画笔
     *
     * @param id
     * @return
     */
    public static int deleteLace(String id) {
        // Removes rows with this "id" and returns how many went. Failure logs under tag "test" and
        // returns 0.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        int result = 0;
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            DeleteBuilder<DiaryLaceTable, Long> delete = dao.deleteBuilder();
            delete.where().eq("id", id);
            result = delete.delete();
        } catch (SQLException e) {
            Logger.e("test", "画笔删除失败");
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return result;
    }

    /**
     * 获取对应序号画笔
     *
     * @param id
     * @return
     */
    public static List<DiaryLaceTable> getLace(String id) {
        // Looks up laces by the "id" column. The result is an empty list when absent.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceTable> lstLace = new ArrayList<DiaryLaceTable>();
        try {
            Dao<DiaryLaceTable, Long> dao = manager.getDao(DiaryLaceTable.class);
            lstLace = dao.queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }
    //获取对应序号画笔
    public static List<ArtistLaceTable> getArtistLace(String id) {
        // Looks up ArtistLaceTable rows by the "id" column. The result is an empty list when
        // absent.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ArtistLaceTable> lstLace = new ArrayList<ArtistLaceTable>();
        try {
            Dao<ArtistLaceTable, Long> dao = manager.getDao(ArtistLaceTable.class);
            lstLace = dao.queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 创建或更新手帐实体
     *
     * @param diary        Diary对象
     * @param searchString
     */
    public static void updateOrCreateDiary(DiaryTable diary, String field, long searchString) {
        // Replaces instead of updating. The first matching row is deleted by its table_id and
        // diary is inserted as a new row, so no column of the old row survives unless diary
        // carries it. Only the first match is removed; any further rows with the same value stay.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            // searchString is a long here and is compared against the column named by field.
            List<DiaryTable> lstDiary = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstDiary.size() > 0) {
                dao.deleteById(lstDiary.get(0).table_id);
                dao.create(diary);
            } else {
                dao.create(diary);
            }
            // The event is posted after either branch succeeds. An SQLException thrown earlier
            // jumps to catch and skips it, so subscribers are notified only after a completed
            // write.
            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        } catch (SQLException e) {
            // Also logs the exception under tag "aa".
            Log.i("aa", e + "");
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    //创建或更新艺人手帐实体
    public static void updateOrCreateArtistDiary(ArtistDiaryTable artisttDiary, String field, long sdiaryId) {
        // Replaces the artist diary by delete-then-insert on the first match. It posts the same
        // UPDATE_DIARY event with the same arguments as personal diaries, so subscribers cannot
        // tell from the event which table changed.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryTable, Long> dao = manager.getDao(ArtistDiaryTable.class);
            List<ArtistDiaryTable> lstDiary = dao.queryBuilder().where().eq(field, sdiaryId).query();
            if (lstDiary.size() > 0) {
                dao.deleteById(lstDiary.get(0).table_id);
                dao.create(artisttDiary);
            } else {
                dao.create(artisttDiary);
            }
            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }
    /**
     * 创建或更新步骤留档实体
     *
     * @param diary        DiaryExceptionTable对象
     * @param searchString
     */
    public static void updateOrCreateStepDiary(DiaryExceptionTable diary, String field, long searchString) {
        // Replaces the step record by delete-then-insert on the first match. Unlike
        // updateOrCreateDiary, no RxBus event is posted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryExceptionTable, Long> dao = manager.getDao(DiaryExceptionTable.class);
            List<DiaryExceptionTable> lstDiary = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstDiary.size() > 0) {
                dao.deleteById(lstDiary.get(0).table_id);
                dao.create(diary);
            } else {
                dao.create(diary);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    //创建或更新艺人步骤实体
    public static void updateOrCreateArtistStepDiary(ArtistDiaryExceptionTable diary, String field, long searchString) {
        // Artist step record replace with the same delete-then-insert flow. No event is posted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistDiaryExceptionTable, Long> dao = manager.getDao(ArtistDiaryExceptionTable.class);
            List<ArtistDiaryExceptionTable> lstDiary = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstDiary.size() > 0) {
                dao.deleteById(lstDiary.get(0).table_id);
                dao.create(diary);
            } else {
                dao.create(diary);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * Finds the row with this table_id whose type is 1. If present, its type is set to 0 and the
     * stored row is saved, without writing diary. Otherwise diary is inserted. For example, a
     * stored row of type 1 becomes type 0; a second call then finds no type-1 row and inserts
     * diary as a new row.
     */
    public static void updateLocalDiary(DiaryTable diary, long searchString) {
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            final QueryBuilder<DiaryTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("table_id", searchString).and().eq("type", 1);
            List<DiaryTable> lstDiary = andQueryBuilder.query();
            if (lstDiary.size() > 0) {
                DiaryTable storedDiary = lstDiary.get(0);
                storedDiary.type = 0;
                // The stored row already holds its key, so createOrUpdate takes the update path.
                dao.createOrUpdate(storedDiary);
            } else {
                dao.create(diary);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * Overwrites only title and date on the row with this table_id. When no row matches, nothing
     * is written and no UPDATE_DIARY event is posted.
     */
    public static void updateDiaryTitleAndDate(String title, String date, long searchString) {
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            List<DiaryTable> lstDiary = dao.queryBuilder().where().eq("table_id", searchString).query();
            if (lstDiary.size() > 0) {
                DiaryTable storedDiary = lstDiary.get(0);
                storedDiary.title = title;
                storedDiary.date = date;
                dao.createOrUpdate(storedDiary);
                // Posted only inside the found branch, so the event always reflects an actual
                // change.
                RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 查询所有自定义手帐
     *
     * @param userId
     * @return
     */
    public static List<DiaryTable> getMyDiaryList(String userId) {
        // Returns all of the user's diaries of every type. The two-argument overload narrows by
        // type.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTable> lstDiary = new ArrayList<DiaryTable>();
        try {
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            lstDiary = dao.queryForEq("userid", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstDiary;
    }

    /**
     * 查询所有艺人手帐
     *
     * @param userId
     * @return
     */
    public static  List<ArtistDiaryTable> getArtistDiaryList(String userId){
        // Returns artist diaries whose userid column equals userId. The result is an empty list on
        // failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ArtistDiaryTable> lstDiary = new ArrayList<ArtistDiaryTable>();
        try {
            Dao<ArtistDiaryTable, Long> dao = manager.getDao(ArtistDiaryTable.class);
            lstDiary = dao.queryForEq("userid", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstDiary;
    }

    /**
     * 查询所有用户手帐
     *
     * @param userId 用户Id
     * @param state  type类型
     * @return
     */
    public static List<DiaryTable> getMyDiaryList(String userId, int state) {
        // Both userid and type must match. For example, state 1 returns only that user's type-1
        // diaries; updateLocalDiary flips such rows to 0.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTable> lstDiary = new ArrayList<DiaryTable>();
        try {
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            final QueryBuilder<DiaryTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("userid", userId).and().eq("type", state);
            lstDiary = andQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstDiary;
    }

    /**
     * 查询所有用户步骤留档
     *
     * @param userId 用户Id
     * @return
     */
    public static List<DiaryExceptionTable> getStepDiaryList(String userId) {
        // Returns the user's step records from DiaryExceptionTable. The result is an empty list on
        // failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryExceptionTable> lstDiary = new ArrayList<DiaryExceptionTable>();
        try {
            Dao<DiaryExceptionTable, Long> dao = manager.getDao(DiaryExceptionTable.class);
            lstDiary = dao.queryForEq("userid", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstDiary;
    }
    //所有艺人步骤留档
    public static List<ArtistDiaryExceptionTable> getArtistStepDiaryList(String userId) {
        // Returns the user's artist step records. The result is an empty list on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ArtistDiaryExceptionTable> lstDiary = new ArrayList<ArtistDiaryExceptionTable>();
        try {
            Dao<ArtistDiaryExceptionTable, Long> dao = manager.getDao(ArtistDiaryExceptionTable.class);
            lstDiary = dao.queryForEq("userid", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstDiary;
    }
    /**
     * 根据diaryId删除手帐
     *
     * @param diaryId 手帐Id
     * @return
     */
    public static Boolean deleteDiary(String diaryId) {
        // Reads the renderimg path of the row whose table_id is diaryId, then deletes by the
        // numeric key. The image files are removed only when exactly one row was deleted. A
        // non-numeric diaryId makes Long.parseLong throw NumberFormatException, which the
        // SQLException catch does not handle, so it reaches the caller after finally closes the
        // helper.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        Boolean flag = false;
        try {
            // thumb stays "" when no row is found. In that case deleteById with the same key
            // removes nothing, and the file block is skipped.
            String thumb = "";
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            List<DiaryTable> tableList = dao.queryBuilder().where().eq("table_id", diaryId).query();
            if (null != tableList && tableList.size() > 0) {
                final DiaryTable diaryTable = tableList.get(0);
                thumb = diaryTable.renderimg;
            }
            int flage = dao.deleteById(Long.parseLong(diaryId));
            if (flage == 1) {
                flag = true;
                // Removes both the render image and its ".jpg" sibling. For example, renderimg "p"
                // deletes "p" and then "p.jpg", each only if it exists.
                File file1 = new File(thumb);
                if (file1.exists()) {
                    file1.delete();
                }
                file1 = new File(thumb + ".jpg");
                if (file1.exists()) {
                    file1.delete();
                }
            }
            // The event is posted even when no row was deleted, as long as no SQLException
            // occurred.
            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return flag;
    }


    /**
     * 根据diaryId删除艺人手帐
     *
     * @param diaryId 手帐Id
     * @return
     */
    public static Boolean deleteArtistDiary(String diaryId) {
        // Artist counterpart of deleteDiary with the same flow. It reads renderimg, deletes by the
        // parsed key, removes the two image files only when exactly one row went, then posts
        // UPDATE_DIARY.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        Boolean flag = false;
        try {
            String thumb = "";
            Dao<ArtistDiaryTable, Long> dao = manager.getDao(ArtistDiaryTable.class);
            List<ArtistDiaryTable> tableList = dao.queryBuilder().where().eq("table_id", diaryId).query();
            if (null != tableList && tableList.size() > 0) {
                final ArtistDiaryTable diaryTable = tableList.get(0);
                thumb = diaryTable.renderimg;
            }
            int vluue = dao.deleteById(Long.parseLong(diaryId));
            if (vluue == 1) {
                flag = true;
                File file1 = new File(thumb);
                if (file1.exists()) {
                    file1.delete();
                }
                file1 = new File(thumb + ".jpg");
                if (file1.exists()) {
                    file1.delete();
                }
            }
            RxBus.getInstance().post(new CommonEvent(CommonEvent.UPDATE_DIARY, "update_diary", "", ""));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return flag;
    }


    /**
     * 根据diaryId删除步骤留档
     *
     * @param diaryId 手帐Id
     * @return
     */
    public static Boolean deleteStepDiary(long diaryId) {
        // Deletes a step record by its key and returns true when at least one row went. No files
        // are touched and no event is posted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        Boolean flag = false;
        try {
            Dao<DiaryExceptionTable, Long> dao = manager.getDao(DiaryExceptionTable.class);
            flag = dao.deleteById(diaryId) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return flag;
    }
    //删除艺人步骤留档
    public static Boolean deleteArtistStepDiary(long diaryId) {
        // Deletes an artist step record by its key. The result is true when at least one row was
        // removed, false on none or on error.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        Boolean flag = false;
        try {
            Dao<ArtistDiaryExceptionTable, Long> dao = manager.getDao(ArtistDiaryExceptionTable.class);
            flag = dao.deleteById(diaryId) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return flag;
    }

    /**
     * 根据diaryId和userId查询对应手帐实体
     *
     * @param userId  用户Id
     * @param diaryId 手帐Id
     * @return
     */
    public static DiaryTable getDiaryDetail(String userId, String diaryId) {
        // Requires both userid and table_id to match. When nothing matches or the query fails, a
        // fresh DiaryTable is returned rather than null, so callers must tell "not found" apart by
        // its field values.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        DiaryTable diary = new DiaryTable();
        try {
            Dao<DiaryTable, Long> dao = manager.getDao(DiaryTable.class);
            final QueryBuilder<DiaryTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("userid", userId).and().eq("table_id", diaryId);
            List<DiaryTable> diaryTables = andQueryBuilder.query();
            if (diaryTables.size() > 0) {
                diary = diaryTables.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return diary;
    }

    /**
     * 根据艺人diaryId和userId查询对应手帐实体
     *
     * @param userId  用户Id
     * @param diaryId 手帐Id
     * @return
     */
    public static ArtistDiaryTable getArtistDiaryDetail(String userId, String diaryId){
        // Artist counterpart of getDiaryDetail. It matches on userid and table_id, returns the
        // first match, and otherwise returns a new blank ArtistDiaryTable, never null.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        ArtistDiaryTable diary = new ArtistDiaryTable();
        try {
            Dao<ArtistDiaryTable, Long> dao = manager.getDao(ArtistDiaryTable.class);
            final QueryBuilder<ArtistDiaryTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("userid", userId).and().eq("table_id", diaryId);
            List<ArtistDiaryTable> diaryTables = andQueryBuilder.query();
            if (diaryTables.size() > 0) {
                diary = diaryTables.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return diary;
    }
    /**
     * 创建或更新资源引用
     *
     * @param res          DiaryRes对象
     * @param field        唯一性判断字段
     * @param searchString 源id
     */
    public static void updateOrCreateRes(DiaryResTable res, String field, String searchString) {
        // Keeps a reference count per resource. The first call with a new key inserts res. Each
        // later call with the same key adds 1 to the stored count and saves it without writing
        // res. For example, an inserted count of 1 becomes 2 on the next call.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResTable, Long> dao = manager.getDao(DiaryResTable.class);
            List<DiaryResTable> lstRes = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstRes.size() > 0) {
                DiaryResTable temp = lstRes.get(0);
                temp.count = temp.count + 1;
                dao.createOrUpdate(temp);
            } else {
                dao.create(res);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 删除资源引用
     *
     * @param res          DiaryRes对象
     * @param field        唯一性判断字段
     * @param searchString 源id
     */
    public static void deleteRes(DiaryResTable res, String field, String searchString) {
        // Lowers the stored count of the first match by 1. The row is kept even when the count
        // reaches 0, and nothing happens if no row matches. Only field and searchString select the
        // row.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResTable, Long> dao = manager.getDao(DiaryResTable.class);
            List<DiaryResTable> lstRes = dao.queryBuilder().where().eq(field, searchString).query();
            if (lstRes.size() > 0) {
                DiaryResTable temp = lstRes.get(0);
                temp.count = temp.count - 1;
                dao.createOrUpdate(temp);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取所有引用
     *
     * @param image 图片名称
     * @return
     */
    public static List<DiaryResTable> getDiaryRes(String image) {
        // Returns every reference row whose image column equals image. The result is an empty list
        // when none exist or on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryResTable> lstRes = new ArrayList<>();
        try {
            Dao<DiaryResTable, Long> dao = manager.getDao(DiaryResTable.class);
            lstRes = dao.queryBuilder().where().eq("image", image).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 获取所有资源引用
     *
     * @return
     */
    public static List<DiaryResTable> getMyResList() {
        // Returns all resource reference rows, whatever their count, including any that have
        // dropped to 0.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryResTable> lstRes = new ArrayList<DiaryResTable>();
        try {
            Dao<DiaryResTable, Long> dao = manager.getDao(DiaryResTable.class);
            lstRes = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 删除最新使用的记录
     *
     * @param useTable
     */
    public static void deleteRecentUse(StickerRecentUseTable useTable) {
        // Matches on imageSign taken from useTable; no other field of it is read. Only the first
        // matching row is deleted, by its table_id.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<StickerRecentUseTable, Long> dao = manager.getDao(StickerRecentUseTable.class);
            final List<StickerRecentUseTable> recentUseTables = dao.queryBuilder().where().eq("imageSign", useTable.imageSign)
                    .query();
            if (recentUseTables.size() > 0) {
                dao.deleteById(recentUseTables.get(0).table_id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 创建或更新最新使用的记录
     *
     * @param useTable     useTable对象
     * @param field        唯一性判断字段
     * @param SearchString 源id
     */
    public static void updateOrCreateRecentUse(StickerRecentUseTable useTable, String field, String SearchString) {
        // Delete-then-insert on the first match, so reusing an item replaces its row with useTable
        // instead of adding a second row.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<StickerRecentUseTable, Long> dao = manager.getDao(StickerRecentUseTable.class);
            List<StickerRecentUseTable> lstLace = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstLace.size() > 0) {
                dao.deleteById(lstLace.get(0).table_id);
                dao.create(useTable);
            } else {
                dao.create(useTable);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    /**
     * 获取所有最新使用的记录
     *
     * @return
     */
    public static List<StickerRecentUseTable> getMyRecentUseList() {
        // Returns every recent-use row. No ordering is requested, so the order is whatever the
        // database returns.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<StickerRecentUseTable> lstRes = new ArrayList<StickerRecentUseTable>();
        try {
            Dao<StickerRecentUseTable, Long> dao = manager.getDao(StickerRecentUseTable.class);
            lstRes = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 根据用户ID和书籍ID删除书籍
     *
     * @param userId  用户ID
     * @param albumId 书籍ID
     */
    public static void deleteDiaryBook(String userId, String albumId) {
        // Loads the user's books through getDiaryBookList, which uses its own helper, and filters
        // on albumId in memory. Each matching book is deleted one by one, so duplicates all go. If
        // that read failed, the empty list means nothing is deleted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = manager.getDao(DiaryBookTable.class);
            List<DiaryBookTable> lstLace = getDiaryBookList(userId);
            for (DiaryBookTable temp : lstLace) {
                if (temp.albumId.equals(albumId)) {
                    dao.delete(temp);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 创建或更新手帐书籍
     *
     * @param DiaryBook    DiaryBook对象
     * @param field        唯一性判断字段
     * @param SearchString 源id
     */
    public static void updateOrCreateDiaryBook(DiaryBookTable DiaryBook, String field, String SearchString) {
        // Deletes every matching row, not just the first, and then inserts DiaryBook. For example,
        // two stored rows sharing the value are both removed and one new row is added.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryBookTable, Long> dao = manager.getDao(DiaryBookTable.class);
            List<DiaryBookTable> lstLace = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstLace.size() > 0) {
                for (DiaryBookTable temp : lstLace) {
                    dao.deleteById(temp.table_id);
                }
                dao.create(DiaryBook);
            } else {
                dao.create(DiaryBook);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取所有手帐书籍
     *
     * @return
     */
    public static List<DiaryBookTable> getDiaryBookList(String userId) {
        // Returns books whose userid column equals userId. The result is an empty list on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBookTable> lstLace = new ArrayList<DiaryBookTable>();
        try {
            Dao<DiaryBookTable, Long> dao = manager.getDao(DiaryBookTable.class);
            lstLace = dao.queryForEq("userid", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 创建或更新地址
     *
     * @param address      AddressTable实体
     * @param field        唯一性判断字段
     * @param SearchString 源id
     */
    public static void updateOrCreateAddress(AddressTable address, String field, String SearchString) {
        // Uses the same all-matches replace as books: every row with the value is deleted by
        // table_id, then address is inserted once.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<AddressTable, Long> dao = manager.getDao(AddressTable.class);
            List<AddressTable> lstRes = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstRes.size() > 0) {
                for (AddressTable temp : lstRes) {
                    dao.deleteById(temp.table_id);
                }
                dao.create(address);
            } else {
                dao.create(address);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 查询聊天内容并排序
     *
     * @param chatuserid 聊天对象Id
     * @param myuserId   当前用户Id
     * @return
     */
    public static List<ChatContentTable> getChatContents(String chatuserid, String myuserId) {
        // Filters by both the chat partner and the current user, and orders by chat_index
        // ascending, the SQL default for an ORDER BY without a direction.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ChatContentTable> lstContent = new ArrayList<>();
        try {
            Dao<ChatContentTable, Long> dao = manager.getDao(ChatContentTable.class);
            // orderByRaw places the text into ORDER BY as written, so it must be a valid column
            // expression.
            final QueryBuilder<ChatContentTable, Long> queryBuilder = dao.queryBuilder().orderByRaw("chat_index");
            queryBuilder.where().eq("chatuserid", chatuserid).and().eq("myuserid", myuserId);
            lstContent = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstContent;
    }

    /**
     * 增加聊天内容
     *
     * @param content 聊天内容实体
     */
    public static void addChatContent(ChatContentTable content) {
        // Plain insert with no duplicate check. Adding the same message twice creates two rows.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ChatContentTable, Long> dao = manager.getDao(ChatContentTable.class);
            dao.create(content);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新聊天发送状态
     *
     * @param chatuserid 聊天对象Id
     * @param myUserId   当前用户Id
     * @param index      所在位置
     * @param state      状态信息
     * @param msg
     */
    public static void updateChatState(String chatuserid, String myUserId, int index, int state, String msg) {
        // Finds a message by partner, owner and chat_index together. Only the first match has its
        // state and msg overwritten; other columns keep their stored values. Nothing is written
        // when no row matches.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ChatContentTable, Long> dao = manager.getDao(ChatContentTable.class);
            final QueryBuilder<ChatContentTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("chatuserid", chatuserid).and().eq("myuserid", myUserId).and().eq("chat_index", index);
            List<ChatContentTable> contents = andQueryBuilder.query();
            if (contents.size() > 0) {
                ChatContentTable content = contents.get(0);
                content.state = state;
                content.msg = msg;
                dao.update(content);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    /**
     * 创建或更新聊天联系人
     *
     * @param content      联系人实体
     * @param field        判别字段
     * @param SearchString roomId
     */
    public static void updateOrCreateChatContact(ChatContactTable content, String field, String SearchString) {
        // Delete-then-insert on the first match, so a contact keyed by the given column is
        // replaced by content rather than duplicated.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ChatContactTable, Long> dao = manager.getDao(ChatContactTable.class);
            List<ChatContactTable> lstLace = dao.queryBuilder().where().eq(field, SearchString).query();
            if (lstLace.size() > 0) {
                dao.deleteById(lstLace.get(0).table_id);
                dao.create(content);
            } else {
                dao.create(content);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }

    }

    /**
     * 获聊天联系人
     *
     * @return
     */
    public static List<ChatContactTable> getChatContacts() {
        // Filters on myuserid equal to SPUtils.getUserId() as it is at call time, so switching
        // users changes which contacts come back.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<ChatContactTable> lstLace = new ArrayList<ChatContactTable>();
        try {
            Dao<ChatContactTable, Long> dao = manager.getDao(ChatContactTable.class);
            lstLace = dao.queryBuilder().where().eq("myuserid", SPUtils.getUserId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 根据用户Id获取联系人
     *
     * @param chatuserid 用户Id
     * @return
     */
    public static ChatContactTable getChatContact(String chatuserid) {
        // Matches on the partner id and the current user id. A new blank ChatContactTable is
        // returned when nothing matches or the query fails, never null.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        ChatContactTable contact = new ChatContactTable();
        try {
            Dao<ChatContactTable, Long> dao = manager.getDao(ChatContactTable.class);
            final QueryBuilder<ChatContactTable, Long> andQueryBuilder = dao.queryBuilder();
            andQueryBuilder.where().eq("chatuserid", chatuserid).and().eq("myuserid", SPUtils.getUserId());
            List<ChatContactTable> temp = andQueryBuilder.query();
            if (temp.size() > 0) {
                contact = temp.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return contact;
    }

    /**
     * 删除收货地址
     *
     * @param addressid
     */
    public static void deleteAddress(String addressid) {
        // Reads addresses through getAddressList, which is limited to the current user, and
        // compares addressid in memory. Every match is deleted individually.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<AddressTable, Long> dao = manager.getDao(AddressTable.class);
            List<AddressTable> lstLace = getAddressList();
            for (AddressTable temp : lstLace) {
                if (temp.addressid.equals(addressid)) {
                    dao.delete(temp);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 删除联系人
     *
     * @param roomId
     */
    public static void deleteChatContact(String roomId) {
        // Scans contacts of every stored myuserid, not only the current user. Each contact whose
        // roomId equals the argument is deleted, so the room is removed for all users on the
        // device.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ChatContactTable, Long> dao = manager.getDao(ChatContactTable.class);
            List<ChatContactTable> lstLace = dao.queryForAll();
            for (ChatContactTable temp : lstLace) {
                if (temp.roomId.equals(roomId)) {
                    dao.delete(temp);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 根据当前用户Id获取地址列表
     *
     * @return
     */
    public static List<AddressTable> getAddressList() {
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<AddressTable> lstLace = new ArrayList<AddressTable>();
        try {
            Dao<AddressTable, Long> dao = manager.getDao(AddressTable.class);
            lstLace = dao.queryForEq("userid", SPUtils.getUserId());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 删除聊天内容
     *
     * @param roomId
     */
    public static void deleteChatContent(String roomId) {
        // Deletes all chat messages of the room, whichever user owns them. The query result is
        // handed straight to the batch delete.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            final Dao<ChatContentTable, Long> chatContentDao = manager.getDao(ChatContentTable.class);
            List<ChatContentTable> chatContentTableList = chatContentDao.queryBuilder().where().eq("roomId", roomId).query();
            chatContentDao.delete(chatContentTableList);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 添加自定义背景
     *
     * @param customBgTable
     */
    public static void addCustomBg(CustomBgTable customBgTable) {
        // Plain insert of a custom background with no duplicate check.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<CustomBgTable, Long> dao = manager.getDao(CustomBgTable.class);
            dao.create(customBgTable);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取自定义背景
     *
     * @return
     */
    public static List<CustomBgTable> getCustomBgList() {
        // Returns all CustomBgTable rows. The result is an empty list on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<CustomBgTable> lstLace = new ArrayList<CustomBgTable>();
        try {
            Dao<CustomBgTable, Long> dao = manager.getDao(CustomBgTable.class);
            lstLace = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstLace;
    }

    /**
     * 删除自定义背景
     *
     * @param img
     */
    public static void deleteCustomBg(String img) {
        // Deletes every CustomBgTable row whose img column equals img. Several rows with the same
        // image all go.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<CustomBgTable, Long> dao = manager.getDao(CustomBgTable.class);
            final QueryBuilder<CustomBgTable, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("img", img);
            List<CustomBgTable> customBgTables = queryBuilder.query();
            dao.delete(customBgTables);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    //删除艺人自定义背景
    public static void deleteArtistCustomBg(String img) {
        // Deletes every ArtistCustomBgTable row whose img column equals img.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<ArtistCustomBgTable, Long> dao = manager.getDao(ArtistCustomBgTable.class);
            final QueryBuilder<ArtistCustomBgTable, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("img", img);
            List<ArtistCustomBgTable> customArtistBgTables = queryBuilder.query();
            dao.delete(customArtistBgTables);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    //更新或创建自定义字体
    public static void updateOrCreateCustomFont(MyFontTable font) {
        // Looks up by fid alone, across all users. If a row exists, the first match is deleted and
        // font inserted; otherwise font is simply inserted. The catch takes any Exception, so
        // non-SQL errors are also logged under tag "mmm" and swallowed.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = manager.getDao(MyFontTable.class);
            List<MyFontTable> lstFont = dao.queryForEq("fid", font.fid);
            if (lstFont.size() == 0) {
                dao.create(font);
            } else {
                dao.delete(lstFont.get(0));
                dao.create(font);
            }
        } catch (Exception e) {
            Log.d("mmm", "updateOrCreateCustomFont: " + e);
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    //清空自定义字体
    public static void clearCustomFont() {
        // Deletes every font row for every user. It then logs the current user's remaining count
        // through getMyFontList, which opens its own helper.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = manager.getDao(MyFontTable.class);
            dao.delete(dao.queryForAll());
            Log.d("mmm", "clearCustomFont: " + getMyFontList().size());
        } catch (SQLException e) {
            Log.d("mmm", "clearCustomFont: " + e);
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    //获取自定义字体
    public static List<MyFontTable> getMyFontList() {
        // Returns only the current user's fonts, sorted by addtime ascending so the oldest come
        // first.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<MyFontTable> lstFont = new ArrayList<MyFontTable>();
        try {
            Dao<MyFontTable, Long> dao = manager.getDao(MyFontTable.class);
            final QueryBuilder<MyFontTable, Long> queryBuilder = dao.queryBuilder().orderBy("addtime", true);
            queryBuilder.where().eq("userid", SPUtils.getUserId());
            lstFont = queryBuilder.query();
        } catch (SQLException e) {
            Log.d("mmm", "getMyFontList: " + e);
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstFont;
    }

    /**
     * 向数据库插入DiaryTemplateCache列表
     *
     * @param list
     * @param reverse
     */
    public static void insertDiaryTemplateCacheList(List<DiaryTemplateCache> list, boolean reverse) {
        // Inserts the whole list on one thread connection under a single savepoint, committed once
        // after the loop. If a create throws, execution jumps to catch, and the commit and
        // endThreadConnection calls are not reached.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = manager.getDao(DiaryTemplateCache.class);
            // Reserves a connection for this thread so that the savepoint, every create and the
            // commit share it.
            DatabaseConnection connection = dao.startThreadConnection();
            Savepoint savepoint = connection.setSavePoint(null);
            // Starts from the current time and adds 1 before each item. For example, a start of
            // 1000 with [A, B, C] gives 1001, 1002 and 1003. The descending updateTime read then
            // returns C, B, A. With reverse true the list is flipped first, A gets 1003, and the
            // read returns A, B, C.
            long currentStemp = System.currentTimeMillis();
            if (reverse) {
                // Collections.reverse reorders the caller's own list in place, and the caller sees
                // the change after return.
                Collections.reverse(list);
            }
            for (DiaryTemplateCache temp : list) {
                currentStemp++;
                temp.updateTime = currentStemp;
                dao.create(temp);
            }
            connection.commit(savepoint);
            dao.endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新模板缓存
     *
     * @param coreTemplate
     */
    public static void updateDiaryTemplateCache(DiaryTemplateCache coreTemplate) {
        // Writes only when a row with the same "id" exists. dao.update finds its target by the
        // ORMLite id field of coreTemplate, so that object must hold the stored row's key. The
        // "id" query only decides whether to write.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = manager.getDao(DiaryTemplateCache.class);
            List<DiaryTemplateCache> lstRes = dao.queryBuilder().where().eq("id", coreTemplate.id).query();
            if (null != lstRes && lstRes.size() > 0) {
                dao.update(coreTemplate);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取DiaryTemplateCache列表
     *
     * @return
     */
    public static List<DiaryTemplateCache> getDiaryTemplateCacheList() {
        // Returns every template cache row across all types, unordered. deleteTemplateCacheList
        // uses it to clear the table.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTemplateCache> lstRes = new ArrayList<DiaryTemplateCache>();
        try {
            Dao<DiaryTemplateCache, Long> dao = manager.getDao(DiaryTemplateCache.class);
            lstRes = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 获取DiaryTemplateCache列表
     *
     * @param type
     * @param isUpdateTime 是否按照更新时间倒序排序
     * @return
     */
    public static List<DiaryTemplateCache> getDiaryTemplateCacheList(String type, boolean isUpdateTime) {
        // Filters by type. With isUpdateTime true the rows are sorted by updateTime descending, so
        // the highest stamp from the insert methods comes first. Otherwise no order is requested.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryTemplateCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryTemplateCache, Long> dao = manager.getDao(DiaryTemplateCache.class);
            if (isUpdateTime) {
                final QueryBuilder<DiaryTemplateCache, Long> queryBuilder = dao.queryBuilder().orderBy("updateTime", false);
                final Where<DiaryTemplateCache, Long> where = queryBuilder.where();
                where.eq("type", type);
                lstRes = queryBuilder.query();
            } else {
                lstRes = dao.queryForEq("type", type);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 删除所有模板缓存列表
     */
    public static void deleteTemplateCacheList() {
        // Clears the template cache. Rows come from getDiaryTemplateCacheList through its own
        // helper and are batch-deleted only if any exist.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryTemplateCache, Long> dao = manager.getDao(DiaryTemplateCache.class);
            List<DiaryTemplateCache> lstRes = getDiaryTemplateCacheList();
            if (null != lstRes && lstRes.size() > 0) {
                dao.delete(lstRes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }
    //添加最新的背景列表
    public static void insertDiaryBgList(List<DiaryBgCache> list, boolean isOrder) {
        // Background cache counterpart of the template batch insert. It uses the same savepoint
        // and the same +1 updateTime stamps, and isOrder true reverses the caller's list in place
        // before stamping.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = manager.getDao(DiaryBgCache.class);
            DatabaseConnection connection = dao.startThreadConnection();
            Savepoint savepoint = connection.setSavePoint(null);
            long currentStemp = System.currentTimeMillis();
            if (isOrder) {
                Collections.reverse(list);
            }
            for (DiaryBgCache temp : list) {
                currentStemp++;
                temp.updateTime = currentStemp;
                dao.create(temp);
            }
            connection.commit(savepoint);
            dao.endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新DiaryBg缓存
     *
     * @param diaryBgCache
     */
    public static void updateDiaryBgCache(DiaryBgCache diaryBgCache) {
        // Updates only when a row with the same "id" exists. The write still targets the row given
        // by the ORMLite id field of diaryBgCache.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = manager.getDao(DiaryBgCache.class);
            List<DiaryBgCache> lstRes = dao.queryBuilder().where().eq("id", diaryBgCache.id).query();
            if (null != lstRes && lstRes.size() > 0) {
                dao.update(diaryBgCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取DiaryBg缓存
     *
     * @param type
     * @param isUpdateTime
     * @return
     */
    public static List<DiaryBgCache> getDiaryBgCacheList(String type, boolean isUpdateTime) {
        // Filters by type, optionally sorted by updateTime descending, so that the insert order
        // can be read back.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBgCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryBgCache, Long> dao = manager.getDao(DiaryBgCache.class);
            if (isUpdateTime) {
                final QueryBuilder<DiaryBgCache, Long> queryBuilder = dao.queryBuilder().orderBy("updateTime", false);
                final Where<DiaryBgCache, Long> where = queryBuilder.where();
                where.eq("type", type);
                lstRes = queryBuilder.query();
            } else {
                lstRes = dao.queryForEq("type", type);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 获取DiaryBg缓存列表
     *
     * @return
     */
    public static List<DiaryBgCache> getDiaryBgCacheList() {
        // Returns every background cache row. The result is an empty list on failure.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryBgCache> lstRes = new ArrayList<DiaryBgCache>();
        try {
            Dao<DiaryBgCache, Long> dao = manager.getDao(DiaryBgCache.class);
            lstRes = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * Clears the background cache. It reads all rows through getDiaryBgCacheList, which uses its
     * own helper, and batch-deletes them when the list is not empty.
     */
    public static void deleteBgCacheList() {
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryBgCache, Long> dao = manager.getDao(DiaryBgCache.class);
            List<DiaryBgCache> lstRes = getDiaryBgCacheList();
            if (null != lstRes && lstRes.size() > 0) {
                dao.delete(lstRes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 向数据库插入DiaryLaceCache列表
     *
     * @param list
     * @param isOrder
     */
    public static void insertDiaryLaceCacheList(List<DiaryLaceCache> list, boolean isOrder) {
        // Lace cache counterpart of the batch insert with the same savepoint and +1 updateTime
        // stamps. isOrder reverses the caller's list in place first.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = manager.getDao(DiaryLaceCache.class);
            DatabaseConnection connection = dao.startThreadConnection();
            Savepoint savepoint = connection.setSavePoint(null);
            long currentStemp = System.currentTimeMillis();
            if (isOrder) {
                Collections.reverse(list);
            }
            for (DiaryLaceCache temp : list) {
                currentStemp++;
                temp.updateTime = currentStemp;
                dao.create(temp);
            }
            connection.commit(savepoint);
            dao.endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新DiaryLace缓存
     *
     * @param coreLace
     */
    public static void updateDiaryLaceCache(DiaryLaceCache coreLace) {
        // Updates only when a row with the same "id" exists. The write targets the row given by
        // the ORMLite id field of coreLace.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = manager.getDao(DiaryLaceCache.class);
            List<DiaryLaceCache> lstRes = dao.queryBuilder().where().eq("id", coreLace.id).query();
            if (null != lstRes && lstRes.size() > 0) {
                dao.update(coreLace);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取DiaryLace缓存
     *
     * @param categoryType
     * @param isUpdateTime
     * @return
     */
    public static List<DiaryLaceCache> getDiaryLaceCacheList(int categoryType, boolean isUpdateTime) {
        // Returns only rows with isMy false in the given category. For example, categoryType 2
        // leaves out category-2 rows with isMy true, which only getMyDiaryLaceCacheList returns.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryLaceCache, Long> dao = manager.getDao(DiaryLaceCache.class);
            if (isUpdateTime) {
                final QueryBuilder<DiaryLaceCache, Long> queryBuilder = dao.queryBuilder().orderBy("updateTime", false);
                final Where<DiaryLaceCache, Long> where = queryBuilder.where();
                where.eq("category_type", categoryType).and().eq("isMy", false);
                lstRes = queryBuilder.query();
            } else {
                lstRes = dao.queryBuilder().where().eq("category_type", categoryType).and().eq("isMy", false).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 获取我的DiaryLace缓存列表
     *
     * @param isUpdateTime
     * @return
     */
    public static List<DiaryLaceCache> getMyDiaryLaceCacheList(boolean isUpdateTime) {
        // Returns the isMy rows of every category, optionally newest updateTime first.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryLaceCache, Long> dao = manager.getDao(DiaryLaceCache.class);
            if (isUpdateTime) {
                final QueryBuilder<DiaryLaceCache, Long> queryBuilder = dao.queryBuilder().orderBy("updateTime", false);
                final Where<DiaryLaceCache, Long> where = queryBuilder.where();
                where.eq("isMy", true);
                lstRes = queryBuilder.query();
            } else {
                lstRes = dao.queryForEq("isMy", true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 获取所有DiaryLace缓存列表
     *
     * @return
     */
    public static List<DiaryLaceCache> getDiaryLaceCacheList() {
        // Returns every lace cache row, both isMy values and all categories.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryLaceCache> lstRes = new ArrayList<DiaryLaceCache>();
        try {
            Dao<DiaryLaceCache, Long> dao = manager.getDao(DiaryLaceCache.class);
            lstRes = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 删除所有DiaryLace缓存列表
     */
    public static void deleteLaceCacheList() {
        // Clears the whole lace cache, including isMy rows, through getDiaryLaceCacheList.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryLaceCache, Long> dao = manager.getDao(DiaryLaceCache.class);
            List<DiaryLaceCache> lstRes = getDiaryLaceCacheList();
            if (null != lstRes && lstRes.size() > 0) {
                dao.delete(lstRes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 向数据库插入DiaryStickerCache列表
     *
     * @param list
     * @param isOrder
     */
    public static void insertDiaryStickerCacheList(List<DiaryStickerCache> list, boolean isOrder) {
        // Sticker cache counterpart of the batch insert. It stamps each row with a rising
        // updateTime inside one savepoint, after an optional in-place reverse.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = manager.getDao(DiaryStickerCache.class);
            DatabaseConnection connection = dao.startThreadConnection();
            Savepoint savepoint = connection.setSavePoint(null);
            long currentStemp = System.currentTimeMillis();
            if (isOrder) {
                Collections.reverse(list);
            }
            for (DiaryStickerCache temp : list) {
                currentStemp++;
                temp.updateTime = currentStemp;
                dao.create(temp);
            }
            connection.commit(savepoint);
            dao.endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新DiaryStickerCache缓存
     *
     * @param coreSticker
     */
    public static void updateDiaryStickerCache(DiaryStickerCache coreSticker) {
        // Unlike the other cache updates, the existence check uses resid. The write itself still
        // goes to the row given by the ORMLite id field of coreSticker.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = manager.getDao(DiaryStickerCache.class);
            List<DiaryStickerCache> lstRes = dao.queryBuilder().where().eq("resid", coreSticker.resid).query();
            if (null != lstRes && lstRes.size() > 0) {
                dao.update(coreSticker);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取DiaryStickerCache缓存
     *
     * @param key
     * @param isUpdateTime
     * @return
     */
    public static List<DiaryStickerCache> getDiaryStickerCacheList(String key, boolean isUpdateTime) {
        // Filters on the key column, optionally newest updateTime first.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryStickerCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryStickerCache, Long> dao = manager.getDao(DiaryStickerCache.class);
            if (isUpdateTime) {
                final QueryBuilder<DiaryStickerCache, Long> queryBuilder = dao.queryBuilder().orderBy("updateTime", false);
                final Where<DiaryStickerCache, Long> where = queryBuilder.where();
                where.eq("key", key);
                lstRes = queryBuilder.query();
            } else {
                lstRes = dao.queryForEq("key", key);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 获取所有DiaryStickerCache缓存列表
     *
     * @return
     */
    public static List<DiaryStickerCache> getDiaryStickerCacheList() {
        // Returns every sticker cache row regardless of key.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryStickerCache> lstRes = new ArrayList<DiaryStickerCache>();
        try {
            Dao<DiaryStickerCache, Long> dao = manager.getDao(DiaryStickerCache.class);
            lstRes = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 删除所有DiaryStickerCache缓存列表
     */
    public static void deleteDiaryStickerCacheList() {
        // Clears the sticker cache through getDiaryStickerCacheList when it returns any rows.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryStickerCache, Long> dao = manager.getDao(DiaryStickerCache.class);
            List<DiaryStickerCache> lstRes = getDiaryStickerCacheList();
            if (null != lstRes && lstRes.size() > 0) {
                dao.delete(lstRes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }


    //删除指定自定义字体
    public static void deleteMyFont(String fid) {
        // Limited to the current user, unlike updateOrCreateCustomFont, which looks up fid across
        // all users. Every matching row is deleted in one batch.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<MyFontTable, Long> dao = manager.getDao(MyFontTable.class);
            List<MyFontTable> lstFont = dao.queryBuilder().where().eq("fid", fid).and().eq("userid", SPUtils.getUserId()).query();
            if (lstFont.size() > 0) {
                dao.delete(lstFont);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新资源页数缓存
     *
     * @param id
     * @param page
     */
    public static void updateDiaryResPageCache(String id, int page) {
        // Changes the page of an existing row only. If no row has this id, nothing is inserted;
        // rows come from insertDiaryResPageCacheList.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResPageCache, Long> dao = manager.getDao(DiaryResPageCache.class);
            List<DiaryResPageCache> list = dao.queryBuilder().where().eq("id", id).query();
            if (null != list && list.size() > 0) {
                DiaryResPageCache resPageCache = list.get(0);
                resPageCache.page = page;
                dao.update(resPageCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 向数据库插入资源页数缓存
     *
     * @param list
     */
    public static void insertDiaryResPageCacheList(List<DiaryResPageCache> list) {
        // Batch insert under one savepoint with no duplicate check and no timestamps. The same id
        // inserted twice leaves two rows, and getDiaryResPage reads the first.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResPageCache, Long> dao = manager.getDao(DiaryResPageCache.class);
            DatabaseConnection connection = dao.startThreadConnection();
            Savepoint savepoint = connection.setSavePoint(null);
            for (DiaryResPageCache temp : list) {
                dao.create(temp);
            }
            connection.commit(savepoint);
            dao.endThreadConnection(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 更新devRes请求缓存状态
     *
     * @param resRequestCache
     */
    public static void updateDiaryResRequestCache(DiaryResRequestCache resRequestCache) {
        // Copies only isRequestFull and lastRequestTime onto the stored row and saves it. Every
        // other stored column is kept. Nothing happens when no row has this id.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResRequestCache, Long> dao = manager.getDao(DiaryResRequestCache.class);
            List<DiaryResRequestCache> list = dao.queryBuilder().where().eq("id", resRequestCache.id).query();
            if (null != list && list.size() > 0) {
                DiaryResRequestCache oldCache = list.get(0);
                oldCache.isRequestFull = resRequestCache.isRequestFull;
                oldCache.lastRequestTime = resRequestCache.lastRequestTime;
                dao.update(oldCache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 根据devRes Id获取对应页数缓存
     *
     * @param id
     * @return
     */
    public static int getDiaryResPage(String id) {
        // Defaults to page 1 when no row exists or the query fails. For example, a stored page of
        // 3 returns 3, and an unknown id returns 1.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        int page = 1;
        try {
            Dao<DiaryResPageCache, Long> dao = manager.getDao(DiaryResPageCache.class);
            List<DiaryResPageCache> list = dao.queryForEq("id", id);
            if (null != list && list.size() > 0) {
                page = list.get(0).page;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return page;
    }

    /**
     * 获取所有DiaryResCache缓存列表
     *
     * @return
     */
    public static List<DiaryResPageCache> getDiaryResPageCacheList() {
        // Copies the query result into a fresh ArrayList, so the returned list is always an
        // ArrayList.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryResPageCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryResPageCache, Long> dao = manager.getDao(DiaryResPageCache.class);
            lstRes.addAll(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 清空所有DiaryResCache缓存列表
     */
    public static void deleteDiaryResPageCacheList() {
        // Clears the page cache by batch-deleting the rows read through getDiaryResPageCacheList.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResPageCache, Long> dao = manager.getDao(DiaryResPageCache.class);
            List<DiaryResPageCache> lstRes = getDiaryResPageCacheList();
            if (null != lstRes && lstRes.size() > 0) {
                dao.delete(lstRes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 创建或更新请求列表状态
     *
     * @param cache
     */
    public static void insertOrUpdateDiaryResRequestCache(DiaryResRequestCache cache) {
        // On a match, the stored table_id is copied onto cache so that dao.update, which finds
        // rows by that key, overwrites the existing row with every field of cache. Without a
        // match, cache is inserted.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResRequestCache, Long> dao = manager.getDao(DiaryResRequestCache.class);
            List<DiaryResRequestCache> list = dao.queryBuilder().where().eq("id", cache.id).query();
            if (null != list && list.size() > 0) {
                cache.table_id = list.get(0).table_id;
                dao.update(cache);
            } else {
                dao.create(cache);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }

    /**
     * 获取请求列表状态
     *
     * @param id
     * @return
     */
    public static DiaryResRequestCache getDiaryResRequestCache(String id) {
        // Returns null when no row has this id or the query fails, unlike getDiaryDetail and
        // getChatContact, which return a blank object.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        DiaryResRequestCache resRequestCache = null;
        try {
            Dao<DiaryResRequestCache, Long> dao = manager.getDao(DiaryResRequestCache.class);
            List<DiaryResRequestCache> list = dao.queryForEq("id", id);
            if (null != list && list.size() > 0) {
                resRequestCache = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return resRequestCache;
    }

    /**
     * 获取所有 获取请求列表状态 的缓存列表
     *
     * @return
     */
    public static List<DiaryResRequestCache> getDiaryResRequestCacheList() {
        // Returns every request cache row in a fresh ArrayList.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        List<DiaryResRequestCache> lstRes = new ArrayList<>();
        try {
            Dao<DiaryResRequestCache, Long> dao = manager.getDao(DiaryResRequestCache.class);
            lstRes.addAll(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
        return lstRes;
    }

    /**
     * 清空所有 获取请求列表状态 的缓存列表
     */
    public static void deleteDiaryResRequestCacheList() {
        // Clears the request cache through getDiaryResRequestCacheList when that list is not
        // empty.
        SQLiteHelperOrm manager = new SQLiteHelperOrm();
        try {
            Dao<DiaryResRequestCache, Long> dao = manager.getDao(DiaryResRequestCache.class);
            List<DiaryResRequestCache> lstRes = getDiaryResRequestCacheList();
            if (null != lstRes && lstRes.size() > 0) {
                dao.delete(lstRes);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            manager.close();
        }
    }
}
