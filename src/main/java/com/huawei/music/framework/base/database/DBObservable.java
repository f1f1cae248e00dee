/*
 * Observable that broadcasts database events to the DBOperationObserver instances copied in at
 * construction from an ObserverList. notifyUpgrade packs the holder and version pair into a
 * DBOperationBean tagged UPGRADE and passes it to every registered observer.
 */
package com.huawei.music.framework.base.database;

import java.util.List;
import java.util.Observable;

import com.huawei.music.common.core.utils.ArrayUtils;

/**
 * 数据库操作的被观察者
 */
public class DBObservable extends Observable {

    public DBObservable(ObserverList observerList) {

        List<DBOperationObserver> list = observerList.getObservers();

        if (ArrayUtils.isEmpty(list)) {
            return;
        }

        for (DBOperationObserver observer : list) {
            addObserver(observer);
        }
    }

    public void notifyUpgrade(DatabaseHolder holder, int oldVersion, int newVersion) {
        // java.util.Observable ignores notifyObservers unless the changed flag is set first, and
        // it clears the flag after notifying.
        setChanged();
        DBOperationBean bean = new DBOperationBean();
        bean.setHolder(holder);
        bean.setOldVersion(oldVersion);
        bean.setNewVersion(newVersion);
        bean.setOperationType(DBOperationBean.OperationType.UPGRADE);
        notifyObservers(bean);
    }
}
