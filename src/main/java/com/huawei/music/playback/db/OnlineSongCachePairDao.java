/*
 * Maps OnlineSongCachePair entities to rows of the online_song_shiting_cache SQLite table for
 * greenDAO. Properties gives each column an ordinal, and createTable lays the columns out in that
 * order. The bind methods write a row at parameter index ordinal plus one, and readEntity reads it
 * back at cursor offset plus ordinal, so all four must change together. Two list-valued columns
 * pass through the converter fields as text. The primary key is the autoincrement id, which is
 * written back into the entity after an insert.
 */
package com.huawei.music.playback.db;

import com.huawei.music.framework.base.database.DBUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Long is the key type for the id column, which stays null until the row is inserted.
 */
public class OnlineSongCachePairDao extends AbstractDao<OnlineSongCachePair, Long> {

	/**
	 * createTable and dropTable repeat this name as a literal, so renaming the table means
	 * changing all three.
	 */
	public static final String TABLENAME = "online_song_shiting_cache";

    /**
     * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a column
     * name; the ordinal must match the column's position in createTable and in readEntity.
     */
    public static class Properties {

        /**
         * This is the only property whose primary-key flag is true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");

        /**
         * The column is the lowercase playlistid rather than the field name, so raw SQL must use
         * the column name.
         */
        public final static Property PlayListId = new Property(1, String.class, "playListId",
            false, "playlistid");

        public final static Property OnlineID = new Property(2, String.class, "onlineID", false,
            "onlineId");

        public final static Property Url = new Property(3, String.class, "url", false, "url");

        public final static Property FilePath = new Property(4, String.class, "filePath", false,
            "filePath");

        public final static Property LastModified = new Property(5, String.class, "lastModified",
            false, "lastModified");

        public final static Property TotalLen = new Property(6, String.class, "totalLen", false,
            "totalLen");

        public final static Property Type = new Property(7, String.class, "type", false, "type");

        public final static Property FileType = new Property(8, String.class, "fileType", false,
            "fileType");

        public final static Property VisitControl = new Property(9, String.class, "visitControl",
            false, "visitControl");

        /**
         * It is a primitive int, so the column is NOT NULL and both bind methods write it without
         * a null check.
         */
        public final static Property Quality = new Property(10, int.class, "quality",
            false, "quality");

        /**
         * These two columns use snake case (encrypt_type, encrypt_iv), unlike the camel-case
         * columns around them.
         */
        public final static Property EncryptType = new Property(11, String.class, "encryptType", false, "encrypt_type");

        public final static Property EncryptIv = new Property(12, String.class, "encryptIv", false, "encrypt_iv");

        public final static Property CopyrightType = new Property(13, String.class,
            "copyrightType", false, "copyrightType");

        public final static Property SecretKey = new Property(14, String.class, "secretKey",
            false, "secretKey");

        public final static Property PartialCache = new Property(15, String.class, "partialCache", false, "partialCache");

        /**
         * Also a primitive int with a NOT NULL column, so it is always bound.
         */
        public final static Property PiceCount = new Property(16, int.class, "piceCount", false, "piceCount");

        /**
         * Typed as String because the list is stored as one text value through
         * cachedPiceConverter; the same holds for Instruments with instrumentsConverter.
         */
        public final static Property CachedPice = new Property(17, String.class, "cachedPice", false, "CACHED_PICE");

        public final static Property Instruments = new Property(18, String.class, "instruments", false, "INSTRUMENTS");

        public final static Property Channel = new Property(19, String.class, "channel", false, "CHANNEL");

        public final static Property Status = new Property(20, String.class, "status", false, "status");
    };

    /**
     * Converts the Integer list of the CACHED_PICE column to and from text; both bind methods and
     * readEntity use it.
     */
    private final IntegerListConverter cachedPiceConverter = new IntegerListConverter();

    /**
     * Plays the same role for the String list in the INSTRUMENTS column.
     */
    private final StringListConverter instrumentsConverter = new StringListConverter();

