/*
 * Immutable value holding one integer agreement code, which toString prints for log messages.
 */
package unnamed;

public class Agreement {
    private final int code;

    public Agreement(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "Agreement{code='" + this.code + "'}";
    }
}
