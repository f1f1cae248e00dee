// Stand-in for HMS Network Kit's com.huawei.hms.network.NetworkKit (not served): holds the kit-wide options and QUIC hints
// given to it; the stand-in HttpClient speaks HTTP/1.1 only, so the hints are kept but not used for transport.
package com.huawei.hms.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class NetworkKit {
    private static volatile NetworkKit instance;

    private final Context context;
    private volatile String options;
    private final List<String> quicHints = Collections.synchronizedList(new ArrayList<>());

    private NetworkKit(Context context, String options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized void init(Context context, String options) {
        if (instance == null) {
            instance = new NetworkKit(context == null ? null : context.getApplicationContext(), options);
        }
    }

    public static NetworkKit getInstance() {
        NetworkKit kit = instance;
        if (kit == null) {
            throw new IllegalStateException("NetworkKit.init was not called");
        }
        return kit;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void addQuicHint(boolean enableConnectionMigrated, String... domains) {
        if (domains != null) {
            quicHints.addAll(Arrays.asList(domains));
        }
    }
}
