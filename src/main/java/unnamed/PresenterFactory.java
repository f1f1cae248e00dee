/*
 * Abstracts creation of a LocalSongsPresenter so callers need no concrete class.
 */
package unnamed;

public interface PresenterFactory {
    LocalSongsPresenter createPresenter();
}
