package unnamed;

/**
 * A server data source of the playback component.
 */
public interface BaseDataSource {
}
