package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Declares no methods of its own; implementors provide only IProvider's init(Context).
 */
public interface ClassLoaderService extends IProvider {

}
