package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.ContinuationCallback;
import unnamed.RouteRequest;

/**
 * Implementors provide IProvider's init(Context) as well as doInterceptions.
 */
public interface InterceptorService extends IProvider {

    void doInterceptions(RouteRequest request, ContinuationCallback callback);

}
