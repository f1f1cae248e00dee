/*
 * Pairs a name with a boolean, both set in the constructor and exposed through getters.
 */
package unnamed;

/**
 * 命名标志
 *
 */
public class NamedFlag {
    private String name;

    private boolean flag;

    public NamedFlag(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public boolean isFlag() {
        return flag;
    }
}
