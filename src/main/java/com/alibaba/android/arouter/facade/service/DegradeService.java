package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.c;

import unnamed.RouteRequest;

/**
 * Implementors provide c's a(Context) as well as this two-argument overload.
 */
public interface DegradeService extends c {
    void a(Context clerk, RouteRequest route);
}
