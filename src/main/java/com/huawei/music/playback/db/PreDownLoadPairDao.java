/*
 * Maps PreDownLoadPair entities to the online_pre_download_cache table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable and dropTable issue the DDL.
 * bindValues writes an entity into a prepared statement at position ordinal + 1, and readEntity
 * builds an entity back from a cursor at column offset + ordinal. updateKeyAfterInsert, getKey and
 * hasKey tie the generated row id to the entity's id, and all these methods must agree on the same
 * 17-column order.
 */
package com.huawei.music.playback.db;

import com.huawei.music.framework.base.database.DBUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class PreDownLoadPairDao extends AbstractDao<PreDownLoadPair, Long> {

    /**
     * The name is quoted as an identifier in the DDL below; renaming it points the DAO at a
     * different table and leaves existing rows under the old name.
     */
    public static final String TABLENAME = "online_pre_download_cache";


    /**
     * Ordinals 0 to 16 are the statement and cursor positions used below. The last argument is the
     * stored column name, which differs from the property name for playlistid, onlineId,
     * curCachelLen, encrypt_type and encrypt_iv, so queries built from these Property objects
     * reach the right column.
     */
    public static class Properties {
        /**
         * This is the only property flagged as the primary key, through its fourth argument, true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PlayListId = new Property(1, String.class, "playListId", false, "playlistid");
        public final static Property OnlineID = new Property(2, String.class, "onlineID", false, "onlineId");
        public final static Property Url = new Property(3, String.class, "url", false, "url");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "filePath");
        public final static Property LastModified = new Property(5, String.class, "lastModified", false, "lastModified");
        public final static Property ListenCount = new Property(6, int.class, "listenCount", false, "listenCount");
        public final static Property TotalLen = new Property(7, int.class, "totalLen", false, "totalLen");
        /**
         * The column is spelled curCachelLen, the same spelling createTable uses, so both must
         * change together or reads and writes miss the column.
         */
        public final static Property CurCacheLen = new Property(8, int.class, "curCacheLen", false, "curCachelLen");
        public final static Property FileType = new Property(9, String.class, "fileType", false, "fileType");
        public final static Property VisitControl = new Property(10, String.class, "visitControl", false, "visitControl");
        public final static Property Quality = new Property(11, int.class, "quality", false, "quality");
        public final static Property Type = new Property(12, String.class, "type", false, "type");
        public final static Property EncryptType = new Property(13, String.class, "encryptType", false, "encrypt_type");
        public final static Property EncryptIv = new Property(14, String.class, "encryptIv", false, "encrypt_iv");
        public final static Property CopyrightType = new Property(15, String.class, "copyrightType", false, "copyrightType");
        public final static Property SecretKey = new Property(16, String.class, "secretKey", false, "secretKey");
    }


    /**
     * Receives the cloned config from PlaybackDaoSession, so the identity cache belongs to that
     * one session.
     */
    public PreDownLoadPairDao(DaoConfig config, PlaybackDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched; with false, SQLite raises an
        // error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // int fields get NOT NULL INTEGER columns, strings get nullable TEXT, and id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so a NULL id on insert yields a new row id that is never
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"playlistid\" TEXT," + // 1: playListId
                "\"onlineId\" TEXT," +
                "\"url\" TEXT," +
                "\"filePath\" TEXT," + // 4: filePath
                "\"lastModified\" TEXT," +
                "\"listenCount\" INTEGER NOT NULL ," +
                "\"totalLen\" INTEGER NOT NULL ," + // 7: totalLen
                "\"curCachelLen\" INTEGER NOT NULL ," +
                "\"fileType\" TEXT," + // 9: fileType
                "\"visitControl\" TEXT," +
                "\"quality\" INTEGER NOT NULL ," +
                "\"type\" TEXT," + // 12: type
                "\"encrypt_type\" TEXT," + // 13: encryptType
                "\"encrypt_iv\" TEXT," + // 14: encryptIv
                "\"copyrightType\" TEXT," + // 15: copyrightType
                "\"secretKey\" TEXT);"); // 16: secretKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, it is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PreDownLoadPair entity) {
        // Statements are reused across entities, and null strings are skipped below. Clearing
        // first stops a previous entity's value from staying bound at a skipped index, so a
        // skipped parameter is written as NULL.
        stmt.clearBindings();

        // Bind positions are 1-based, one more than the Property ordinal: id at ordinal 0 binds at
        // 1, and secretKey at ordinal 16 binds at 17. A null id stays unbound, so on insert SQLite
        // picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindString(2, playListId);
        }

        String onlineId = entity.getOnlineId();
        if (onlineId != null) {
            stmt.bindString(3, onlineId);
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
        // The int columns are bound every time and never skipped, because primitives cannot be
        // null and the columns are NOT NULL.
        stmt.bindLong(7, entity.getListenCount());
        stmt.bindLong(8, entity.getTotalLen());
        stmt.bindLong(9, entity.getCurCacheLen());

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(10, fileType);
        }

        String visitControl = entity.getVisitControl();
        if (visitControl != null) {
            stmt.bindString(11, visitControl);
        }
        stmt.bindLong(12, entity.getQuality());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }

        String encryptType = entity.getEncryptType();
        if (encryptType != null) {
            stmt.bindString(14, encryptType);
        }

        String encryptIv = entity.getEncryptIv();
        if (encryptIv != null) {
            stmt.bindString(15, encryptIv);
        }

        String copyrightType = entity.getCopyrightType();
        if (copyrightType != null) {
            stmt.bindString(16, copyrightType);
        }

        String secretKey = entity.getSecretKey();
        if (secretKey != null) {
            stmt.bindString(17, secretKey);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PreDownLoadPair entity) {
        // Same bindings as the DatabaseStatement overload, for the plain Android statement type; a
        // change to one overload must be made in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playListId = entity.getPlayListId();
        if (playListId != null) {
            stmt.bindString(2, playListId);
        }

        String onlineId = entity.getOnlineId();
        if (onlineId != null) {
            stmt.bindString(3, onlineId);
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
        stmt.bindLong(7, entity.getListenCount());
        stmt.bindLong(8, entity.getTotalLen());
        stmt.bindLong(9, entity.getCurCacheLen());

        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(10, fileType);
        }

        String visitControl = entity.getVisitControl();
        if (visitControl != null) {
            stmt.bindString(11, visitControl);
        }
        stmt.bindLong(12, entity.getQuality());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(13, type);
        }

        String encryptType = entity.getEncryptType();
        if (encryptType != null) {
            stmt.bindString(14, encryptType);
        }

        String encryptIv = entity.getEncryptIv();
        if (encryptIv != null) {
            stmt.bindString(15, encryptIv);
        }

        String copyrightType = entity.getCopyrightType();
        if (copyrightType != null) {
            stmt.bindString(16, copyrightType);
        }

        String secretKey = entity.getSecretKey();
        if (secretKey != null) {
            stmt.bindString(17, secretKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so id sits at offset + 0, for
        // example column 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PreDownLoadPair readEntity(Cursor cursor, int offset) {
        // Each value comes from offset plus its ordinal. Nullable text columns check isNull first,
        // while NOT NULL ints are read directly; with offset 3, for example, secretKey comes from
        // column 19.
        PreDownLoadPair entity = new PreDownLoadPair( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playListId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // onlineID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastModified
                cursor.getInt(offset + 6), // listenCount
                cursor.getInt(offset + 7), // totalLen
                cursor.getInt(offset + 8), // curCacheLen
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // visitControl
                cursor.getInt(offset + 11), // quality
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // type
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // encryptType
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // encryptIv
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // copyrightType
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // secretKey
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PreDownLoadPair entity, long rowId) {
        // Writes the new row id into the entity so that later updates and deletes find the row by
        // key; the long rowId is boxed into the returned Long.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PreDownLoadPair entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(PreDownLoadPair entity) {
        // An entity counts as stored only when its id is not null, so one whose id was never set,
        // or was set back to null, is treated as new.
        return getKey(entity) != null;
    }

    /**
     * Reads the row into the given entity, as refresh needs.
     */
    @Override
    protected void readEntity(Cursor cursor, PreDownLoadPair entity, int offset) {
        // Builds a fresh entity from the row, then DBUtils.copyEntity carries its values into the
        // given instance, so the caller keeps its own object; each call allocates one extra
        // entity.
        DBUtils.copyEntity(readEntity(cursor, offset), entity);
    }
}
