/*
 * Base listener that receives DBOperationBean events from an Observable and routes them to
 * overridable hooks, all of which are empty by default. update ignores arguments of any other type
 * and dispatches on the operation type. It prefers the DatabaseHolder overloads when the bean
 * carries a holder, and otherwise falls back to the deprecated Database overloads. Subclasses
 * override only the hooks they need.
 */
package com.huawei.music.framework.base.database;

import java.util.Observable;
import java.util.Observer;

import com.huawei.music.common.core.log.AppLogger;

import org.greenrobot.greendao.database.Database;

/**
 * database open or upgrade event listener
 */
public class DBOperationObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof DBOperationBean) {
            DBOperationBean bean = (DBOperationBean) arg;
            if (bean.getOperationType() == DBOperationBean.OperationType.UPGRADE) {
                // With a null holder, the deprecated overload receives bean.getDatabase(), which
                // stays null unless that field was set.
                if (bean.getHolder() != null) {
                    onUpgrade(bean.getHolder(), bean.getOldVersion(), bean.getNewVersion());
                } else {
                    onUpgrade(bean.getDatabase(), bean.getOldVersion(), bean.getNewVersion());
                }
            } else if (bean.getOperationType() == DBOperationBean.OperationType.OPEN) {
                AppLogger.info("DBOperationObserver", "onOpen");
                if (bean.getHolder() != null) {
                    onOpen(bean.getHolder());
                } else {
                    onOpen(bean.getDatabase());
                }
            }
        }
    }

    /**
     * update database
     *
     * @param holder holder@Database.
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    protected void onUpgrade(DatabaseHolder holder, int oldVersion, int newVersion) {}

    /**
     * database opened
     *
     * @param holder holder
     */
    protected void onOpen(DatabaseHolder holder) {}

    @Deprecated
    protected void onOpen(Database database) {}

    @Deprecated
    protected void onUpgrade(Database database, int oldVersion, int newVersion) {}
}
