package unnamed;

/**
 * The dialogs the start-up kernel asks the app to show.
 */
public interface InitUIBridge {
    void showUserAgreement(CountryExtra countryExtra, AgreementCallback agreementCallback);

    boolean showRegionChange(CountrySwitchCallback countrySwitchCallback, DialogCallback dialogCallback,
        ErrorCallback errorCallback);
}
