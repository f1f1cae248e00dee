package unnamed;

import com.huawei.music.common.core.function.Functions;
import com.huawei.music.common.core.function.ResultSupplier;

public class LazyValue<T> {

    private volatile T value;

    private final ResultSupplier<T> supplier;

    protected LazyValue() {
        this(null);
    }

    /**
     * The supplier creates the value when no subclass overrides createValue.
     */
    public LazyValue(ResultSupplier<T> supplier) {
        this.supplier = supplier;
    }

    /**
     * createValue
     * @return T
     */
    protected T createValue() {
        return Functions.invokeSupplier(supplier);
    }

    /**
     * refresh
     * @param initializer initializer
     * @return T
     */
    public final T refresh(ResultSupplier<T> initializer) {
        synchronized (this) {
            // Replaces the value unconditionally. A null result makes the next get() call
            // createValue again.
            value = Functions.invokeSupplier(initializer);
            return value;
        }
    }

    /**
     * get
     * @return T
     */
    public final T get() {
        synchronized (this) {
            // A null from createValue is not cached, so createValue runs again on every get()
            // until it returns non-null.
            if (value == null) {
                value = createValue();
            }
            return value;
        }
    }

}
