// Stand-in for HMS TSS's com.huawei.hms.support.api.tss.HmsTss (not served): hands out the TSS client.
package com.huawei.hms.support.api.tss;

import android.content.Context;

public final class HmsTss {
    private HmsTss() {
    }

    public static TssClient getTssClient(Context context) {
        return new TssClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
