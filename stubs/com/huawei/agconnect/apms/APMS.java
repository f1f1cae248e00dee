// Stand-in for AppGallery Connect APM's com.huawei.agconnect.apms.APMS (not served): the custom events given to it are
// kept in memory, in order, and can be read back with getEvents().
package com.huawei.agconnect.apms;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class APMS {
    private static final APMS INSTANCE = new APMS();

    private final List<Map.Entry<String, Map<?, ?>>> events = Collections.synchronizedList(new ArrayList<>());

    private APMS() {
    }

    public static APMS getInstance() {
        return INSTANCE;
    }

    public void onEvent(String name, Map<?, ?> value) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(name,
                value == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(value))));
    }

    public List<Map.Entry<String, Map<?, ?>>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
