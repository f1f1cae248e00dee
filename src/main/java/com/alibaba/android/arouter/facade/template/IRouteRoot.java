package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/**
 * Map values are classes implementing IRouteGroup, not instances of it.
 */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> groups);
}
