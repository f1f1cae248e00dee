package com.huawei.music.framework.ui.vlayout.diffutil;

/**
 * Interface that declares no methods; DefaultItemComparator implements it.
 */
public interface ItemComparator {
}
