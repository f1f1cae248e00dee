package unnamed;

/**
 * Works on the data of a successful request in the background.
 *
 * @param <T> data type
 */
public interface DataProcessor<T> {
    Boolean process(T data) throws Exception;
}
