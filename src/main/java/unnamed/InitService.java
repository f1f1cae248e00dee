package unnamed;

/**
 * The start-up flow: agreement, country and where the app goes from there.
 */
public interface InitService {
    void startup(StartupCallback callback, int strategy);

    boolean isAllowed();

    String getCountryCode();

    String getDeliveryCountryCode();
}
