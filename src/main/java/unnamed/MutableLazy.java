/*
 * Works like a lazy holder, except that setValue can replace the cached value at any time. Passing
 * null makes the next getValue call createValue again.
 */
package unnamed;

/**
 * 可变的延迟加载持有者
 *
 */
public abstract class MutableLazy<T> {

    private volatile T value;

    protected abstract T createValue() ;

    /**
     * Writes without taking the lock; the volatile field makes the new value visible to the next
     * getValue.
     */
    public void setValue(T value) {
        this.value = value;
    }

    public final T getValue() {
        synchronized (this) {
            if (value == null) {
                value = createValue();
            }

            return value;
        }
    }
}
