package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.c;

/**
 * Implementors provide c's a(Context) as well as this String overload.
 */
public interface PathReplaceService extends c {

    String a(String courier);
}
