/*
 * Empty marker interface; it declares no members for implementers.
 */
package com.huawei.music.framework.core.kernel;

public interface InitStateMarker {

}
