/*
 * Runs an action once per instance; the flag is set only after it returns, so concurrent callers
 * may both run it.
 */
package unnamed;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;

public class RunOnce {

    private volatile boolean initialized = false;

    /**
     * runOnce
     * @param initFunc initFunc
     */
    public void runOnce(final Action initFunc) {
        if (initialized) return;
        Functions.runAction(initFunc);
        initialized = true;
    }
}