    public OnlineSongCachePairDao(DaoConfig config, PlaybackDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, so it
        // can be run again without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing an id even after rows are deleted; the two
        // INTEGER NOT NULL columns match the primitive int properties.
        db.execSQL("CREATE TABLE " + constraint + "\"online_song_shiting_cache\" (" +
            "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"playlistid\" TEXT," + // 1: playListId
            "\"onlineId\" TEXT," + // 2: onlineID
            "\"url\" TEXT," + // 3: url
            "\"filePath\" TEXT," + // 4: filePath
            "\"lastModified\" TEXT," + // 5: lastModified
            "\"totalLen\" TEXT," + // 6: totalLen
            "\"type\" TEXT," + // 7: type
            "\"fileType\" TEXT," + // 8: fileType
            "\"visitControl\" TEXT," + // 9: visitControl
            "\"quality\" INTEGER NOT NULL ," + // 10: quality
            "\"encrypt_type\" TEXT," + // 11: encryptType
            "\"encrypt_iv\" TEXT," + // 12: encryptIv
            "\"copyrightType\" TEXT," + // 13: copyrightType
            "\"secretKey\" TEXT," + // 14: secretKey
            "\"partialCache\" TEXT," + // 15: partialCache
            "\"piceCount\" INTEGER NOT NULL ," + // 16: piceCount
            "\"CACHED_PICE\" TEXT," + // 17: cachedPice
            "\"INSTRUMENTS\" TEXT," + // 18: instruments
            "\"CHANNEL\" TEXT," + // 19: channel
            "\"status\" TEXT);"); // 20: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"online_song_shiting_cache\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlineSongCachePair entity) {
        // Nulls below are skipped and left unbound, which SQLite stores as NULL; clearing first
        // stops a reused statement from keeping the previous entity's value for a field that is
        // null now.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite assigns the next autoincrement id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindString(2, playListId);
        }

        String onlineID = entity.getOnlineId();
        if (onlineID != null) {
            stmt.bindString(3, onlineID);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(6, lastModified);
        }

        // Parameters are 1-based, so each column binds at its ordinal plus one; parameter 7 is the
        // totalLen column, ordinal 6.
        String totalLen = entity.getFileType();
        if (totalLen != null) {
            stmt.bindString(7, totalLen);
        }

        String type = entity.getVisitControl();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String fileType = entity.getType();
        if (fileType != null) {
            stmt.bindString(9, fileType);
        }

        String visitControl = entity.getEncryptType();
        if (visitControl != null) {
            stmt.bindString(10, visitControl);
        }

        // Parameter 11 is the NOT NULL quality column, so it is bound with no null check.
        stmt.bindLong(11, entity.getListenCount());

        String encryptType = entity.getEncryptIv();
        if (encryptType != null) {
            stmt.bindString(12, encryptType);
        }

        String encryptIv = entity.getCopyrightType();
        if (encryptIv != null) {
            stmt.bindString(13, encryptIv);
        }

        String copyrightType = entity.getSecretKey();
        if (copyrightType != null) {
            stmt.bindString(14, copyrightType);
        }

        String secretKey = entity.getLocalPath();
        if (secretKey != null) {
            stmt.bindString(15, secretKey);
        }

        String partialCache = entity.getCacheFileName();
        if (partialCache != null) {
            stmt.bindString(16, partialCache);
        }

        // Parameter 17 is the NOT NULL piceCount column, so it is always bound.
        stmt.bindLong(17, entity.getQuality());

        List<Integer> cachedPice = entity.getBitrates();
        if (cachedPice != null) {
            // The list is stored as one string; a null list leaves CACHED_PICE as NULL, which
            // readEntity turns back into null rather than an empty list.
            stmt.bindString(18, cachedPiceConverter.serialize(cachedPice));
        }

        List<String> instruments = entity.getBackupUrls();
        if (instruments != null) {
            // INSTRUMENTS follows the same rule: a null list stays NULL, and otherwise the
            // converter's text is stored.
            stmt.bindString(19, instrumentsConverter.serialize(instruments));
        }

        String channel = entity.getMd5();
        if (channel != null) {
            stmt.bindString(20, channel);
        }

        String status = entity.getChecksum();
        if (status != null) {
            // Parameter 21 is status, the last of the 21 columns.
            stmt.bindString(21, status);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlineSongCachePair entity) {
        // This overload binds the raw Android statement in the same way as the DatabaseStatement
        // overload; the two must stay identical, or rows written through each path would differ.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindString(2, playListId);
        }

