package com.huawei.music.framework.ui.vlayout.diffutil;

/**
 * Implements ItemComparator without adding any members or state.
 */
public class DefaultItemComparator implements ItemComparator {
}
