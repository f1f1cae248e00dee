package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Implementors provide IProvider's init(Context) as well as forString.
 */
public interface PathReplaceService extends IProvider {

    String forString(String path);
}
