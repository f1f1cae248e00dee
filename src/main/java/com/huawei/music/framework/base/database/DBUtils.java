package com.huawei.music.framework.base.database;

import android.database.Cursor;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.StringUtils;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库的工具类, 对android的数据库操作进行安全检查
 */
public class DBUtils {

    private static final String TAG = "Music_Fwk.DBUtils";

    /**
     * 对rawQuery进行封装， 屏蔽执行时的异常
     *
     * @param db 数据库
     * @param sql sql查询语句
     * @param args sql中占位符的具体参数值
     * @return Cursor
     */
    public static Cursor query(Database db, String sql, String[] args) {
        // Returns null for a null database, a blank statement or a failed query. Callers must
        // check for null and close any cursor returned.
        if (db == null || StringUtils.isBlank(sql)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, "rawQuery: ", e);
        }
        return cursor;
    }

    /**
     * 对execSQL进行封装， 屏蔽执行时的异常
     *
     * @param db 数据库
     * @param sql sql语句
     */
    public static void execSql(Database db, String sql) {
        execSql(db, sql, (Object[]) null);
    }

    /**
     * 对execSQL进行封装， 屏蔽执行时的异常
     *
     * @param db 数据库
     * @param sql sql语句
     * @param objects sql中占位符的具体参数值
     */
    public static void execSql(Database db, String sql, Object[] objects) {
        if (db == null || StringUtils.isBlank(sql)) {
            AppLogger.error(TAG, "execSQL: invalid.");
            return;
        }
        try {
            // With no bind arguments, the single-argument execSQL is used instead.
            if (ArrayUtils.isEmpty(objects)) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, objects);
            }
        } catch (Exception e) {
            // Failures are logged without the exception and are not rethrown, so the caller cannot
            // tell whether the statement ran.
            AppLogger.error(TAG, "execSQL failed");
        }
    }

    /**
     * Copies every instance field of from into to, as a DAO does when it reads a row into an
     * existing entity (refresh). Both must be of the same class.
     */
    public static <T> void copyEntity(T from, T to) {
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    AppLogger.errorWithThrowable(TAG, "copyEntity: ", e);
                }
            }
        }
    }
}
