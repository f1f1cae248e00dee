package unnamed;

/**
 * Callback interface for config requests.
 */
public interface ConfigResultCallback {
    /**
     * Called with the config result.
     *
     * @param result configure result.
     */
    void onResult(ConfigResult result);
}
