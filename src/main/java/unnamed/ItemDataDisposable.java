package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * The project's name for RxJava's Disposable: a running subscription that can be cancelled.
 */
public interface ItemDataDisposable extends Disposable {
}
