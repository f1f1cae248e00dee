/*
 * Copies the given observers into its own list; the argument must be non-null, because
 * ArrayList.addAll throws on null.
 */
package com.huawei.music.framework.base.database;

import java.util.ArrayList;
import java.util.List;

public class ObserverList {

    private final List<DBOperationObserver> observers = new ArrayList<>();

    public ObserverList(List<DBOperationObserver> list) {
        observers.addAll(list);
    }

    public List<DBOperationObserver> getObservers() {
        return observers;
    }
}
