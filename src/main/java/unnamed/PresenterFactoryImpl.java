/*
 * Creates a new SongListLocalImpl presenter on every createPresenter call.
 */
package unnamed;

public class PresenterFactoryImpl implements PresenterFactory {
    public PresenterFactoryImpl() {
    }

    @Override
    public LocalSongsPresenter createPresenter() {
        return new SongListLocalImpl();
    }
}
