package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.c;

import unnamed.RouteRequest;

/**
 * Implementors provide c's a(Context) as well as the boolean-returning overload.
 */
public interface PretreatmentService extends c {

    boolean a(Context iCourier, RouteRequest route);
}
