package com.alibaba.android.arouter.facade.template;

import java.util.Map;

import unnamed.RouteMeta;

/**
 * This has the same signature as IRouteGroup.loadInto, so callers cannot tell the two apart by type.
 */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
