/*
 * Maps SignRecord to the sign_record table for greenDAO. Properties assigns each field a column
 * ordinal; bind index is ordinal plus one and read offset is ordinal. createTable builds the table
 * and a unique index on userID, agrType and country, which insert-or-replace relies on. bindValues
 * writes an entity into a statement for insert or update. readEntity builds one from a cursor row,
 * and updateKeyAfterInsert copies the new rowid back into the entity.
 */
package com.huawei.music.framework.core.initservice.impl.agreement.database;

import com.huawei.music.framework.base.database.DBUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "sign_record".
 */
public class SignRecordDao extends AbstractDao<SignRecord, Long> {

    /**
     * Also used in the raw SQL of SignRecord.onUpgrade.
     */
    public static final String TABLENAME = "sign_record";

    /**
     * Properties of entity SignRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /** id字段 */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /** 帐号 */
        public final static Property UserID = new Property(1, String.class, "userID", false, "userID");
        /** 签署类型 */
        public final static Property AgrType = new Property(2, int.class, "agrType", false, "agrType");
        /** 国家 */
        public final static Property Country = new Property(3, String.class, "country", false, "country");
        /** 语言 */
        public final static Property Language = new Property(4, String.class, "language", false, "language");
        /** 协议版本 */
        public final static Property Version = new Property(5, long.class, "version", false, "version");
        /** 签署时间 */
        public final static Property SignTime = new Property(6, long.class, "signTime", false, "signTime");
        /** 是否同意 */
        public final static Property IsAgree = new Property(7, boolean.class, "isAgree", false, "isAgree");
        /**
         * Ordinals 8 and 9 give bind indexes 9 and 10 and cursor offsets 8 and 9.
         */
        public final static Property LatestVersion = new Property(8, long.class, "latestVersion", false, "latestVersion");
        public final static Property NewestVersion = new Property(9, long.class, "newestVersion", false, "newestVersion");
        /** 匹配的版本 */
        public final static Property MatchedVersion = new Property(10, long.class, "matchedVersion", false, "matchedVersion");
        /** 是否需要签署 */
        public final static Property NeedSign = new Property(11, boolean.class, "needSign", false, "needSign");
        /** 结果是否上报 */
        public final static Property UploadResult = new Property(12, boolean.class, "uploadResult", false, "uploadResult");
        /** 每一次更新会更新这个字段，会用于排序逻辑 */
        public final static Property UpdateTime = new Property(13, long.class, "updateTime", false, "updateTime");
        /** 客户端版本 */
        public final static Property AppClientVersion = new Property(14, String.class, "appClientVersion", false, "appClientVersion");
        /** branchId */
        public final static Property BranchId = new Property(15, String.class, "branchId", false, "branchId");
        /**
         * Ordinal 16 is the last column; it binds at index 17 and reads from offset 16.
         */
        public final static Property GrowUpSignIndication = new Property(16, long.class, "growUpSignIndication", false, "growUpSignIndication");
    }


    /**
     * Called by SignDaoSession with its cloned config.
     */
    public SignRecordDao(DaoConfig config, SignDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same flag applies to the table and to the unique index created after it. The index
        // keeps at most one row per userID, agrType and country, and greenDAO's insertOrReplace
        // uses it to replace rows.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign ids when id is not bound. Text columns allow NULL;
        // numeric and boolean columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"sign_record\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userID\" TEXT," + // 1: userId
                "\"agrType\" INTEGER NOT NULL ," + // 2: agrType
                "\"country\" TEXT," + // 3: country
                "\"language\" TEXT," + // 4: language
                "\"version\" INTEGER NOT NULL ," + // 5: version
                "\"signTime\" INTEGER NOT NULL ," + // 6: signTime
                "\"isAgree\" INTEGER NOT NULL ," + // 7: isAgree
                "\"latestVersion\" INTEGER NOT NULL ," + // 8: latestVersion
                "\"newestVersion\" INTEGER NOT NULL ," + // 9: newestVersion
                "\"matchedVersion\" INTEGER NOT NULL ," + // 10: matchedVersion
                "\"needSign\" INTEGER NOT NULL ," + // 11: needSign
                "\"uploadResult\" INTEGER NOT NULL ," + // 12: uploadResult
                "\"updateTime\" INTEGER NOT NULL ," + // 13: updateTime
                "\"appClientVersion\" TEXT," + // 14: appClientVersion
                "\"branchId\" TEXT," + // 15: branchId
                "\"growUpSignIndication\" INTEGER NOT NULL );"); // 16: growUpSignIndication
        // 创建userID_agrType_country联合组键
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_sign_record_userID_agrType_country" +
                " ON \"sign_record\"" +
                " (\"userID\" ASC,\"agrType\" ASC,\"country\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite also drops the table's unique index with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sign_record\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignRecord entity) {
        // Clearing first matters because a reused statement would otherwise keep the last entity's
        // values in slots skipped below. Unbound slots are NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so insert lets SQLite assign the next id.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive columns are always bound, matching their NOT NULL constraints.
        stmt.bindLong(3, entity.getAgrType());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSignTime());
        // Booleans are stored as 1 or 0 and read back as non-zero equals true.
        stmt.bindLong(8, entity.isAgree() ? 1L: 0L);
        stmt.bindLong(9, entity.getLatestVersion());
        stmt.bindLong(10, entity.getNewestVersion());
        stmt.bindLong(11, entity.getMatchedVersion());
        stmt.bindLong(12, entity.isNeedSign() ? 1L: 0L);
        stmt.bindLong(13, entity.isUploadResult() ? 1L: 0L);
        stmt.bindLong(14, entity.getUpdateTime());
 
        String appClientVersion = entity.getAppClientVersion();
        if (appClientVersion != null) {
            stmt.bindString(15, appClientVersion);
        }
 
        String branchId = entity.getBranchId();
        if (branchId != null) {
            stmt.bindString(16, branchId);
        }
        stmt.bindLong(17, entity.getGrowUpSignIndication());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SignRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getAgrType());
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
        stmt.bindLong(6, entity.getVersion());
        stmt.bindLong(7, entity.getSignTime());
        stmt.bindLong(8, entity.isAgree() ? 1L: 0L);
        stmt.bindLong(9, entity.getLatestVersion());
        stmt.bindLong(10, entity.getNewestVersion());
        stmt.bindLong(11, entity.getMatchedVersion());
        stmt.bindLong(12, entity.isNeedSign() ? 1L: 0L);
        stmt.bindLong(13, entity.isUploadResult() ? 1L: 0L);
        stmt.bindLong(14, entity.getUpdateTime());
 
        String appClientVersion = entity.getAppClientVersion();
        if (appClientVersion != null) {
            stmt.bindString(15, appClientVersion);
        }
 
        String branchId = entity.getBranchId();
        if (branchId != null) {
            stmt.bindString(16, branchId);
        }
        stmt.bindLong(17, entity.getGrowUpSignIndication());
    }

    /** Reads the key column from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
     
    /** @inheritdoc */
    @Override
    public Long getKey(SignRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables update and refresh for this entity.
        return true;
    }
    
    /** Reads a whole record from the cursor. */
    @Override
    public SignRecord readEntity(Cursor cursor, int offset) {
        // Offsets follow the Properties ordinals. NULL text columns become null. Integer columns
        // are read directly, and flags use getShort != 0.
        SignRecord entity = new SignRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // agrType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // language
            cursor.getLong(offset + 5), // version
            cursor.getLong(offset + 6), // signTime
            cursor.getShort(offset + 7) != 0, // isAgree
            cursor.getLong(offset + 8), // latestVersion
            cursor.getLong(offset + 9), // newestVersion
            cursor.getLong(offset + 10), // matchedVersion
            cursor.getShort(offset + 11) != 0, // needSign
            cursor.getShort(offset + 12) != 0, // uploadResult
            cursor.getLong(offset + 13), // updateTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appClientVersion
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // branchId
            cursor.getLong(offset + 16) // growUpSignIndication
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SignRecord entity, long rowId) {
        // Stores the rowid SQLite assigned, so later updates and hasKey see a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected boolean hasKey(SignRecord entity) {
        // A record with no id counts as new.
        return getKey(entity) != null;
    }

    /**
     * Reads the row into the given entity, as refresh needs.
     */
    @Override
    protected void readEntity(Cursor cursor, SignRecord entity, int offset) {
        // Reads a fresh entity and copies its fields into the given one, so refresh updates the
        // caller's object in place.
        DBUtils.copyEntity(readEntity(cursor, offset), entity);
    }
}
