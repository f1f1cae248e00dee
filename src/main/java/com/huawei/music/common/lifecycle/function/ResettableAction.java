/*
 * Runs whichever Action sits in its package-visible field, which ResettableActionObserver clears
 * when its owner is destroyed.
 */
package com.huawei.music.common.lifecycle.function;

import com.huawei.music.common.core.function.Action;
import com.huawei.music.common.core.function.Functions;

public class ResettableAction implements Action {

    Action action;

    @Override
    public void apply() {
        Functions.runAction(action);
    }
}
