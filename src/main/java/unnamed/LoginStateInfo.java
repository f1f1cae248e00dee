package unnamed;

/**
 * Whether a user is signed in, and the home country of the account.
 */
public class LoginStateInfo {
    private final boolean login;

    private final String country;

    public LoginStateInfo(boolean login, String country) {
        this.login = login;
        this.country = country;
    }

    public boolean isLogin() {
        return login;
    }

    public String getCountry() {
        return country;
    }
}
