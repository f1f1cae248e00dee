/*
 * Wraps a greenDAO AbstractDao and its QueryBuilder so that each operation catches any Exception
 * instead of propagating it. On failure a wrapper logs under the class's simple name and runs
 * handleNoSuchColumn. That step asks DatabaseSchema to upgrade the table when the message mentions
 * a missing column. The wrapper then calls reportError to send a JSON report and returns a
 * fallback: nothing for writes, an empty list, null, zero, or the builder itself.
 */
package com.huawei.music.framework.base.database;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.AssertUtils;
import com.huawei.music.common.core.utils.IoUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.framework.core.context.MusicContext;
import com.huawei.music.framework.core.report.ReportFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * safe dao
 *
 * @param <T> entity type
 * @param <K> key type
 * @param <DAO> DAO type
 */
public class SafeDao<T, K, DAO extends AbstractDao<T, K>> {

    /**
     * Every wrapper delegates to this DAO, which also supplies the table name for reports and the
     * database passed to the schema upgrade.
     */
    AbstractDao<T, K> dao;

    public SafeDao(DAO dao) {
        this.dao = dao;
    }

    /**
     * Uses the runtime class, so a subclass of SafeDao logs under its own simple name.
     */
    private String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * 上报数据库操作异常
     *
     * @param tableName tableName--
     * @param api api
     * @param e e1
     */
    public static void reportError(String tableName, String api, Throwable e) {
        // The debug line is written before validation, so it appears even when the report is then
        // skipped.
        AppLogger.debug("SafeDao", "tableName=" + tableName + " operation:" + api);
        // A blank table name, a blank api or a null throwable skips the report entirely.
        if (StringUtils.isEmptyChars(tableName) || StringUtils.isEmptyChars(api) || e == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            // The full stack trace is rendered into the StringWriter; it is used only for the
            // non-empty check and, in debug builds, as the message field.
            e.printStackTrace(pw);
            String message = sw.toString();
            if (StringUtils.isEmptyChars(message)) {
                return;
            }

            // A failed insertInTx on a table named X yields tableName X, operation insertInTx and
            // type set to the exception's fully qualified class name.
            JSONObject param = new JSONObject();
            param.put("tableName", tableName);
            param.put("operation", api);
            param.put("type", e.getClass().getName());
            // The stack trace goes into the report only when isDebugMode holds, so other builds
            // send just the table, operation and exception type.
            if (isDebugMode()) {
                param.put("message", message);
            }

            ReportFactory.newReportBuilder().addKey("OM111").addJson2(param).send();
        } catch (JSONException e2) {
            AppLogger.warnWithThrowable("SafeDao", "SafeDao", e2);
        } finally {
            // Both writers are closed whether the report was sent, skipped for an empty trace, or
            // abandoned on a JSON error.
            IoUtils.closeQuietly(sw);
            IoUtils.closeQuietly(pw);
        }
    }

    /**
     * Matches on the message text only: an exception whose message contains the phrase triggers
     * DatabaseSchema.upgrade for this DAO's database and DAO class. Other errors are only logged
     * and reported by the caller.
     */
    private void handleNoSuchColumn(Throwable e) {
        final String noSuchColumn = "no such column";
        if (StringUtils.containsSafe(e.getMessage(), noSuchColumn)) {
            AppLogger.error(getTag(), "handleNoSuchColumnException");
            DatabaseSchema.upgrade(dao.getDatabase(), dao.getClass());
        }
    }

    /**
     * Each call builds a new wrapper around a fresh greenDAO QueryBuilder, so conditions from one
     * query never carry into the next.
     */
    public SafeQueryBuilder<T> newQueryBuilder() {
        return new SafeQueryBuilder<>(dao, getTag());
    }

    /**
     * The write wrappers from here through deleteAll share one pattern: delegate, and on any
     * Exception log, try the column repair, report, then return normally. The caller gets no
     * signal that the write did not happen.
     */
    public void insertInTx(Iterable<T> objects) {
        try {
            dao.insertInTx(objects);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "insertInTx: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "insertInTx", e);
        }
    }

    public void insertOrReplaceInTx(Iterable<T> objects) {
        try {
            dao.insertOrReplaceInTx(objects);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "insertOrReplaceInTx: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "insertOrReplaceInTx", e);
        }
    }

    public void updateInTx(Iterable<T> objects) {
        try {
            dao.updateInTx(objects);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "updateInTx: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "updateInTx", e);
        }
    }

    public void deleteInTx(Iterable<T> objects) {
        try {
            dao.deleteInTx(objects);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "deleteInTx: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "deleteInTx", e);
        }
    }

    public void insertOrReplace(T type) {
        try {
            dao.insertOrReplace(type);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "insertOrReplace: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "insertOrReplace", e);
        }
    }

    public void delete(T type) {
        try {
            dao.delete(type);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "delete: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "delete", e);
        }
    }

    public void update(T type) {
        try {
            dao.update(type);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "update: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "update", e);
        }
    }

