/*
 * Keeps a usage count per list of actions for one receiver. The constructor seeds the first list
 * at 1, each equal list added later adds one, and decrementAll lowers every count by one but never
 * removes an entry.
 */
package com.huawei.music.common.system.broadcast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts how many times each list of actions was registered;
 * unregistering decrements every counter.
 */
public class ActionCounter {

    /**
     * Keys compare by List equality, so the same actions in the same order share one counter. For
     * example, registering [A, B] twice gives 2, and decrementAll then leaves 1.
     */
    private Map<List<String>, AtomicInteger> counters = new ConcurrentHashMap<>();

    public ActionCounter(List<String> actions) {
        increment(actions);
    }

    protected int increment(List<String> actions) {
        if (counters.containsKey(actions)) {
            AtomicInteger i = counters.get(actions);
            return i.incrementAndGet();
        } else {
            AtomicInteger i = new AtomicInteger(1);
            counters.put(actions, i);
            return 1;
        }
    }

    protected void decrementAll() {
        for (Map.Entry<List<String>, AtomicInteger> entry : counters.entrySet()) {
            AtomicInteger counter = entry.getValue();
            counter.decrementAndGet();
        }
    }

    @Override
    public String toString() {
        return counters.toString();
    }
}
