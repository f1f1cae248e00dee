/*
 * Builds its value with createValue on the first getValue and caches it, holding the lock on this.
 * A null result is not cached, so createValue runs again on the next call.
 */
package unnamed;

/**
 * 延迟加载持有者
 *
 */
public abstract class LazyHolder<T> {
    private volatile T value;

    protected abstract T createValue();

    public final T getValue() {
        synchronized (this) {
            if (value == null) {
                value = createValue();
            }

            return value;
        }
    }
}