    public void deleteAll() {
        try {
            dao.deleteAll();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "deleteAll: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "deleteAll", e);
        }
    }

    /**
     * Starts with an empty list, so a failed load returns an empty list rather than null; on
     * success the DAO's own list replaces it.
     */
    public List<T> loadAll() {
        List<T> list = new ArrayList<>();
        try {
            list = dao.loadAll();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(getTag(), "loadAll: ", e);
            handleNoSuchColumn(e);
            reportError(dao.getTablename(), "loadAll", e);
        }
        return list;
    }

    /**
     * Unlike the other methods, this one has no try/catch around the DAO call.
     */
    public Database getDatabase() {
        return dao.getDatabase();
    }

    /**
     * query builder
     */
    public static class SafeQueryBuilder<T> {

        /**
         * Created once in the constructor. limit, where, whereOr and the order methods change it
         * in place and return this, so chained calls build one query that list, unique or count
         * then runs.
         */
        private final QueryBuilder<T> queryBuilder;

        /**
         * Raw type, used only for the table name in reports and for the schema upgrade.
         */
        private final AbstractDao dao;

        private final String tag;

        /**
         * Reached through SafeDao.newQueryBuilder, which passes the outer tag so builder failures
         * log under the owning DAO's name. dao.queryBuilder() is called here outside any try
         * block.
         */
        SafeQueryBuilder(AbstractDao dao, String tag) {
            this.dao = dao;
            this.queryBuilder = dao.queryBuilder();
            this.tag = tag;
        }

        /**
         * Same repair as the outer handleNoSuchColumn, repeated because this static nested class
         * keeps its own dao reference.
         */
        private void handleNoSuchColumn(Throwable e) {
            final String noSuchColumn = "no such column";
            if (StringUtils.containsSafe(e.getMessage(), noSuchColumn)) {
                AppLogger.error(tag, "handleNoSuchColumnException");
                DatabaseSchema.upgrade(dao.getDatabase(), dao.getClass());
            }
        }

        /**
         * On failure the builder is returned unchanged, so the chain continues and the query later
         * runs without this limit.
         */
        public SafeQueryBuilder<T> limit(int limit) {
            try {
                queryBuilder.limit(limit);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "limit: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "limit", e);
            }
            return this;
        }

        /**
         * A condition that fails to apply is logged and skipped; the chain goes on with the
         * builder as it was.
         */
        public SafeQueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
            try {
                queryBuilder.where(cond, condMore);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "where: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "where", e);
            }
            return this;
        }

        public SafeQueryBuilder<T> whereOr(WhereCondition cond1,
            WhereCondition cond2, WhereCondition... condMore) {
            try {
                queryBuilder.whereOr(cond1, cond2, condMore);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "whereOr: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "whereOr", e);
            }
            return this;
        }

        /**
         * Ordering failures are handled the same way: the query keeps any earlier ordering and
         * proceeds.
         */
        public SafeQueryBuilder<T> orderAsc(Property... properties) {
            try {
                queryBuilder.orderAsc(properties);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "orderAsc: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "orderAsc", e);
            }
            return this;
        }

        /**
         * An empty list on failure, as in loadAll, so a failed query reads the same as one with no
         * rows.
         */
        public List<T> list() {
            List<T> list = new ArrayList<>();
            try {
                list = queryBuilder.list();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "list: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "list", e);
            }
            return list;
        }

        /**
         * Unlike the chain methods, this returns a condition for the caller to pass into where or
         * whereOr. The fallback condition is created before the call, so the method never returns
         * null.
         */
        public WhereCondition or(WhereCondition cond1,
            WhereCondition cond2, WhereCondition... condMore) {
            WhereCondition builder = new WhereCondition.StringCondition("");
            try {
                builder = queryBuilder.or(cond1, cond2, condMore);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "or: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "or", e);
            }
            return builder;
        }

        /**
         * Null covers both the case of no match and a query that threw, so callers cannot tell
         * them apart.
         */
        public T unique() {
            try {
                return queryBuilder.unique();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "unique: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "unique", e);
            }
            return null;
        }

        public SafeQueryBuilder<T> orderDesc(Property... properties) {
            try {
                queryBuilder.orderDesc(properties);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "orderDesc: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "orderDesc", e);
            }
            return this;
        }

        /**
         * Zero on failure, which is indistinguishable from a query that matched no rows.
         */
        public long count() {
            long count = 0L;
            try {
                count = queryBuilder.count();
            } catch (Exception e) {
                AppLogger.errorWithThrowable(tag, "count: ", e);
                handleNoSuchColumn(e);
                reportError(dao.getTablename(), "count", e);
            }
            return count;
        }
    }

    /**
     * False when no MusicContext instance exists; otherwise AssertUtils.isDebug decides.
     */
    private static boolean isDebugMode() {
        MusicContext musicContext = MusicContext.getInstance();
        if (musicContext != null) {
            return AssertUtils.isDebug();
        }
        return false;
    }
}
