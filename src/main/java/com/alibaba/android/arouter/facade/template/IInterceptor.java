package com.alibaba.android.arouter.facade.template;

import unnamed.ContinuationCallback;
import unnamed.RouteRequest;

/**
 * Implementors provide IProvider's init(Context) as well as process.
 */
public interface IInterceptor extends IProvider {

    void process(RouteRequest request, ContinuationCallback callback);
}
