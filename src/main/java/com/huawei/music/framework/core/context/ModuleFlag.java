/*
 * Holds a name and a boolean flag, both fixed by the constructor; only the flag can be read back.
 */
package com.huawei.music.framework.core.context;

public class ModuleFlag {
    private final String name;
    private final boolean flag;

    public ModuleFlag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
