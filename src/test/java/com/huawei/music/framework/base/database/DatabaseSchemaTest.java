/*
 * Checks DatabaseSchema.upgrade on an in-memory table that has only three of AudioDao's columns
 * and one row. After the upgrade the table must have the DAO's 28 columns, no audio_info_temp
 * table may remain, the old row must keep its id, title and path, and two of the new columns must
 * read zero.
 */
package com.huawei.music.framework.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.music.localaudiomanager.db.AudioDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A table from an older schema is upgraded to the DAO's columns and keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseSchemaTest {
    @Test
    public void upgradeAddsColumnsAndKeepsRows() {
        // A null path makes SQLite open an in-memory database, so nothing persists between runs.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // Older schema: only id, title and data.
        db.execSQL("CREATE TABLE \"audio_info\" (\"audio_id\" INTEGER PRIMARY KEY NOT NULL ,\"title\" TEXT,\"data\" TEXT)");
        db.execSQL("INSERT INTO \"audio_info\" VALUES (?, ?, ?)", new Object[] {5L, "Old", "/music/old.mp3"});

        DatabaseSchema.upgrade(db, AudioDao.class);

        assertEquals(28, DatabaseSchema.getColumns(db, AudioDao.TABLENAME).size());
        // An empty column list means no audio_info_temp table is left after the upgrade.
        assertTrue(DatabaseSchema.getColumns(db, "audio_info_temp").isEmpty());
        // Reads the three old columns and two that the upgrade added.
        try (Cursor cursor = db.rawQuery("SELECT audio_id, title, data, duration, hide FROM audio_info", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(5L, cursor.getLong(0));
            assertEquals("Old", cursor.getString(1));
            assertEquals("/music/old.mp3", cursor.getString(2));
            // New NOT NULL columns start at their zero value.
            assertEquals(0, cursor.getInt(3));
            assertEquals(0, cursor.getInt(4));
        }
        db.close();
    }
}
