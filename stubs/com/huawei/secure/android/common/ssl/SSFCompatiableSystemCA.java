// Stand-in for the Huawei security kit's com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA (not served).
package com.huawei.secure.android.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * TLS socket factory trusting the system CAs: the same as SecureSSLSocketFactoryNew here.
 */
public class SSFCompatiableSystemCA extends SecureSSLSocketFactoryNew {
    private static volatile SSFCompatiableSystemCA instance;

    private SSFCompatiableSystemCA(Context context) throws GeneralSecurityException, IOException {
        super(context);
    }

    public static SSFCompatiableSystemCA getInstance(Context context)
            throws GeneralSecurityException, IOException, IllegalAccessException {
        if (instance == null) {
            synchronized (SSFCompatiableSystemCA.class) {
                if (instance == null) {
                    instance = new SSFCompatiableSystemCA(context);
                }
            }
        }
        return instance;
    }
}
