package unnamed;

import io.reactivex.functions.Consumer;

/**
 * The project's name for RxJava's Consumer: receives each value (or error) of a stream.
 */
public interface Consumer2<T> extends Consumer<T> {
}
