package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.c;

import unnamed.ContinuationCallback;
import unnamed.RouteRequest;

/**
 * Implementors provide c's a(Context) as well as this two-argument overload.
 */
public interface InterceptorService extends c {

    void a(RouteRequest clerk, ContinuationCallback vendor);

}
