/*
 * Builds the value on the first getValue call through createValue and reuses it afterwards; a null
 * result makes the next call create it again.
 */
package unnamed;

/**
 * 延迟创建值的基类
 *
 * @param <T> 存储值的类型
 */
public abstract class LazyProvider<T> extends NetworkDataSource {

    private volatile T value;

    /**
     * 创建被存储的值，子类需实现
     */
    protected abstract T createValue();

    public T getValue() {
        if (value != null) {
            return value;
        }
        value = createValue();
        return value;
    }

}
