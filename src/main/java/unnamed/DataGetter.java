package unnamed;

/**
 * Supplies a value when asked.
 */
public interface DataGetter<T> {
    T get();
}
