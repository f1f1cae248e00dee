package unnamed;

/**
 * Single callback, so it can be given as a lambda.
 */
public interface LocalStreamListener {
    /**
     * called when the local stream state changes
     *
     * @param start new state of the local stream
     */
    void onLocalStreamStateChange(boolean start);
}
