package com.alibaba.android.arouter.facade.template;

import unnamed.ContinuationCallback;
import unnamed.RouteRequest;

/**
 * Implementors provide c's a(Context) as well as this two-argument overload.
 */
public interface IInterceptor extends c {

    void a(RouteRequest from, ContinuationCallback helper);
}
