package unnamed;

/**
 * The country an agreement dialog is shown for.
 */
public class CountryExtra {
    private final String country;

    public CountryExtra(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
