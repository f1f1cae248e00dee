package unnamed;

/**
 * Parameters and result hook of a paid-song decode.
 */
public interface DecodeCallback {
}
