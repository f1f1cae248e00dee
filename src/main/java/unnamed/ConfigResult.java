package unnamed;

/**
 * The result of a config request.
 */
public class ConfigResult {
}
