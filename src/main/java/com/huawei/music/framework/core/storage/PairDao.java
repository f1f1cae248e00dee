/*
 * Maps Pair objects to the pair table for greenDAO. Properties fixes the column order id, name,
 * value. The two bindValues methods use that order as bind indexes 1 to 3, and readEntity uses it
 * as cursor offsets 0 to 2. After an insert, updateKeyAfterInsert puts the new row id on the
 * entity.
 */
package com.huawei.music.framework.core.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.music.framework.base.database.DBUtils;
import com.huawei.music.framework.core.initservice.impl.agreement.database.SignDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "pair" table: one row per name, holding its value as text.
 */
public class PairDao extends AbstractDao<Pair, Long> {
    public static final String TABLENAME = "pair";

    /**
     * Properties of entity Pair, in column order.
     */
    public static class Properties {
        /**
         * The ordinals 0, 1, 2 must match the column order in createTable and the bind and cursor
         * indexes below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
    }

    public PairDao(DaoConfig config, SignDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the table; a name is stored once. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The UNIQUE name makes inserting a second Pair with an existing name fail with a
        // constraint error. AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"pair\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "\"name\" TEXT NOT NULL UNIQUE ,\"value\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pair\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pair entity) {
        // A null id or value is written by leaving its slot unbound, which reads as NULL. Without
        // this clear, a reused statement would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The name is bound without a null check; the column is NOT NULL.
        stmt.bindString(2, entity.getName());
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pair entity) {
        // Same binding as the DatabaseStatement overload above; the two must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Pair readEntity(Cursor cursor, int offset) {
        // Reads id, name and value from offset, offset + 1 and offset + 2; a NULL id or value
        // becomes null.
        return new Pair(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, Pair entity, int offset) {
        // Reads into a fresh Pair and copies it over, so both readEntity overloads decode columns
        // the same way.
        DBUtils.copyEntity(readEntity(cursor, offset), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(Pair entity, long rowId) {
        // Stores the row id SQLite assigned, so a later update of this entity targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pair entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(Pair entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
