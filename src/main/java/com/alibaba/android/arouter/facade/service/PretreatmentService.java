package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.RouteRequest;

/**
 * Implementors provide IProvider's init(Context) as well as onPretreatment.
 */
public interface PretreatmentService extends IProvider {

    boolean onPretreatment(Context context, RouteRequest request);
}
