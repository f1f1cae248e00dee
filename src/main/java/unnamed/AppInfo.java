package unnamed;

/**
 * The app's facts the agreement records carry.
 */
public interface AppInfo {
    String getAppName();

    String getClientVersion();

    /**
     * The agreement code of the terms of use.
     */
    int getVersionCode();

    /**
     * The agreement code of the privacy statement.
     */
    int getPreVersionCode();

    String getBranchId(String country);
}
