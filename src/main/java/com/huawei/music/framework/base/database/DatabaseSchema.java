package com.huawei.music.framework.base.database;

import android.database.Cursor;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.IoUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Table schema of greenDAO DAOs: reads a table's columns, creates or recreates a DAO's table and
 * upgrades a table to the DAO's columns, keeping the rows of the columns both have. Each DAO class
 * must have the generated static createTable(Database, boolean) and dropTable(Database, boolean).
 */
public final class DatabaseSchema {
    private static final String TAG = "Music_Fwk.DatabaseSchema";

    private DatabaseSchema() {
    }

    /**
     * Column names of the table in the database, empty when the table does not exist.
     */
    public static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        for (String[] column : getColumnInfos(db, tableName)) {
            columns.add(column[0]);
        }
        return columns;
    }

    /**
     * Name, type and, for a NOT NULL column without default, a non-null third entry.
     */
    private static List<String[]> getColumnInfos(Database db, String tableName) {
        List<String[]> columns = new ArrayList<>();
        Cursor cursor = DBUtils.query(db, "PRAGMA table_info(\"" + tableName + "\")", null);
        if (cursor == null) {
            return columns;
        }
        try {
            while (cursor.moveToNext()) {
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) != 0
                    && cursor.isNull(cursor.getColumnIndex("dflt_value"))
                    && cursor.getInt(cursor.getColumnIndex("pk")) == 0;
                columns.add(new String[] {cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("type")), notNull ? "" : null});
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return columns;
    }

    /**
     * Creates each DAO's table if it does not exist.
     */
    public static void createTable(Database db, Class<?>... daoClasses) {
        for (Class<?> daoClass : daoClasses) {
            callTableMethod("createTable", db, daoClass);
        }
    }

    /**
     * Drops and creates each DAO's table; the rows are lost.
     */
    public static void recreateTables(Database db, Class<?>... daoClasses) {
        for (Class<?> daoClass : daoClasses) {
            callTableMethod("dropTable", db, daoClass);
            callTableMethod("createTable", db, daoClass);
        }
    }

    /**
     * Rebuilds each DAO's table with the DAO's columns: the old table is renamed, the new one
     * created, the columns both have are copied over and the old table is dropped.
     */
    public static void upgrade(Database db, Class<?>... daoClasses) {
        for (Class<?> daoClass : daoClasses) {
            @SuppressWarnings("unchecked")
            Class<? extends AbstractDao<?, ?>> dao = (Class<? extends AbstractDao<?, ?>>) daoClass;
            String table = new DaoConfig(db, dao)
                .tablename;
            List<String> oldColumns = getColumns(db, table);
            if (oldColumns.isEmpty()) {
                callTableMethod("createTable", db, daoClass);
                continue;
            }
            String tempTable = table + "_temp";
            db.beginTransaction();
            try {
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
                callTableMethod("createTable", db, daoClass);
                if (getColumns(db, table).isEmpty()) {
                    // Not marked successful: the rename is rolled back and the old table keeps its rows.
                    AppLogger.error(TAG, "upgrade " + table + " failed, rows kept");
                    continue;
                }
                List<String> columns = new ArrayList<>();
                List<String> values = new ArrayList<>();
                for (String[] column : getColumnInfos(db, table)) {
                    if (oldColumns.contains(column[0])) {
                        columns.add("\"" + column[0] + "\"");
                        values.add("\"" + column[0] + "\"");
                    } else if (column[2] != null) {
                        // A new NOT NULL column gets the zero value of its type in the kept rows.
                        columns.add("\"" + column[0] + "\"");
                        values.add(column[1].toUpperCase(java.util.Locale.ROOT).contains("INT") ? "0" : "''");
                    }
                }
                if (!columns.isEmpty()) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", columns) + ") SELECT "
                        + String.join(",", values) + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            AppLogger.info(TAG, "upgrade " + table + " done");
        }
    }

    private static void callTableMethod(String name, Database db, Class<?> daoClass) {
        try {
            daoClass.getMethod(name, Database.class, boolean.class).invoke(null, db, true);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            AppLogger.errorWithThrowable(TAG, name + " not callable on " + daoClass.getName(), e);
        } catch (InvocationTargetException e) {
            AppLogger.errorWithThrowable(TAG, name + " failed on " + daoClass.getName(), e.getCause());
        }
    }
}
