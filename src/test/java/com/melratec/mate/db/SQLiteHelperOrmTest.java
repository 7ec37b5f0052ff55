/*
 * Builds the app's SQLite helper on the Robolectric application, opens a writable database and
 * counts the tables it holds. The test expects exactly 26 app tables.
 */
package com.melratec.mate.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteHelperOrmTest {

    @Test
    public void opensWithEveryTable() {
        SQLiteDatabase db = new SQLiteHelperOrm(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // SQLite creates sqlite_sequence and Android creates android_metadata on their own, so
        // both are left out of the count.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
        cursor.moveToFirst();
        assertEquals(26, cursor.getInt(0));
        cursor.close();
    }
}
