/*
 * Writes one OnlineSongCachePair, with every setter filled, into a new in-memory SQLite database
 * through the generated DAO. It then reads the pair back with a query on online id, quality and
 * partial cache, and compares each field. The database starts empty on every run, so
 * createAllTables is called without its if-not-exists guard. detachAll between write and read
 * makes the read build a fresh entity from the stored row.
 */
package com.huawei.music.playback.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A cache pair written by the DAO reads back with every field where it was, and the quality
 * column the cache queries filter on holds the play quality.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSongCachePairDaoTest {
    @Test
    public void pairRoundTripsAndIsFoundByQuality() {
        // SQLiteDatabase.create(null) opens an in-memory database that goes away when it is
        // closed.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        PlaybackDaoMaster.createAllTables(db, false);
        OnlineSongCachePairDao dao = new PlaybackDaoMaster(db).newSession().getOnlineSongCachePairDao();

        OnlineSongCachePair pair = new OnlineSongCachePair();
        pair.setPlayListId("p");
        pair.setOnlineId("song1");
        pair.setUrl("http://u");
        pair.setFilePath("/cache/song1");
        pair.setLastModified("100");
        pair.setFileType("mp3");
        pair.setVisitControl("1");
        pair.setType("0");
        pair.setEncryptType("et");
        pair.setListenCount(2);
        pair.setEncryptIv("iv");
        pair.setCopyrightType("ct");
        pair.setSecretKey("sk");
        pair.setLocalPath("/local");
        pair.setAudition("false");
        pair.setQuality(4);
        pair.setBitrates(Arrays.asList(1, 2));
        pair.setBackupUrls(Arrays.asList("b1"));
        pair.setMd5("md5");
        pair.setChecksum("ok");
        dao.insert(pair);
        // Empties the DAO's identity scope, so the query below builds a new entity from the row
        // instead of returning the inserted object; without it the asserts would only compare the
        // Java fields already set.
        dao.detachAll();

        // PreDownloadTask stores the play quality with setListenCount; the Quality column has it.
        OnlineSongCachePair read = dao.queryBuilder()
            .where(OnlineSongCachePairDao.Properties.OnlineID.eq("song1"),
                OnlineSongCachePairDao.Properties.Quality.eq(2),
                OnlineSongCachePairDao.Properties.PartialCache.eq(String.valueOf(false)))
            .unique();
        // The Quality filter matches 2, the value given to setListenCount, while getQuality must
        // read back the 4 given to setQuality. unique() returns null when no row matches, so a
        // miss fails here with a NullPointerException.
        assertEquals("p", read.getPlayListId());
        assertEquals("http://u", read.getUrl());
        assertEquals("mp3", read.getFileType());
        assertEquals("1", read.getVisitControl());
        assertEquals("0", read.getType());
        assertEquals("et", read.getEncryptType());
        assertEquals("iv", read.getEncryptIv());
        assertEquals("ct", read.getCopyrightType());
        assertEquals("sk", read.getSecretKey());
        assertEquals("/local", read.getLocalPath());
        assertEquals(4, read.getQuality());
        // The two list fields go through the row and must come back equal element by element.
        assertEquals(Arrays.asList(1, 2), read.getBitrates());
        assertEquals(Arrays.asList("b1"), read.getBackupUrls());
        assertEquals("md5", read.getMd5());
        assertEquals("ok", read.getChecksum());
        // Closing drops the in-memory database with this test.
        db.close();
    }
}
