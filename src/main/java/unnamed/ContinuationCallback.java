package unnamed;

/**
 * Told by an interceptor whether a route request goes on.
 */
public interface ContinuationCallback {
    void onContinue(RouteRequest request);

    void onInterrupt(Throwable reason);
}
