package unnamed;

/**
 * The agreement state the start-up kernel keeps.
 */
public interface InitServiceState {
    boolean isAgreed();

    boolean isPrivacyAccepted();

    String getCountry();

    RemoteServer getRemoteServer();
}
