package unnamed;

/**
 * Handed to a region-change dialog: the switch of the service country.
 */
public interface CountrySwitchCallback {
}
