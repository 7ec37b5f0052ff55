/*
 * Builds and migrates the app's "diary" SQLite database through ORMLite. onCreate makes all 26
 * entity and cache tables at once for a new install. onUpgrade instead walks a chain of version
 * blocks: each one checks oldVersion, applies its schema change and then raises oldVersion, so the
 * following block runs in the same call. Most column additions go through updateColumn, which
 * first reads the table's column names and adds the column only when it is missing, so repeating a
 * step is harmless. Steps 16 and 17 share the "clear_sticker_old_table" preference flag, which
 * guards a one-time wipe of the sticker table.
 */
package com.melratec.mate.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melratec.mate.application.DiaryApplication;
import com.melratec.mate.db.cache.common.DiaryBgCache;
import com.melratec.mate.db.cache.common.DiaryLaceCache;
import com.melratec.mate.db.cache.common.DiaryStickerCache;
import com.melratec.mate.db.cache.common.DiaryTemplateCache;
import com.melratec.mate.db.cache.page.DiaryResPageCache;
import com.melratec.mate.db.cache.page.DiaryResRequestCache;
import com.melratec.mate.utils.SPUtils;
import com.melratec.mate.utils.Utils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

    private final static String DATABASE_NAME = "diary";
    /**
     * Raising this number makes Android call onUpgrade with the stored version as oldVersion; the
     * blocks below cover every starting version up to this value.
     */
    private static final int DATABASE_VERSION = 20;// 加字段

    public SQLiteHelperOrm(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses the application-wide context, so this can be built where no Context is passed in.
     */
    public SQLiteHelperOrm() {
        super(DiaryApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only when no database file exists yet. If one createTable throws, the tables after
        // it in this list are not created, and the error is only printed.
        try {
            TableUtils.createTable(connectionSource, DiaryBgTable.class);
            TableUtils.createTable(connectionSource, DiaryStickerTable.class);
            TableUtils.createTable(connectionSource, DiaryTemplateTable.class);
            TableUtils.createTable(connectionSource, DiaryLaceTable.class);
            TableUtils.createTable(connectionSource, DiaryTable.class);
            TableUtils.createTable(connectionSource, DiaryResTable.class);
            TableUtils.createTable(connectionSource, StickerRecentUseTable.class);
            TableUtils.createTable(connectionSource, DiaryBookTable.class);
            TableUtils.createTable(connectionSource, DiaryExceptionTable.class);
            TableUtils.createTable(connectionSource, AddressTable.class);
            TableUtils.createTable(connectionSource, ChatContentTable.class);
            TableUtils.createTable(connectionSource, ChatContactTable.class);
            TableUtils.createTable(connectionSource, CustomBgTable.class);
            TableUtils.createTable(connectionSource, ArtistStickerTable.class);
            TableUtils.createTable(connectionSource, ArtistLaceTable.class);
            TableUtils.createTable(connectionSource, ArtistBgTable.class);
            TableUtils.createTable(connectionSource, ArtistDiaryTable.class);
            TableUtils.createTable(connectionSource, ArtistDiaryExceptionTable.class);
            TableUtils.createTable(connectionSource, ArtistCustomBgTable.class);
            TableUtils.createTable(connectionSource, MyFontTable.class);
            TableUtils.createTable(connectionSource, DiaryTemplateCache.class);
            TableUtils.createTable(connectionSource, DiaryBgCache.class);
            TableUtils.createTable(connectionSource, DiaryLaceCache.class);
            TableUtils.createTable(connectionSource, DiaryStickerCache.class);
            TableUtils.createTable(connectionSource, DiaryResPageCache.class);
            TableUtils.createTable(connectionSource, DiaryResRequestCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        logger.error("数据库升级");
        // Always true; it is only written into the preference flag once the sticker table has been
        // cleared.
        Boolean shouldClear = true;
        if (oldVersion == 1) {
            // Unlike updateColumn, this raw ALTER has no column check and no catch, so an
            // exception here leaves onUpgrade. Version 1 then jumps straight to 3, so the block
            // for version 2 does not run for it.
            database.execSQL("alter table diarylace add category_type varchar default 0");
            // 升级跳转
            oldVersion = 3;
        }
        if (oldVersion == 2) {
            database.execSQL("alter table diarytemplate add renderimgList varchar2(4000) default ''");
            database.execSQL("alter table diarytable add renderimgList varchar2(4000) default ''");
            oldVersion = 3;
        }
        if (oldVersion == 3) {
            version3AddField(database);
            oldVersion = 4;
        }
        // The blocks for versions 4 through 8 each create one or two new tables if absent.
        // oldVersion advances even when creation fails, because it is set after the catch.
        if (oldVersion == 4) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, StickerRecentUseTable.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 5;
        }
        if (oldVersion == 5) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, DiaryBookTable.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 6;
        }
        if (oldVersion == 6) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, DiaryExceptionTable.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 7;
        }
        if (oldVersion == 7) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, ChatContentTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ChatContactTable.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 8;
        }
        if (oldVersion == 8) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, AddressTable.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 9;
        }
        if (oldVersion == 9) {
            // Widens chat messages by adding msg as a 4000-character column, defaulting to the
            // empty string, unless it is already present.
            updateColumn(database, "chatcontent", "msg", "varchar2(4000)", "");
            oldVersion = 10;
        }
        // Repeats the table creations and the msg column from versions 4 to 9.
        // createTableIfNotExists and updateColumn are idempotent, so databases that came through
        // those steps are left unchanged.
        if (oldVersion == 10) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, StickerRecentUseTable.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryBookTable.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryExceptionTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ChatContentTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ChatContactTable.class);
                TableUtils.createTableIfNotExists(connectionSource, AddressTable.class);
                updateColumn(database, "chatcontent", "msg", "varchar2(4000)", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 11;
        }
        if (oldVersion == 11) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, CustomBgTable.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 12;
        }
        if (oldVersion == 12) {
            // Adds an int type column with default 0 to diarytable.
            updateColumn(database, "diarytable", "type", "int", 0);
            oldVersion = 13;
        }
        if (oldVersion == 13) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, ArtistStickerTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistLaceTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistBgTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistDiaryTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistDiaryExceptionTable.class);
                TableUtils.createTableIfNotExists(connectionSource, ArtistCustomBgTable.class);

                updateColumn(database, "diarytable", "tempid", "varchar2(4000)", "0");
                updateColumn(database, "diaryexceptiontable", "tempid", "varchar2(4000)", "0");
                updateColumn(database, "diarytemplate", "tempid", "varchar2(4000)", "0");
                // From here on, oldVersion is set inside the try, so an exception stops the chain
                // at this version and none of the later blocks run.
                oldVersion = 14;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 14) {
            // 加表
            try {
                TableUtils.createTableIfNotExists(connectionSource, MyFontTable.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryTemplateCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryBgCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryLaceCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryStickerCache.class);
                oldVersion = 15;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 15) {
            try {
                // updateColumn swallows its own exceptions, so a failure there does not reach this
                // catch, and the version still advances.
                updateColumn(database, "diary_lace_cache", "isMy", "boolean", false);
                oldVersion = 16;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 16) {
            // 加字段并版本检测清空表
            try {
                // The default is concatenated into the SQL text, so false appears literally as
                // "default false".
                updateColumn(database, "diary_sticker_cache", "originType", "varchar2(4000)", false);
                updateColumn(database, "diarysticker", "diaryStickerItemArrayList", "varchar2(4000)", false);

//                判断当前版本号
                if (Utils.getVersionCode(DiaryApplication.getContext()) == 4320 && !(Boolean) SPUtils.get("clear_sticker_old_table", false)) {
                    // Dropping with ignoreErrors set and then recreating leaves an empty sticker
                    // table with the current schema.
                    TableUtils.dropTable(connectionSource, DiaryStickerTable.class, true);
                    TableUtils.createTableIfNotExists(connectionSource, DiaryStickerTable.class);
                    //                标识已经清除了
                    SPUtils.put("clear_sticker_old_table", shouldClear);
                }
                oldVersion = 17;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 17) {
            //            增加色彩字段并发版检测
            try {
                updateColumn(database, "diary_sticker_cache", "discolor", "varchar2(4000)", "0");
                //                判断当前版本号
                if (Utils.getVersionCode(DiaryApplication.getContext()) == 4340 && !(Boolean) SPUtils.get("clear_sticker_old_table", false)) {
                    TableUtils.dropTable(connectionSource, DiaryStickerTable.class, true);
                    TableUtils.createTableIfNotExists(connectionSource, DiaryStickerTable.class);
                    //                标识已经清除了
                    SPUtils.put("clear_sticker_old_table", shouldClear);
                }
                oldVersion = 18;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 18) {
            // 加表
            try {
                // Adds the two paging cache tables that onCreate also creates for new installs.
                TableUtils.createTableIfNotExists(connectionSource, DiaryResPageCache.class);
                TableUtils.createTableIfNotExists(connectionSource, DiaryResRequestCache.class);
                oldVersion = 19;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion == 19) {
            // 加字段
            try {
                updateColumn(database, "diary_sticker_cache", "bgColor", "varchar2(4000)", "0");
                updateColumn(database, "diary_sticker_cache", "keep", "boolean", false);
                updateColumn(database, "diary_bg_cache", "keep", "boolean", false);
                // For example, this builds "alter table diary_res_request add page number default
                // 1", so existing rows read page 1 and count 20.
                updateColumn(database, "diary_res_request", "page", "number", 1);
                updateColumn(database, "diary_res_request", "count", "number", 20);
                oldVersion = 20;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Android calls onUpgrade only when the stored version is below DATABASE_VERSION, so this
        // block runs only after the chain reaches 20 from an earlier version in the same call.
        if (oldVersion == 20) {
            // 加字段
            try {
                updateColumn(database, "diary_lace_cache", "vipFlag", "varchar2(4000)", "false");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 使用SQL方式添加字段
    void version3AddField(SQLiteDatabase database) {
        // Adds the width and height columns to templates and diaries, and a type column to
        // diaryres, each with default 0 through the existence check in updateColumn.
        updateColumn(database, "diarytemplate", "diaryWidth", "number", 0);
        updateColumn(database, "diarytemplate", "diaryHeight", "number", 0);
        updateColumn(database, "diarytable", "diaryWidth", "number", 0);
        updateColumn(database, "diarytable", "diaryHeight", "number", 0);
        updateColumn(database, "diaryres", "type", "int", 0);
    }

    /**
     * 添加新的字段，需要指定字段的默认值
     */
    public synchronized void updateColumn(SQLiteDatabase db, String tableName, String columnName, String type,
                                          Object defaultValue) {
        // Synchronized on this helper instance. A null db does nothing. Probing with "limit 1"
        // still yields the column names when the table has no rows.
        Cursor cursor;
        if (db != null) {
            try {
                cursor = db.rawQuery("SELECT * from " + tableName + " limit 1 ", null);
                if (cursor != null) {
                    boolean isExist = false;

                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // The match ignores case, so an existing "ISMY" column counts as "isMy"
                        // and nothing is added.
                        if (columnName.equalsIgnoreCase(cursor.getColumnName(i))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        // Table, column, type and default are joined as raw text. A String default
                        // such as "0" therefore goes in unquoted, as default 0.
                        db.execSQL("alter table " + tableName + " add " + columnName + " " + type + " default "
                                + defaultValue);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // Any error, such as a missing table, is logged and swallowed, so callers cannot
                // tell whether the column was added.
                Log.i("aa", "" + e);
                e.printStackTrace();
            }
        }
    }


}
