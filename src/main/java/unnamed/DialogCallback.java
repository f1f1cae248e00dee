package unnamed;

/**
 * Handed to a region-change dialog together with the country switch callback.
 */
public interface DialogCallback {
}
