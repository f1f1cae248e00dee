package unnamed;

/**
 * Told about the exceptions ActivityProtector catches: on other threads, and on the main thread.
 */
public abstract class ActivityExceptionHandler {
    protected abstract void onThreadException(Thread thread, Throwable throwable);

    protected abstract void onException(Throwable throwable);
}
