package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.c;

/**
 * Declares no methods of its own; implementors provide only c's a(Context).
 */
public interface AutowiredService extends c {

}