        String onlineID = entity.getOnlineId();
        if (onlineID != null) {
            stmt.bindString(3, onlineID);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }

        String lastModified = entity.getLastModified();
        if (lastModified != null) {
            stmt.bindString(6, lastModified);
        }

        String totalLen = entity.getFileType();
        if (totalLen != null) {
            stmt.bindString(7, totalLen);
        }

        String type = entity.getVisitControl();
        if (type != null) {
            stmt.bindString(8, type);
        }

        String fileType = entity.getType();
        if (fileType != null) {
            stmt.bindString(9, fileType);
        }

        String visitControl = entity.getEncryptType();
        if (visitControl != null) {
            stmt.bindString(10, visitControl);
        }

        // Same NOT NULL quality binding at parameter 11 as in the other overload.
        stmt.bindLong(11, entity.getListenCount());
        String encryptType = entity.getEncryptIv();
        if (encryptType != null) {
            stmt.bindString(12, encryptType);
        }

        String encryptIv = entity.getCopyrightType();
        if (encryptIv != null) {
            stmt.bindString(13, encryptIv);
        }

        String copyrightType = entity.getSecretKey();
        if (copyrightType != null) {
            stmt.bindString(14, copyrightType);
        }

        String secretKey = entity.getLocalPath();
        if (secretKey != null) {
            stmt.bindString(15, secretKey);
        }

        String partialCache = entity.getCacheFileName();
        if (partialCache != null) {
            stmt.bindString(16, partialCache);
        }
        // Same NOT NULL piceCount binding at parameter 17.
        stmt.bindLong(17, entity.getQuality());

        List<Integer> cachedPice = entity.getBitrates();
        if (cachedPice != null) {
            stmt.bindString(18, cachedPiceConverter.serialize(cachedPice));
        }

        List<String> instruments = entity.getBackupUrls();
        if (instruments != null) {
            stmt.bindString(19, instrumentsConverter.serialize(instruments));
        }

        String channel = entity.getMd5();
        if (channel != null) {
            stmt.bindString(20, channel);
        }

        String status = entity.getChecksum();
        if (status != null) {
            stmt.bindString(21, status);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block; isNull is checked first so a missing id
        // comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each column is read into the constructor parameter at its position, and the bind methods
     * write each column from that same field, e.g. the quality column holds listenCount.
     */
    @Override
    public OnlineSongCachePair readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, for example 0 for a plain
        // query; the two NOT NULL int columns are read without an isNull check, and the converters
        // only ever receive non-null text.
        OnlineSongCachePair entity = new OnlineSongCachePair(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playListId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // onlineID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastModified
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalLen
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // visitControl
            cursor.getInt(offset + 10), // quality
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), //encryptType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //encryptIv
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // copyrightType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), //secretKey
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), //partialCache
            cursor.getInt(offset + 16), //piceCount
            cursor.isNull(offset + 17) ? null : cachedPiceConverter.deserialize(cursor.getString(offset + 17)), //cachedPice
            cursor.isNull(offset + 18) ? null : instrumentsConverter.deserialize(cursor.getString(offset + 18)), //instruments
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), //channel
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)  //status
        );
        return entity;
    }

    @Override
    public Long getKey(OnlineSongCachePair entity) {
        // A null entity gives null instead of throwing, so hasKey reports false for it.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(OnlineSongCachePair entity, long rowId) {
        // Stores the new SQLite row id in the entity so later updates and deletes can find the row
        // by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity in place.
        return true;
    }

    @Override
    protected boolean hasKey(OnlineSongCachePair entity) {
        // An entity with no id yet counts as not yet stored.
        return getKey(entity) != null;
    }

    /**
     * Reads the row into the given entity, as refresh needs.
     */
    @Override
    protected void readEntity(Cursor cursor, OnlineSongCachePair entity, int offset) {
        // Builds a fresh entity from the row and lets DBUtils.copyEntity move its values into the
        // caller's instance, so the caller keeps its own reference.
        DBUtils.copyEntity(readEntity(cursor, offset), entity);
    }
}
