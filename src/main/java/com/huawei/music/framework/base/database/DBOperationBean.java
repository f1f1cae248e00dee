/*
 * Event payload passed from DBObservable to DBOperationObserver. It carries the operation type,
 * the old and new versions, and either a DatabaseHolder or a raw Database. Observers use the
 * holder when it is set and otherwise fall back to the database field.
 */
package com.huawei.music.framework.base.database;

import org.greenrobot.greendao.database.Database;

public class DBOperationBean {

    private Database database;

    private DatabaseHolder holder;

    private int oldVersion;

    private int newVersion;

    /**
     * Decides which observer callback runs; a null type matches neither branch, so the event is
     * ignored.
     */
    private OperationType operationType;

    /**
     * 数据库操作类型
     */
    public enum OperationType {
        UPGRADE,
        OPEN,
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public Database getDatabase() {
        return database;
    }

    public DatabaseHolder getHolder() {
        return holder;
    }

    public void setHolder(DatabaseHolder holder) {
        this.holder = holder;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }
}
